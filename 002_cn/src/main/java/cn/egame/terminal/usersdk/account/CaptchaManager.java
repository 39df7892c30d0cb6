/*
 * Fetches a captcha from /oauth/captcha and shows the image in the given ImageView. The response's
 * ck value is kept in token, which getToken returns for submission with the typed code.
 */
package cn.egame.terminal.usersdk.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import org.json.JSONObject;

/**
 * 图形验证码: 图片与其标识(ck), 登录时随验证码一并提交
 */
public class CaptchaManager {
	/**
	 * Empty until a load has parsed a response, and each later load replaces it.
	 */
	private String token = "";

	public String getToken() {
		return token;
	}

	public void load(final ImageView imageView) {
		NetworkClient.getInstance().request(ApiHost.getBaseUrl() + "/oauth/captcha", new HttpRequest(),
				new ResponseCallback<Bitmap>() {
					@Override
					public Bitmap parse(JSONObject json) throws Exception {
						JSONObject ext = json.getJSONObject("ext");
						// The token is stored before the image is decoded. It therefore updates
						// even when decodeByteArray returns a null bitmap.
						token = ext.getString("ck");
						byte[] image = Base64.decode(ext.getString("image"), Base64.DEFAULT);
						return BitmapFactory.decodeByteArray(image, 0, image.length);
					}

					@Override
					public void onSuccess(Bitmap bitmap) {
						imageView.setImageBitmap(bitmap);
					}

					@Override
					public void onError(RequestError error) {
						ToastUtil.showShortText("验证码获取失败！");
					}
				});
	}
}
