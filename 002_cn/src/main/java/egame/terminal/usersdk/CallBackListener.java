/*
 * Receives a request's outcome: success text, a failure code, or cancellation.
 */
package egame.terminal.usersdk;

import cn.egame.terminal.usersdk.EgameKeep;

/**
 * 请求结果回调
 */
public interface CallBackListener extends EgameKeep {
	public void onSuccess(String info);
	
	public void onFailed(int errCode);
	
	public void onCancel();
}
