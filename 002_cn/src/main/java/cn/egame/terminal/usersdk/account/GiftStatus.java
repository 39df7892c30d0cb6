/*
 * Abstract fragment for one tab of the gift page. onCreateView lets the subclass fill in status
 * and kind, then chooses GiftGetAdapter for status 3 and MyGiftAdapter otherwise. It keeps that
 * adapter's item list and starts a reload. reload fetches the gift list for the current status and
 * replaces the items with GiftItem objects, and clearData empties them.
 */
package cn.egame.terminal.usersdk.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼包页的一个标签页: status 3 发号, 1 已领, 2 已淘; kind 为我的礼包列表类型
 */
public abstract class GiftStatus extends Fragment implements TabPage {
	protected int status;
	protected int kind;
	private BaseAdapter adapter;
	private List items;

	protected abstract void setup();

	public abstract String label();

	public String getTitle() {
		return label();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setup runs before status and kind are read, so subclasses must assign both there.
		setup();
		FragmentActivity activity = getActivity();
		if (status == 3) {
			GiftGetAdapter getAdapter = new GiftGetAdapter(activity, label());
			items = getAdapter.getItems();
			adapter = getAdapter;
		} else {
			// MyGiftAdapter gets kind plus one; for example, kind 0 becomes list type 1.
			MyGiftAdapter myAdapter = new MyGiftAdapter(activity, kind + 1);
			items = myAdapter.getItems();
			adapter = myAdapter;
		}
		ListView listView = new ListView(activity);
		listView.setAdapter(adapter);
		reload();
		return listView;
	}

	public void clearData() {
		if (items != null) {
			items.clear();
			adapter.notifyDataSetChanged();
		}
	}

	public void reload() {
		// reload does nothing until onCreateView has created an adapter.
		if (adapter == null) {
			return;
		}
		HttpRequest request = new RequestBuilder().setTimeout(10000)
				.addParam(AppConfig.getCommonParams(getActivity())).build();
		// The status is appended with &, so giftListUrl must already contain a query string.
		NetworkClient.getInstance().request(GiftPage.giftListUrl + "&status=" + status, request,
				new ResponseCallback<JSONArray>() {
					@Override
					public JSONArray parse(JSONObject json) throws Exception {
						return json.getJSONObject("ext").getJSONArray("gift_list");
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(JSONArray list) {
						// Items are cleared only after a successful parse, so a failed request
						// leaves the old list on screen.
						items.clear();
						for (int i = 0; i < list.length(); i++) {
							items.add(new GiftItem(list.optJSONObject(i)));
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onError(RequestError error) {
						ToastUtil.showShortText("网络异常请重试！");
					}
				});
	}
}
