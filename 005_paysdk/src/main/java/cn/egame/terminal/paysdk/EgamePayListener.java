package cn.egame.terminal.paysdk;

import java.util.Map;

/**
 * 支付结果回调接口
 */
public interface EgamePayListener {
	/**
	 * 支付成功。
	 * 
	 * @param param
	 *            支付时传入的参数
	 */
	public void paySuccess(Map<String, String> param);

	/**
	 * 支付失败。
	 * 
	 * @param param
	 *            支付时传入的参数
	 * @param errorCode
	 *            错误码
	 */
	public void payFailed(Map<String, String> param, int errorCode);

	/**
	 * 支付取消。
	 * 
	 * @param param
	 *            支付时传入的参数
	 */
	public void payCancel(Map<String, String> param);

}
