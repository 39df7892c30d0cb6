package cn.egame.terminal.usersdk.account;

/**
 * HttpClient的默认选项(公共请求头等)
 */
public class HttpClientBuilder extends RequestBuilder {
}
