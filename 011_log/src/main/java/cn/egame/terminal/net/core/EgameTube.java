package cn.egame.terminal.sdk.log;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class RequestExecutor
{
  private RequestOptions options = null;
  private DiskCache cache = null;

  public String get(String paramString, RequestParams paramRequestParams)
  {
    return checkedRequest(paramString, paramRequestParams);
  }

  public String checkedRequest(String paramString, RequestParams paramRequestParams)
  {
    try
    {
      new URL(paramString);
      return doRequest(null, paramString, paramRequestParams, null);
    }
    catch (MalformedURLException localMalformedURLException)
    {
    }
    throw new IllegalArgumentException("The url can not be parsed. Please check it again.");
  }

  private String doRequest(Looper paramLooper, String paramString, RequestParams paramRequestParams, ResponseParser paramResponseParser)
  {
    Handler localHandler = null;
    if ((paramLooper != null) && (paramResponseParser != null))
      localHandler = new Handler(paramLooper);
    String str;
    try
    {
      HttpCall localHttpCall = HttpHelper.execute(paramString, this.options, paramRequestParams);
      str = localHttpCall.readResponse();
      localHttpCall.release();
    }
    catch (RequestException localRequestException1)
    {
      if (paramResponseParser != null)
        notifyError(localHandler, paramResponseParser, localRequestException1);
      return null;
    }
    if (TextUtils.isEmpty(str))
    {
      if (paramResponseParser != null)
      {
        RequestException localRequestException2 = new RequestException("The result is null or empty.");
        notifyError(localHandler, paramResponseParser, localRequestException2);
      }
      return null;
    }
    if (localHandler != null)
    {
      try
      {
        Object localObject = paramResponseParser.parse(str);
        localHandler.post(new SuccessNotifier(this, paramResponseParser, localObject));
      }
      catch (Exception localException)
      {
        RequestException localRequestException3 = new RequestException(localException, 2);
        notifyError(localHandler, paramResponseParser, localRequestException3);
      }
    }
    return str;
  }

  private void notifyError(Handler paramHandler, ResponseListener paramResponseListener, RequestException paramRequestException)
  {
    if ((paramHandler != null) && (paramResponseListener != null))
      paramHandler.post(new ErrorNotifier(this, paramResponseListener, paramRequestException));
  }

  public void setOptions(RequestOptions paramRequestOptions)
  {
    if (this.options != null)
      return;
    this.options = paramRequestOptions;
    if (this.options.cacheSize > 0)
      this.cache = DiskCache.open(this.options.cacheSize);
  }
}
