/*
 * Handles the reply to a gift detail request for a GiftDetailView. parse returns the JSON
 * unchanged. When the code is 0, onSuccess reads ext.gift_detail, stores the parsed gift and its
 * game base info on the view, makes the scroll and detail layouts visible and renders the gift. A
 * request error or any nonzero code only puts the loading page back to its main state.
 */
package cn.egame.terminal.usersdk.account;

import android.view.View;

import org.json.JSONObject;

    class GiftDetailCallback implements ResponseCallback<JSONObject>
    {
        final GiftDetailView host;

        GiftDetailCallback(GiftDetailView host)
        {
            this.host = host;
        }

        @Override
        public JSONObject parse(JSONObject data)
        {
            return data;
        }

        @Override
        public void onError(RequestError error) {
            LoadingPage.getInstance(GiftDetailView.activity).showMain();
        }

        @Override
        public void onSuccess(JSONObject data) {
            if (data.optInt("code") == 0) {
                JSONObject gift = data.optJSONObject("ext").optJSONObject(
                        "gift_detail");
                host.gift = GiftParser.parse(gift);
                host.gameBase = new GameBaseInfo(GiftDetailView.activity, gift.optJSONObject("game_base_info"), null,
                        null, null);
                // Both containers are made visible before renderGift fills them.
                host.scrollView.setVisibility(View.VISIBLE);
                host.detailLayout.setVisibility(View.VISIBLE);
                host.renderGift();
            } else {
                LoadingPage.getInstance(GiftDetailView.activity).showMain();
            }
        }
    }
