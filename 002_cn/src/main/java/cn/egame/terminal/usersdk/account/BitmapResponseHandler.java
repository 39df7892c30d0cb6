/*
 * Receives either a decoded bitmap or a RequestError for an image request.
 */
package cn.egame.terminal.usersdk.account;

import android.graphics.Bitmap;

/**
 * 图片响应的回调
 */
public interface BitmapResponseHandler {

	void handleResponse(Bitmap bitmap);

	void onFailure(RequestError error);
}
