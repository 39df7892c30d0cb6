/*
 * Holds one OAuth session (user id, access and refresh tokens, absolute expiry time, scope, login
 * type) and builds it from a server response. parse reads the "ext" object of a JSON response
 * string through fromJsonObject and turns empty text, malformed JSON or missing required fields
 * into a RequestError. While building, setExpiresIn converts the relative expires_in seconds into
 * an absolute millisecond timestamp, so expiry is counted from the moment of parsing.
 */
package cn.egame.terminal.usersdk.account;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储OAuth会话信息
 */
public class TokenInfo implements Serializable {

  /**
   * 用户id
   */
  private String userId = "";

  /**
   * 访问票据
   */
  private String accessToken = "";

  /**
   * 刷新票据
   */
  private String refreshToken = "";

  /**
   * 票据声明的最后有效期
   */
  private long expiresAt = 0;

  /**
   * 票据包含的权限
   */
  private String scope = "";
  /**
   * 登录类型
   */
  private int loginType = 0;

  /**
   * Used only by fromJsonObject; fields keep their empty or zero defaults until the setters fill
   * them.
   */
  private TokenInfo() {

  }

  /**
   * 构造令牌
   */
  public TokenInfo(String accessToken, long expiresAt, String userId) {
    this.accessToken = accessToken;
    this.expiresAt = expiresAt;
    this.userId = userId;
  }

  /**
   * 解析响应的会话信息, 无法解析时抛出RequestError
   */
  public static TokenInfo parse(String response) throws RequestError {

    if (!TextUtils.isEmpty(response)) {
      try {
        JSONObject responseJson = new JSONObject(response);
        // getJSONObject throws JSONException when "ext" is absent, which lands in the RequestError
        // below.
        TokenInfo result = fromJsonObject(responseJson.getJSONObject("ext"));

        if (result != null) {
          return result;
        }
      } catch (JSONException e) {
        // 解析失败时按错误响应处理
      }
    }
    // Reached for an empty response, a JSON error or a null result; the raw response, possibly
    // null or empty, is handed to the error.
    throw new RequestError(response);
  }

  /**
   * 从JSON对象解析令牌, 缺少必需字段时返回null
   */
  public static TokenInfo fromJsonObject(JSONObject jsonObject) {
    if (jsonObject == null) {
      return null;
    }

    try {
      TokenInfo tokenInfo = new TokenInfo();
      tokenInfo.setUserId(jsonObject.optString("user_id"));
      // access_token, expires_in and refresh_token are required: getString throws on a missing key
      // and the whole result becomes null, while user_id, scope and login_type fall back to empty
      // or 0.
      tokenInfo.setAccessToken(jsonObject.getString("access_token"));
      tokenInfo.setExpiresIn(jsonObject.getString("expires_in"));
      tokenInfo.setRefreshToken(jsonObject.getString("refresh_token"));
      tokenInfo.setScope(jsonObject.optString("scope"));
      tokenInfo.setLoginType(jsonObject.optInt("login_type"));
      return tokenInfo;
    } catch (JSONException e) {
      return null;
    }
  }

  /**
   * 令牌的可显示格式
   */
  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("uid: ").append(userId).append(", ");
    stringBuilder.append("access_token").append(": ").append(accessToken).append(", ");
    stringBuilder.append("refresh_token").append(": ").append(refreshToken).append(", ");
    // The label reads expires_in, but the value printed is the absolute expiresAt in milliseconds.
    stringBuilder.append("expires_in").append(": ").append(Long.toString(expiresAt));

    return stringBuilder.toString();
  }

  /**
   * 用户id
   */
  public String getUserId() {
    return userId;
  }

  /**
   * 用户id
   */
  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * OAuth接口的访问票据
   */
  public String getAccessToken() {
    return accessToken;
  }

  /**
   * 访问票据
   */
  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  /**
   * 设置刷新票据串
   */
  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  /**
   * 票据声明的失效时间
   */
  public long getExpiresAt() {
    return expiresAt;
  }

  /**
   * 设置票据失效时间(System.currentTimeMillis)
   */
  public void setExpiresAt(long expiresAt) {
    this.expiresAt = expiresAt;
  }

  /**
   * 设置失效时间(秒)
   */
  public void setExpiresIn(String expiresIn) {
    // An empty string or "0" leaves expiresAt unchanged, 0 for a fresh token.
    if (TextUtils.isEmpty(expiresIn) || expiresIn.equals("0")) {
      return;
    }
    // For example "3600" at now = 1,000,000 ms gives 1,000,000 + 3,600,000 = 4,600,000;
    // non-numeric text throws NumberFormatException, which the JSONException handlers do not
    // catch.
    setExpiresAt(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
  }

  /**
   * 票据的授权, 即访问权限列表
   */
  public void setScope(String scope) {
    this.scope = scope;
  }

  public int getLoginType() {
    return loginType;
  }

  public void setLoginType(int loginType) {
    this.loginType = loginType;
  }
}
