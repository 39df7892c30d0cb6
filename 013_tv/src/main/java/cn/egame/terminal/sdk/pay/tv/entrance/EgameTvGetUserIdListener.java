/*
 * Callback that receives a user id string through onResult.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

/**
 * 用于egame.getUserId返回参数
 * 
 */
public interface EgameTvGetUserIdListener {

	public void onResult(String userId);
}
