package cn.egame.terminal.paysdk;

import java.util.Iterator;
import java.util.List;

public final class PayOrder
{
  private long[] codes;
  private List items;
  public String orderId;
  public String orderName;

  public PayOrder(String orderId, int kind, String orderName, String extra, String numericId, List items, long[] codes)
  {
    this.orderId = orderId;
    this.orderName = orderName;
    this.items = items;
    this.codes = codes;
    // result is discarded; only a malformed number makes this throw
    Math.abs((int)Long.parseLong(numericId));
  }

  public final ExpiryOption findByCode(String code)
  {
    Iterator iterator = this.items.iterator();
    while (iterator.hasNext())
    {
      ExpiryOption option = (ExpiryOption)iterator.next();
      if (option.code.equals(code))
        return option;
    }
    return null;
  }

  public final boolean isAllowed(long code)
  {
    if (code == 0L)
      return true;
    long[] allowedCodes = this.codes;
    int length = allowedCodes.length;
    for (int index = 0; index < length; index++)
      if (allowedCodes[index] == code)
        return true;
    return false;
  }
}
