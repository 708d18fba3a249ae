/*
 * Applies countdown ticks with what 8000 to the activity's resend button. arg1 is shown as the
 * button text, and the first tick of 180 makes the button unclickable. Tick 0 restores the resend
 * label and makes it clickable again.
 */
package com.landalia.activity;

import android.os.Message;

final class CountdownHandler implements android.os.Handler.Callback{

    final ModifyAccountPhoneActivity2 activity;

    CountdownHandler(ModifyAccountPhoneActivity2 modifyActivity)
    {
        activity = modifyActivity;
    }

    public final boolean handleMessage(Message message)
    {
	    switch(message.what)
	    {
	        default:
	            break;
	
	        case 8000: 
	            int secondsLeft = message.arg1;
	            activity.resendButton.setText(String.valueOf(secondsLeft));
	            if(secondsLeft == 0)
	            {
	                activity.resendButton.setText(com.landalia.R.string.resend);
	                activity.resendButton.setClickable(true);
	            }
	            if(secondsLeft == 180)
	                activity.resendButton.setClickable(false);
	            break;
	    }
	    // Returning false lets the Handler's own handleMessage run after this callback.
	    return false;
    }
}
