package cn.egame.terminal.sdk.log;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;

public class RequestBuilder
{
  private int connectTimeout = 15000;
  private int readTimeout = 15000;
  private int retryCount = 4;
  private Map params = null;
  private List extras = null;
  private int mode = 0;
  private String url = null;
  private HttpEntity entity = null;
  private boolean flag = false;
  private HttpHost proxy = null;

  public RequestBuilder setReadTimeout(int paramInt)
  {
    this.readTimeout = paramInt;
    return this;
  }

  public RequestBuilder setParams(Map paramMap)
  {
    this.params = paramMap;
    return this;
  }

  public RequestBuilder setEntity(HttpEntity paramHttpEntity)
  {
    this.entity = paramHttpEntity;
    return this;
  }

  public RequestBuilder setRetryCount(int paramInt)
  {
    this.retryCount = paramInt;
    return this;
  }

  public RequestBuilder setMode(int paramInt)
  {
    if (paramInt == 1)
      this.mode = 1;
    return this;
  }

  public RequestParams build()
  {
    RequestParams localRequestParams = new RequestParams();
    localRequestParams.readTimeout = this.readTimeout;
    localRequestParams.connectTimeout = this.connectTimeout;
    localRequestParams.retryCount = this.retryCount;
    localRequestParams.params = this.params;
    localRequestParams.extras = this.extras;
    localRequestParams.proxy = this.proxy;
    localRequestParams.url = this.url;
    localRequestParams.entity = this.entity;
    localRequestParams.flag = this.flag;
    // a request with a body always uses mode 1
    if (this.entity != null)
      localRequestParams.mode = 1;
    else
      localRequestParams.mode = this.mode;
    return localRequestParams;
  }
}
