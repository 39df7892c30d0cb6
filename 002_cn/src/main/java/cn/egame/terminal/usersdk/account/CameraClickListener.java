/*
 * Click handler for taking an avatar photo. It closes the picker dialog and starts a camera app,
 * which is told to write camera.png at the external storage root. The request uses code 1201 so
 * the activity result can be matched.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * 拍照作头像, 照片存为 sdcard/camera.png (FloatViewActivity 请求码 1201)
 */
class CameraClickListener implements View.OnClickListener {
	final ProfilePage owner;
	final CustomDialog dialog;

	CameraClickListener(ProfilePage owner, CustomDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "camera.png")));
		// The camera is started from ProfilePage's static activity, not from owner.
		ProfilePage.activity.startActivityForResult(intent, 1201);
	}
}
