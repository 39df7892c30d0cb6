/*
 * Static entry points that forward login, account lookup and floating-window handling to the
 * account package. start checks its arguments before launching login; onResume and onPause show
 * and remove the floating window for the given activity.
 */
package egame.terminal.usersdk;

import android.app.Activity;

import cn.egame.terminal.usersdk.EgameKeep;
import cn.egame.terminal.usersdk.account.AppConfig;
import cn.egame.terminal.usersdk.account.LoginLauncher;
import cn.egame.terminal.usersdk.account.LoginPanel;
import cn.egame.terminal.usersdk.account.ViewManager;

/**
 * 游戏用户模块接口类
 */
public class EgameUser implements EgameKeep {
	
	public static boolean getLoginWindowState() {
		return ViewManager.isShowing();
	}
	

	public static void getCouponCode(final Activity act, final int gameId, CallBackListener listener) {
		LoginPanel.requestAccountInfo(act, gameId, listener);
	}

	public static void start(final Activity act, final int gameId, CallBackListener listener) {
		// A null activity or non-positive game id, such as 0, throws before login starts.
		if (act == null || gameId <= 0) {
			throw new IllegalArgumentException(
					"Egame@参数异常,请检查参数设置.");
		}
		LoginLauncher.start(act, gameId, "", listener);
	}

	public static void onResume(Activity activity) {
		// The floating window is requested only when AppConfig.showFloat is set.
		if (AppConfig.showFloat) {
			ViewManager.showFloatDelayed(activity, 2000);
		}
	}

	public static void onPause(Activity activity) {
		ViewManager.removeFloatWindow(activity);
	}
}
