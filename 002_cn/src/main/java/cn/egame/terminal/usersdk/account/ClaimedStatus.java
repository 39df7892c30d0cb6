/*
 * Gift status with status code 1 and kind 0, plus a fixed label.
 */
package cn.egame.terminal.usersdk.account;

public class ClaimedStatus extends GiftStatus {
  @Override
  protected void setup() {
    status = 1;
    kind = 0;
  }

  @Override
  public String label() {
    return "\u5df2\u9886";
  }

}
