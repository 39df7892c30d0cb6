/*
 * One fee point. The constructor maps its arguments onto the tools fields, for example goodsSign
 * into toolsAlias and appName into toolsName.
 */
package cn.egame.terminal.sdk.pay.tv.model;

/**
 * 计费点
 */
public class FeePoint {
	public long toolsFlag;// 计费点id
	public int toolsMoney;// 价格（元）
	public long aid;// 游戏id
	public String toolsAlias;// 道具别名
	public String toolsName;// 道具名称

	public FeePoint(long pointId, int price, long aid, String goodsSign, String appName) {
		this.toolsFlag = pointId;
		this.toolsMoney = price;
		this.aid = aid;
		this.toolsAlias = goodsSign;
		this.toolsName = appName;
	}
}
