/*
 * Plain holder for a gift's details, filled field by field by GiftParser.parse.
 */
package cn.egame.terminal.usersdk.account;

/**
 * 礼包详情
 */
public class GiftInfo {
	public int id;
	public String name;
	public String content;
	public String period;
	public String exchangeTime;
	public String usage;
	public int status;
	public float progress;
	public int searchCount;
	public String activateCode;
	public int overdue;
}
