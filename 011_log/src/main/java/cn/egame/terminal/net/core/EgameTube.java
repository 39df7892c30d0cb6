package cn.egame.terminal.net.core;

import android.text.TextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class EgameTube
{
  private TubeConfig options = null;

  public String connect(String paramString, TubeOptions paramRequestParams)
  {
    return checkedRequest(paramString, paramRequestParams);
  }

  public String checkedRequest(String paramString, TubeOptions paramRequestParams)
  {
    try
    {
      new URL(paramString);
      return doRequest(paramString, paramRequestParams);
    }
    catch (MalformedURLException localMalformedURLException)
    {
    }
    throw new IllegalArgumentException("The url can not be parsed. Please check it again.");
  }

  private String doRequest(String paramString, TubeOptions paramRequestParams)
  {
    String str;
    try
    {
      HttpCall localHttpCall = HttpHelper.execute(paramString, this.options, paramRequestParams);
      str = localHttpCall.readResponse();
      localHttpCall.release();
    }
    catch (IOException localRequestException1)
    {
      return null;
    }
    if (TextUtils.isEmpty(str))
    {
      return null;
    }
    return str;
  }

  public void init(TubeConfig paramRequestOptions)
  {
    if (this.options != null)
      return;
    this.options = paramRequestOptions;
  }
}
