/*
 * Holds one chargeable item read from the fee data: its code, name, unit and whole-number price.
 */
package cn.egame.terminal.paysdk;

public final class FeeItem
{
  public String code;
  public String unit;
  public int price;
  public String priceText;
  public String name;

  public FeeItem(long id, int price, String name, String unit, boolean enabled, String code)
  {
    this.price = price;
    // Single digits get a leading zero, so price 5 becomes "05" and 12 stays "12".
    if (price < 10)
      this.priceText = ("0" + String.valueOf(price));
    else
      this.priceText = String.valueOf(price);
    this.name = name;
    this.unit = unit;
    this.code = code;
  }
}
