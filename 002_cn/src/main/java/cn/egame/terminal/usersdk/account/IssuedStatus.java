/*
 * Gift status with status code 3 and a fixed label; kind is not set here.
 */
package cn.egame.terminal.usersdk.account;

public class IssuedStatus extends GiftStatus
{

    @Override
    protected void setup()
    {
        status = 3;
    }

    @Override
    public String label()
    {
        return "\u53d1\u53f7";
    }

}
