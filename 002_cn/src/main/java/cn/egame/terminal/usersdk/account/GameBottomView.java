/*
 * Bottom tab bar of the SDK panel, kept as one shared instance per window. Each tab, reached by a
 * click or by selectTab, runs a show method. That method records the page name in
 * AppConfig.currentView, hides the other pages, shows its own page (often under the loading page)
 * and reports the visit. Tabs switched off in AppConfig are hidden, and selectTab sends a request
 * for such a tab to the external forum browser. Before the account page is shown, the account tab
 * checks guest status and may restore a saved access token.
 */
package cn.egame.terminal.usersdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import egame.terminal.usersdk.customview.floatview.EgameBrowserActivity;

@SuppressLint("ResourceAsColor")
public class GameBottomView extends BaseLoginView implements OnClickListener {

  /**
   * Shared instance that getInstance replaces when the caller's window differs from the one it was
   * built for.
   */
  private static GameBottomView instance;
  private RadioGroup tabGroup;
  private RadioButton giftRadio;
  private RadioButton guideRadio;
  private RadioButton bbsRadio;
  private RadioButton helpRadio;
  private RadioButton accountRadio;

  protected GameBottomView(Activity activity) {
    super(activity);
  }

  public static GameBottomView getInstance(Activity activity) {
    // 共用的activity可能已由其它面板换成新的Activity, 以本页面的窗口判断
    if (instance == null || instance.windowManager != activity.getWindowManager()) {
      // The replacement is a fresh object, so the radio button references from the old window are
      // not kept.
      instance = new GameBottomView(activity);
    }
    return instance;
  }

  @Override
  public void onViewAttached(View hierarchy) {
    // selectTab, onClick and selectBbsRadio use the radio buttons found here, so this has to run
    // before any of them.
    rootView = hierarchy;
    giftRadio = (RadioButton) findViewByName("egame_activity_rbgift");
    guideRadio = (RadioButton) findViewByName("egame_activity_rbguide");
    bbsRadio = (RadioButton) findViewByName("egame_activity_rbbbs");
    accountRadio = (RadioButton) findViewByName("egame_activity_rbaccount");
    helpRadio = (RadioButton) findViewByName("egame_activity_rbcustomer");
    tabGroup = (RadioGroup) findViewByName("main_radio");

    // Disabled tabs are only hidden; they still get click listeners below.
    if (!AppConfig.showBbs) {
      bbsRadio.setVisibility(View.GONE);
    }

    if (!AppConfig.showGift) {
      giftRadio.setVisibility(View.GONE);
    }
    if (!AppConfig.showGuide) {
      guideRadio.setVisibility(View.GONE);
    }
    if (!AppConfig.showHelp) {
      helpRadio.setVisibility(View.GONE);
    }
    if (!AppConfig.showGuide && !AppConfig.showGift && !AppConfig.showBbs) {
    }

    giftRadio.setOnClickListener(this);
    guideRadio.setOnClickListener(this);
    bbsRadio.setOnClickListener(this);
    accountRadio.setOnClickListener(this);
    helpRadio.setOnClickListener(this);


    // Of the five tabs, only the account tab also gets a touch listener.
    accountRadio.setOnTouchListener(new BottomTouchListener(this));
  }

  /**
   * An unknown tag does nothing. For gift, guide, bbs or help, a disabled tab is not checked; the
   * external forum opens and this activity finishes instead. The account tab has no flag and
   * always opens.
   */
  public void selectTab(String tag) {
    if ("gift".equals(tag)) {
      if (AppConfig.showGift) {
        giftRadio.setChecked(true);
        showGiftView();
      } else {
        openExternalBbs();
      }
    } else if ("guide".equals(tag)) {
      if (AppConfig.showGuide) {
        guideRadio.setChecked(true);
        showGuideView();
      } else {
        openExternalBbs();
      }
    } else if ("bbs".equals(tag)) {
      if (AppConfig.showBbs) {
        bbsRadio.setChecked(true);
        showBbsView();
      } else {
        openExternalBbs();
      }
    } else if ("account".equals(tag)) {
      accountRadio.setChecked(true);
      showAccountView();
    } else if ("help".equals(tag)) {
      if (AppConfig.showHelp) {
        helpRadio.setChecked(true);
        showHelpView();
      } else {
        openExternalBbs();
      }
    }
  }

  public void openExternalBbs() {
    // Opens the in-SDK browser activity on a fixed forum address and finishes the current
    // activity, so the panel closes behind it.
    Intent intent = new Intent(activity, EgameBrowserActivity.class);
    intent.putExtra("url", "https://forum.example");
    activity.startActivity(intent);
    activity.finish();
  }

  public void showGiftView() {
    Logger.logDebug("GameButtomView", "\u663e\u793a\u793c\u5305");
    // The gift detail page is hidden too, so coming back to this tab always lands on the gift
    // list. Like showBbsView, this method does not call makeVisible on the bar itself.
    GiftDetailView.getInstance((FragmentActivity) activity).hide();
    // GiftDetailView.renderGift shows its page only when currentView is "GameGiftDetails", so
    // switching tabs stops a late detail response from bringing that page back.
    AppConfig.currentView = "GameGiftView";
    StrategyPage.getInstance(activity).hide();
    AccountView.getInstance(activity).hide();
    BrowserView.getInstance(activity).hide();
    AccountMessageView.getInstance(activity).hide();
    LoadingPage.getInstance(activity).hide();
    HelpPage.getInstance(activity).hide();
    GiftPage.getInstance((FragmentActivity) activity).makeVisible();
    GiftEvents.reportGiftPage(activity);
  }

