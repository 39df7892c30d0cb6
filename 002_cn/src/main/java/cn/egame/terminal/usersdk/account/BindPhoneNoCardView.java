/*
 * Screen for binding a phone number without a card: the user enters a phone, requests an SMS code,
 * then enters the code and a password and taps bind. Get-code validates the phone, checks the
 * network, opens a progress dialog and calls sendVerifyCode. Bind validates the code and password
 * and calls bindPhone, which starts a callback chain: BindVerifyCallback verifies the code,
 * BindPhoneRegisterCallback registers and binds, and bindCallback logs in. passwordInput,
 * getCodeButton, activity and bindCallback are package-visible so those helper classes can reach
 * them.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 下行包：  未办卡绑定手机号 
 * 功能：get verify code, register with phone and password, oauth
 */
public class BindPhoneNoCardView extends LinearLayout implements OnClickListener {

	private EditText phoneInput, varifyInput;   // 手机号、验证码的控件引用
	EditText passwordInput;
	private Button  passwordDeleteButton, phoneDeleteButton;  // 手机号、密码后一个小叉的引用

	private CheckBox passwordToggle; // 密码可见不可见的开关
	private Button bindButton;    //  绑定按钮引用
	Button getCodeButton;    //  获取验证码按钮引用

	Activity activity;   // 持有外部上下文对象的引用
	private int mode;            // 保留字段
	private RelativeLayout phoneLayout, passwordLayout; // 手机号、密码框背景父节点引用
	

	/**
	 * Created before the layout is inflated. BindPhoneRegisterCallback passes it to
	 * PhoneBinder.bind, so a successful bind leads straight into auto-login.
	 */
	TokenListener bindCallback;  // 绑定成功后自动登录的回调

	public BindPhoneNoCardView(Activity activity) {
		super(activity);
		bindCallback = new BindSuccessCallback(this);
		this.activity = activity;
		// 加载布局
		inflate(activity, ResourceHelper.getLayoutId("egame_upgrade_bind_phone_no_card_layout",
				activity), this);
		// initViews looks up views by id, so it must follow inflate. mode is never assigned before
		// this call, so 0 is passed.
		initViews(mode);
	}

	/**
	 * 初始化视图组件
	 */
	public void initViews(int mode) {
		getCodeButton = (Button) findViewById(ResourceHelper.getIdId("bt_get_varify_code", activity));
		varifyInput = (EditText) findViewById(ResourceHelper.getIdId("egame_et_varify", activity));
		phoneInput = (EditText) findViewById(ResourceHelper.getIdId("egame_et_register_phone", activity));
		phoneDeleteButton = (Button) findViewById(ResourceHelper.getIdId("egame_register_delete_input", activity));
		phoneDeleteButton.setOnClickListener(this);
		bindButton = (Button) findViewById(ResourceHelper.getIdId("egame_bt_bind_phone", activity));
		// phoneInput gets two TextInputWatcher instances: this one tied to bindButton and a later
		// one without it. Both run on each text change.
		phoneInput.addTextChangedListener(new TextInputWatcher(phoneInput,
				null, phoneDeleteButton, bindButton));
		passwordInput = (EditText) findViewById(ResourceHelper.getIdId("egame_et_register_password",
				activity));
		passwordDeleteButton = (Button) findViewById(ResourceHelper.getIdId(
				"egame_register_delete_input_pwd", activity));
		passwordToggle = (CheckBox) findViewById(ResourceHelper.getIdId("egame_cb_register_password",
				activity));
		phoneLayout = (RelativeLayout) findViewById(ResourceHelper.getIdId("rl_phone", activity));
		passwordLayout = (RelativeLayout) findViewById(ResourceHelper.getIdId("rl_pwd", activity));


		// Each field is validated when its focus changes. The second argument is the view whose
		// background is marked: the password uses its surrounding layout, the others use the input
		// itself. onClick reuses the same int for each field.
		phoneInput.setOnFocusChangeListener(new InputValidator(activity,
				phoneInput, phoneInput, 3));
		passwordInput.setOnFocusChangeListener(new InputValidator(activity,
				passwordLayout, passwordInput, 2));
		varifyInput.setOnFocusChangeListener(new InputValidator(activity,
				varifyInput, varifyInput, 0));

		// 绑定事件监听器
		passwordDeleteButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);

