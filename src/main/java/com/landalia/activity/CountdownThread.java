/*
 * Drives the resend countdown. Each second it queues a message with what 8000 on the activity's
 * handler, arg1 counting from 180 down to 0. That is 181 messages over about 181 seconds.
 */
package com.landalia.activity;

import android.os.Message;

import com.landalia.utils.Utils;

final class CountdownThread extends Thread{

    final ModifyAccountPhoneActivity2 activity;

    CountdownThread(ModifyAccountPhoneActivity2 modifyActivity)
    {
        super();
        activity = modifyActivity;
    }

    public final void run()
    {
        for(int i = 180; i >= 0; i--)
        {
            Message message = new Message();
            message.what = 8000;
            message.arg1 = i;
            activity.handler.sendMessage(message);
            Utils.sleep(1000L);
        }

    }
}
