/*
 * Drives the account SDK's UI and keeps its shared state. A lazily built instance owns four
 * dialogs (login, in-app panel, progress, generic view) and the panel history stack. Static fields
 * hold the host activity, the CallBackListener, the floating icon for each activity and a
 * main-looper Handler. init must run before getInstance, because the constructor inflates views
 * from the static activity. Dialog widths depend on the screen: if both sides are at least 500 px
 * the dialog gets the larger dp width. Showing the login or app dialog sets isFloatShowing and
 * removes the floating icon, and results reach the host through runnables posted to the Handler.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import egame.terminal.usersdk.CallBackListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewManager implements View.OnClickListener {

	private Button actionButton;
	/**
	 * Host activity set by init; dp2px, resource lookups and several dialogs use it, whatever
	 * activity a caller passes.
	 */
	public static Activity activity;
	private LinearLayout accountLayout;
	private View mainView, progressView;
	/**
	 * History of panel names kept by handleStackEvent; each new instance starts with an empty
	 * stack.
	 */
	public Stack stack;
	private CustomDialog mainDialog, appDialog, viewDialog;
	CustomDialog progressDialog;
	/**
	 * Cached from the first activity that needs it and static, so it survives init resetting the
	 * instance; later size checks use that display.
	 */
	private static WindowManager windowManager;
	private static ViewManager instance = null;
	/**
	 * Time in milliseconds of the last click that checkClickInterval accepted.
	 */
	private static long lastTime = 0;
	/**
	 *整个应用悬浮窗是否显示
	 */
	public static volatile boolean isFloatShowing = false;
	private TextView accountText, messageText;
	private ProgressBar progressBar;
	private static FloatView floatView;
	public static String logTag = "recod";
	/**
	 * Bound to the main looper, so notifier runnables posted from any thread run on the UI thread.
	 */
	private static volatile Handler handler = new Handler(
			Looper.getMainLooper());
	static CallBackListener callBackListener;
	private LinearLayout floatLayout;
	public UserInfo userInfo;
	/**
	 * Maps each activity to the FloatView added to its window; an entry stops a second icon being
	 * added there and is how removeFloatWindow finds it.
	 */
	private static Map activityFloatViews = new HashMap();
	private ImageView userPicView;
	/**
	 * Image view created by ExtListCallback as the target for ImageLoader's avatar download.
	 */
	ImageView avatarView;

	public static ViewManager getInstance() {
		
			// A null instance, including just after init, is rebuilt here, which inflates the main
			// view from the current static activity.
			if (instance == null) {
				instance = new ViewManager();
			}
		return instance;
	}

	/**
	 *成功的回调
	 * @param msg
	 */
	public static void notifySuccess(final String msg) {
		handler.post(new SuccessNotifier(msg));
	}

	/**
	 *取消的回调
	 */
	public static void notifyCancel() {
		handler.post(new CancelNotifier());
	}

	/**
	 *失败的回调
	 * @param errCode
	 */
	public static void handleError(int errCode) {
		// Most codes show a toast; -10001 reopens the login dialog on the account panel instead;
		// codes with no case show nothing.
		switch (errCode) {
		case -10016:
			ToastUtil.showShortText("账户不存在！");
			break;
		case -10015:
			ToastUtil.showShortText("绑定无响应！");
			break;
		case -10014:
			ToastUtil.showShortText("网络异常请重试！");
			break;
		case -10013:
			ToastUtil.showShortText("手机号码不正确！");
			break;
		case -10012:
			ToastUtil.showShortText("密码有误！");
			break;
		case -10011:
			ToastUtil.showShortText("网络异常请重试！");
			break;
		case -10010:
			ToastUtil.showShortText("验证码获取失败！");
			break;
		case -10009:
			ToastUtil.showShortText("账号已存在，可直接登录！");
			break;
		case -10008:
			ToastUtil.showShortText("短信发送失败！");
			break;
		case -10007:
			ToastUtil.showShortText("注册失败！");
			break;
		case -10006:
			ToastUtil.showShortText("短信发送失败！");
			break;
		case -10005:
			ToastUtil.showShortText("短信发送失败！");
			break;
		case -10004:
			ToastUtil.showShortText("登录失败请重试！");
			break;
		case -10003:
			ToastUtil.showShortText("网络异常请重试！");
			break;
		case -10001:
			getInstance().showMainDialog(activity);
			getInstance().showAccountPanel();
			break;
		case -10000:
			ToastUtil.showShortText("服务器异常！");
			break;
		}
		// Every code, handled or not, is still passed on to the failure notifier after the toast
		// or dialog.
		handler.post(new FailureNotifier(errCode));
	}

	/**
	 *控制何时显示悬浮窗的
	 * @param activity
	 * @param time
	 */
	public static void showFloatDelayed(Activity activity, int time) {
		// time is a delay in milliseconds for the Handler.
		handler.postDelayed(new DelayedFloatShower(activity), time);
	}

	public ViewManager() {
		initMainView();
	}

	/**
	 *设置上下文，监听等
	 * @param activity
	 * @param callBackListener
	 */
	public static void init(Activity activity, CallBackListener callBackListener) {
		ViewManager.activity = activity;
		// A null listener keeps the one from an earlier init instead of clearing it.
		if (callBackListener != null) {
			ViewManager.callBackListener = callBackListener;
		}
		// Dropping the instance makes the next getInstance inflate views for the new activity.
		instance = null;
	}

	/**
	 *对应的activity是否为栈顶
	 * @param activity
	 * @return
	 */
	public static boolean isTopActivity(Activity activity) {
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) yields the most recent task; the check passes only if its top
		// activity has the same class name as the given one.
		List runningTaskInfo = manager.getRunningTasks(1);
		ActivityManager.RunningTaskInfo cinfo = (ActivityManager.RunningTaskInfo) runningTaskInfo
				.get(0);
		ComponentName component = cinfo.topActivity;

		if (component.getClassName().equals(activity.getClass().getName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 *在activity上显示悬浮窗
	 * @param activity
	 */
	public static void showFloatWindow(Activity activity) {
		// 判断当前主体的flag属性值是否为fullscreen
		int currentFlag = activity.getWindow().getAttributes().flags;
		// Bitmask test on the window flags: only a fullscreen window stores a measured status bar
		// height in AppConfig; any other window stores 0.
		if ((currentFlag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
			// 取状态栏高度。
			AppConfig.statusBarHeight = getStatusBarHeight(activity);
		} else {
			AppConfig.statusBarHeight = 0;
		}

		// 获取主体的悬浮窗
		if (isTopActivity(activity) && activityFloatViews.get(activity) == null
				&& !isFloatShowing && !(ViewManager.activity == null)
				&& AppConfig.floatEnabled && AppConfig.isLoggedIn && AppConfig.floatReady) {
			FloatPopupManager.getInstance().init(activity, false);
			floatView = FloatPopupManager.getInstance().getFloatView();
			try {
				FloatPopupManager.getInstance().setFloatView(floatView);
				floatView.restorePosition(activity);
				activity.getWindowManager().addView(floatView,
						FloatPopupManager.getInstance().getLayoutParams());
				// 记录该activity的悬浮窗
				activityFloatViews.put(activity, floatView);

				EventReporter.reportShowView(ViewManager.activity, PageNames.pageFloatview);
				Logger.logVerbose(logTag,"主体" + activity.toString()+ "浮标已添加" + floatView.toString());
				FloatPopupManager.getInstance().getFloatView().updateLayoutParams();
			} catch (Exception e) {
				Logger.logVerbose(logTag, "主体" + activity.toString()+ "浮标显示失败" + floatView.toString() + "错误信息："
						+ e);

			}

		}
	}

	/**
	 *初始化平台账号管理窗口
	 */
	private void initMainView() {
		stack = new Stack();
		// Without initialization mainView stays null; the stack is still created.
		if (AppConfig.isInitialized) {
			mainView = LayoutInflater.from(activity).inflate(
					ResourceHelper.getLayoutId("egame_user_sdk_main", activity), null);
			FloatPopupManager.getInstance().init(activity, true);
		}

	}

	/**
	 * 根据分辨率适配字体、按钮、对话框、悬浮窗等的大小
	 * @param dipValue
	 * @return
	 */
	public static int dp2px(float dipValue) {
		float scale = activity.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: at density 1.5, 9 dp gives 13.5 + 0.5 = 14 px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 *进度对话框的主体View，为对话框的ContentView
	 * @param activity
	 * @param miniPic
	 * @param ofullName
	 * @param text
	 * @return
	 */
	public Dialog showProgress(Activity activity, int miniPic,
                               final String ofullName, String text) {
		// A new view is inflated on each call; fillProgressView binds accountText and messageText
		// to it, which the small-screen branch below resizes.
		progressView = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId("egame_progress", activity),null);
		fillProgressView(progressView, miniPic, ofullName, text);
		// Any earlier progress dialog is dismissed before being replaced, so only one stays on
		// screen.
		if (progressDialog != null)
			dismissProgressDialog();
		// build dialog
		progressDialog = new PopupDialogBuilder(activity).setContentView(
				progressView).build();
		if (windowManager == null) {
			windowManager = activity.getWindowManager();
		}
		progressDialog.setOnKeyListener(keyListener);

		progressDialog.show();

		WindowManager.LayoutParams layoutParams = this.progressDialog
				.getWindow().getAttributes();
		// Both sides must be at least 500 px; an 800×480 display takes the small branch and
		// shrinks the texts to 9 dp.
		if (windowManager.getDefaultDisplay().getWidth() >= 500
				&& windowManager.getDefaultDisplay().getHeight() >= 500) {
			layoutParams.width = dp2px(300);
		} else {
			layoutParams.width = dp2px(240);
			messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(9));
			accountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(9));
		}
		progressDialog.getWindow().setAttributes(layoutParams);
		return progressDialog;
	}

	/**
	 *使用指定的view对话框
	 * @param activity
	 * @param view
	 * @return
	 */
	public Dialog showDialog(Activity activity, View view) {
		// A previous view dialog is dismissed only while showing; otherwise its reference is
		// simply overwritten.
		if (viewDialog != null && viewDialog.isShowing()) {
			dismissViewDialog();
		}
		viewDialog = new PopupDialogBuilder(activity).setContentView(
				view).build();
		if (windowManager == null) {
			windowManager = activity.getWindowManager();
		}
		viewDialog.setOnKeyListener(keyListener);

		viewDialog.show();

		WindowManager.LayoutParams layoutParams = viewDialog.getWindow()
				.getAttributes();

		if (windowManager.getDefaultDisplay().getWidth() >= 500
				&& windowManager.getDefaultDisplay().getHeight() >= 500) {
			layoutParams.width = dp2px(300);
		} else {
			layoutParams.width = dp2px(240);
		}

		viewDialog.getWindow().setAttributes(layoutParams);
		return viewDialog;
	}

	/**
	 *填充进度会话框，对应的是progressDialog
	 * @param view
	 * @param miniPic
	 * @param ofullName
	 * @param value
	 */
	public void fillProgressView(View view, int miniPic,
                                 final String ofullName, String value) {
		accountLayout = (LinearLayout) view.findViewById(ResourceHelper
				.getIdId("egame_ll_account", activity));

		userPicView = (ImageView) view.findViewById(ResourceHelper.getIdId(
				"egame_progress_userpic", activity));
		progressBar = (ProgressBar) view.findViewById(ResourceHelper.getIdId(
				"egame_progress", activity));
		actionButton = (Button) view.findViewById(ResourceHelper.getIdId(
				"egame_pgbt", activity));
		// miniPic 10000 shows the avatar stored for this account, 10001 hides the picture, 10002
		// hides picture and progress bar; any other value keeps the layout's defaults.
		if (miniPic == 10000) {
			// Reads the value stored under the account name; ExtListCallback stores the avatar URL
			// under the phone number.
			String userAvatarCacheKey = AccountHelper.getStringPref(activity,
					ofullName);// 获取默認头像
			ImageLoader.getInstance().displayImage(
					userAvatarCacheKey,
					userPicView,
					AccountHelper.userAvatarOptions);
			userPicView.setVisibility(View.VISIBLE);
		}
		if (miniPic == 10002) {
			userPicView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
		if (miniPic == 10001) {
			userPicView.setVisibility(View.GONE);
		}
		// An empty message swaps the progress text for the new-login text and shows the button,
		// with this object as its click listener.
		if (TextUtils.isEmpty(value)) {
			progressBar.setVisibility(View.GONE);
			view.findViewById(
					ResourceHelper.getIdId("egame_newlogin_text", activity))
					.setVisibility(View.VISIBLE);
			view.findViewById(
					ResourceHelper.getIdId("egame_progress_text", activity))
					.setVisibility(View.GONE);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setOnClickListener(this);

		}

		if (TextUtils.isEmpty(ofullName)) {
			accountLayout.setVisibility(View.GONE);
		}

		View progressTextView = view.findViewById(ResourceHelper.getIdId(
				"egame_progress_text", activity));
		// The progress text gets fresh centered params whose margins depend on screen class and
		// miniPic, e.g. large screen with 10001 gives 27 dp above and below.
		LinearLayout.LayoutParams paramsOfProgressTextView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsOfProgressTextView.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

		if (windowManager == null) {
			windowManager = activity.getWindowManager();
		}

		// Sets windowManager here too, because this method can run before any dialog has set it.
		if (windowManager.getDefaultDisplay().getWidth() >= 500
				&& windowManager.getDefaultDisplay().getHeight() >= 500) {// 高分辨率
			if (miniPic == 10000) {
				paramsOfProgressTextView.setMargins(0, dp2px(9), 0, dp2px(12));
			}
			if (miniPic == 10001) {
				paramsOfProgressTextView.setMargins(0, dp2px(27), 0, dp2px(27));
			}
			if (miniPic == 10002) {
				accountLayout.setPadding(0, dp2px(9), 0, 0);
				paramsOfProgressTextView.setMargins(0, dp2px(6), 0, dp2px(12));
			}
		} else {// 低分辨率
			// Small screens get smaller fonts and a 55×25 dp button.
			TextView progressTv = (TextView) view.findViewById(ResourceHelper
					.getIdId("egame_progresstv", activity));
			TextView accountTv = (TextView) view.findViewById(ResourceHelper
					.getIdId("egame_tv_account", activity));
			TextView newLoginTextView = (TextView) view.findViewById(ResourceHelper
							.getIdId("egame_newlogin_text", activity));
			progressTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(8));
			accountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(8));
			newLoginTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(7));
			actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(7));
			actionButton.setWidth(dp2px(55));
			actionButton.setHeight(dp2px(25));

			if (miniPic == 10001) {
				paramsOfProgressTextView
						.setMargins(0, dp2px(17), 0, dp2px(17));
			}
			if (miniPic == 10000) {
				paramsOfProgressTextView.setMargins(0, dp2px(6), 0, dp2px(10));
			}
			if (miniPic == 10002) {
				accountLayout.setPadding(0, dp2px(4), 0, 0);
				paramsOfProgressTextView.setMargins(0, dp2px(6), 0, dp2px(10));
			}
		}

		progressTextView.setLayoutParams(paramsOfProgressTextView);

		accountText = (TextView) view.findViewById(ResourceHelper.getIdId(
				"egame_tv_account", activity));
		accountText.setText(ofullName);
		messageText = (TextView) view.findViewById(ResourceHelper.getIdId(
				"egame_tv_text", activity));
		messageText.setText(value);

	}

	/**
	 *关闭mainDialog
	 */
	public void dismissMainDialog() {
		// Nulling the field matters, because showMainDialog builds a new login dialog only when
		// this is null; the other dismiss methods follow the same pattern.
		if (mainDialog != null) {
			mainDialog.dismiss();
			mainDialog = null;
		}
	}

	/**
	 *关闭appDialog
	 */
	public void dismissAppDialog() {
		if (appDialog != null) {
			appDialog.dismiss();
			appDialog = null;
		}
	}

	/**
	 *关闭progressDialog
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 *关闭viewDialog
	 */
	public void dismissViewDialog() {
		if (viewDialog != null) {
			viewDialog.dismiss();
			viewDialog = null;
		}
	}

	/**
	 *关闭所有的dialog
	 */
	public void dismissAllDialogs() {
		dismissProgressDialog();
		dismissMainDialog();
		dismissAppDialog();
		dismissViewDialog();
	}

	/**
	 *移除悬浮窗
	 */
	public void removeFloatView() {
		// An IllegalArgumentException from removeView, such as for a view that is not attached, is
		// ignored.
		if (null != windowManager && null != floatLayout) {
			try {
				windowManager.removeView(this.floatLayout);
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * One back-key listener is shared by the main, app, progress and view dialogs.
	 */
	private DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);

	/**
	 *在主体activity上显示主体登录窗口
	 * @param activity
	 */
	public void showMainDialog(Activity activity) {
		// The progress dialog is closed first so it never stays over the login dialog.
		this.getInstance().dismissProgressDialog();
		// An existing login dialog is reused as it is and not resized; only the icon removal below
		// runs again.
		if (null == mainDialog) {
			mainDialog = new PopupDialogBuilder(ViewManager.activity).setContentView(
					this.mainView).build();
			mainDialog.setOnKeyListener(keyListener);
			if (windowManager == null) {
				windowManager = ViewManager.activity.getWindowManager();
			}
			if (!mainDialog.isShowing()) {
				mainDialog.show();
				WindowManager.LayoutParams layoutParams = mainDialog
						.getWindow().getAttributes();
				if (windowManager.getDefaultDisplay().getWidth() >= 500
						&& windowManager.getDefaultDisplay().getHeight() >= 500) {
					layoutParams.width = dp2px(340);
				} else {
					layoutParams.width = dp2px(306);
				}
				mainDialog.getWindow().setAttributes(layoutParams);
				// Marks an SDK window as showing, which blocks showFloatWindow until the flag is
				// cleared.
				isFloatShowing = true;
			}
			mainDialog.setOnDismissListener(new DismissResetListener(this));
		}
		// Runs on every call, removing the icon from the activity passed in even when the dialog
		// already existed.
		removeFloatWindow(activity);
	}

	/**
	 *移除activity中的悬浮窗
	 * @param activity
	 */
	public static void removeFloatWindow(Activity activity) {
		// Marks the icon as no longer requested, removes it from that activity's window and drops
		// its map entry; if removal throws, the entry stays.
		if (!(activityFloatViews.get(activity) == null)
				&& !(activityFloatViews == null)) {
			if (activityFloatViews.containsKey(activity)) {
				floatView = (FloatView) activityFloatViews.get(activity);
			}

			try {
				floatView.setShowRequested(false);
				activity.getWindowManager().removeView(
						floatView);
				Logger.logVerbose(logTag, "移除主体" + activity.toString()
						+ "浮标为：" + floatView.toString());
				activityFloatViews.remove(activity);
			} catch (Exception e) {

				Logger.logVerbose(logTag, "移除主体" + activity.toString()
						+ "浮标失败" + floatView.toString() + "错误信息："
						+ e.toString());
			}
		}
	}

	public void showAccountPanel() {
		// The panel methods pass the current mainDialog, which is null until showMainDialog builds
		// it.
		LoginPanel.getInstance(activity).show(mainDialog);
	}

	public void showLoginPanel() {
		RegisterPanel.getInstance(activity).show(mainDialog);
	}

	public void showBindPanel(String password, String phone) {
		BindPanel.getInstance(activity).show(mainDialog, password, phone);
	}

	public void showFindPasswordPanel() {
		FindPasswordView.getInstance(activity).show(mainDialog);
	}

	public void showResetPasswordPanel(String phone) {
		ResetPasswordView.getInstance(activity).show(mainDialog, phone);
	}

	public void showGuestTipPanel(String userDesc) {
		GuestLoginTipView.getInstance(activity).show(mainDialog, userDesc);
	}

	public void showFastLoginPanel(int i) {
		FastLoginView.getInstance(activity).login(i);
	}

	static boolean checkClickInterval(String tag) {
		// A rejected click does not update lastTime, so the 1200 ms window runs from the last
		// accepted click: clicks at 0, 1000 and 1300 ms give true, false, true. All tags share one
		// timestamp.
		if (System.currentTimeMillis() - lastTime < 1200)
			return false;
		lastTime = System.currentTimeMillis();
		return true;
	}

	@Override
	public void onClick(View v) {

	}

	public void setTextVisible(TextView tv, String email) {
		tv.setVisibility(View.VISIBLE);
		if (email != null)
			tv.setText(email);
	}

	public static boolean isShowing() {
		return isFloatShowing;
	}

	public static void startLogin(Activity activity, CallBackListener callBackListener) {
		// A POST-style request with a 10 s timeout and the common params; TokenCheckCallback
		// passes the outcome to the listener.
		HttpRequest httpStartLogin = new RequestBuilder().setMethod(1).setTimeout(10000)
				.addParam(AppConfig.getCommonParams(activity))
				
				.setMode(2).build();
		NetworkClient.getInstance().request(ApiUrls.getCheckTokenUrl(), httpStartLogin, new TokenCheckCallback(callBackListener));
	}

	public void loadUserInfo(final MemberInfoListener callbackLevel) {
		String localJsonInfo = AccountHelper.getUserInfo(activity);
		// The cached profile counts as valid only if its stored token equals AppConfig.token; a
		// missing "token" key throws and falls through to a fresh fetch.
		if (!TextUtils.isEmpty(localJsonInfo)) {
			try {
				JSONObject finaljsonInfo = new JSONObject(localJsonInfo);
				String token = finaljsonInfo.getString("token");
				if (AppConfig.token.equals(token)) {

					userInfo = new UserInfo(finaljsonInfo);
					Logger.logDebug("qiuquan", "获得到本地缓存的用户信息");
					if (callbackLevel != null) {
						callbackLevel.onLevelParsed(null);
					}
					return;

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The stale cache is cleared before the request, so a failed fetch leaves nothing cached.
		AccountHelper.setUserInfo(activity, "");
		HttpRequest loginInfo = new RequestBuilder().setMethod(0).setTimeout(10000)
				.setServiceCode("8888018").addParam(AppConfig.getCommonParams(activity)).setMode(0).build();
		NetworkClient.getInstance().request(ApiUrls.getUserInfoUrl(), loginInfo, new ExtListCallback(this, callbackLevel));

	}

	public void showContentView(View childLayout) {
		// Every panel is reset before the content is swapped; mainDialog must already exist.
		resetPanels();
		mainDialog.setContentView(childLayout);
	}

	public void showAppPanel(Activity activity, int currentPanel, ReloginListener listener) {
		isFloatShowing = true;
		removeFloatWindow(ViewManager.activity);
		// A live app dialog only gets new content and is shown again, keeping the width set when
		// it was first built.
		if (appDialog != null) {
			appDialog.setContentView(new NoBackPopView(activity, currentPanel, listener));
			appDialog.show();
			return;
		}

		// The first build attaches the dismiss listener and sizes the dialog, 340 dp on large
		// screens and 306 dp otherwise.
		appDialog = new PopupDialogBuilder(activity).setContentView(new NoBackPopView(activity, currentPanel, listener)).build();
		appDialog.setOnKeyListener(keyListener);
		if (windowManager == null) {
			windowManager = ViewManager.activity.getWindowManager();
		}
		appDialog.setOnDismissListener(new DismissDelayListener(this));
		appDialog.show();
		WindowManager.LayoutParams layoutParams = appDialog.getWindow().getAttributes();
		if (windowManager.getDefaultDisplay().getWidth() >= 500
				&& windowManager.getDefaultDisplay().getHeight() >= 500) {
			layoutParams.width = dp2px(340);
		} else {
			layoutParams.width = dp2px(306);
		}
		appDialog.getWindow().setAttributes(layoutParams);

	}

	/**
	 * 重置所有面板
	 */
	public void resetPanels() {
		// Each panel is a per-activity singleton, so resetting here clears state kept from earlier
		// visits.
		LoginPanel.getInstance(activity).reset();
		FindPasswordView.getInstance(activity).reset();
		GuestLoginTipView.getInstance(activity).reset();
		AccountManageView.getInstance(activity).reset();
		VerifyCodeView.getInstance(activity).reset();
		BindPanel.getInstance(activity).reset();
		RegisterPanel.getInstance(activity).reset();
		ResetPasswordView.getInstance(activity).reset();
		UserCenterView.getInstance(activity).reset();
		FastLoginView.getInstance(activity).reset();
	}

	public void handleStackEvent(BaseLoginView panel) {
		// A panel that is not fullscreen clears the history first, so it stands alone; a
		// fullscreen panel is pushed on top, e.g. [login] then a fullscreen panel gives [login,
		// panel].
		if (!panel.fullscreen) {
			stack.clear();
		}
		stack.push(panel.viewName);
	}

	public static void showFloatView() {
		WindowManager.LayoutParams floatParams = FloatPopupManager.getInstance()
				.createPopupParams();
		// The hint view covers one third of the display height and goes through the cached
		// windowManager, so a dialog or progress view must have set it.
		floatParams.height = windowManager.getDefaultDisplay().getHeight() / 3;
		windowManager.addView(FloatPopupManager.getInstance().getDragHintView(),
				floatParams);
	}

	public static void hideFloatView() {
		// Removes the hint through the host activity's window manager, not the cached one.
		activity.getWindowManager().removeView(
				FloatPopupManager.getInstance().getDragHintView());
	}

	public void showFloatByFlag(Activity activity, boolean flag) {
		if (flag) {
			ViewManager.getInstance().showAppPanel(activity,
					4, null);
		} else {
			ViewManager.getInstance().showAppPanel(activity,
					3, null);
		}
	}

	public static int getStatusBarHeight(Activity activity) {
		int statusBarHeight = 0;
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is the status bar height when one is drawn.
		statusBarHeight = frame.top;
		// When the frame top is 0, the platform's internal status_bar_height dimension is read by
		// reflection; if any step fails the result stays 0.
		if (0 == statusBarHeight) {
			try {
				Class<?> localClass = Class.forName("com.android.internal.R$dimen");
				Object localObject = localClass.newInstance();
				int dimenId = Integer.parseInt(localClass
						.getField("status_bar_height").get(localObject)
						.toString());
				statusBarHeight = activity.getResources()
						.getDimensionPixelSize(dimenId);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

}
