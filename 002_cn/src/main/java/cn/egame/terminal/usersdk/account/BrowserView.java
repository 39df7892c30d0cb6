/*
 * In-app web browser panel with title-tap back, back, forward and refresh/stop buttons over a
 * WebView. It turns on JavaScript and the jsCall bridge only when its url is one of the SDK's own
 * pages, as isOwnPage decides. BrowserViewClient sends each link to another site out to the system
 * browser through openOtherSite, and updates the buttons from the package fields when a page
 * finishes. url must be set before the view is attached, since onViewAttached configures the
 * WebView from it and then loads it.
 */
package cn.egame.terminal.usersdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.usersdk.logic.JsCallAndroid;

public class BrowserView extends BaseLoginView implements OnClickListener {
	
	private static BrowserView instance;
	/** 本SDK自己网页的主机(含子域名); 接口主机与攻略主机也是 */
	public static String[] ownHosts = { "portal.example", "act.gamecenter.example", "forum.example", "u.play.cn" };
	
	private ValueCallback uploadCallback;
	ProgressBar progressBar;
	ImageView backButton;
	ImageView forwardButton;
	ImageView refreshButton;
	/**
	 * Address to open. When it lacks an http or https scheme, ApiUrls.scheme is put in front.
	 */
	public String url = "";
	public WebView webView;
	
	public static BrowserView getInstance(Activity activity) {
		// Created once and never replaced, even for a different activity.
		if (instance == null) {
			instance = new BrowserView(activity);
		}
		return instance;
	}

	protected BrowserView(Activity activity) {
		super(activity);
	}
	
	public ValueCallback getUploadCallback() {
		return this.uploadCallback;
	}
	
	public void setUploadCallback(ValueCallback uploadCallback) {
		this.uploadCallback = uploadCallback;
	}
	
	@SuppressLint("JavascriptInterface")
	@Override
	public void onViewAttached(View view) {
		this.rootView = view;
		
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// 53dp is left free below the root view.
		para.setMargins(this.dpToPx(0),this.dpToPx(0),this.dpToPx(0),this.dpToPx(53));
		rootView.setLayoutParams(para);
		
		webView = (WebView) findViewByName("am_webview1");
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(this.dpToPx(0),this.dpToPx(0),this.dpToPx(0),this.dpToPx(0));
		layoutParams.addRule(RelativeLayout.BELOW, findViewByName("head").getId());

		titleView = (TextView) findViewByName("egame_activity_titiletv");
		titleView.setVisibility(View.VISIBLE);
		logoView = (ImageView) findViewByName("egame_activity_finish");
		
		titleView.setOnClickListener(this);
		logoView.setOnClickListener(this);
		backButton = (ImageView) findViewByName("goback");
		forwardButton = (ImageView) findViewByName("goforwrad");
		refreshButton = (ImageView) rootView.findViewById(ResourceHelper.getIdId("ivStopOrRefresh", activity));
		refreshButton.setOnClickListener(this);
		// The tag records the button state: "refresh" means the next tap reloads, and "stop" means
		// it stops loading.
		refreshButton.setTag("refresh");
		progressBar = (ProgressBar) rootView.findViewById(ResourceHelper.getIdId("WebViewProgress", activity));
		progressBar.setMax(100);
		setImageBlocked(false);
		// JavaScript, and the jsCall bridge below, are decided once, from url at attach time.
		setJsEnabled(isOwnPage(url));
		webView.getSettings().setDomStorageEnabled(true);
		if (isOwnPage(url)) {
			JsCallAndroid jsCallAndroid = new JsCallAndroid(activity, webView);
			this.webView.addJavascriptInterface(jsCallAndroid, "jsCall");
		}
		webView.setWebViewClient(new BrowserViewClient(this));
		
		webView.setDownloadListener(new DownloadListenerImpl(activity));
		webView.setWebChromeClient(new BrowserViewChromeClient(this));
		
		makeVisible();
		loadUrl();
	}
	
	public void loadUrl() {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl(ApiUrls.scheme + url);
		}
	}
	
	/**
	 * 是否本SDK自己的网页: 只有这些网页开启JavaScript与jsCall; 明文http的网页可被篡改, 须为https(或接口协议)
	 */
	public static boolean isOwnPage(String url) {
		url = url.startsWith("http://") || url.startsWith("https://") ? url : ApiUrls.scheme + url;
		String host = Uri.parse(url).getHost();
		// A URL with no host, or one that starts with neither https nor ApiUrls.scheme, is never
		// an own page.
		if (host == null || !url.startsWith("https://") && !url.startsWith(ApiUrls.scheme)) {
			return false;
		}
		// The API host and the strategy CMS host are parsed the same way, so only their host parts
		// are compared.
		if (host.equals(Uri.parse("http://" + ApiUrls.apiHost).getHost()) || host.equals(Uri.parse("http://" + StrategyPage.cmsHost).getHost())) {
			return true;
		}
		for (String own : ownHosts) {
			if (host.equals(own) || host.endsWith("." + own)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 网页中点到其他网站时交给系统浏览器, 不在带jsCall的WebView中打开
	 * @return 是否已交给系统浏览器
	 */
	public static boolean openOtherSite(WebView view, String url) {
		if (isOwnPage(url)) {
			return false;
		}
		// Links to other sites go to an ACTION_VIEW intent started from the WebView's context.
		view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
	
	public void setImageBlocked(boolean flag) {
		webView.getSettings().setBlockNetworkImage(flag);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void setJsEnabled(boolean enabled) {
		webView.getSettings().setJavaScriptEnabled(enabled);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == titleView.getId()) {
			// A title tap steps back in history and does nothing when there is no history.
			if (this.webView.canGoBack()) {
				this.webView.goBack();
			}
		} else if (id == logoView.getId()) {
			activity.finish();
		} else if (view == refreshButton) {
			// The tag only ever holds one of the two literal strings, so the identity comparison
			// tells the two states apart.
			if ("refresh" == refreshButton.getTag()) {
				refreshButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_browser_icon_stop", activity));
				progressBar.setVisibility(View.VISIBLE);
				webView.reload();
				refreshButton.setTag("stop");
			} else {
				refreshButton.setBackgroundResource(ResourceHelper.getDrawableId("egame_browser_icon_break", activity));
				progressBar.setVisibility(View.GONE);
				webView.stopLoading();
				refreshButton.setTag("refresh");
			}
		} else if (view == backButton) {
			if (webView.canGoBack()) {
				progressBar.setVisibility(View.VISIBLE);
				webView.goBack();
			}
		} else if (view == forwardButton) {
			if (webView.canGoForward()) {
				progressBar.setVisibility(View.VISIBLE);
				webView.goForward();
			}
		}
	}
	
	@Override
	 public void makeVisible()
	  {
	    // The panel appears only when AppConfig.showBbs is set; otherwise this does nothing.
	    if (AppConfig.showBbs)
	      super.makeVisible();
	  }

	@Override
	public void onShown() {
		if (webView != null) {
			// Clears the previous page's display when the panel is shown again.
			webView.clearView();
		}
	}
}
