/*
 * Gift status with status code 2 and kind 1, plus a fixed label.
 */
package cn.egame.terminal.usersdk.account;

public class RedeemedStatus extends GiftStatus
{
	@Override
	protected void setup()
	{
		status = 2;
		kind = 1;
	}

	@Override
	public String label()
	{
		return "\u5df2\u6dd8";
	}
}