  public void showGuideView() {
    Logger.logDebug("GameButtomView", "\u663e\u793a\u653b\u7565");
    AppConfig.currentView = "GameGuideView";

    GiftPage.getInstance((FragmentActivity) activity).hide();
    AccountView.getInstance(activity).hide();
    BrowserView.getInstance(activity).hide();
    AccountMessageView.getInstance(activity).hide();
    HelpPage.getInstance(activity).hide();



    // The loading page goes up before StrategyPage.loadContent starts, so it covers the page while
    // the content loads; nothing here hides it again.
    LoadingPage.getInstance(activity).makeVisible();
    LoadingPage.getInstance(activity).showLoading();
    StrategyPage.getInstance(activity).loadContent();
    makeVisible();
    FightPageEvents.reportFightPage(activity);
  }

  public void showBbsView() {
    Logger.logDebug("GameButtomView", "\u663e\u793a\u8bba\u575b");
    // The loading page is raised first, then the other pages are hidden and the browser page is
    // made visible.
    LoadingPage.getInstance(activity).makeVisible();
    LoadingPage.getInstance(activity).showLoading();
    GiftPage.getInstance((FragmentActivity) activity).hide();
    StrategyPage.getInstance(activity).hide();
    AccountView.getInstance(activity).hide();
    AppConfig.currentView = "GameBBsView";
    AccountMessageView.getInstance(activity).hide();
    HelpPage.getInstance(activity).hide();
    BrowserView.getInstance(activity).makeVisible();
    BbsPageEvents.reportBbsPage(activity);
  }

  public void showAccountView() {
    Logger.logDebug("GameButtomView", "\u663e\u793a\u8d26\u6237");
    AppConfig.currentView = "GameAccountView";
    GiftPage.getInstance((FragmentActivity) activity).hide();
    StrategyPage.getInstance(activity).hide();
    BrowserView.getInstance(activity).hide();
    // AccountView is opened with show(), while the other pages use makeVisible().
    AccountView.getInstance(activity).show();
    HelpPage.getInstance(activity).hide();


    LoadingPage.getInstance(activity).makeVisible();
    LoadingPage.getInstance(activity).showLoading();
    makeVisible();
    AccountPageEvents.reportAccountPage(activity);
  }

  public void showHelpView() {
    Logger.logDebug("GameButtomView", "\u663e\u793a\u5e2e\u52a9");
    AppConfig.currentView = "GameHelpView";
    GiftPage.getInstance((FragmentActivity) activity).hide();
    StrategyPage.getInstance(activity).hide();
    BrowserView.getInstance(activity).hide();
    AccountView.getInstance(activity).hide();
    HelpPage.getInstance(activity).makeVisible();
    HelpPage.getInstance(activity).showHelp();



    LoadingPage.getInstance(activity).makeVisible();
    LoadingPage.getInstance(activity).showLoading();
    makeVisible();
    HelpPageEvents.reportHelpPage(activity);
  }


  @Override
  public void onClick(View v) {
    // Each tab is matched by view id; a view whose id matches no tab does nothing.
    int id = v.getId();
    if (id == giftRadio.getId()) {
      showGiftView();
    } else if (id == bbsRadio.getId()) {
      showBbsView();
    } else if (id == accountRadio.getId()) {
      // Guests get the account panel instead of the account page
      if (AccountHelper.isGuest(activity))
      {
        // A guest gets showAppPanel with 2 and null, and the method returns before showAccountView
        // is reached.
        ViewManager.getInstance().showAppPanel(activity, 2, null);
        return;
      }
      // uid is uidMajor when a second subscriber id can be read, uidMinor when that id is empty or
      // null, and 0 when there is no account result. For example, with uidMajor 101, uidMinor 202
      // and no second subscriber id, uid is 202.
      int uid;
      if (AppConfig.accountResult != null) {
        if (!TextUtils.isEmpty(PhoneVerifier.getSubscriberId2(activity))) {
          uid = AppConfig.accountResult.uidMajor;
        } else {
          uid = AppConfig.accountResult.uidMinor;
        }
      } else {
        uid = 0;
      }
      // A saved session is reused only if its user id string equals uid. Its token then becomes
      // AppConfig.token and the guest flag is cleared. With uid 0, a session matches only if its
      // id is "0".
      if (SessionStore.hasSession(activity)) {
        TokenInfo session = SessionStore.readSession(activity);
        if (session.getUserId().equals(String.valueOf(uid))) {
          AppConfig.token = SessionStore.readSession(activity).getAccessToken();
          AccountHelper.setGuest(activity, false);
        }
      }
      showAccountView();
    } else if (id == guideRadio.getId()) {
      showGuideView();
    } else if (id == helpRadio.getId()) {
      showHelpView();
    }

  }

  /**
   * Checks the bbs radio without calling showBbsView, because setChecked does not fire the click
   * listener; only the tab highlight changes.
   */
  public void selectBbsRadio() {
    bbsRadio.setChecked(true);
  }

  @Override
  public void onShown() {

  }

}
