/*
 * Payment kinds whose description is passed to egameFeeSucceed; the numeric code is not stored.
 */
package cn.egame.terminal.egameforonlinegame;

public enum PayType {
	SMS(1, "短代"), SZPAY(2, "充值卡"), ALIPAY(3, "支付宝");

	private String description;
	
	private PayType(int code, String description) {
		this.description = description;
	}
	
	public final String getDescription() {
		return description;
	}

}