		// 绑定文本监听器
		passwordInput.addTextChangedListener(new TextInputWatcher(
				passwordInput, passwordDeleteButton, null));
		phoneInput.addTextChangedListener(new TextInputWatcher(phoneInput,
				phoneDeleteButton, null));

		// 绑定密码可见状态变更监听器
		passwordToggle
				.setOnCheckedChangeListener(new BindPasswordVisibilityListener(this));

	}



	@Override
	public void onClick(View v) {
		// 绑定手机号，主要保证布局没有非法的输入或者内容
		if (v.getId() == ResourceHelper.getIdId("egame_bt_bind_phone", activity)) {
			EventReporter.reportEvent(activity, ClickEvents.clickDownBindPhone);
			String code = varifyInput.getText().toString();
			String phone = phoneInput.getText().toString();
			String password = passwordInput.getText().toString();
			InputValidator codeVallidator = new InputValidator(activity,
					varifyInput, varifyInput, 0);
			boolean valid = codeVallidator.validate();
			if (!valid) {
				varifyInput.setBackgroundResource(ResourceHelper.getDrawableId(
						"egame_input_box_wrong", activity));
				return;
			}
			InputValidator passwordValidator = new InputValidator(activity,
					passwordLayout, passwordInput,
					2);
			valid = passwordValidator.validate();
			if (!valid) {
				passwordLayout.setBackgroundResource(ResourceHelper
						.getDrawableId("egame_input_box_wrong", activity));
				return;
			}
			bindPhone(activity, code, phone, password);

		} else if (v.getId() == ResourceHelper.getIdId("egame_register_delete_input", activity)) {
			// Setting empty text fires the field's TextInputWatchers like any other edit.
			phoneInput.setText("");
		} 
		else if (v.getId() == ResourceHelper.getIdId("egame_register_delete_input_pwd", activity)) {
			passwordInput.setText("");
		}
		// 获取验证码，主要保证手机号码的有效性
		else if (v.getId() == ResourceHelper.getIdId("bt_get_varify_code", activity)) {
			EventReporter.reportEvent(activity, ClickEvents.clickDownBindGetVerify);
			String phone = phoneInput.getText().toString();
			// 检验手机号码
			InputValidator validator = new InputValidator(activity, phoneInput,
					phoneInput, 3);
			if (!validator.validate()) {
				phoneInput.setBackgroundResource(ResourceHelper.getDrawableId(
						"egame_input_box_wrong", activity));
				return;
			}
			if (PhoneVerifier.checkNetworkAvailable(activity)) {
				ViewManager
						.getInstance()
						.showProgress(
								activity,
								10001,
								"",
								activity.getResources().getString(
										ResourceHelper.getStringId("egame_get_validate_code", activity)));
				// 发送手机验证码
				sendVerifyCode(activity, phone);
			}
		}
	}

	/**
	 * 发送手机验证码
	 * @param context 上下文引用
	 * @param phone 绑定的手机号码
	 */
	public void sendVerifyCode(Context context, String phone) {
		// Shows no progress itself; onClick opens the dialog before calling this.
		PhoneVerifier.validatePhone(context, phone,
				new VerifyCodeSendCallback(this, context, phone));
	}

	/**
	 * 绑定手机号
	 * @param activity 上下文引用
	 * @param verifyCode 手机验证码
	 * @param phone 需要绑定的手机号
	 * @param password 密码
	 */
	public void bindPhone(Activity activity, String verifyCode, String phone,
			String password) {
		// The dialog stays up until a later callback dismisses it, for example
		// BindVerifyCallback.onError or BindPhoneRegisterCallback.onError.
		ViewManager
				.getInstance()
				.showProgress(
						activity,
						10001,
						"",
						activity.getResources().getString(
								ResourceHelper.getStringId("egame_binding", activity)));
		PhoneRegister request = new PhoneRegister(activity,
				"YOUR_CLIENT_ID", phone, null, 309, "10070101");
		// The password travels inside BindVerifyCallback, in its code slot, because it is only
		// needed after the SMS code is accepted.
		request.verifySmsCode(verifyCode, new BindVerifyCallback(this, request,
				password, phone, activity));

	}


	/**
	 * Package-visible so callback classes can start a countdown of the given length with a
	 * CountdownCallback bound to this view.
	 */
	final void startCountdown(int seconds) {
		new CountdownTimer().start(new CountdownCallback(this), seconds);
	}
}
