/*
 * Logs a user in with a stored or given token and returns an auth code through LoginListener.
 * login picks the token and the route. loginWithToken posts to the SDK login endpoint with the
 * captcha data and hands the reply to AuthCodeCallback. loginWithSso posts to the SSO endpoint
 * with the redirect URI and uses LoginResponseCallback.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.text.TextUtils;

public class LoginClient {

	private String ssoUrl = null;

	Context context = null;
	private String appId = null;
	private String redirectUri = null;
	private String source = null;
	private String pubToken = null;
	/**
	 * Both start empty and are sent as empty values until applyCaptcha sets them.
	 */
	private String cookie = "";
	private String captcha = "";

	private String getSsoUrl() {
		return !TextUtils.isEmpty(ssoUrl) ? ssoUrl : ApiHost.getBaseUrl()
				+ "/oauth/sso_login?";
	}

	private String getSdkLoginUrl() {
		return ApiHost.getBaseUrl() + "/oauth/sdk_login?";
	}

	public LoginClient(Context context, String appId, String redirectUri,
			String source, String pubToken) {
		this.context = context;
		this.appId = appId;
		this.redirectUri = redirectUri;
		this.source = source;
		this.pubToken = pubToken;
	}

	public void applyCaptcha(CaptchaManager manager, String captcha) {
		this.cookie = manager.getToken();
		this.captcha = captcha;
	}

	/**
	 * A null listener throws at once, because every error is reported through it.
	 */
	public void login(LoginListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("The listener is null.");
		}
		// With no pub token, the token comes from the first session file, and the call ends with
		// -10011 if none is found. On both paths appId is stored as the guest cid before the
		// request, and a non-empty redirectUri selects SSO.
		if (TextUtils.isEmpty(pubToken)) {
			String token = SessionStore.readSessionToken(context);
			if (TextUtils.isEmpty(token)) {
				listener.onError(-10011, "The pub token is empty.");
				return;
			}
			PrefsStore.setGuestCid(context, appId);
			if (!TextUtils.isEmpty(redirectUri)) {
				loginWithSso(token, listener);
			} else {
				loginWithToken(token, listener);
			}
		} else {
			PrefsStore.setGuestCid(context, appId);
			if (!TextUtils.isEmpty(redirectUri)) {
				loginWithSso(pubToken, listener);
			} else {
				loginWithToken(pubToken, listener);
			}
		}
	}

	protected void loginWithToken(String token, LoginListener listener) {
		ParamBuilder params = new ParamBuilder();
		params.put("response_type", "code");
		params.put("client_id", appId);
		params.put("token", token);
		params.put("fromer", source);
		params.put("ck", cookie);
		params.put("captcha", captcha);
		HttpRequester.postJson(getSdkLoginUrl() + params.toString(),
				new AuthCodeCallback(this, listener, token));
	}

	protected void loginWithSso(String token, LoginListener listener) {
		ParamBuilder params = new ParamBuilder();
		params.put("response_type", "code");
		params.put("token", token);
		params.put("client_id", appId);
		params.put("redirect_uri", redirectUri);
		params.put("fromer", source);
		HttpRequester.postJson(getSsoUrl() + params.toString(),
				new LoginResponseCallback(this, listener));
	}
}
