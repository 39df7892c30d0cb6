/*
 * Helpers for claiming a gift and showing its dialogs. getGift first checks for a stored session
 * token, then shows a cancelable progress dialog and sends a request built from getHeaderParams to
 * the URL from buildGiftUrl, handing the dialog, mode and listener to a DialogResultCallback.
 * handleGiftResult turns a server result code into a listener call plus a toast or panel, and on
 * success opens the claim dialog from showGetDialog. createProgressDialog and setupProgressView
 * size that progress dialog and its text by screen size, switching at 500 pixels in both width and
 * height.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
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

import java.util.HashMap;
import java.util.Map;

public class GiftDialogs {

	/**
	 * Puts two encoded strings in the map: "param" holds token, client id, SDK version and IMSI,
	 * and "req_log" holds the IMSI and the stored session name. If any step throws, the error is
	 * logged and whatever entries were added by then are returned.
	 */
	public static Map getHeaderParams(Activity activity) {
		String imsi = PhoneVerifier.getSubscriberId2(activity);
		Map headers = null;
		try {
			headers = new HashMap();

			ParamBuilder param = new ParamBuilder();
			param.put("access_token", AppConfig.token);
			param.put("client_id", AppConfig.clientId);
			param.put("vc", AppConfig.SDK_VERSION_NAME);
			param.put("imsi", imsi);
			headers.put("param", param.toString());

			ParamBuilder log = new ParamBuilder();
			log.put("imsi", imsi);
			log.put("msisdn", SessionStore.readSessionName(activity));
			headers.put("req_log", log.toString());

		} catch (Exception e) {
			Logger.logError("getHeaderParamsMap", e.toString());
		}

		return headers;
	}

	/**
	 * Claims a gift asynchronously. Nothing is sent without a stored session token, and results
	 * reach resultListener only through the DialogResultCallback, which also receives the progress
	 * dialog.
	 */
	public static void getGift(final Activity activity,
			final int giftId, final int type,
			final ResultListener resultListener) {
		// checkImsi looks only at the stored session token; when it is empty it has already shown
		// a toast, so this early return is otherwise silent.
		if (!checkImsi(activity, type)) {
			return;
		}
		Dialog progressDialog = createProgressDialog(activity, "请稍后...");
		progressDialog.show();

		// The request uses a 10000 ms timeout and zero retries, and the strings from
		// getHeaderParams go in as its params.
		HttpRequest request = new RequestBuilder().setMethod(0)
				.setParams(getHeaderParams(activity)).setTimeout(10000)
				.setRetryCount(0).build();

		NetworkClient.getInstance().request(
				buildGiftUrl(giftId, type, activity), request,
				new DialogResultCallback(progressDialog, activity, type,
						resultListener, giftId));
	}

	/**
	 * The result is ApiUrls.getGiftUrl() followed directly by the ParamBuilder text for gift_id
	 * and type, with no separator added here.
	 */
	public static String buildGiftUrl(int giftId, int type, Activity activity) {
		ParamBuilder parambuilder = new ParamBuilder();
		parambuilder.put("gift_id", giftId);

		parambuilder.put("type", type);

		return ApiUrls.getGiftUrl() + parambuilder.toString();
	}

	/**
	 * mode selects the success event (0 reports a claimed gift, 1 an explored one) and the dialog
	 * wording. Every nonzero result code calls listener.onError before any toast is shown.
	 */
	static void handleGiftResult(Activity activity, int mode,
			GiftResult result, ResultListener listener, int giftId) {
		switch (result.resultCode) {
		case 0:
			listener.onResultInfo(result);
			// isGet is true for every mode except 1, so only mode 1 gets the random-get title and
			// tip.
			showGetDialog(activity, mode != 1, result.message);
			// Both calls cast to FragmentActivity, so a plain Activity here throws
			// ClassCastException. The gift page is then shown again and its tabs are refreshed.
			GiftPage.getInstance((FragmentActivity) activity).onShown();
			GiftPage.getInstance((FragmentActivity) activity).refreshTabs();

			// 礼包领取成功、游戏探索成功随机打点获取到礼包
			if (mode == 0) {
				GiftEvents.reportGiftGotTrue(activity, giftId);
			} else if (mode == 1) {
				GiftEvents.reportGiftExploredTrue(activity, giftId);
			}
			break;
		// -11 and -17 are handled the same way: the stored session files are cleared, a failure
		// toast is shown, and showAppPanel is called with code 5 and a SessionRefreshAction.
		case -11:
			listener.onError(-11);
			SessionStore.clearSessionFiles(activity);
			ToastUtil.showShortResource(ResourceHelper.getStringId(
					"egame_gift_random_get_fail", activity));
			ViewManager.getInstance().showAppPanel(activity, 5,
					new SessionRefreshAction(activity));
			break;
		case -12:
			listener.onError(-12);
			ToastUtil.showShortResource(ResourceHelper.getStringId(
					"egame_random_get_frequently", activity));
			break;
		case -13:
			listener.onError(-13);
			ToastUtil.showShortResource(ResourceHelper.getStringId(
					"egame_get_outdate", activity));
			break;
		case -14:
			listener.onError(-14);
			ToastUtil.showShortResource(ResourceHelper.getStringId(
                    "egame_get_none_num", activity));
			break;
		case -15:
			listener.onError(-15);
			ToastUtil.showShortResource(ResourceHelper.getStringId(
					"egame_gift_got", activity));
			break;
		case -16:
			listener.onError(-16);
			ToastUtil.showShortResource(ResourceHelper.getStringId(
                    "egame_random_get_outdate", activity));
			break;
		case -17:
			listener.onError(-17);
			SessionStore.clearSessionFiles(activity);
			ToastUtil.showShortResource(ResourceHelper.getStringId(
					"egame_gift_random_get_fail", activity));
			ViewManager.getInstance().showAppPanel(activity, 5,
					new SessionRefreshAction(activity));
			break;

		// Any code not listed, including positive ones, is passed on as -1 and shows no toast.
		default:
			listener.onError(-1);
			break;
		}
	}

	/**
	 * Builds the claim-result dialog. Cancel uses DismissDialogListener, and the positive button
	 * hands activeCode to CopyTextDialogListener. Title and tip both depend on isGet, and the code
	 * text view shows activeCode as given.
	 */
	public static void showGetDialog(final Activity activity, boolean isGet,
                                     final String activeCode) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View messageView = inflater.inflate(ResourceHelper.getLayoutId(
                "egame_gift_get_dialog", activity), null);
		int margin = activity.getResources().getDimensionPixelSize(ResourceHelper
                .getDimenId("dp_13", activity));

		DismissDialogListener cancelListener = new DismissDialogListener();
		CopyTextDialogListener copyListener = new CopyTextDialogListener(
				activeCode, activity);
		CustomDialog dialog = new PopupDialogBuilder(activity)
				.setTitle(
						isGet ? ResourceHelper.getStringId(
								"egame_gift_get_success", activity)
								: ResourceHelper.getStringId(
                                "egame_gift_random_get_success", activity))
				.setCustomView(
						messageView,
						PopupDialogBuilder
								.layoutParamsWithBottomMargin(margin))
				.setNegativeButton(
						ResourceHelper.getStringId("egame_cancel", activity),
						cancelListener)
				.setPositiveButton(
						ResourceHelper.getStringId(
								"egame_gift_get_dialog_copy_activecode",
								activity), copyListener)
				.buildCommonDialog();
		TextView contentTextView = (TextView) messageView
                .findViewById(ResourceHelper.getIdId("content", activity));

		contentTextView.setText(isGet ? ResourceHelper.getStringId(
				"egame_gift_get_dialog_tip", activity) : ResourceHelper
                .getStringId("egame_gift_random_get_dialog_tip", activity));

		TextView activeCodeTextView = (TextView) messageView
				.findViewById(ResourceHelper.getIdId(
						"gift_get_dialog_active_code_textView", activity));

		activeCodeTextView.setText(activeCode);

		// Touches outside the dialog do not close it, so one of the two buttons must be used.
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();
	}

	/**
	 * type is not consulted; only whether the saved session token is empty decides the result.
	 */
	private static boolean checkImsi(Activity activity, int type) {
		if (TextUtils.isEmpty(SessionStore.readSessionToken(activity))) {
			ToastUtil.showShortResource(ResourceHelper.getStringId(
					"egame_none_imsi", activity));
			return false;
		}
		return true;
	}

	/**
	 * Uses the older android.text.ClipboardManager API, whose setText replaces the clipboard
	 * contents with plain text.
	 */
	public static void copyToClipboard(String content, Context context) {
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(content);
	}

	/**
	 * 创建一个进度提示框
	 *
	 * @param activity
	 *            宿主
	 * @param text
	 *            提示文字
	 */
	public static Dialog createProgressDialog(Activity activity, String text) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(
                ResourceHelper.getLayoutId("egame_progress", activity), null);
		// Type 10001 hides the avatar. The empty account hides the account row, and a non-empty
		// text keeps the progress bar visible.
		setupProgressView(activity, view, 10001, "", text);
		CustomDialog customDialog = new PopupDialogBuilder(activity)
				.setContentView(view).build();
		// Cancelable, so the back key can dismiss the dialog.
		customDialog.setCancelable(true);
		WindowManager wm = activity.getWindowManager();
		WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();

		// 屏幕宽高均不小于500时使用较宽的提示框

		if ((wm.getDefaultDisplay().getWidth() >= 500)
				&& (wm.getDefaultDisplay().getHeight() >= 500)) {
			// At density 2.0, 300 dp becomes 600 px through dpToPx.
			lp.width = dpToPx(300, activity);
		} else {
			lp.width = dpToPx(240, activity);
		}

		customDialog.getWindow().setAttributes(lp);

		return customDialog;
	}

	/**
	 * 设置加载框的具体布局
	 */
	public static void setupProgressView(Activity activity, View view,
                                         int type, String account, String text) {
		LinearLayout account_linearLayout = (LinearLayout) view.findViewById(ResourceHelper
				.getIdId("egame_ll_account", activity));

		ImageView progress_Userpic = (ImageView) view.findViewById(ResourceHelper
				.getIdId("egame_progress_userpic", activity));

		ProgressBar progress = (ProgressBar) view.findViewById(ResourceHelper
				.getIdId("egame_progress", activity));

		Button button = (Button) view.findViewById(ResourceHelper
				.getIdId("egame_pgbt", activity));

		// 类型为无头像
		if (type == 10001) {
			progress_Userpic.setVisibility(View.GONE);
		}

		// An empty or null text switches to the alternate state: the progress bar and progress
		// text are hidden, and the new-login text and button are shown.
		if (TextUtils.isEmpty(text)) {
			progress.setVisibility(View.GONE);
			view.findViewById(ResourceHelper
					.getIdId("egame_newlogin_text", activity))
					.setVisibility(View.VISIBLE);
			view.findViewById(ResourceHelper.getIdId(
					"egame_progress_text", activity)).setVisibility(View.GONE);
			button.setVisibility(View.VISIBLE);
		}

		// An empty or null account hides the whole account row. The account text is still set at
		// the end.
		if (TextUtils.isEmpty(account)) {
			account_linearLayout.setVisibility(View.GONE);
		}

		// egame_progress_text gets new centered params whose vertical margins depend on type and
		// screen size. Types other than 10000, 10001 and 10002 keep zero margins.
		View view1 = view.findViewById(ResourceHelper.getIdId(
				"egame_progress_text", activity));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;

		WindowManager wm = activity.getWindowManager();

		// 屏幕宽高均不小于500时的边距
		if ((wm.getDefaultDisplay().getWidth() >= 500)
				&& (wm.getDefaultDisplay().getHeight() >= 500)) {
			if (type == 10000) {
				layoutParams.setMargins(0, dpToPx(9, activity), 0,
						dpToPx(12, activity));
			}
			if (type == 10001) {
				layoutParams.setMargins(0, dpToPx(27, activity), 0,
						dpToPx(27, activity));
			}
			if (type == 10002) {
				account_linearLayout.setPadding(0, dpToPx(9, activity), 0, 0);
				layoutParams.setMargins(0, dpToPx(6, activity), 0,
						dpToPx(12, activity));
			}
		} else {
			// On small screens the text sizes are set in pixels converted from 7 or 8 dp, and the
			// button is fixed at 55 by 25 dp whatever the type.
			TextView progresstv = (TextView) view.findViewById(ResourceHelper
					.getIdId("egame_progresstv", activity));

			TextView tv_account = (TextView) view.findViewById(ResourceHelper
					.getIdId("egame_tv_account", activity));

			TextView tv_autoLogin = (TextView) view.findViewById(ResourceHelper
					.getIdId("egame_newlogin_text", activity));

			progresstv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(8, activity));
			tv_account.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(8, activity));
			tv_autoLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(7, activity));
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(7, activity));
			button.setWidth(dpToPx(55, activity));
			button.setHeight(dpToPx(25, activity));

			// 小屏时缩小字号、按钮和边距
			if (type == 10001) {
				layoutParams.setMargins(0, dpToPx(17, activity), 0,
						dpToPx(17, activity));
			}
			if (type == 10000) {
				layoutParams.setMargins(0, dpToPx(6, activity), 0,
						dpToPx(10, activity));
			}
			if (type == 10002) {
				account_linearLayout.setPadding(0, dpToPx(4, activity), 0, 0);
				layoutParams.setMargins(0, dpToPx(6, activity), 0,
						dpToPx(10, activity));
			}
		}

		// The new LinearLayout params replace whatever the layout file set for that view.
		view1.setLayoutParams(layoutParams);

		((TextView) view.findViewById(ResourceHelper.getIdId(
				"egame_tv_account", activity))).setText(account);
		((TextView) view.findViewById(ResourceHelper.getIdId(
				"egame_tv_text", activity))).setText(text);

	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel: 9 dp at density 1.5 is 13.5 +
	 * 0.5 = 14.0, giving 14 px.
	 */
	private static int dpToPx(float dp, Context context) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

}
