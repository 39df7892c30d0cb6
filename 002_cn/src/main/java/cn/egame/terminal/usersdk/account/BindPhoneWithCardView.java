/*
 * Builds the password form that binds a phone number to the logged-in account, inflating its
 * layout and wiring listeners during construction. Clicking bind reports a click event and
 * re-validates the password. Only if the password passes does it show a progress dialog and start
 * an SMS-centre lookup for the current user id, with BindWithCardCallback receiving the result.
 * Package-visible fields let helper listeners reach the input and the bind listener.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 上行包：  已办卡绑定手机号 
 */
public class BindPhoneWithCardView extends LinearLayout implements
		OnClickListener {

	EditText  passwordInput;
	private Button  passwordDeleteButton;

	private CheckBox  passwordToggle;
	private Button bindButton;

	Activity activity;
	private int mode;              // 上下行保留字段
	private RelativeLayout  passwordLayout;
	BindPhoneListener listener;   // 绑定失败后的回调接口
	
	/**
	 * @param activity 上下文引用
	 * @param listener 绑定失败后的回调接口
	 */
	public BindPhoneWithCardView(Activity activity, BindPhoneListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		inflate(activity, ResourceHelper.getLayoutId("egame_upgrade_bind_phone_with_card_layout",
				activity), this);
		initViews(mode);
	}

	/**
	 * 初始化视图组件
	 */
	public void initViews(int mode) {
		// Every lookup depends on the layout inflated in the constructor; before that inflate
		// these fields would be null and the listener setup below would throw.
		bindButton = (Button) findViewById(ResourceHelper.getIdId("egame_bt_bind_phone", activity));
		passwordInput = (EditText) findViewById(ResourceHelper.getIdId("egame_et_register_password",
				activity));
		passwordDeleteButton = (Button) findViewById(ResourceHelper.getIdId(
				"egame_register_delete_input_pwd", activity));
		passwordToggle = (CheckBox) findViewById(ResourceHelper.getIdId("egame_cb_register_password",
				activity));
		passwordLayout = (RelativeLayout) findViewById(ResourceHelper.getIdId("rl_pwd", activity));

		// 绑定事件监听器
		passwordDeleteButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);

		// 绑定密码输入框监听器
		InputValidator validator = new InputValidator(activity,
				passwordLayout, passwordInput,
				2);
		passwordInput.setOnFocusChangeListener(validator);
		passwordInput.addTextChangedListener(new TextInputWatcher(passwordInput,
				null, passwordDeleteButton, bindButton));

		// 绑定密码可见开关监听器
		passwordToggle
				.setOnCheckedChangeListener(new WithCardPasswordVisibilityListener(this));
	}

	/**
	 * 点击绑定按钮后的监听器
	 */
	@Override
	public void onClick(View v) {
		// 绑定手机号
		if (v.getId() == ResourceHelper.getIdId("egame_bt_bind_phone", activity)) {
			EventReporter.reportEvent(activity, ClickEvents.clickUpBindPhone);
			// 检测密码的有效性
			InputValidator validator = new InputValidator(activity,
					passwordLayout, passwordInput,
					2);
			// Each click validates the current text afresh; on failure the box switches to the
			// error background and no bind request is sent.
			boolean valid = validator.validate();
			if (!valid) {
				passwordLayout.setBackgroundResource(ResourceHelper
						.getDrawableId("egame_input_box_wrong", activity));
				return;
			}
			// 绑定手机号
			bindPhone(passwordInput.getText().toString());
		}
		else if (v.getId() == ResourceHelper.getIdId(
				"egame_register_delete_input_pwd", activity)) {
			// Emptying the field also notifies the text watcher added in initViews.
			passwordInput.setText("");
		} 
	}

	/**
	 * 绑定手机号码到Egame账号
	 * @param password  密码
	 */
	private void bindPhone(String password) {
		// The progress dialog opens before the SMS request starts; nothing in this method
		// dismisses it.
		ViewManager.getInstance().showProgress(activity,
				10001, "", "绑定中...");
		SmsVerifier verifier = new SmsVerifier(activity,
				"YOUR_CLIENT_ID", password,
				PhoneVerifier.getSubscriberId2(activity), "10070101");
		verifier.cancel();
		// The numeric user id is sent as text, so 12345 becomes "12345".
		verifier.fetchSmsCenterForUid(
				String.valueOf(ViewManager.getInstance().userInfo.userId), null,
				new BindWithCardCallback(this));

	}
}
