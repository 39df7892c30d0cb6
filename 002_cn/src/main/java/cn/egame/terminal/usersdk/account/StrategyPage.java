/*
 * Game-guide panel that shows either a paged strategy list or a web page. loadContent picks the
 * mode: with an empty url it loads the list through requestStrategies, and StrategyDataCallback
 * fills the shared items and paging fields. Otherwise it opens url in the embedded WebView with
 * bottom back, forward and refresh buttons. StrategyListListener requests the next page on
 * load-more, and onShown resets the list state. The single instance is created once and kept for
 * any activity passed later.
 */
package cn.egame.terminal.usersdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.egame.terminal.usersdk.ui.view.CustomListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 攻略
 */
public class StrategyPage extends BaseLoginView implements OnClickListener {

	private static StrategyPage sInstance;

	public static StrategyPage getInstance(Activity act) {
		if (sInstance == null) {
			sInstance = new StrategyPage(act);
		}

		return sInstance;
	}

	protected StrategyPage(Activity act) {
		super(act);
	}

	public String url = "";
	/** 攻略列表所在主机 */
	public static String cmsHost = "portal.example";

	/**
	 * 攻略列表
	 */
	CustomListView listView;
	/**
	 * 网页
	 */
	WebView webView;

	/**
	 * 进度条
	 */
	ProgressBar progressBar;
	/**
	 * 网页返回按钮
	 */
	ImageView backButton;
	/**
	 * 快进按钮
	 */
	ImageView forwardButton;
	/**
	 * 刷新按钮
	 */
	ImageView refreshButton;
	StrategyAdapter adapter;
	/**
	 * Shared with the adapter and StrategyDataCallback, and cleared by onShown.
	 */
	List items = new ArrayList();
	/**
	 * 全部加载
	 */
	boolean allLoaded;
	/**
	 * Item total from the server's first page, compared with the adapter count to set allLoaded.
	 */
	int totalCount;
	/**
	 * Zero-based page index sent as pageNum. onShown resets it to 0 and StrategyListListener
	 * advances it.
	 */
	int pageNum;
	/**
	 * Rebuilt from pageNum by requestStrategies on every request.
	 */
	public String requestUrl;
	private ListListener listListener = new StrategyListListener(this);

