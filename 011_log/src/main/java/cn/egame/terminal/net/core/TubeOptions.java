/*
 * Carries per-request settings for EgameTube. It is built through the nested Builder, whose create
 * copies the builder's fields into a new TubeOptions with package-visible fields.
 */
package cn.egame.terminal.net.core;

import java.util.Map;

import org.apache.http.HttpEntity;

public class TubeOptions
{
  int connectTimeout;
  int readTimeout;
  int retryCount;
  Map headers;
  int httpMethod;
  HttpEntity entity;

public static class Builder
{
  /**
   * Defaults are 15000 for both timeouts, 4 retries, no headers, method 0 and no body. readTimeout
   * has no setter here, so it stays at 15000.
   */
  private int connectTimeout = 15000;
  private int readTimeout = 15000;
  private int retryCount = 4;
  private Map headers = null;
  private int httpMethod = 0;
  private HttpEntity entity = null;

  public Builder setConnectionTimeOut(int timeout)
  {
    this.connectTimeout = timeout;
    return this;
  }

  public Builder setHeaders(Map headers)
  {
    this.headers = headers;
    return this;
  }

  public Builder setPostEntity(HttpEntity entity)
  {
    this.entity = entity;
    return this;
  }

  public Builder setReconnectionTimes(int times)
  {
    this.retryCount = times;
    return this;
  }

  /**
   * Only 1 is accepted and any other value is ignored, so once the method is set to 1 this builder
   * cannot set it back to 0.
   */
  public Builder setHttpMethod(int method)
  {
    if (method == 1)
      this.httpMethod = 1;
    return this;
  }

  public TubeOptions create()
  {
    TubeOptions options = new TubeOptions();
    options.readTimeout = this.readTimeout;
    options.connectTimeout = this.connectTimeout;
    options.retryCount = this.retryCount;
    options.headers = this.headers;
    options.entity = this.entity;
    // a request with a body always uses http method 1 (POST)
    if (this.entity != null)
      options.httpMethod = 1;
    else
      options.httpMethod = this.httpMethod;
    return options;
  }
}
}
