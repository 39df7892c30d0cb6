/*
 * Reads a binary order description from the app's assets and answers lookups on it. load builds
 * the fee item list and a table of numeric codes. findByCode picks an item by its string code, and
 * isAllowed checks a number against the table.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;

import java.io.DataInputStream;
import java.util.ArrayList;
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

  // 读取assets/feeInfo.dat，格式错误或文件不存在时返回null
  public static PayOrder load(Context context)
  {
    try
    {
      DataInputStream in = new DataInputStream(context.getAssets().open("feeInfo.dat"));
      String orderId = in.readUTF();
      int kind = (int)in.readLong();
      String orderName = in.readUTF();
      String extra = in.readUTF();
      String numericId = in.readUTF();
      List items = new ArrayList();
      // Each item record is read in constructor-argument order: long, int, two UTF strings,
      // boolean, UTF. Integer division turns a stored 250 into price 2.
      for (int count = in.readInt(); count > 0; count--)
        items.add(new FeeItem(in.readLong(), in.readInt() / 100, in.readUTF(), in.readUTF(), in.readBoolean(), in.readUTF()));
      long[] codes = new long[in.readInt()];
      for (int index = 0; index < codes.length; index++)
        try
        {
          // A code that is not a number leaves that slot at 0, which isAllowed accepts anyway.
          codes[index] = Long.parseLong(in.readUTF());
        }
        catch (NumberFormatException e)
        {
        }
      in.close();
      return new PayOrder(orderId, kind, orderName, extra, numericId, items, codes);
    }
    catch (Exception e)
    {
      // Any read or parse failure ends here, including a bad numeric id thrown from the
      // constructor.
      return null;
    }
  }

  public final FeeItem findByCode(String code)
  {
    Iterator iterator = this.items.iterator();
    while (iterator.hasNext())
    {
      FeeItem item = (FeeItem)iterator.next();
      if (item.code.equals(code))
        return item;
    }
    return null;
  }

  public final boolean isAllowed(long code)
  {
    // Zero passes without scanning the table.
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
