/*
 * Base login activity that reports resume and pause to EgameUser. It restarts login through the
 * subclass's initLogin when a child activity returns an invalid-token result.
 */
package egame.terminal.usersdk;

import android.app.Activity;
import android.content.Intent;

import cn.egame.terminal.usersdk.EgameKeep;

/**
 * 用户模块 Activity 基类
 */
public abstract class EgameUserActivity extends Activity implements EgameKeep {

	@Override
	public void onResume() {
		EgameUser.onResume(this);
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, against -10001; requestCode is ignored, so any child
		// activity can trigger a new login.
		if (resultCode == ErrorCode.TOEKN_INVALID) {
			initLogin();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		EgameUser.onPause(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		EgameUser.onPause(this);
		super.onPause();
	}

	/**
	 * 用户登陆接口,在这个方法中调用 <code>EgameUser.start</code> 方法,进入用户登陆模块.
	 */
	public abstract void initLogin();
}
