package cn.egame.terminal.paysdk;

public final class FeeItem
{
  public String code;
  public String description;
  public int month;
  public String monthText;
  public String name;

  public FeeItem(long id, int month, String name, String description, boolean enabled, String code)
  {
    this.month = month;
    if (month < 10)
      this.monthText = ("0" + String.valueOf(month));
    else
      this.monthText = String.valueOf(month);
    this.name = name;
    this.description = description;
    this.code = code;
  }
}
