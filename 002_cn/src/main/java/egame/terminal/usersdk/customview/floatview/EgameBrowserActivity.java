/*
 * Shows one web page in a full-screen, portrait WebView with a title bar, a refresh/stop toggle,
 * back and forward buttons and a progress bar. The page comes from the intent's non-empty url
 * extra, otherwise from the built-in default. JavaScript and the jsCall bridge are turned on only
 * when BrowserView.isOwnPage accepts that URL. The WebView's client, download listener and chrome
 * client each receive this activity. A file-chooser callback stored through setUploadCallback is
 * answered when request 1234 returns.
 */
package egame.terminal.usersdk.customview.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.usersdk.EgameKeep;
import cn.egame.terminal.usersdk.account.BrowserView;
import cn.egame.terminal.usersdk.account.DownloadListenerImpl;
import cn.egame.terminal.usersdk.account.EgameWebViewClient;
import cn.egame.terminal.usersdk.account.ResourceHelper;
import cn.egame.terminal.usersdk.account.WebChromeClientImpl;
import cn.egame.terminal.usersdk.logic.JsCallAndroid;

public class EgameBrowserActivity extends Activity implements OnClickListener, EgameKeep {

	private WebView webView = null;
	private TextView titleView;
	private View finishView;
	private ProgressBar progressBar;
	private ImageView refreshView;
	private ImageView goBackView;
	private ImageView goForwardView;
	public final Activity activity = this;
	public EgameBrowserActivity instance;
	private String url = "https://portal.example/?p=3g";
	/**
	 * Pending file-chooser callback. It is cleared after it is answered, so each callback receives
	 * one value.
	 */
	private ValueCallback<Uri> uploadCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		Bundle mBundle = getIntent().getExtras();
		instance = this;

		if (mBundle != null) {
			String mUrl = mBundle.getString("url");
			// A missing or empty url extra keeps the default address.
			if (mUrl != null && !"".equals(mUrl)) {
				url = mUrl;
			}
		}

