package cn.egame.terminal.net.core;

import java.util.Map;

import org.apache.http.HttpEntity;

public class TubeOptions
{
  int connectTimeout;
  int readTimeout;
  int retryCount;
  Map params;
  int mode;
  HttpEntity entity;

public static class Builder
{
  private int connectTimeout = 15000;
  private int readTimeout = 15000;
  private int retryCount = 4;
  private Map params = null;
  private int mode = 0;
  private HttpEntity entity = null;

  public Builder setConnectionTimeOut(int paramInt)
  {
    this.connectTimeout = paramInt;
    return this;
  }

  public Builder setHeaders(Map paramMap)
  {
    this.params = paramMap;
    return this;
  }

  public Builder setPostEntity(HttpEntity paramHttpEntity)
  {
    this.entity = paramHttpEntity;
    return this;
  }

  public Builder setReconnectionTimes(int paramInt)
  {
    this.retryCount = paramInt;
    return this;
  }

  public Builder setHttpMethod(int paramInt)
  {
    if (paramInt == 1)
      this.mode = 1;
    return this;
  }

  public TubeOptions create()
  {
    TubeOptions localRequestParams = new TubeOptions();
    localRequestParams.readTimeout = this.readTimeout;
    localRequestParams.connectTimeout = this.connectTimeout;
    localRequestParams.retryCount = this.retryCount;
    localRequestParams.params = this.params;
    localRequestParams.entity = this.entity;
    // a request with a body always uses mode 1
    if (this.entity != null)
      localRequestParams.mode = 1;
    else
      localRequestParams.mode = this.mode;
    return localRequestParams;
  }
}
}
