/*
 * Passes each payment result to the listener held by the pay view and then finishes that view. The
 * screen therefore closes after success, failure or cancel alike, always after the game's callback
 * has run.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;

import java.util.Map;

/**
 * 核心包支付结果转给游戏的回调，并关闭支付界面
 */
public class PayListenerProxy implements EgameTvPayListener {
	private EgamePayView view;

	public PayListenerProxy(EgamePayView view) {
		this.view = view;
	}

	@Override
	public void paySuccess(Map<String, String> param) {
		view.payListener.paySuccess(param);
		view.finish();
	}

	@Override
	public void payFailed(Map<String, String> param, int errorCode) {
		view.payListener.payFailed(param, errorCode);
		view.finish();
	}

	@Override
	public void payCancel(Map<String, String> param) {
		view.payListener.payCancel(param);
		view.finish();
	}
}
