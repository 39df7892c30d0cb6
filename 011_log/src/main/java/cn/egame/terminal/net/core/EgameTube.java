/*
 * Runs a text HTTP request through HttpHelper, using the one TubeConfig set by init, and returns
 * the response body or null.
 */
package cn.egame.terminal.net.core;

import android.text.TextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class EgameTube
{
  private TubeConfig config = null;

  public String connect(String url, TubeOptions options)
  {
    return checkedRequest(url, options);
  }

  /**
   * The URL is parsed only to check it. A malformed URL throws IllegalArgumentException, while an
   * I/O failure or an empty body both come back as null.
   */
  public String checkedRequest(String url, TubeOptions options)
  {
    try
    {
      new URL(url);
      return doRequest(url, options);
    }
    catch (MalformedURLException e)
    {
    }
    throw new IllegalArgumentException("The url can not be parsed. Please check it again.");
  }

  private String doRequest(String url, TubeOptions options)
  {
    String result;
    try
    {
      HttpCall call = HttpHelper.execute(url, this.config, options);
      result = call.readResponse();
      call.release();
    }
    catch (IOException e)
    {
      return null;
    }
    if (TextUtils.isEmpty(result))
    {
      return null;
    }
    return result;
  }

  /**
   * Only the first call takes effect, so the config cannot be replaced once it is set.
   */
  public void init(TubeConfig config)
  {
    if (this.config != null)
      return;
    this.config = config;
  }
}
