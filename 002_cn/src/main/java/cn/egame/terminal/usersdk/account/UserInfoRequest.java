/*
 * Fetches and parses the current user's info. requestUserInfo sends an ApiHost request to a custom
 * or default address with the given SyncCallback. parseUserInfo reads the first element of the
 * response's ext array into a UserInfoResult.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息的请求
 *
 */
public class UserInfoRequest extends ApiHost {

  /**
   * 自定义的用户信息地址
   */
  private String userInfoUrl = null;

  /**
   * 设置用户信息的自定义地址
   * @param userInfoUrl 为空时使用默认地址
   */
  public void setUserInfoUrl(String userInfoUrl) {
    this.userInfoUrl = userInfoUrl;
  }

  public UserInfoRequest(Context context, TokenInfo token) {
    super(context, token);
  }

  public UserInfoRequest(Context context, String accessToken) {
    super(context, accessToken);
  }

  private String resolveUrl() {
    // A null or empty custom address falls back to the default host plus the info path.
    if (!TextUtils.isEmpty(userInfoUrl)) {
      return userInfoUrl;
    }
    return getHost() + "/api/v1/user/info.json?";
  }

  /**
   * 获取用户信息
   * @param callback 回调接口
   */
  public void requestUserInfo(SyncCallback callback) {
    request(resolveUrl(), 0, callback);
  }

  /**
   * 解析用户信息, 解析失败时返回默认值
   */
  public static UserInfoResult parseUserInfo(String response) {
    UserInfoResult result = new UserInfoResult();
    try {
      JSONObject json = new JSONObject(response);
      JSONArray jArray = json.getJSONArray("ext");
      // Only the first array entry is read; an empty or missing ext array throws and leaves every
      // default in place.
      json = jArray.getJSONObject(0);
      // Missing single fields keep -1 or an empty string, so {"ext":[{"id":7}]} gives id 7, status
      // -1 and empty strings.
      result.id = json.optInt("id", -1);
      result.nickname = json.optString("nickname", "");
      result.status = json.optInt("status", -1);
      result.phone = json.optString("phone", "");
      result.headUrl = json.optString("head_url", "");
    } catch (JSONException e) {
        Logger.logError("AuthCodeRequest", e.getLocalizedMessage());
    }
    return result;
  }
}
