/*
 * Runs one payment using the listener, parameters, fee info and pay class held by the PaySession
 * singleton, which must be filled before this activity starts. With the "isInClient" extra, doPay
 * builds an explicit intent to the TV client's fee activity, and onActivityResult turns the
 * client's answer into a listener callback. Without it, the parameters are checked and a static
 * pay method on the session's pay class is invoked by reflection with a PayListenerProxy. Each
 * failed check reports a FailedCode to the listener and finishes the activity.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;
import cn.egame.terminal.sdk.pay.tv.FailedCode;
import cn.egame.terminal.sdk.pay.tv.model.FeeInfo;
import cn.egame.terminal.sdk.pay.tv.model.FeePoint;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.lang.reflect.Method;
import java.util.Map;

public class EgamePayView extends Activity {
	EgameTvPayListener payListener;
	private Map<String, String> payParams;
	Activity activity = this;
	// game type whose fee points are looked up by tools alias
	private int toolsGameType = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.lazy("#EgamePavView onCreate");
		PaySession session = PaySession.getInstance();
		payListener = session.payListener;
		payParams = session.payParams;
		boolean isInClient = getIntent().getBooleanExtra("isInClient", false);
		getIntent().getBooleanExtra("isNewClient", false);
		Logger.lazy("start pay in EgamePayView");
		if (isInClient) {
			Logger.lazy("start to pay in Client");
			doPay(payParams, payListener, session);
		} else {
			Logger.lazy("start to pay in Sdk ");
			// SDK-path rules. With a productID, only cpParams is checked and must be 1 to 32
			// characters. Without one, the tools game type needs a toolsAlias, and other types
			// need a toolsPrice and a valid cpParams. For example, a 33-character cpParams gives
			// REASON_CODE_CPPARAM_INVALID.
			String productId = payParams.get("productID");
			if (!TextUtils.isEmpty(productId)) {
				String cpParam = payParams.get("cpParams");
				if (TextUtils.isEmpty(cpParam) || cpParam.length() > 32) {
					payListener.payFailed(payParams, FailedCode.REASON_CODE_CPPARAM_INVALID);
					activity.finish();
					return;
				}
			} else {
				// feeInfo is only read when productID is empty, and it must be non-null there.
				FeeInfo feeInfo = session.feeInfo;
				if (feeInfo.gameType == toolsGameType) {
					String tmpAlias = payParams.get("toolsAlias");
					if (TextUtils.isEmpty(tmpAlias)) {
						payListener.payFailed(payParams, FailedCode.REASON_CODE_TOOLSCODE_INVALID);
						activity.finish();
						return;
					}
				} else {
					String tmpPrice = payParams.get("toolsPrice");
					if (TextUtils.isEmpty(tmpPrice)) {
						payListener.payFailed(payParams, FailedCode.REASON_CODE_TOOLSPRICE_IS_NULL);
						activity.finish();
						return;
					}
					String cpParam = payParams.get("cpParams");
					if (TextUtils.isEmpty(cpParam) || cpParam.length() > 32) {
						payListener.payFailed(payParams, FailedCode.REASON_CODE_CPPARAM_INVALID);
						activity.finish();
						return;
					}
				}

			}
			// The target method must be a public static pay(Context, Map, EgameTvPayListener),
			// because invoke gets a null receiver. A null payClass, a missing method or an
			// exception thrown inside pay are all reported as ERROR_CODE_NO_TVSDK_JAR.
			try {
				Class clazz = PaySession.getInstance().payClass;
				PayListenerProxy proxyListener = new PayListenerProxy(this);
				Class[] paramTypes = { Context.class, Map.class, EgameTvPayListener.class };
				Method payMethod = clazz.getMethod("pay", paramTypes);
				payMethod.invoke(null, activity, payParams, proxyListener);
			} catch (Exception e) {
				Logger.lazy("start to pay in Sdk Failed ");
				Logger.erro(e);
				payListener.payFailed(payParams, FailedCode.ERROR_CODE_NO_TVSDK_JAR);
				finish();
				return;
			}
		}
	}

	/**
	 * For the tools game type, the fee point matched by toolsAlias supplies the tool id, name and
	 * price. For other types, toolsPrice must parse as an integer. The name becomes that price
	 * plus a currency suffix, the tool id comes from the fee point with that price if one exists,
	 * and cpParams is sent as "serialStr". Any exception, including a missing client activity, is
	 * reported as ERROR_CODE_NO_TV_CLIENT.
	 */
	private void doPay(Map<String, String> payParams, EgameTvPayListener payListener, PaySession session) {
		try {
			ComponentName component = new ComponentName("com.egame.tv", "com.egame.tv.app.fee.EgameFee");
			Intent intent = new Intent();
			intent.setComponent(component);
			intent.setAction("android.intent.action.VIEW");
			intent.putExtra("gameId", session.gameId);
			intent.putExtra("gameName", session.gameName);
			// Stays "-1" when no fee point matches the price in the non-tools branch.
			String toolId = "-1";
			String toolAlias = payParams.get("toolsAlias");
			intent.putExtra("cpCode", session.cpCode);
			String cpParam = payParams.get("cpParams");
			String toolsPrice;
			String toolsName;
			FeeInfo feeInfo = session.feeInfo;
			if (feeInfo.gameType == toolsGameType) {
				if (TextUtils.isEmpty(toolAlias)) {
					payListener.payFailed(payParams, FailedCode.REASON_CODE_TOOLSCODE_INVALID);
					activity.finish();
					return;
				}
				FeePoint feePoint = feeInfo.getFeePointByToolsAlias(toolAlias);
				if (feePoint == null) {
					payListener.payFailed(payParams, FailedCode.REASON_CODE_TOOLSCODE_INVALID);
					activity.finish();
					return;
				}
				toolId = String.valueOf(feePoint.toolsFlag);
				toolsName = feePoint.toolsName;
				toolsPrice = String.valueOf(feePoint.toolsMoney);
			} else {
				toolsPrice = payParams.get("toolsPrice");
				int price;
				if (TextUtils.isEmpty(toolsPrice)) {
					payListener.payFailed(payParams, FailedCode.REASON_CODE_TOOLSPRICE_IS_NULL);
					activity.finish();
					return;
				}
				if (TextUtils.isEmpty(cpParam) || cpParam.length() > 32) {
					payListener.payFailed(payParams, FailedCode.REASON_CODE_CPPARAM_INVALID);
					activity.finish();
					return;
				}
				// A price that is not a whole number, such as "abc" or "6.5", fails parseInt and
				// is reported with the same code as an empty price.
				try {
					price = Integer.parseInt(toolsPrice);
					// For example, toolsPrice "6" gives a default name of "6元".
					toolsName = toolsPrice + "元";
				} catch (Exception e) {
					payListener.payFailed(payParams, FailedCode.REASON_CODE_TOOLSPRICE_IS_NULL);
					activity.finish();
					return;
				}
				FeePoint point = feeInfo.getFeePointByToolsMoney(price);
				if (point != null) {
					toolId = String.valueOf(point.toolsFlag);
				}
				intent.putExtra("serialStr", cpParam);
			}
			// A non-empty custom toolsName overrides the derived name in both branches.
			String toolsNameCustom = payParams.get("toolsName");
			if (!TextUtils.isEmpty(toolsNameCustom)) {
				toolsName = toolsNameCustom;
			}
			intent.putExtra("toolId", toolId);
			intent.putExtra("price", toolsPrice);
			intent.putExtra("desc", toolsName);
			// Request code 0. The client's answer comes back through onActivityResult, which
			// finishes this activity.
			startActivityForResult(intent, 0);
		} catch (Exception e) {
			Logger.erro(e);
			Logger.lazy("no tv client");
			payListener.payFailed(payParams, FailedCode.ERROR_CODE_NO_TV_CLIENT);
			activity.finish();
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (intent != null) {

			Logger.d("EgamePayView", "result from client  = " + intent.getBooleanExtra("isPay", false) + " errCode " + intent.getIntExtra("erroCode", -1));

			// isPay true means success. Otherwise "erroCode" 0 means the user cancelled, and any
			// other value is a failure. A missing code reads as -1 and is passed to payFailed as
			// is.
			boolean isPay = intent.getBooleanExtra("isPay", false);
			if (isPay) {
				Toast.makeText(activity, "付费成功", Toast.LENGTH_LONG).show();
				if (payListener == null || payParams == null) {
					return;
				}
				payListener.paySuccess(payParams);
			} else {
				int error = intent.getIntExtra("erroCode", -1);
				if (error == 0) {
					Toast.makeText(activity, "付费取消", Toast.LENGTH_LONG).show();
					payListener.payCancel(payParams);
				} else {
					Toast.makeText(activity, "付费失败", Toast.LENGTH_LONG).show();
					payListener.payFailed(payParams, error);
				}
			}

		}
		// Finishes regardless of the outcome. When the client returns no intent, no listener
		// method is called.
		finish();
	}

	@Override
	protected void onStop() {
		Logger.lazy("#EgamePavView onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Logger.lazy("#EgamePavView onDestory");
		super.onDestroy();
	}
}
