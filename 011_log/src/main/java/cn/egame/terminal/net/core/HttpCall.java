package cn.egame.terminal.net.core;

import cn.egame.terminal.net.utils.Logger;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

public class HttpCall
{
  private HttpClient client = null;
  private HttpRequestBase request = null;
  private HttpEntity entity = null;

  public HttpCall(HttpClient paramHttpClient, HttpRequestBase paramHttpRequestBase, HttpEntity paramHttpEntity)
  {
    this.client = paramHttpClient;
    this.request = paramHttpRequestBase;
    this.entity = paramHttpEntity;
  }

  public String readResponse()
  {
    if (this.entity != null)
      try
      {
        String str = HttpHelper.readEntity(this.entity);
        Logger.d("TUBE", "Result: \n" + str);
        return str;
      }
      catch (IllegalStateException localIllegalStateException)
      {
        localIllegalStateException.printStackTrace();
        return null;
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
    return null;
  }

  public void release()
  {
    if ((this.request != null) && (!this.request.isAborted()))
      this.request.abort();
    if (this.client != null)
      this.client.getConnectionManager().shutdown();
  }
}
