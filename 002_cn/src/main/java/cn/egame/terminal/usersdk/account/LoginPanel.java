/*
 * Account and password login panel. When shown with an empty name field, it fills in the first
 * saved account, stored as "account:token@uid". Choosing a saved account puts its token and uid
 * into AppConfig and a placeholder into the password field, and login then checks that token
 * instead of sending a password. Editing the placeholder clears the token and returns to manual
 * entry. The other buttons start guest login, refresh the captcha, open the saved-account list or
 * switch panels through ViewManager.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import egame.terminal.usersdk.CallBackListener;
import egame.terminal.usersdk.ErrorCode;

/**
 * 帐号密码登录面板
 */
public class LoginPanel extends BaseLoginView implements View.OnClickListener {
	private static LoginPanel instance;

	EditText nameInput;
	EditText passwordInput;
	EditText captchaInput;
	Button accountsButton;
	CheckBox showPasswordBox;
	private View captchaLayout;
	private ImageView captchaImage;
	private Button loginButton;
	private View guestButton;
	private Button registerButton, findPasswordButton;
	/**
	 * The same manager loads the captcha image and is handed to the login client, so the answer is
	 * sent with the captcha that was shown.
	 */
	private final CaptchaManager captchaManager = new CaptchaManager();

	/** 需要输入图形验证码 */
	boolean verifyRequired = false;
	/** 本次登录的帐号 */
	String currentAccount = "";
	/** 本次登录成功后的回调, 可为null */
	ReloginListener loginListener;

	/** 帐号/密码的输入监听: 手动输入时, 与填入已保存帐号时(密码框为令牌占位) */
	TextWatcher nameWatcher = new LoginButtonWatcher();
	TextWatcher passwordWatcher = new LoginButtonWatcher();
	/**
	 * Only one pair of watchers is attached at a time: selectAccount swaps the manual pair for
	 * these two, and SavedPasswordWatcher swaps them back.
	 */
	TextWatcher nameSwitchWatcher = new AccountTextWatcher(this);
	TextWatcher nameClearWatcher = new SavedPasswordWatcher();

	/** 已保存帐号的密码占位 */
	private static final String SAVED_PASSWORD = "********";

	private LoginPanel(Activity activity) {
		super(activity);
		viewName = "LoginPanel";
		onViewAttached(LayoutInflater.from(activity).inflate(
				ResourceHelper.getLayoutId("egame_login_panel", activity), null));
	}

	public static LoginPanel getInstance(Activity activity) {
		// Rebuilt when the Activity passed differs from the one most recently given to any panel's
		// constructor.
		if (instance == null || LoginPanel.activity != activity) {
			instance = new LoginPanel(activity);
		}
		return instance;
	}

	@Override
	public void onViewAttached(View view) {
		rootView = view;
		nameInput = (EditText) findViewByName("egame_login_account");
		passwordInput = (EditText) findViewByName("egame_login_password");
		captchaInput = (EditText) findViewByName("egame_login_captcha");
		captchaLayout = findViewByName("egame_login_captcha_layout");
		captchaImage = (ImageView) findViewByName("egame_login_captcha_image");
		accountsButton = (Button) findViewByName("egame_login_accounts");
		showPasswordBox = (CheckBox) findViewByName("egame_login_show_password");
		loginButton = (Button) findViewByName("egame_login_btn");
		guestButton = findViewByName("egame_login_guest");
		registerButton = (Button) findViewByName("egame_login_register");
		findPasswordButton = (Button) findViewByName("egame_login_find_password");

		nameInput.addTextChangedListener(nameWatcher);
		passwordInput.addTextChangedListener(passwordWatcher);
		showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		accountsButton.setOnClickListener(this);
		captchaImage.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		guestButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		findPasswordButton.setOnClickListener(this);
	}

	public void show(CustomDialog dialog) {
		ViewManager.getInstance().handleStackEvent(this);
		// Taken out of any earlier dialog first, since a view can have only one parent.
		if (rootView.getParent() != null) {
			((android.view.ViewGroup) rootView.getParent()).removeView(rootView);
		}
		dialog.setContentView(rootView);
		// Only an empty name field is refilled, so a name already in the field is kept when the
		// panel is shown again.
		if (TextUtils.isEmpty(nameInput.getText())) {
			fillSavedAccount(false);
		}
		EventReporter.reportShowView(activity, PageNames.pageLogin);
	}

