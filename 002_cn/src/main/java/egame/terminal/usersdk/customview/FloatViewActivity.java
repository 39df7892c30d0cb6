/*
 * Hosts the SDK's full-screen, portrait panel, whose layout regions are each handed to a singleton
 * page controller the first time the activity resumes. Back presses and activity results are
 * routed among those controllers. Picture results from request codes 1202 and 1201 are decoded at
 * reduced size, compressed to PNG and posted as a multipart upload with the session token, with a
 * progress dialog shown meanwhile. The activity field, set in onResume, is the key every
 * controller lookup uses. On destroy, the auto-login setting is compared with the one read at
 * creation, and any change is reported.
 */
package egame.terminal.usersdk.customview;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import cn.egame.terminal.usersdk.EgameKeep;
import cn.egame.terminal.usersdk.account.AccountHelper;
import cn.egame.terminal.usersdk.account.AccountInfoView;
import cn.egame.terminal.usersdk.account.AccountMessageView;
import cn.egame.terminal.usersdk.account.AccountPageEvents;
import cn.egame.terminal.usersdk.account.AccountView;
import cn.egame.terminal.usersdk.account.ApiUrls;
import cn.egame.terminal.usersdk.account.AppConfig;
import cn.egame.terminal.usersdk.account.BrowserView;
import cn.egame.terminal.usersdk.account.CountdownTimer;
import cn.egame.terminal.usersdk.account.FloatViewCleanup;
import cn.egame.terminal.usersdk.account.GameBottomView;
import cn.egame.terminal.usersdk.account.GiftDetailView;
import cn.egame.terminal.usersdk.account.GiftDialogs;
import cn.egame.terminal.usersdk.account.GiftPage;
import cn.egame.terminal.usersdk.account.HelpPage;
import cn.egame.terminal.usersdk.account.HttpRequest;
import cn.egame.terminal.usersdk.account.LoadingPage;
import cn.egame.terminal.usersdk.account.Logger;
import cn.egame.terminal.usersdk.account.NetworkClient;
import cn.egame.terminal.usersdk.account.PictureUploadBody;
import cn.egame.terminal.usersdk.account.ProfilePage;
import cn.egame.terminal.usersdk.account.RequestBuilder;
import cn.egame.terminal.usersdk.account.ResourceHelper;
import cn.egame.terminal.usersdk.account.SessionStore;
import cn.egame.terminal.usersdk.account.StrategyPage;
import cn.egame.terminal.usersdk.account.ToastUtil;
import cn.egame.terminal.usersdk.account.UpdateResponseHandler;
import cn.egame.terminal.usersdk.account.WebBrowserView;
import cn.egame.terminal.usersdk.account.WebPage;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class FloatViewActivity extends FragmentActivity implements EgameKeep {

	/**
	 * Set to this in the first onResume; it is the key for every getInstance lookup and the
	 * context for dialogs and toasts.
	 */
	private FragmentActivity activity;

	/**
	 * Time of the last back press that showed the exit toast. It starts at zero, so the first
	 * press always shows the toast.
	 */
	private long lastBackPressTime = 0;
	private View accountView;
	private View accountInfoView;
	private View accountMsgView;
	private View bottomView;
	private View guideView;
	private View goldBrowserView;
	private View couponBrowserView;
	private View giftView;
	private View accountDetailsView;
	private View bbsView;
	private View customerView;
	private View giftDetailView;
	private View loadingView;
	private Dialog loadingDialog;
	/**
	 * Auto-login state recorded in onCreate; onDestroy reports only when the state has changed
	 * since then.
	 */
	private boolean initialFlag = true;

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the title bar and fullscreen
		// flags are set first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		// The layout id is resolved from its resource name at run time.
		int activityId = ResourceHelper.getLayoutId("egame_user_sdk_activity", getApplicationContext());
		setContentView(activityId);
		initialFlag = AccountHelper.isAutoLogin(this, SessionStore.readSessionName(this));
	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onResume() {
		// A landscape request is switched back to sensor portrait on each resume, keeping the
		// panel upright.
		if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		// True only on the first resume of this instance, so the views are found and attached
		// once; later resumes skip initViews.
		if (activity != this) {
			Logger.logDebug("qiuquan", "mcontext != this");
			activity = this;

			initViews();
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1202 returns a content URI for a chosen image, and its MediaStore DATA column
		// gives the file path to decode and upload.
		if (requestCode == 1202) {
			Cursor cursor = null;
			try {
				Uri originalUri = data.getData();

				cursor = getContentResolver().query(originalUri, null, null, null, null);

				// Any failure lands in the catch, which closes the dialog and shows the picture
				// error text. This includes a null intent, an empty cursor, or an undecodable file
				// that makes the upload throw.
				cursor.moveToFirst();
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				String imagePath = cursor.getString(column_index);

				showLoadingDialog();
				Bitmap bm = decodeFile(imagePath);

				uploadPortrait(bm, imagePath);
			} catch (Exception e) {
				if (null != loadingDialog) {
					loadingDialog.dismiss();
				}
				ToastUtil.showShortText(activity.getResources().getString(
						ResourceHelper.getStringId("egame_get_pic_error", activity)));
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
			// Whether or not the upload started, the account and bottom views are hidden and the
			// profile page is shown.
			AccountView.getInstance(activity).hide();
			GameBottomView.getInstance(activity).hide();
			ProfilePage.getInstance(activity).onShow();
		}

		// Request 1201 reads a fixed camera.png in external storage instead of a returned URI, so
		// the intent data is not used.
		if (requestCode == 1201) {
			try {
				showLoadingDialog();
				Bitmap bt = decodeFile(Environment.getExternalStorageDirectory() + "/camera.png");
				uploadPortrait(bt, Environment.getExternalStorageDirectory() + "/camera.png");
			} catch (Exception e) {
				if (null != loadingDialog) {
					loadingDialog.dismiss();
				}
				ToastUtil.showShortText(activity.getResources().getString(
						ResourceHelper.getStringId("egame_get_pic_error", activity)));
			}

			AccountView.getInstance(activity).hide();
			GameBottomView.getInstance(activity).hide();
			ProfilePage.getInstance(activity).onShow();
		}

		if (requestCode == 1234) {// 网页选择文件的回调
			ValueCallback<Uri> uploadCallback = BrowserView.getInstance(activity).getUploadCallback();
			if (null == uploadCallback) {
				return;
			}
			// A cancelled or data-less result is still delivered, as null, so the waiting web page
			// gets an answer.
			Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
			uploadCallback.onReceiveValue(result);
			uploadCallback = null;
		}

		// This checks the result code, not the request code. A child finishing with 1203, as
		// EgameBrowserActivity does from its finish view, closes this panel too.
		if (resultCode == 1203) {
			this.finish();
		}

		// After any result while the forum page is current, the forum browser and bottom bar are
		// shown and the other pages hidden, restoring that screen.
		if (AppConfig.currentView.equals("GameBBsView")) {
			AccountView.getInstance(activity).hide();
			GameBottomView.getInstance(activity).show();
			GiftPage.getInstance(activity).hide();
			StrategyPage.getInstance(activity).hide();
			HelpPage.getInstance(activity).hide();
			BrowserView.getInstance(activity).show();
		}
	}

	/**
	 * The dialog is kept in loadingDialog so the catch blocks and getLoadingDialog callers can
	 * dismiss it.
	 */
	private void showLoadingDialog() {
		loadingDialog = GiftDialogs.createProgressDialog(activity, "请稍后...");
		loadingDialog.show();
	}

	/**
	 * 根据路径返回图片bitmap 如果图片大于阈值，将其平均划分到阈值之下再进行转换处理
	 */
	public static Bitmap decodeFile(String path) {
		Bitmap b = null;
		int IMAGE_MAX_SIZE = 800;
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight; no pixel memory is allocated.
		o.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, o);
		int scale = 1;

		// Images with both sides at most 800 pixels decode at full size; larger ones are
		// subsampled.
		if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
			scale = calculateInSampleSize(o);
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		o2.inJustDecodeBounds = false;
		// BitmapFactory returns null when the file cannot be decoded.
		b = BitmapFactory.decodeFile(path, o2);
		return b;
	}

	private static int calculateInSampleSize(BitmapFactory.Options options) {
		// Maximum allowed size of either side
		final int reqWidth = 800;

		int inSampleSize = 1;
		int width;
		int height;
		// Bounds that could not be read leave non-positive sizes, and then no subsampling is
		// applied.
		if ((options.outWidth > 0) && (options.outHeight > 0)) {
			width = options.outWidth;
			height = options.outHeight;
		} else {
			return 1;
		}

		// Calculate ratios of height and width to the maximum size
		final int widthRatio = (int) Math.ceil(width / (float) reqWidth);

		final int heightRatio = (int) Math.ceil(height / (float) reqWidth);

		// Take the larger ratio so both sides end up within the maximum size,
		// then round it up to a power of two.
		inSampleSize = Math.max(widthRatio, heightRatio);
		inSampleSize = Math.max(inSampleSize, 1);

		if (inSampleSize > 1) {
			// A ratio that is not a power of two is rounded up. For 2000x1000 the ratios are
			// ceil(2.5)=3 and ceil(1.25)=2, giving 3. The loop clears low set bits until only the
			// top one remains (3 becomes 2), and the shift doubles it to 4, giving a 500x250
			// bitmap.
			if ((inSampleSize & (inSampleSize - 1)) != 0) {

				while ((inSampleSize & inSampleSize - 1) != 0) {
					inSampleSize = inSampleSize & inSampleSize - 1;
				}
				inSampleSize = inSampleSize << 1;
			}
		}
		return inSampleSize;
	}

	@Override
	public void finish() {
		// These four page controllers get their onShown call before the activity closes.
		StrategyPage.getInstance(activity).onShown();
		BrowserView.getInstance(activity).onShown();
		GiftPage.getInstance(activity).onShown();
		HelpPage.getInstance(activity).onShown();
		super.finish();
	}

	/**
	 * Each region is found by its id name and bound to its controller through onViewAttached. The
	 * controllers are keyed by activity, which onResume sets just before calling this.
	 */
	private void initViews() {
		accountView = findViewById(ResourceHelper.getIdId("egame_user_activity_account", getApplicationContext()));
		AccountView.getInstance(activity).onViewAttached(accountView);
		accountInfoView = findViewById(ResourceHelper.getIdId("egame_user_activity_account_info", getApplicationContext()));
		AccountInfoView.getInstance(activity).onViewAttached(accountInfoView);
		accountMsgView = findViewById(ResourceHelper.getIdId("egame_user_activity_account_msg", getApplicationContext()));
		AccountMessageView.getInstance(activity).onViewAttached(accountMsgView);
		accountDetailsView = findViewById(ResourceHelper.getIdId("egame_user_activity_account_detials", getApplicationContext()));
		ProfilePage.getInstance(activity).onViewAttached(accountDetailsView);
		goldBrowserView = findViewById(ResourceHelper.getIdId("egame_user_activity_gold_browser", getApplicationContext()));
		WebBrowserView.getInstance(activity).onViewAttached(goldBrowserView);
		couponBrowserView = findViewById(ResourceHelper.getIdId("egame_user_activity_coupon_browser", getApplicationContext()));
		WebPage.getInstance(activity).onViewAttached(couponBrowserView);
		customerView = findViewById(ResourceHelper.getIdId("egame_user_activity_customer", getApplicationContext()));
		HelpPage.getInstance(activity).onViewAttached(customerView);
		guideView = findViewById(ResourceHelper.getIdId("egame_user_activity_guide", getApplicationContext()));
		// Guide, gift and forum regions are attached only when their AppConfig flag is set;
		// otherwise their controllers get no view here.
		if (AppConfig.showGuide) {
			StrategyPage.getInstance(activity).onViewAttached(guideView);
		}
		loadingView = findViewById(ResourceHelper.getIdId("egame_user_sdkloading", getApplicationContext()));
		LoadingPage.getInstance(activity).onViewAttached(loadingView);
		giftView = findViewById(ResourceHelper.getIdId("egame_user_activity_gift", getApplicationContext()));
		giftDetailView = findViewById(ResourceHelper.getIdId("egame_user_giftdetail", getApplicationContext()));
		if (AppConfig.showGift) {
			GiftPage.getInstance(this).onViewAttached(giftView);
			GiftDetailView.getInstance(this).onViewAttached(giftDetailView);
		}
		bbsView = findViewById(ResourceHelper.getIdId("egame_user_activity_bbs", getApplication()));
		if (AppConfig.showBbs) {
			BrowserView.getInstance(activity).onViewAttached(bbsView);
		}
		bottomView = findViewById(ResourceHelper.getIdId("egame_activity_buttom", getApplicationContext()));
		GameBottomView.getInstance(activity).onViewAttached(bottomView);

		// The intent's mode extra is passed to the bottom bar to pick the first selected tab.
		Intent cv_intent = getIntent();
		String titleName = cv_intent.getStringExtra("mode");

		GameBottomView.getInstance(this).selectTab(titleName);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first matching case in this chain handles the back press. The final case leaves the
		// panel only on a second press within 1500 ms.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AccountMessageView.getInstance(activity).isShowing()) {
				AccountMessageView.getInstance(activity).hide();
				AccountView.getInstance(activity).show();
				GameBottomView.getInstance(activity).show();

			} else if (ProfilePage.getInstance(activity).isShowing()) {
				if (!ProfilePage.getInstance(activity).editing) {
					ProfilePage.getInstance(activity).showDiscardDialog();
				} else {
					ProfilePage.getInstance(activity).exit();
				}
			} else if (AccountInfoView.getInstance(activity).isShowing()) {
				AccountInfoView.getInstance(activity).close();
			} else if (WebBrowserView.getInstance(activity).isShowing()) {
				WebBrowserView.getInstance(activity).close();
			} else if (WebPage.getInstance(activity).isShowing()) {
				WebPage.getInstance(activity).close();
			} else if (BrowserView.getInstance(activity).isShowing()
					&& BrowserView.getInstance(activity).webView.canGoBack()) {// 网游论坛界面
				BrowserView.getInstance(activity).webView.goBack();// 返回前一个页面
			} else if (GiftDetailView.getInstance(activity).isShowing()) {
				// Back from the gift detail page starts a CountdownTimer with a FloatViewCleanup
				// for this activity and the value 2.
				CountdownTimer countdownTimer = new CountdownTimer();
				countdownTimer.start(new FloatViewCleanup(this), 2);
			} else if (AppConfig.currentView.equals("GameAccountMessageView")) {
				GameBottomView.getInstance(activity).showAccountView();
			} else if (AppConfig.currentView.equals("GameGiftDetails")) {
				GiftDetailView.getInstance(activity).hide();
				AppConfig.currentView = "GameGiftView";
				GiftPage.getInstance(activity).show();
			} else {
				// Example: a press at time t shows the toast and stores t. Another press at t+1000
				// ms falls inside the 1500 ms window and finishes, while one at t+2000 ms shows
				// the toast again.
				if (System.currentTimeMillis() - lastBackPressTime > 1500) {
					ToastUtil.init(activity);
					ToastUtil.showShortText("再按一次返回游戏");
					lastBackPressTime = System.currentTimeMillis();
				} else {
					this.finish();
					// The finishing press is also passed to the superclass instead of returning
					// true.
					return super.onKeyDown(keyCode, event);
				}
			}

			return true;// 已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 将bitmap压缩为PNG字节数组
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 does not change the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 上传头像
	 */
	public void uploadPortrait(Bitmap bitmap, String path) {
		// The text fields carry the session token and a file_type of 100; the PNG bytes go into
		// the body under the file path.
		Map<String, String> textParts = new HashMap<String, String>();
		textParts.put("access_token", AppConfig.token);
		textParts.put("file_type", "100");
		Map<String, byte[]> fileParts = new HashMap<String, byte[]>();
		try {
			fileParts.put(path, Bitmap2Bytes(bitmap));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null bitmap makes this call throw, and the exception reaches the catch in
		// onActivityResult.
		PictureUploadBody uploadBody = new PictureUploadBody(textParts, Bitmap2Bytes(bitmap), path, 1);
		HttpEntity entity = uploadBody.buildEntity();

		RequestBuilder requestBuilder = new RequestBuilder();
		HttpRequest httpRequest = requestBuilder.setMethod(1).setEntity(entity).build();
		// The request goes to the portrait upload URL, and its response is handled by an
		// UpdateResponseHandler built with this activity.
		NetworkClient.getInstance().execute(ApiUrls.getUploadPortraitUrl(), httpRequest, new UpdateResponseHandler(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When the state differs from the one read in onCreate, the new state, the negation of
		// initialFlag, is reported.
		if (initialFlag != AccountHelper.isAutoLogin(this, SessionStore.getUid(activity))) {
			AccountPageEvents.reportAutoLoginStatus(this, initialFlag ? false : true);
		}
	}

	/**
	 * Static accessors expose the private activity and dialog fields to code holding an instance.
	 */
	public static FragmentActivity getActivity(FloatViewActivity floatViewActivity) {
		return floatViewActivity.activity;
	}

	public static Dialog getLoadingDialog(FloatViewActivity floatViewActivity) {
		return floatViewActivity.loadingDialog;
	}

}
