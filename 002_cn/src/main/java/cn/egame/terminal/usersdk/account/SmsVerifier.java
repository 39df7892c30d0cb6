/*
 * Binds an account through an outgoing SMS. It fetches an SMS center number and text from the
 * server, sends that text from the device, and when the send is reported successful posts the same
 * params plus the password to sms_bind for a token. The token is then saved as the session. The
 * cancelled flag is shared by every step: cancel makes the pending steps stop without calling the
 * listener, and each fetchSmsCenterForUid clears it again. The ParamBuilder built in the fetch is
 * reused by bind.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import org.json.JSONObject;

/**
 * 有卡绑定: 向服务器取短信中心号码与内容, 由本机上行发送, 再凭卡号取得帐号令牌
 */
public class SmsVerifier {
	private final Context context;
	private final String clientId;
	private final String password;
	private final String imsi;
	private final String fromer;
	/**
	 * Set by cancel and cleared at the start of each fetch. The reply handlers and the broadcast
	 * receiver check it before acting.
	 */
	private boolean cancelled;
	private static final String SMS_SENT = "cn.egame.terminal.usersdk.BIND_SMS_SENT";

	public SmsVerifier(Context context, String clientId, String password, String imsi, String fromer) {
		this.context = context;
		this.clientId = clientId;
		this.password = password;
		this.imsi = imsi;
		this.fromer = fromer;
	}

	public void cancel() {
		cancelled = true;
	}

	public void fetchSmsCenterForUid(final String uid, String center, final RegisterListener listener) {
		// Clearing the flag here limits a cancel to the run that was under way when it was called.
		cancelled = false;
		final ParamBuilder params = new ParamBuilder().put("client_id", clientId).put("uid", uid).put("imsi", imsi)
				.put("fromer", fromer);
		// Here the params travel in the query string. bind later posts the same builder as a form.
		HttpRequester.requestJson(ApiHost.getBaseUrl() + "/api/v1/user/sms/center.json?" + params,
				new JsonResponseHandler<JSONObject>() {
					@Override
					public JSONObject parseJson(String data) throws Exception {
						return new JSONObject(data);
					}

					@Override
					public void handleResponse(JSONObject json) {
						if (cancelled) {
							return;
						}
						JSONObject ext = json.optJSONObject("ext");
						// A reply with no code reports -10004, with the whole JSON text as the
						// message. A reply with code 0 but no ext is reported with code 0.
						if (json.optInt("code", -1) != 0 || ext == null) {
							listener.onError(json.optInt("code", -10004), json.toString());
							return;
						}
						// 上行短信发出后再凭卡号绑定
						context.registerReceiver(new BroadcastReceiver() {
							@Override
							public void onReceive(Context c, Intent intent) {
								context.unregisterReceiver(this);
								if (cancelled) {
									return;
								}
								// RESULT_OK is the result the sent PendingIntent reports when the
								// SMS left the device. Any other result reports -10004.
								if (getResultCode() == Activity.RESULT_OK) {
									bind(params, listener);
								} else {
									listener.onError(-10004, "send sms failed");
								}
							}
						}, new IntentFilter(SMS_SENT));
						// setPackage limits the broadcast to this app's package. Request code 0
						// with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs.
						Intent sent = new Intent(SMS_SENT).setPackage(context.getPackageName());
						SmsManager.getDefault().sendTextMessage(ext.optString("center"), null,
								ext.optString("content"), PendingIntent.getBroadcast(context, 0, sent, PendingIntent.FLAG_UPDATE_CURRENT), null);
					}

					@Override
					public void onFailure(RequestError error) {
						listener.onError(-10004, error.getLocalizedMessage());
					}
				});
	}

	/**
	 * params is the builder from the fetch, so the bind post carries client_id, uid, imsi and
	 * fromer plus the password.
	 */
	private void bind(ParamBuilder params, final RegisterListener listener) {
		HttpRequester.postJson(ApiHost.getBaseUrl() + "/api/v1/user/upgrade/sms_bind.json",
				params.put("password", password),
				new JsonResponseHandler<TokenInfo>() {
			@Override
			public TokenInfo parseJson(String data) throws Exception {
				return TokenInfo.parse(data);
			}

			@Override
			public void handleResponse(TokenInfo token) {
				if (cancelled) {
					return;
				}
				// Writes the session under the currently stored account name, then stores the uid,
				// before reporting success.
				SessionStore.writeSessionFile(context, token, clientId, SessionStore.getAccountName(context));
				SessionStore.setUid(context, token.getUserId());
				listener.onSuccess(0);
			}

			@Override
			public void onFailure(RequestError error) {
				// Transport failures and parse failures, including a TokenInfo.parse error, report
				// -234.
				listener.onError(-234, error.getLocalizedMessage());
			}
		});
	}
}
