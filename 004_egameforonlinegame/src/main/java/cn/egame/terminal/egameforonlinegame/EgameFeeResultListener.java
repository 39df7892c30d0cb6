package cn.egame.terminal.egameforonlinegame;

public interface EgameFeeResultListener {
	
	/**
	 * 
	 * @param orderId
	 * @param price
	 * @param payResult
	 */
	void egameFeeSucceed(String orderId, int price, String payResult);

	void egameFeeFailed(int error);

	void egameFeeCancel();

}
