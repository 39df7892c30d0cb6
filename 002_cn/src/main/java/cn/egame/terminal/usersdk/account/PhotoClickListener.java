/*
 * Closes the chooser dialog and opens the gallery picker for external images. The request uses
 * code 1202, which tells its result apart from the camera's 1201.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 从相册选择头像 (FloatViewActivity 请求码 1202)
 */
class PhotoClickListener implements View.OnClickListener {
	final ProfilePage owner;
	final CustomDialog dialog;

	PhotoClickListener(ProfilePage owner, CustomDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		ProfilePage.activity.startActivityForResult(intent, 1202);
	}
}
