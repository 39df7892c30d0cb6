/*
 * Holds one executed request's client, request and response entity, so the body can be read once
 * and the connection torn down afterwards. Callers use readResponse first and then release.
 */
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

  public HttpCall(HttpClient client, HttpRequestBase request, HttpEntity entity)
  {
    this.client = client;
    this.request = request;
    this.entity = entity;
  }

  /**
   * Returns null when there is no entity or reading fails. A body that is read successfully is
   * also sent to Logger at debug level under the tag TUBE.
   */
  public String readResponse()
  {
    if (this.entity != null)
      try
      {
        String result = HttpHelper.readEntity(this.entity);
        Logger.d("TUBE", "Result: \n" + result);
        return result;
      }
      catch (IllegalStateException e)
      {
        e.printStackTrace();
        return null;
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    return null;
  }

  /**
   * Aborts the request if it is still live, then shuts down the client's whole connection manager,
   * so the client cannot be used for further requests.
   */
  public void release()
  {
    if ((this.request != null) && (!this.request.isAborted()))
      this.request.abort();
    if (this.client != null)
      this.client.getConnectionManager().shutdown();
  }
}
