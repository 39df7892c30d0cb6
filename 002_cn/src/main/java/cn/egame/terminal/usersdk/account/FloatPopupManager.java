/*
 * Builds and drives the side menu that pops out beside the draggable float icon. A single lazily
 * created instance holds the host activity, the FloatView anchor, its window LayoutParams and
 * twelve radio buttons arranged as mirrored left and right pairs. init must run before show or
 * onClick, because setupPopup, called from init, inflates the layout and fills those fields.
 * Feature buttons are switched either by requestStatus, whose response handler edits the fields
 * directly, or from the AppConfig flags already in memory. show picks the account icon from guest
 * and session state and opens the panel on the side facing away from the icon. onClick routes most
 * pairs to a mode of FloatViewActivity and routes the mission pair to a browser activity.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import egame.terminal.usersdk.customview.FloatViewActivity;
import egame.terminal.usersdk.customview.floatview.EgameBrowserActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 富媒体菜单栏
 * 
 *
 */
public class FloatPopupManager implements View.OnClickListener {
	/**
	 * activity：使用本组件的Activity
	 */
	Activity activity;
	/**
	 * Inflated in setupPopup; it holds both the left and the right panel, and show makes only one
	 * of them visible.
	 */
	private View popupView;
	/**
	 * 左侧悬浮界面   
	 */
	PopupWindow popupWindow;
	/**
	 * Created on the first getInstance call and never reset in this class; each init call replaces
	 * its activity, views and popup.
	 */
	private static FloatPopupManager instance;
	private DragHintView dragHintView;
	private FloatView floatView;
	/**
	 * 悬浮界面主窗口的属性
	 */
	public LayoutParams layoutParams;
	private RadioGroup radioGroup;
	private RadioButton leftAccountButton;
	private RadioButton rightAccountButton;
	/**
	 * Package-visible, like the other feature pairs, so ExtInfoResponseHandler can switch them on
	 * when the request returns.
	 */
	RadioButton leftFunctionButton;
	RadioButton rightFunctionButton;
	/**
	 * 消息按钮
	 */
	RadioButton leftServiceButton;
	/**
	 * 消息按钮
	 */
	RadioButton rightServiceButton;
	/**
	 * 情报按钮
	 */
	RadioButton leftNewsButton;
	/**
	 * 情报按钮
	 */
	RadioButton rightNewsButton;
	/**
	 * 帮助按钮
	 */
	RadioButton leftHelpButton;
	/**
	 * 帮助按钮
	 */
	RadioButton rightHelpButton;
	/**
	 * 金币按钮
	 */
	RadioButton leftMissionButton;
	/**
	 * 金币按钮
	 */
	RadioButton rightMissionButton;
	/**
	 * 处理悬浮界面的定时关闭
	 */
	volatile Handler handler = new PopupHandler(this, Looper.getMainLooper());
	
	Timer timer = new Timer();
	TimerTask timerTask;

	// 延迟8秒隐藏
	final void scheduleAutoDismiss() {
		// Each call builds a new Timer and AutoDismissTask; the task runs once, 8000 ms later, on
		// the timer's own thread rather than the main thread.
		timer = new Timer();
		timerTask = new AutoDismissTask(this);
		timer.schedule(timerTask, 8000L);
	}

	private FloatPopupManager() {
	}

	public static FloatPopupManager getInstance() {
		// Later calls return the same object, so state from the last init is shared by every
		// caller.
		if (instance == null) {
			instance = new FloatPopupManager();
		}
		return instance;
	}
	