	@Override
	public void reset() {
		ViewManager.getInstance().dismissViewDialog();
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			login(true, nameInput.getText().toString().trim(), passwordInput.getText().toString());
		} else if (v == accountsButton) {
			new ArrowStateListener(this).onArrowUp();
			new DropdownOpenListener(this).onTriggered();
		} else if (v == captchaImage) {
			requestCaptcha();
		} else if (v == guestButton) {
			guestLogin();
		} else if (v == registerButton) {
			ViewManager.getInstance().showLoginPanel();
		} else if (v == findPasswordButton) {
			ViewManager.getInstance().showFindPasswordPanel();
		}
	}

	/**
	 * 登录. 填入的是已保存帐号时先检查其令牌, 否则用密码换取令牌
	 */
	void login(boolean checkSaved, String account, String password) {
		login(checkSaved, account, password, null);
	}

	/**
	 * 登录, 成功后再回调listener
	 */
	void login(boolean checkSaved, String account, String password, ReloginListener listener) {
		// An empty field stops here with a toast, before any state changes or progress dialog.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			ToastUtil.showShortText("请输入账号和密码");
			return;
		}
		// Kept on the panel, where the next login call replaces them.
		currentAccount = account;
		loginListener = listener;
		ViewManager.getInstance().showProgress(activity, 10001, account, "登录中...");
		// After selectAccount the field holds the placeholder and the token is set, so this branch
		// checks the token; once the placeholder is edited, SavedPasswordWatcher empties the token
		// and a password login follows instead.
		if (checkSaved && SAVED_PASSWORD.equals(password) && !TextUtils.isEmpty(AppConfig.token)) {
			ViewManager.startLogin(activity, new UserLoginCallback(this));
			return;
		}
		PasswordLoginClient client = new PasswordLoginClient(activity, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET",
				account, password, "10070101");
		// The captcha answer is attached only when verifyRequired is set.
		if (verifyRequired) {
			client.setCaptcha(captchaManager, captchaInput.getText().toString());
		}
		client.loginWithoutClear(new TokenResultListener(this));
	}

	/**
	 * 游客登录: 以本机卡号/设备号取得游客令牌, 再经游客提示面板进入游戏
	 */
	void guestLogin() {
		ViewManager.getInstance().showProgress(activity, 10001, "", "登录中...");
		new PasswordLoginClient(activity, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "10070101", 1)
				.loginWithoutClear(new TokenListener() {
					@Override
					public void onSuccess(TokenInfo token) {
						ViewManager.getInstance().dismissProgressDialog();
						// Token and uid are stored before the guest tip panel opens with that
						// token, which it later uses for its own login.
						AppConfig.token = token.getAccessToken();
						AppConfig.uid = token.getUserId();
						ViewManager.getInstance().showGuestTipPanel(AppConfig.token);
					}

					@Override
					public void onError(AuthException e, int code) {
						ViewManager.getInstance().dismissProgressDialog();
						ViewManager.handleError(ErrorCode.TOKEN_FAILED);
					}
				});
	}

	/**
	 * 用访问令牌换取本游戏的授权码
	 */
	void ssoLogin() {
		// Client ID and token are both read from AppConfig at call time.
		LoginClient client = new LoginClient(activity, String.valueOf(AppConfig.clientId), "", "10070101", AppConfig.token);
		if (verifyRequired) {
			client.applyCaptcha(captchaManager, captchaInput.getText().toString());
		}
		client.login(new LoginCallback(this));
	}

	/**
	 * 显示并刷新图形验证码
	 */
	void requestCaptcha() {
		// The old answer is cleared before a new image loads, so it cannot be sent with the new
		// captcha.
		captchaLayout.setVisibility(View.VISIBLE);
		captchaInput.setText("");
		captchaManager.load(captchaImage);
	}

	/** 已保存的帐号 "帐号:令牌@uid" */
	private List<String> savedAccounts() {
		List<String> accounts = new ArrayList<String>();
		// Entries without ':' are dropped because selectAccount cuts at the colon; for example
		// "a,b:t@1" keeps only "b:t@1", and an empty stored string gives one empty item that is
		// dropped too.
		for (String item : Arrays.asList(AccountHelper.getUserNames(activity).split(","))) {
			if (item.contains(":")) {
				accounts.add(item);
			}
		}
		return accounts;
	}

	/**
	 * 填入已保存的帐号; showList为true时弹出帐号列表
	 */
	void fillSavedAccount(boolean showList) {
		final List<String> accounts = savedAccounts();
		// With no saved account the arrow goes back to down and nothing is filled in.
		if (accounts.isEmpty()) {
			new ArrowStateListener(this).onArrowDown();
			return;
		}
		if (!showList) {
			selectAccount(accounts.get(0));
			return;
		}
		ListView listView = new ListView(activity);
		listView.setAdapter(new AccountListAdapter(activity, accounts, new AccountCallback() {
			@Override
			public void dismiss() {
				new AccountSelectListener(LoginPanel.this, "").onCancelled();
			}
		}));
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				String item = accounts.get(position);
				// The account part before ':' is passed on before the entry is filled in.
				new AccountSelectListener(LoginPanel.this, item.substring(0, item.indexOf(":"))).onSelected();
				selectAccount(item);
			}
		});
		ViewManager.getInstance().showDialog(activity, listView).setOnDismissListener(
				new android.content.DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(android.content.DialogInterface dialog) {
						new ArrowStateListener(LoginPanel.this).onArrowDown();
					}
				});
	}

	/** 填入 "帐号:令牌@uid", 密码框显示占位, 改动帐号或密码时清除 */
	private void selectAccount(String item) {
		// "name:abc@7" gives token "abc" and uid "7"; the account is the text before the first ':'
		// and the uid is the text after the last '@'.
		AppConfig.token = item.substring(item.indexOf(":") + 1, item.lastIndexOf("@"));
		AppConfig.uid = item.substring(item.lastIndexOf("@") + 1);
		// All four watchers are detached, so setting the text fires none of them, and re-adding
		// the saved-mode pair below never attaches it twice.
		nameInput.removeTextChangedListener(nameWatcher);
		nameInput.removeTextChangedListener(nameSwitchWatcher);
		passwordInput.removeTextChangedListener(passwordWatcher);
		passwordInput.removeTextChangedListener(nameClearWatcher);
		nameInput.setText(item.substring(0, item.indexOf(":")));
		passwordInput.setText(SAVED_PASSWORD);
		// 填入时输入监听已摘下, 按填入内容重算登录按钮
		nameWatcher.afterTextChanged(nameInput.getText());
		showPasswordBox.setVisibility(View.GONE);
		nameInput.addTextChangedListener(nameSwitchWatcher);
		passwordInput.addTextChangedListener(nameClearWatcher);
	}

	/**
	 * 游戏查询帐号信息(含优惠券码), 结果以JSON文本返回
	 */
	public static void requestAccountInfo(final Activity activity, int gameId, final CallBackListener listener) {
		java.util.Map<String, String> params = AppConfig.getCommonParams(activity);
		params.put("game_id", String.valueOf(gameId));
		HttpRequest request = new RequestBuilder().setTimeout(10000).addParam(params).build();
		NetworkClient.getInstance().request(ApiUrls.getUrl("/api/v2/egame/user/coupon_code.json"), request,
				new ResponseCallback<JSONObject>() {
					@Override
					public JSONObject parse(JSONObject json) {
						return json;
					}

					@Override
					public void onSuccess(JSONObject json) {
						// Code 0 passes ext as text to onSuccess; any other code, or -1 when code
						// is missing, goes to onFailed, and a network error gives NETWORK_ERROR.
						if (json.optInt("code", -1) == 0) {
							listener.onSuccess(json.optString("ext"));
						} else {
							listener.onFailed(json.optInt("code", -1));
						}
					}

					@Override
					public void onError(RequestError error) {
						listener.onFailed(ErrorCode.NETWORK_ERROR);
					}
				});
	}

	/** 输入帐号密码后才可登录 */
	private class LoginButtonWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The button is enabled only when both fields hold text, whichever field changed.
			loginButton.setEnabled(nameInput.getText().length() > 0 && passwordInput.getText().length() > 0);
		}
	}

	/** 改动已保存帐号的密码占位时清空, 回到手动输入 */
	private class SavedPasswordWatcher extends LoginButtonWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			// Any text other than the exact placeholder, such as "*******" after deleting one '*',
			// returns to manual mode; the watcher removes itself first so that setText("") does
			// not run it again.
			if (!SAVED_PASSWORD.equals(s.toString())) {
				AppConfig.token = "";
				passwordInput.removeTextChangedListener(this);
				nameInput.removeTextChangedListener(nameSwitchWatcher);
				passwordInput.setText("");
				showPasswordBox.setVisibility(View.VISIBLE);
				passwordInput.addTextChangedListener(passwordWatcher);
				nameInput.addTextChangedListener(nameWatcher);
			}
			// Runs on both paths; after a reset it sees the emptied password and disables the
			// login button.
			super.afterTextChanged(s);
		}
	}
}