	@SuppressLint({ "SetJavaScriptEnabled" })
	public void loadContent() {
		AppConfig.currentView = "GameGuideView";
		// An empty url means list mode, so the web progress bar and the browser bottom bar are
		// hidden.
		if (TextUtils.isEmpty(this.url)) {
			this.progressBar.setVisibility(View.GONE);
			findViewByName("bottom").setVisibility(View.GONE);

			// With an empty list, paging is reset and page 0 is fetched. With items already
			// present, the cached list is shown.
			if (this.items.isEmpty()) {
				this.listView.setVisibility(View.GONE);
				onShown();
				requestStrategies();
			} else {
				LoadingPage.getInstance(activity).hide();
				listView.setVisibility(View.VISIBLE);
				makeVisible();
			}
		} else {
			listView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			makeVisible();
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new StrategyWebViewClient(this));
			webView.setWebChromeClient(new StrategyWebChromeClient(this));
			if ((this.url.startsWith("http://"))
					|| (this.url.startsWith("https://")))
				webView.loadUrl(this.url);
			else
				webView.loadUrl("http://" + this.url);
		}
	}

	/**
	 * 重新加载
	 */
	public void reload() {
		// url starts as an empty string, so this holds unless url was set to null. Reload always
		// restarts from page 0 behind the loading page.
		if (this.url != null) {
			onShown();
			AppConfig.currentView = "GameGuideView";
			LoadingPage.getInstance(activity).makeVisible();
			LoadingPage.getInstance(activity).showLoading();
			requestStrategies();
		}
	}

	@Override
	public void onShown() {
		// adapter is null until onViewAttached, so nothing is reset before the view is attached.
		if (AppConfig.showGuide && adapter != null) {
			items.clear();
			this.pageNum = 0;
			this.allLoaded = false;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onViewAttached(View view) {
		rootView = view;
		listView = (CustomListView) findViewByName("egame_guide_list");
		listView.setVisibility(View.GONE);

		webView = (WebView) findViewByName("egame_guide_browser");
		this.progressBar = ((ProgressBar) this.rootView.findViewById(ResourceHelper.getIdId("WebViewProgress", this.activity)));
		progressBar.setMax(100);

		titleView = (TextView) findViewByName("egame_activity_green_titiletv");
		logoView = (ImageView) findViewByName("egame_activity_green_finish");
		closeButton = (ImageView) findViewByName("egame_activity_green_logo");
		closeButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourceHelper.getDrawableId("egame_logo_titlebar_egame_text", activity)));

		adapter = new StrategyAdapter(this, this.items);
		listView.setAdapter(adapter);
		// Only load-more paging is enabled, driven by the footer animation and
		// StrategyListListener.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setFooterProgressBarDrawable(activity.getResources().getDrawable(ResourceHelper.getDrawableId("egame_footer_windmill_anim", activity)));
		listView.setListViewListener(this.listListener);

		backButton = (ImageView) findViewByName("goback");
		forwardButton = (ImageView) findViewByName("goforwrad");
		refreshButton = (ImageView) this.rootView.findViewById(ResourceHelper.getIdId("ivStopOrRefresh", this.activity));
		bindListeners();
	}

	@Override
	public void showMain() {
		// With no items, this panel is hidden and the loading page's no-data state is shown.
		// Otherwise the list is shown only if the guide is still the current view.
		if (this.items.size() == 0) {
			hide();
			LoadingPage.getInstance(activity).makeVisible();
			LoadingPage.getInstance(activity).showMain();
		} else {
			if (!AppConfig.currentView.equals("GameGuideView")) {
				return;
			}
			Logger.logDebug("显示", "186");
			makeVisible();
			listView.setVisibility(View.VISIBLE);
			listView.stopLoadMore();
		}
	}

	final void requestStrategies() {
		this.requestUrl = buildUrl(AppConfig.gameName, AppConfig.gameId, this.pageNum);
		// Cache mode 0, timeout 10000 and retry count 2. StrategyDataCallback receives the result.
		HttpRequest params = new RequestBuilder().setCacheMode(0).setTimeout(10000).setRetryCount(2).build();
		NetworkClient client = NetworkClient.getInstance();
		client.request(this.requestUrl, params, new StrategyDataCallback(this));
	}

	public void bindListeners() {
		refreshButton.setOnClickListener(this);
		refreshButton.setTag("refresh");
		logoView.setOnClickListener(this);
		listView.setOnItemClickListener(new StrategyItemClickListener(
				this));
	}

	public String buildUrl(String keyword, int gameCmsId, int page) {
		String encKeyWord = "";
		try {
			// The single-argument encode uses the platform default charset. If it fails, the
			// keyword is sent empty.
			encKeyWord = URLEncoder.encode(keyword);
		} catch (Exception e) {
		}
		String base = "http://" + cmsHost + "/data/strategy.json?";
		ParamBuilder params = new ParamBuilder();
		params.put("keyword", encKeyWord);
		params.put("game_ids", gameCmsId);
		params.put("pageNum", page);
		// Fixed page size of 12 items per request.
		params.put("pageSize", 12);
		params.put("channel_option", 1);
		base = base + params.toString();

		return base;
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == this.titleView.getId()) {
			if (this.webView.canGoBack())
				this.webView.goBack();
		} else if (id == this.logoView.getId()) {
			activity.finish();
		} else if (view == this.refreshButton) {
			// The identity comparison works because every tag set on this button is a string
			// literal, and Java interns literals. A tap either reloads and shows the stop icon, or
			// stops loading and shows the refresh icon.
			if ("refresh" == this.refreshButton.getTag()) {
				this.refreshButton
						.setBackgroundResource(ResourceHelper
								.getDrawableId(
										"egame_browser_icon_stop",
										this.activity));
				this.progressBar.setVisibility(View.VISIBLE);
				this.webView.reload();
				this.refreshButton.setTag("stop");
			} else {
				this.refreshButton
						.setBackgroundResource(ResourceHelper
								.getDrawableId(
										"egame_browser_icon_break",
										this.activity));
				this.progressBar.setVisibility(View.GONE);
				this.webView.stopLoading();
				this.refreshButton.setTag("refresh");
			}
		} else if (view == this.backButton) {
			if (this.webView.canGoBack()) {
				this.progressBar.setVisibility(View.VISIBLE);
				this.webView.goBack();
			}
		} else if ((view == this.forwardButton)
				&& (this.webView.canGoForward())) {
			this.progressBar.setVisibility(View.VISIBLE);
			this.webView.goForward();
		}
	}

	@Override
	public void makeVisible() {
		// The panel is shown only when guides are enabled.
		if (AppConfig.showGuide)
			super.makeVisible();
	}
}
