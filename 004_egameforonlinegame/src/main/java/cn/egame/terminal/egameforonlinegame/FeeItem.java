/*
 * Keeps a fee point's price as a code padded to two digits, so 5 becomes "05", and its customData
 * as channelId.
 */
package cn.egame.terminal.egameforonlinegame;

public final class FeeItem {
	
	public String code;
	public String channelId;

	public FeeItem(long id, int price, String name, String type,
			boolean available, String customData) {
		if (price < 10) {
			code = "0" + String.valueOf(price);
		} else {
			code = String.valueOf(price);
		}
		this.channelId = customData;
	}

}