	/**
	 * 设置Activity和设置双侧按钮是否可见
	 */
	public void init(Activity activity, boolean canShow) {
		// The activity must be set before setupPopup, which inflates the layout through it and
		// resolves every resource id with it.
		this.activity = activity;
		floatView = new FloatView(this.activity);
		dragHintView = new DragHintView(this.activity);
		setupPopup(floatView);
		// With canShow, visibility is left to the server response handled by
		// ExtInfoResponseHandler. Otherwise each pair is shown or hidden at once from the
		// AppConfig flags; for example, showGift false and showHelp true give hidden gift buttons
		// and visible help buttons.
		if (canShow) {
			requestStatus();
		} else {
			if (AppConfig.showGift) {
				leftFunctionButton.setVisibility(View.VISIBLE);
				rightFunctionButton.setVisibility(View.VISIBLE);
			} else {
				leftFunctionButton.setVisibility(View.GONE);
				rightFunctionButton.setVisibility(View.GONE);
			}
			if (AppConfig.showBbs) {
				leftServiceButton.setVisibility(View.VISIBLE);
				rightServiceButton.setVisibility(View.VISIBLE);
			} else {
				leftServiceButton.setVisibility(View.GONE);
				rightServiceButton.setVisibility(View.GONE);
			}
			if (AppConfig.showGuide) {
				leftNewsButton.setVisibility(View.VISIBLE);
				rightNewsButton.setVisibility(View.VISIBLE);
			} else {
				leftNewsButton.setVisibility(View.GONE);
				rightNewsButton.setVisibility(View.GONE);
			}
			if (AppConfig.showHelp) {
				leftHelpButton.setVisibility(View.VISIBLE);
				rightHelpButton.setVisibility(View.VISIBLE);
			} else {
				leftHelpButton.setVisibility(View.GONE);
				rightHelpButton.setVisibility(View.GONE);
			}
			if (AppConfig.showMission) {
				leftMissionButton.setVisibility(View.VISIBLE);
				rightMissionButton.setVisibility(View.VISIBLE);
			} else {
				leftMissionButton.setVisibility(View.GONE);
				rightMissionButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 
	 * 获取悬浮图标应向服务器请求的功能开关。
	 * 
	 */
	public void requestStatus() {
		// The timeout is 10 * 1000 = 10000 with retries set to 2; the handler receives this
		// instance so it can reach the activity and the button fields.
		HttpRequest request = new RequestBuilder()
				.setMethod(0).setTimeout(10 * 1000)
				.setRetryCount(2).build();
		NetworkClient.getInstance().send(ApiUrls.getExtInfoUrl(), request, new ExtInfoResponseHandler(this));
	}

	private void setupPopup(FloatView anchorView) {
		layoutParams = new WindowManager.LayoutParams();
		// Below KitKat, only API 10 gets TYPE_SYSTEM_ALERT; every other level, older or newer,
		// uses TYPE_APPLICATION.
		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			if (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
				layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			}
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		}
		layoutParams.format = PixelFormat.RGBA_8888; // 背景透明
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 左上角
		layoutParams.flags = LayoutParams.FLAG_LAYOUT_NO_LIMITS // 不限制在屏幕内
				| LayoutParams.FLAG_NOT_FOCUSABLE; // 不获取焦点
		// The window is sized from the FloatView itself, so it wraps only the icon; with LEFT|TOP
		// gravity, y = 1 places it one pixel below the top edge.
		layoutParams.width = anchorView.getFloatWidth();
		layoutParams.height = anchorView.getFloatHeight();
		layoutParams.y = 1;
		
		// 悬浮条侧边的布局
		int sideViewId;
		sideViewId = ResourceHelper.getLayoutId("egame_user_sdk_popview", activity);
		
		popupView = activity.getLayoutInflater().inflate(sideViewId, null);
		// 主菜单触发按钮
		radioGroup = (RadioGroup) popupView.findViewById(ResourceHelper.getIdId("lmain_radio", activity));
		// Starts with no button checked, so no pair shows a selected state when the panel first
		// opens.
		radioGroup.clearCheck(); // 设置为空选择
		// 礼包 位置在悬浮左侧
		leftFunctionButton = (RadioButton) popupView.findViewById(ResourceHelper.getIdId("lrb_function", activity));
		// 礼包 位置在悬浮右侧
		rightFunctionButton = (RadioButton) popupView.findViewById(ResourceHelper.getIdId("rrb_function", activity));
		// 攻略按钮。。位置在悬浮左边
		leftNewsButton = (RadioButton) popupView.findViewById(ResourceHelper.getIdId("lrb_news_center", activity));
		// 攻略按钮。位置在悬浮右边
		rightNewsButton = (RadioButton) popupView.findViewById(ResourceHelper.getIdId("rrb_news_center", activity));
		// 消息按钮。位置在悬浮左边
		leftServiceButton = (RadioButton) popupView.findViewById(ResourceHelper.getIdId("lrb_smart_service", activity));
		// 消息按钮。位置在悬浮右边
		rightServiceButton = (RadioButton) popupView.findViewById(ResourceHelper.getIdId("rrb_smart_service", activity));
		// 管理按钮。位置在悬浮左边
		leftAccountButton = (RadioButton) popupView.findViewById(ResourceHelper.getIdId("lrb_pop_account", activity));
		// 管理按钮。位置在悬浮右边
		rightAccountButton = (RadioButton) popupView.findViewById(ResourceHelper.getIdId("rrb_pop_account", activity));
		// 帮助按钮。位置在悬浮左边
		leftHelpButton = (RadioButton) popupView.findViewById(ResourceHelper.getIdId("lrb_pop_help", activity));
		// 帮助按钮。位置在悬浮右边
		rightHelpButton = (RadioButton) popupView.findViewById(ResourceHelper.getIdId("rrb_pop_help", activity));
		
		// 金币活动 位置在左侧
		leftMissionButton = (RadioButton) popupView.findViewById(ResourceHelper.getIdId("lrb_pop_mission", activity));
		// 金币活动 位置在右侧
		rightMissionButton = (RadioButton) popupView.findViewById(ResourceHelper.getIdId("rrb_pop_mission", activity));
		// 各按钮设置点击事件
		leftFunctionButton.setOnClickListener(this);
		// One listener serves all twelve buttons; onClick tells them apart by view id.
		leftNewsButton.setOnClickListener(this);
		leftServiceButton.setOnClickListener(this);
		leftAccountButton.setOnClickListener(this);
		
		rightFunctionButton.setOnClickListener(this);
		rightNewsButton.setOnClickListener(this);
		rightServiceButton.setOnClickListener(this);
		rightAccountButton.setOnClickListener(this);
		
		leftHelpButton.setOnClickListener(this);
		rightHelpButton.setOnClickListener(this);
		
		leftMissionButton.setOnClickListener(this);
		rightMissionButton.setOnClickListener(this);
		// 悬浮条侧边的弹出窗口
		popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		// PopupWindow on older platform versions handles outside touches only when it has a
		// background, which is why a transparent drawable is set next.
		popupWindow.setOutsideTouchable(true);
		// 设置popupwindow的背景为透明
		ColorDrawable bgDrawable = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(bgDrawable);
		//设置popupwindow关闭监听器PopupDismissListener
		popupWindow.setOnDismissListener(new PopupDismissListener(this, anchorView));
		//触摸悬浮图标，弹出悬浮窗口
		anchorView.setWindowParams(layoutParams);
		anchorView.setShowListener(new ReadyListener(this, anchorView));
	}

	/*
	 * 根据屏幕宽度创建侧边窗口的布局参数
	 */
	public void setPanelWidth(String sideName) {
		// sideName must name a view whose parent is a LinearLayout, because
		// LinearLayout.LayoutParams are applied to it.
		View llLayout = popupView.findViewById(ResourceHelper.getIdId(sideName, activity));
		int deviceWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		// The division runs first: a 1080-pixel display gives 1080 / 7 = 154, then 154 * 5 = 770,
		// just under the exact 771.4.
		int w = deviceWidth / 7 * 5;
		llLayout.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 显示悬浮窗
	 */
	public void show(FloatView anchorView) {
		Drawable drawable = null;
		// 获取悬浮图标的具体位置
		int[] location = new int[2];
		Logger.logDebug("recod", anchorView.toString());
		// Only location[1], the icon's y in its window, is used; the horizontal offset is the icon
		// width instead.
		anchorView.getLocationInWindow(location);
		
		// A guest whose stored session user id equals the current account uid is promoted. The
		// guest flag is cleared, the stored access token is copied into AppConfig, and the full
		// user drawable is shown.
		if (AccountHelper.isGuest(activity)) {
			if (SessionStore.hasSession(activity)) {
				// uid stays 0 when accountResult is null, so it matches only a stored id of "0".
				// With a subscriber id present, uidMajor is compared; otherwise uidMinor is.
				int uid = 0;
				if (AppConfig.accountResult != null) {
					if (!TextUtils.isEmpty(PhoneVerifier.getSubscriberId2(activity))) {
						uid = AppConfig.accountResult.uidMajor;
					} else {
						uid = AppConfig.accountResult.uidMinor;
					}
				}
				String sId = String.valueOf(uid);
				String fId = SessionStore.readSession(activity).getUserId();
				if (sId.equals(fId)) {
					AccountHelper.setGuest(activity, false);
					AppConfig.token = SessionStore.readSession(activity).getAccessToken();
					drawable = activity.getResources().getDrawable(ResourceHelper.getDrawableId("egame_floatview_user", activity));
				} else {
					drawable = activity.getResources().getDrawable(ResourceHelper.getDrawableId("egame_floatview_user_guest", activity));
				}
			} else {
				drawable = activity.getResources().getDrawable(ResourceHelper.getDrawableId("egame_floatview_user_guest", activity));
			}
		} else {
			drawable = activity.getResources().getDrawable(ResourceHelper.getDrawableId("egame_floatview_user", activity));
		}

		// setCompoundDrawables needs explicit bounds, here the drawable's intrinsic size, and the
		// same drawable object goes on both account buttons.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		leftAccountButton.setCompoundDrawables(null, drawable, null, null);
		rightAccountButton.setCompoundDrawables(null, drawable, null, null);
		
		// An icon not on the right side gets the left panel with LEFT gravity, offset by the icon
		// width so the panel starts just past the icon; the else branch mirrors this. The panel
		// width is set before showAtLocation so the popup is measured with it.
		if (!anchorView.isRightSide()) { //判断图标被触摸后，悬浮窗的显示初始位置是在左边还是右面？
			popupView.setBackgroundDrawable(activity.getResources().getDrawable(ResourceHelper.getDrawableId("egame_floatview_rbg", activity)));
			popupView.findViewById(ResourceHelper.getIdId("egame_popr", activity)).setVisibility(View.GONE);
			popupView.findViewById(ResourceHelper.getIdId("egame_popl", activity)).setVisibility(View.VISIBLE);
			setPanelWidth("egame_popl");
			popupWindow.showAtLocation(anchorView, Gravity.LEFT, anchorView.getWidth(), location[1]);
		} else {
			popupView.setBackgroundDrawable(activity.getResources().getDrawable(ResourceHelper.getDrawableId("egame_floatview_lbg", activity)));
			popupView.findViewById(ResourceHelper.getIdId("egame_popl", activity)).setVisibility(View.GONE);
			popupView.findViewById(ResourceHelper.getIdId("egame_popr", activity)).setVisibility(View.VISIBLE);
			setPanelWidth("egame_popr");
			popupWindow.showAtLocation(anchorView, Gravity.RIGHT, anchorView.getWidth(), location[1]);
		}
		FloatMenuEvents.reportFloatMenuClick(activity);
	}

	/**
	 * 返回悬浮窗口
	 */
	public FloatView getFloatView() {
		return floatView;
	}

	/**
	 * 设置悬浮窗口
	 */
	public void setFloatView(FloatView floatView) {
		// Replaces only this reference; the layoutParams and listeners that setupPopup attached
		// during init stay with the earlier view.
		this.floatView = floatView;
	}

	/**
	 * 获取悬浮窗口布局参数
	 */
	public LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public void onClick(View v) {
		// Each branch compares against both ids of a pair. A view matching no pair still falls
		// through to close the panel and launch FloatViewActivity with no mode extra.
		int id = v.getId();
		Intent intent = new Intent(activity,FloatViewActivity.class);
		//礼包中心意图标记
		if (id == leftFunctionButton.getId() || id == rightFunctionButton.getId()) {
			intent.putExtra("mode", "gift");
			FloatMenuEvents.reportGiftClick(activity);
		//攻略中心意图标记	
		} else if (id == leftNewsButton.getId() || id == rightNewsButton.getId()) {
			intent.putExtra("mode", "guide");
			FloatMenuEvents.reportFightClick(activity);
		//智能服务意图标记	
		} else if (id == leftServiceButton.getId() || id == rightServiceButton.getId()) {
			intent.putExtra("mode", "bbs");
			FloatMenuEvents.reportBbsClick(activity);
		//管理按钮意图标记	
		} else if (id == leftAccountButton.getId() || id == rightAccountButton.getId()) {
			FloatMenuEvents.reportAccountClick(activity);
			// Guests go to the app panel with argument 2 instead, and the early return leaves the
			// panel and float window in place.
			if (AccountHelper.isGuest(activity)) {
				ViewManager.getInstance().showAppPanel(activity, 2, null);
				return;
			}
			intent.putExtra("mode", "account");
			
		} else if (id == leftHelpButton.getId() || id == rightHelpButton.getId()) {
			intent.putExtra("mode", "help");
			FloatMenuEvents.reportHelpClick(activity);
		} else if (id == leftMissionButton.getId() || id == rightMissionButton.getId()) {
			Intent browserIntent = new Intent(activity, EgameBrowserActivity.class);
			// A null or empty url from the feature response falls back to a built-in default
			// address. This branch returns before the dismissal below, so the panel and float
			// window remain.
			if (TextUtils.isEmpty(WebBrowserView.getInstance(activity).url)) {
				browserIntent.putExtra("url", "https://act.portal.example/goldcenter/index");
			} else {
				browserIntent.putExtra("url", WebBrowserView.getInstance(activity).url);
			}
			activity.startActivity(browserIntent);
			return;
		}
		// 把悬浮窗口关闭
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		ViewManager.removeFloatWindow(activity);
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 获取拖动提示视图
	 */
	public DragHintView getDragHintView() {
		return dragHintView;
	}

	/**
	 * 悬浮窗口布局内容
	 * 
	 */
	public LayoutParams createPopupParams() {
		// Full width, pinned to the bottom and not focusable; the height keeps the MATCH_PARENT
		// default of the no-argument constructor. An application panel type needs a parent window
		// token when it is added.
		LayoutParams popupParams = new LayoutParams();
		popupParams.width = LayoutParams.MATCH_PARENT;
		popupParams.gravity = Gravity.BOTTOM;
		popupParams.flags = LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_NOT_FOCUSABLE;
		// 应用面板类型
		popupParams.type = LayoutParams.TYPE_APPLICATION_PANEL;
		popupParams.format = PixelFormat.RGBA_8888;
		return popupParams;
	}
}
