/*
 * Entry point for TV game payment. It first loads the fee info and checks the package name, and if
 * either check fails it reports a failure code to the listener and stops. Otherwise it fills the
 * shared PaySession with the listener, the parameters and the game details, then opens the pay
 * screen. When no TV client is found and a core jar is present, the core pay class is loaded into
 * the session first.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.app.Activity;
import android.content.Intent;

import cn.egame.terminal.sdk.pay.tv.entrance.EgamePayView;
import cn.egame.terminal.sdk.pay.tv.entrance.FileFinder;
import cn.egame.terminal.sdk.pay.tv.entrance.PaySession;
import cn.egame.terminal.sdk.pay.tv.utils.EntranceUtil;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.io.File;
import java.util.Map;

/**
 * 电视游戏支付入口
 */
public class EgameTvPay {
	// 核心包 EGAMETV*.jar 中的支付类
	static final String CORE_PAY_CLASS = "cn.egame.terminal.sdk.pay.tv.core.CorePay";

	public static void pay(Activity activity, Map<String, String> payParams, EgameTvPayListener listener) {
		if (EntranceUtil.loadFeeInfo(activity) == null) {
			listener.payFailed(payParams, FailedCode.REASON_CODE_FEEINFO_IS_NULL);
			return;
		}
		if (!EntranceUtil.checkPackageName(activity.getPackageName(), false)) {
			listener.payFailed(payParams, FailedCode.REASON_CODE_PACKAGENAME_ERROR);
			return;
		}
		PaySession session = PaySession.getInstance();
		session.payListener = listener;
		session.payParams = payParams;
		// cpCode copies providerId as the session holds it at this point.
		session.cpCode = session.providerId;
		session.gameName = String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
		if (!session.feeInfo.points.isEmpty()) {
			// The game id comes from the first fee point's aid; with no points the previous value
			// stays.
			session.gameId = String.valueOf(session.feeInfo.points.get(0).aid);
		}
		// 装有电视客户端时在客户端内支付，否则用核心包支付
		boolean isInClient = EntranceUtil.getVersionCode(activity) > 0;
		// Looks in files/egame for a name that starts with EGAMETV and ends with jar. A failed
		// class load is only logged, payClass keeps its old value, and the pay screen still opens.
		if (!isInClient && FileFinder.findFile(activity.getFilesDir() + File.separator + "egame", "EGAMETV", "jar") != null) {
			try {
				session.payClass = activity.getClassLoader().loadClass(CORE_PAY_CLASS);
			} catch (Exception e) {
				Logger.erro(e);
			}
		}
		Intent intent = new Intent(activity, EgamePayView.class);
		intent.putExtra("isInClient", isInClient);
		activity.startActivity(intent);
	}
}
