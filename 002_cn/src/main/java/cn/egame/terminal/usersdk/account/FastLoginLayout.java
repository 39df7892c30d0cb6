/*
 * Builds the fast-login panel. The constructor inflates a layout into this view, and bindViews
 * fills it from the user info held by the ViewManager singleton: level 1 gets the guest texts, and
 * level 2 gets the account name or phone plus a member-level fetch. For every level it then loads
 * the avatar and asks the server for a reminder message. The callback classes write their results
 * into the package-visible fields, and every click reaches onClick, which tells the views apart by
 * resource id. For level 2 the go button starts a LoginClient login whose outcome
 * LoginResultCallback handles.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import egame.terminal.usersdk.customview.floatview.EgameBrowserActivity;

public class FastLoginLayout extends LinearLayout implements OnClickListener {

	private TextView topTipView;
	private ImageView headImage;
	private TextView nicknameView;
	private Button goButton;
	private LinearLayout changeAccountLayout;
	/**
	 * Package-visible, like the three fields below, so that LoginMessageCallback,
	 * LoginResultCallback and VipLevelCallback in this package can reach the activity and update
	 * these views.
	 */
	Activity activity;
	TextView remindText;
	LinearLayout remindLayout;
	ImageView levelImage;
	private TextView usernameView;

	/**
	 * Display mode chosen by the caller: 1 shows the guest texts and 2 the registered account. Any
	 * other value fills neither, and the go button then only reports its click.
	 */
	private int level;

	/**
	 * 
	 * @category 构造函数
	 * @param activity
	 */
	public FastLoginLayout(Activity activity, int level) {
		super(activity);
		this.activity = activity;
		// Attaching the inflated layout to this view must happen before bindViews, because every
		// findViewById there searches this view's children.
		inflate(activity,
				ResourceHelper.getLayoutId("egame_fast_login_layout", activity),
				this);
		bindViews(level);
	}

	/**
	 * 
	 * @category 绑定View
	 */
	private void bindViews(int level) {
		this.level = level;
		levelImage = (ImageView) findViewById(ResourceHelper.getIdId(
				"iv_level", activity));
		topTipView = (TextView) findViewById(ResourceHelper.getIdId(
				"tv_top_tip", activity));
		headImage = (ImageView) findViewById(ResourceHelper.getIdId("iv_head",
				activity));
		nicknameView = (TextView) findViewById(ResourceHelper.getIdId(
				"tv_nickname", activity));
		usernameView = (TextView) findViewById(ResourceHelper.getIdId(
				"tv_username", activity));
		goButton = (Button) findViewById(ResourceHelper.getIdId(
				"egame_bt_go_into_game", activity));
		remindText = (TextView) findViewById(ResourceHelper.getIdId(
				"tv_remind", activity));
		remindLayout = (LinearLayout) findViewById(ResourceHelper.getIdId(
				"ll_remind", activity));
		changeAccountLayout = (LinearLayout) findViewById(ResourceHelper
				.getIdId("ll_change_account", activity));

		// One listener serves all four clickable views; onClick tells them apart by id.
		goButton.setOnClickListener(this);
		changeAccountLayout.setOnClickListener(this);
		remindLayout.setOnClickListener(this);
		levelImage.setOnClickListener(this);
		if (level == 1) {
			EventReporter.reportShowView(activity,
					PageNames.pageGuestFastlogin);
			topTipView.setText(ResourceHelper.getStringId(
					"egame_guest_login_warning", activity));
			usernameView.setText("游客身份");
			usernameView.setTextColor(activity.getResources().getColor(
					ResourceHelper.getColorId("egame_fast_login_yellow_text",
							activity)));
			// The guest nickname is the fixed prefix followed by the stored phone number.
			nicknameView.setText("游客" + ViewManager.getInstance().userInfo.phone);

		} else if (level == 2) {
			EventReporter.reportShowView(activity,
					PageNames.pageRegisterFastlogin);
			topTipView.setText(ResourceHelper.getStringId(
					"egame_fast_login_welcome_tip", activity));
			// The label falls back from account name to phone; when both are empty the label is
			// removed from the layout.
			if (!TextUtils.isEmpty(ViewManager.getInstance().userInfo.name)) {
				usernameView.setText(ViewManager.getInstance().userInfo.name);
			} else if (!TextUtils.isEmpty(ViewManager.getInstance().userInfo.phone)) {
				usernameView.setText(ViewManager.getInstance().userInfo.phone);
			} else {
				usernameView.setVisibility(View.GONE);
			}
			nicknameView.setText(ViewManager.getInstance().userInfo.nickname);
			// Only level 2 asks for member info; VipLevelCallback later sets the level icon from
			// the result.
			MemberInfoLoader.fetchMemberInfo(activity, new VipLevelCallback(
					this));
		}
		ImageLoader.getInstance().displayImage(ViewManager.getInstance().userInfo.headUrl, headImage,
				AccountHelper.userAvatarOptions);
		// Runs for every level, sending the last stored timestamp as request_time.
		requestLoginMessage(AppConfig.clientId, AccountHelper.getLastTimeStamp(activity), new LoginMessageCallback(
				this), activity);
	}

	public void onClick(View view) {
		// Ids are looked up by name at runtime, so they are not constants and cannot be switch
		// labels; hence the if chain.
		int id = view.getId();
		if (id == ResourceHelper
				.getIdId("egame_bt_go_into_game", activity)) {
			EventReporter.reportEvent(activity, ClickEvents.clickFastLogin);
			if (level == 1) {
				// A guest does not log in here; the stored token goes to the guest tip panel
				// instead.
				ViewManager.getInstance().showGuestTipPanel(AppConfig.token);
			} else if (level == 2) {
				ViewManager.getInstance().showProgress(activity, 10000,
						ViewManager.getInstance().userInfo.name, "登录中...");
				LoginClient client = new LoginClient(activity,
						String.valueOf(AppConfig.clientId), "", "10070101",
						AppConfig.token);
				// LoginResultCallback handles both the success and the error outcome.
				client.login(new LoginResultCallback(this));
			}
		} else if (id == ResourceHelper.getIdId(
				"ll_remind", activity)) {

		} else if (id == ResourceHelper.getIdId(
				"ll_change_account", activity)) {
			EventReporter.reportEvent(activity, ClickEvents.clickChangeAccount);
			ViewManager.getInstance().showAccountPanel();
		} else if (id == ResourceHelper
				.getIdId("iv_level", activity)) {
			// Opens the VIP page inside the SDK's browser activity, passing the address in the url
			// extra.
			Intent intent = new Intent(activity, EgameBrowserActivity.class);
			intent.putExtra("url", "https://act.gamecenter.example/vipcenter/index");
			activity.startActivity(intent);
		}
	}

	/**
	 * 
	 * @despriction 拉通知指令
	 * 
	 */
	// show_message
	private void requestLoginMessage(int clientId,
			String timestamp, LoginMessageListener loginMessageListener, Context context) {
		ParamBuilder params = new ParamBuilder();
		params.put("client_id", clientId);
		params.put("request_time", timestamp);
		params.put("type", 1);
		params.put("vc", AppConfig.SDK_VERSION_NAME);
		params.put("user_id", ViewManager.getInstance().userInfo.userId);
		// A single attempt with no retries.
		HttpRequest request = new RequestBuilder().setMethod(0).setTimeout(10000).setRetryCount(0).build();
		// LoginMessageFetchCallback parses the response and passes the outcome on to the listener.
		NetworkClient.getInstance().request(buildMessageUrl(params), request,
				new LoginMessageFetchCallback(this, loginMessageListener));
	}

	/**
	 * 
	 * @category 拼接API
	 * 
	 * @param params
	 *            请求参数
	 * @return String 完整的API
	 */
	private String buildMessageUrl(ParamBuilder params) {
		// The parameter string is appended directly after the question mark, so
		// ParamBuilder.toString must yield the query part.
		return ApiUrls.scheme + ApiUrls.apiHost
				+ "/api/v2/egame/online_sdk/show_message.json?"
				+ params.toString();
	}
}
