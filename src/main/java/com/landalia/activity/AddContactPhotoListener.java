/*
 * Turns a tap in the photo source list into a request for an image from another app: position 0
 * asks for any image content, position 1 asks a camera app to take one. Any open dialog is
 * dismissed and cleared first, and other positions do nothing.
 */
package com.landalia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AddContactPhotoListener implements AdapterView.OnItemClickListener {
	final AddContactNextActivity activity;
	
	AddContactPhotoListener(AddContactNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:// 相册选取图片
			if (null != activity.dialog) {
				activity.dialog.dismiss();
				activity.dialog = null;
			}
			Intent pickIntent = new Intent();
			pickIntent.setAction("android.intent.action.GET_CONTENT");
			pickIntent.setType("image/*");
			// Request code 18 marks a picked image and 17 a camera capture, so the activity's
			// result callback can tell the two results apart.
			activity.startActivityForResult(pickIntent, 18);
			break;
		case 1:// 相机拍照取得图片
			if (null != activity.dialog) {
				activity.dialog.dismiss();
				activity.dialog = null;
			}
			Intent cameraIntent = new Intent();
			cameraIntent
					.setAction("android.media.action.IMAGE_CAPTURE");
			activity.startActivityForResult(cameraIntent, 17);
			break;

		}

	}

}
