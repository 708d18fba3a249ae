/*
 * Turns a tap in the avatar picker list into an activity launch. Row 0 asks any content provider
 * for an image, row 1 opens the camera, and other rows do nothing. Both paths close and clear the
 * activity's pickerDialog first. Each then starts its request with its own request code, so the
 * activity can tell the results apart.
 */
package com.landalia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AvatarPickListener implements android.widget.AdapterView.OnItemClickListener{

    final ModifyContactActivity activity;

    AvatarPickListener(ModifyContactActivity modifyActivity)
    {
        activity = modifyActivity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        switch(position)
        {
        // pick an image from the gallery
        case 0:
            // A second tap after the field was cleared skips the dismiss instead of calling it on
            // null.
            if(activity.pickerDialog != null)
            {
            	activity.pickerDialog.dismiss();
            	activity.pickerDialog = null;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            activity.startActivityForResult(intent, 18);
            break;

        // take a photo with the camera
        case 1:
            if(activity.pickerDialog != null)
            {
            	activity.pickerDialog.dismiss();
            	activity.pickerDialog = null;
            }
            Intent cameraIntent = new Intent();
            cameraIntent.setAction("android.media.action.IMAGE_CAPTURE");
            activity.startActivityForResult(cameraIntent, 17);
            break;

        default:
            break;
        }
    }
}
