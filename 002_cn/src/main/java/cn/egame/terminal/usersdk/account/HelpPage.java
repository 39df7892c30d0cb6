/*
 * Customer-service panel that shows a service text, a help link and a forum entry. showHelp marks
 * the current view and binds the click handlers, and until it runs, taps do nothing. Depending on
 * AppConfig.showBbs, the forum entry either switches the shared activity to the in-app browser
 * panel and hides the other panels, or opens the forum address in an external app. Both forum
 * paths report the visit.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 游戏客服
 */
public class HelpPage extends BaseLoginView implements OnClickListener {

	private static HelpPage sInstance;

	public static HelpPage getInstance(Activity act) {
		// Rebuilt when the shared activity field no longer matches the caller's activity.
		if (sInstance == null || activity != act) {
			sInstance = new HelpPage(act);
		}
		return sInstance;
	}

	private TextView serviceInfoView;
	private LinearLayout proLayout;
	private RelativeLayout forumLayout;
	public String helpUrl = "http://www.portal.example/support/help";
	private String forumUrl = "http://bbs.portal.example";
	/**
	 * Read only when the view is attached, so it must be set before onViewAttached for it to
	 * appear.
	 */
	public String serviceInfo = "";

	@Override
	public void onViewAttached(View view) {
		rootView = view;

		logoView = ((ImageView) findViewByName("egame_activity_green_finish"));
		serviceInfoView = ((TextView) findViewByName("customer_detail_content_first"));
		proLayout = ((LinearLayout) findViewByName("customer_detail_pro_ll"));
		forumLayout = ((RelativeLayout) findViewByName("customer_detail_goforum_rl"));
		if (!TextUtils.isEmpty(serviceInfo))
			serviceInfoView.setText(serviceInfo);
		else
			serviceInfoView.setText("Sorry…暂无游戏客服信息");
	}

	protected HelpPage(Activity activity) {
		super(activity);
	}

	public void bindListeners() {
		logoView.setOnClickListener(this);
		proLayout.setOnClickListener(this);
		forumLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id, so the three clickable views need distinct ids.
		int id = v.getId();
		if (id == proLayout.getId()) {// 问题帮助
			// Hands helpUrl to whatever app handles ACTION_VIEW for it.
			Uri uri = Uri.parse(helpUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} else if (id == forumLayout.getId()) {// 官方论坛
			if (AppConfig.showBbs) {
				Logger.logDebug("PageManager", "显示论坛");
				// Shows the loading page and hides the gift, strategy, account, message and help
				// panels. It then shows the browser and the bottom bar with the forum tab
				// selected.
				LoadingPage.getInstance(activity).makeVisible();
				LoadingPage.getInstance(activity).showLoading();
				GiftPage.getInstance((FragmentActivity) activity).hide();
				StrategyPage.getInstance(activity).hide();
				AccountView.getInstance(activity).hide();
				AppConfig.currentView = "GameBBsView";
				AccountMessageView.getInstance(activity).hide();
				HelpPage.getInstance(activity).hide();
				BrowserView.getInstance(activity).makeVisible();
				GameBottomView.getInstance(activity).selectBbsRadio();
				GameBottomView.getInstance(activity).makeVisible();
				BbsPageEvents.reportBbsPage(activity);
			} else {
				Uri uri = Uri.parse(forumUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
				BbsPageEvents.reportBbsPage(activity);
			}
		} else if (id == logoView.getId()) {
			activity.finish();
		}
	}

	public void showHelp() {
		AppConfig.currentView = "GameHelpView";
		bindListeners();
	}

}
