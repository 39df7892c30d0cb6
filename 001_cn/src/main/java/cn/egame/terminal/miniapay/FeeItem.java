/*
 * Holds a fee point's sequence, name and code. The constructor zero-pads single-digit sequences,
 * so 5 becomes "05" and 12 stays "12". It keeps no other argument.
 */
package cn.egame.terminal.miniapay;

public final class FeeItem {
	/**
	 * 计费点号，如01, 02, ..11, 12...
	 */
	public String seq;
	/**
	 * 计费点名称
	 */
	public String name;
	/**
	 * 计费点代码
	 */
	public String code;

	public FeeItem(long internalId, int seq, String name, String unit,
			boolean enabled, String code) {
		super();

		if (seq < 10) {
			this.seq = "0" + String.valueOf(seq);
		} else {
			this.seq = String.valueOf(seq);
		}
		this.name = name;
		this.code = code;
	}
}
