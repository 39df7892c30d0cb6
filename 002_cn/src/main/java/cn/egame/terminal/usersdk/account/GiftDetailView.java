/*
 * Gift detail page, kept as one shared instance per window. loadGift requests a gift by id through
 * NetworkClient with a GiftDetailCallback. renderGift needs gift and gameBase to be set, and it
 * draws the texts, the game icon and a claim button whose state follows gift.status. A claim goes
 * through GiftDialogs with a GiftExchangeCallback, and onGiftExchanged and onExchangeFailed update
 * the page with the result. The copy button puts the activate code on the clipboard, and a tap on
 * the title starts a short countdown that leads back to the gift list.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class GiftDetailView extends BaseLoginView implements OnClickListener {
  private static GiftDetailView instance;

  private TextView searchNumText;
  private Button copyButton;
  private ProgressBar progressBar;
  private TextView remainText;
  private TextView giftName;
  private ImageView gameIcon;
  private RelativeLayout giftLayout;

  private TextView getButton, periodText, contentText, exchangeTimeText, usageText;
  private TextView activateCodeText;
  /**
   * The last gift id loaded, kept so that loadGift with an empty id, or a failed exchange, reloads
   * the same gift.
   */
  String giftId;
  /**
   * Read by every render and click method, and changed in place by the exchange result methods.
   */
  GiftInfo gift;
  GameBaseInfo gameBase;
  ScrollView scrollView;
  LinearLayout detailLayout;

  protected GiftDetailView(Activity activity) {
    super(activity);
  }

  public static GiftDetailView getInstance(FragmentActivity activity) {
    // 共用的activity可能已由其它面板换成新的Activity, 以本页面的窗口判断
    if (instance == null || instance.windowManager != activity.getWindowManager()) {
      instance = new GiftDetailView(activity);
    }
    return instance;
  }

  @Override
  public void onViewAttached(View hierarchy) {
    rootView = hierarchy;
    logoView = (ImageView) findViewByName("egame_activity_finish");
    logoView.setOnClickListener(this);
    titleView = (TextView) findViewByName("egame_activity_titiletv");
    closeButton = (ImageView) findViewByName("egame_activity_logo");
    gameIcon = (ImageView) findViewByName("iv_game_icon");
    giftName = (TextView) findViewByName("game_gift_name");
    progressBar = (ProgressBar) findViewByName("egame_gift_item_progressbar");
    remainText = (TextView) findViewByName("egame_gift_item_remain_textView");
    searchNumText = (TextView) findViewByName("tv_search_num");
    getButton = (TextView) findViewByName("btn_get_num");
    periodText = (TextView) findViewByName("egame_giftdetail_getPeriod");
    contentText = (TextView) findViewByName("egame_giftdetail_giftcontent");
    exchangeTimeText = (TextView) findViewByName("egame_giftdetail_exchangetime");
    usageText = (TextView) findViewByName("egame_giftdetail_usemethd");
    giftLayout = (RelativeLayout) findViewByName("rl_activate_code");
    activateCodeText = (TextView) findViewByName("tv_activate_code");
    copyButton = (Button) findViewByName("btn_copy_activate_code");
    scrollView = (ScrollView) findViewByName("scroll");
    detailLayout = (LinearLayout) findViewByName("ll_egame_detail");

    getButton.setOnClickListener(this);
    copyButton.setOnClickListener(this);

    closeButton.setVisibility(View.GONE);
    titleView.setVisibility(View.VISIBLE);
    titleView.setText(ResourceHelper.getStringId("egame_gift_detials", activity));
    titleView.setOnClickListener(this);
  }

  /**
   * An empty or null id keeps the previous giftId; if no id was ever set, the call returns without
   * a request. For example, loadGift("") after loadGift("g7") reloads g7.
   */
  public void loadGift(String id) {
    if (!TextUtils.isEmpty(id)) {
      giftId = id;
    }
    if (TextUtils.isEmpty(giftId)) {
      return;
    }
    Map<String, String> headers = GiftDialogs.getHeaderParams(activity);
    // Builds the request with the header map from GiftDialogs, method 0, a timeout value of 10000
    // and a retry count of 2; giftId is the first argument passed to request.
    HttpRequest request =
        new RequestBuilder().setHeaders(headers).setMethod(0)
            .setTimeout(10000).setRetryCount(2).build();
    NetworkClient.getInstance().request(giftId, request, new GiftDetailCallback(this));
  }

  /**
   * gift and gameBase must be non-null here. The loading page is always hidden, but this page is
   * made visible only while AppConfig.currentView is still "GameGiftDetails", so a response that
   * arrives after a tab switch stays out of sight.
   */
  final void renderGift() {
    renderButton();
    giftName.setText(gift.name);
    periodText.setText(gift.period);
    contentText.setText(gift.content);
    exchangeTimeText.setText(gift.exchangeTime);
    usageText.setText(gift.usage);
    ImageLoader.getInstance().displayImage(gameBase.iconUrl, gameIcon,
        AccountHelper.gameIconOptionsAlt);

    LoadingPage.getInstance(activity).hide();
    if (AppConfig.currentView.equals("GameGiftDetails")) {
      makeVisible();
    }
  }

  private void renderButton() {
    // Status 0 offers the claim together with the remaining bar. Status 1 offers a search, with
    // the count and any stored code. Status 2 shows the code and disables the button. Any other
    // status leaves the button unchanged.
    switch (gift.status) {
      case 0:
        getButton.setText(activity.getString(ResourceHelper.getStringId("egame_get_num", activity)));
        getButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_list_run_selector",
            activity));
        // progress is a fraction; the text rounds while the bar truncates. For example, 0.375
        // gives 38 in the text and 37 on the bar.
        remainText.setText(String.format(
            activity.getString(ResourceHelper.getStringId("gift_remain", activity)),
            Math.round(gift.progress * 100)));
        progressBar.setProgress((int) (gift.progress * 100));
        getButton.setEnabled(true);
        break;
      case 1:
        getButton.setText(activity.getResources().getString(
            ResourceHelper.getStringId("egame_search_num", activity)));
        getButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_list_retry_selector",
            activity));
        progressBar.setVisibility(View.GONE);
        remainText.setVisibility(View.GONE);
        searchNumText.setText(Html.fromHtml(String.format(
            "<font color=#aaaaaa>\u5df2\u6dd8</font><font color=#f75c4c>%s</font><font color=#aaaaaa>\u6b21</font>",
            gift.searchCount)));
        getButton.setEnabled(true);
        // The code row appears only when the code is non-empty and is not the literal text "null".
        if (!TextUtils.isEmpty(gift.activateCode) && !"null".equals(gift.activateCode)) {
          giftLayout.setVisibility(View.VISIBLE);
          activateCodeText.setText(gift.activateCode);
          renderCopyButton();
        }
        break;
      case 2:
        getButton.setText(activity.getResources().getString(
            ResourceHelper.getStringId("egame_got_already", activity)));
        // For status 2 the code row is shown with no check on the code's content.
        giftLayout.setVisibility(View.VISIBLE);
        activateCodeText.setText(gift.activateCode);
        renderCopyButton();
        getButton
            .setBackgroundResource(ResourceHelper.getDrawableId("egame_list_wait_selector", activity));
        progressBar.setVisibility(View.GONE);
        remainText.setVisibility(View.GONE);
        getButton.setEnabled(false);
        break;
    }
  }

  private void renderCopyButton() {
    // An overdue value of 1 disables copying and shows the expired label; any other value enables
    // copying with the green button.
    if (gift.overdue == 1) {
      copyButton.setEnabled(false);
      copyButton.setText(ResourceHelper.getStringId("egame_over_due", activity));
      copyButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_online_button_gray",
          activity));
    } else {
      copyButton.setEnabled(true);
      copyButton.setText(ResourceHelper.getStringId("egame_copy", activity));
      copyButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_gift_btn_green_selector",
          activity));
    }

  }

  /**
   * On success the returned message is the activate code. It is stored in gift so that the copy
   * button copies it, and the search count shown goes up by one. The claim button itself keeps its
   * current state.
   */
  void onGiftExchanged(GiftResult result) {
    giftLayout.setVisibility(View.VISIBLE);
    gift.activateCode = result.message;
    activateCodeText.setText(result.message);
    progressBar.setVisibility(View.GONE);
    remainText.setVisibility(View.GONE);
    gift.searchCount++;
    searchNumText.setText(Html.fromHtml(String.format(
        "<font color=#aaaaaa>\u5df2\u6dd8</font><font color=#f75c4c>%s</font><font color=#aaaaaa>\u6b21</font>",
        gift.searchCount)));
  }

  void onExchangeFailed(GiftResult result) {
    // Code 1 reloads the gift through loadGift. Any other code shows the message in the code row,
    // stores it as the activate code, and greys out and disables the claim button.
    if (result.code == 1) {
      loadGift(giftId);
    } else {
      giftLayout.setVisibility(View.VISIBLE);
      gift.activateCode = result.message;
      activateCodeText.setText(result.message);
      progressBar.setVisibility(View.GONE);
      remainText.setVisibility(View.GONE);
      getButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_index_gary_btn", activity));
      getButton.setText(activity.getResources().getString(
          ResourceHelper.getStringId("egame_got_already", activity)));
      getButton.setEnabled(false);
    }
  }

  private void claimGift() {
    // The gift's current status is sent along with its id.
    GiftDialogs.getGift(activity, gift.id, gift.status, new GiftExchangeCallback(this));
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // The tab views are matched by id, and logoView by reference; the title tap starts the
    // countdown with 2, and when it finishes ExchangeDoneCallback leaves this page.
    if (id == getButton.getId()) {
      claimGift();
    } else if (id == copyButton.getId()) {
      GiftDialogs.copyToClipboard(gift.activateCode, activity);
      ToastUtil.showShortResource(ResourceHelper.getStringId("egame_copy_success", activity));
    } else if (v == logoView) {
      activity.finish();
    } else if (id == titleView.getId()) {
      countdownTimer.start(new ExchangeDoneCallback(this), 2);
    }
  }

  @Override
  public void onShown() {

  }

}