		setupWebView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1234) {// 网页选择文件的回调
			if (null == uploadCallback) {
				return;
			}
			// Cancelled or data-less results are delivered as null.
			Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
			uploadCallback.onReceiveValue(result);
			uploadCallback = null;
		}
	}

	@SuppressLint("JavascriptInterface")
	private void setupWebView() {

		int egameWebContent = ResourceHelper.getLayoutId("egame_user_sdk_browser", activity);
		setContentView(egameWebContent);
		// The bottom region is hidden, and the WebView fills the space below the head view with no
		// margins.
		findViewById(ResourceHelper.getIdId("bottom", activity)).setVisibility(View.GONE);
		webView = (WebView) findViewById(ResourceHelper.getIdId("am_webview1", activity));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, 0, 0);
		lp.addRule(RelativeLayout.BELOW, ResourceHelper.getIdId("head", activity));
		webView.setLayoutParams(lp);
		titleView = (TextView) findViewById(ResourceHelper.getIdId("egame_activity_titiletv", activity));
		finishView = findViewById(ResourceHelper.getIdId("egame_activity_finish", activity));
		finishView.setOnClickListener(EgameBrowserActivity.this);
		titleView.setOnClickListener(EgameBrowserActivity.this);
		finishView.setVisibility(View.GONE);
		goBackView = (ImageView) findViewById(ResourceHelper.getIdId("goback", activity));
		goForwardView = (ImageView) findViewById(ResourceHelper.getIdId("goforwrad", activity));
		refreshView = (ImageView) findViewById(ResourceHelper.getIdId("ivStopOrRefresh", activity));
		refreshView.setOnClickListener(EgameBrowserActivity.this);
		// The tag holds the toggle state: "refresh" means the next click reloads, "stop" means it
		// stops loading.
		refreshView.setTag("refresh");
		progressBar = (ProgressBar) findViewById(ResourceHelper.getIdId("WebViewProgress", activity));
		progressBar.setMax(100);
		// Network images are allowed. JavaScript is enabled by the same isOwnPage test that
		// decides whether the jsCall bridge is added.
		this.setBlockImage(false);
		this.setJavaScript(BrowserView.isOwnPage(url));
		webView.getSettings().setDomStorageEnabled(true);
		if (BrowserView.isOwnPage(url)) {
			JsCallAndroid jsCallAndroid = new JsCallAndroid(this, webView);
			webView.addJavascriptInterface(jsCallAndroid, "jsCall");
		}
		webView.setWebViewClient(new EgameWebViewClient(this));
		webView.setDownloadListener(new DownloadListenerImpl(this));
		webView.setWebChromeClient(new WebChromeClientImpl(this));
		webView.loadUrl(url);
	}

	/**
	 * 网页是否加载图片
	 * 
	 * @param isBlockNetworkImage
	 */
	public void setBlockImage(boolean isBlockNetworkImage) {
		webView.getSettings().setBlockNetworkImage(isBlockNetworkImage);
	}

	/**
	 * 网页缓存模式
	 * 
	 * @param isNeedCache
	 */
	public void setCacheMode(boolean isNeedCache) {
		// True serves pages only from the cache; false bypasses the cache.
		WebSettings settings = webView.getSettings();
		if (isNeedCache) {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		} else {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
	}

	/**
	 * 设置是否启用JavaScript
	 * 
	 * @param enableJavaScript
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void setJavaScript(boolean enableJavaScript) {
		webView.getSettings().setJavaScriptEnabled(enableJavaScript);
	}

	@Override
	public void onClick(View v) {
		if (v == titleView) {
			this.finish();
		} else if (v == refreshView) {
			// The tag is only ever the literal "refresh" or "stop". Equal literals are the same
			// interned object, so the reference comparison matches.
			if ("refresh" == refreshView.getTag()) {
				// Shows the stop icon and the progress bar while reloading; the other branch
				// reverses this.
				refreshView.setBackgroundResource(ResourceHelper.getDrawableId("egame_browser_icon_stop", activity));
				progressBar.setVisibility(View.VISIBLE);
				webView.reload();
				refreshView.setTag("stop");
			} else {
				refreshView.setBackgroundResource(ResourceHelper.getDrawableId("egame_browser_icon_break", activity));
				progressBar.setVisibility(View.GONE);
				webView.stopLoading();
				refreshView.setTag("refresh");
			}

		} else if (v == goBackView) {
			if (webView.canGoBack()) {
				progressBar.setVisibility(View.VISIBLE);
				webView.goBack();
			}
		} else if (v == goForwardView) {
			if (webView.canGoForward()) {
				progressBar.setVisibility(View.VISIBLE);
				webView.goForward();
			}
		} else if (v == finishView) {
			// Result 1203 makes FloatViewActivity finish as well when it started this activity.
			this.setResult(1203);
			this.finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the web history first and closes the activity only at the first page; the key
		// is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (webView.canGoBack() == true) {
				progressBar.setVisibility(View.VISIBLE);
				webView.goBack();
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	public static WebView getWebView(EgameBrowserActivity activity) {
		return activity.webView;
	}

	/**
	 * Only the field changes; setting it does not itself load a page, and the new value is
	 * returned.
	 */
	public static String setUrl(EgameBrowserActivity activity, String url) {
		activity.url = url;
		return activity.url;
	}

	public static void setUploadCallback(EgameBrowserActivity activity, ValueCallback<Uri> uploadCallback) {
		activity.uploadCallback = uploadCallback;
	}

	public static ProgressBar getProgressBar(EgameBrowserActivity activity) {
		return activity.progressBar;
	}

	public static ImageView getRefreshView(EgameBrowserActivity activity) {
		return activity.refreshView;
	}

	public static ImageView getGoBackView(EgameBrowserActivity activity) {
		return activity.goBackView;
	}

	public static ImageView getGoForwardView(EgameBrowserActivity activity) {
		return activity.goForwardView;
	}

	public static TextView getTitleView(EgameBrowserActivity activity) {
		return activity.titleView;
	}
}
