/*
 * Copies a chosen country's name and dialing code into RegisterActivity's views; that activity
 * registers it for ACTION_COUNTRY_CHOOSE.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RegisterCountryChooseReceiver extends BroadcastReceiver{

    /**
     * The screen whose views it writes.
     */
    final RegisterActivity activity;

    RegisterCountryChooseReceiver(RegisterActivity registerActivity)
    {
        super();
        activity = registerActivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        // info needs at least two entries. For example, a dialing code "44" is shown as "+44".
        if(intent.getAction().equals("com.landalia.ACTION_COUNTRY_CHOOSE"))
        {
            // info[0]: country name, info[1]: dialing code
            String info[] = intent.getStringArrayExtra("info");
            activity.countryNameView.setText(info[0]);
            // RegisterActivity strips the "+" added here with substring(1) before checking the
            // number.
            activity.countryCodeView.setText("+" + info[1]);
        }
    }
}
