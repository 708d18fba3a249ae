/*
 * Submits a new account registration and, on the UI thread, turns the server's error code into the
 * next step. The background step waits a second and returns the JSON reply, which onPostExecute
 * parses. If dialogCanceled is set, branches that would toast or log in only dismiss the dialog.
 * On success the task hands the new credentials to a login by broadcast, either as email or as
 * phone plus country code, and finishes the activity. 998 resends with the same values even after
 * a cancel.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.landalia.utils.Utils;
import com.landalia.utils.ToastUtil;
import com.landalia.global.MyApp;
import com.p2p.core.network.P2PApi;

import org.json.JSONObject;

final class Register2Task extends AsyncTask{

    String email;
    String countryCode;
    String nickname;
    String code;
    String password;
    /**
     * Passed to the server as a string exactly as given; the username choice after success reads
     * activity.registerByEmail instead.
     */
    String isEmailRegistration;
    final RegisterActivity2 activity;
    String rePassword;
    String phone;

    /**
     * Parameter order matches the register call and the retry: country code, email, code, phone,
     * password, nickname, registration-type flag, repeated password.
     */
    public Register2Task(RegisterActivity2 registerActivity, String countryCode, String email, String code, String phone, String password, String nickname, String isEmailRegistration, String rePassword)
    {
        super();
        activity = registerActivity;
        this.countryCode = countryCode;
        this.email = email;
        this.code = code;
        this.phone = phone;
        this.password = password;
        this.nickname = nickname;
        this.isEmailRegistration = isEmailRegistration;
        this.rePassword = rePassword;
    }

    protected final Object doInBackground(Object params[])
    {
    	Utils.sleep(1000L);
        return P2PApi.getInstance(activity.context).register(countryCode, email, code, phone, password, nickname, isEmailRegistration, rePassword);
    }

    protected final void onPostExecute(Object result)
    {
        // intent is shared by the success and session-error branches.
        JSONObject json = (JSONObject)result;
		Intent intent = null;
		// errorCode comes back as a string and must parse as an integer; 7 means the email is
		// taken and 4 a bad email format.
		switch (Integer.parseInt(P2PApi.parseRegisterResult(json).errorCode)) 
        {
        default:
            if(activity.waitDialog != null)
            {
            	activity.waitDialog.dismiss();
            	activity.waitDialog = null;
            }
            if(!activity.dialogCanceled)
                ToastUtil.show(activity.context, com.landalia.R.string.operator_error);
            break;

        case 7:
            if(activity.waitDialog != null)
            {
            	activity.waitDialog.dismiss();
            	activity.waitDialog = null;
            }
            if(!activity.dialogCanceled)
                ToastUtil.show(activity.context, com.landalia.R.string.email_used);
            break;

        case 4:
            if(activity.waitDialog != null)
            {
            	activity.waitDialog.dismiss();
            	activity.waitDialog = null;
            }
            if(!activity.dialogCanceled)
            	ToastUtil.show(activity.context, com.landalia.R.string.email_format_error);
            break;

        // retry the request
        case 998: 
            (new Register2Task(activity, countryCode, email, code, phone, password, nickname, isEmailRegistration, rePassword)).execute();
            break;

        case 0:
            if(activity.waitDialog != null)
            {
            	activity.waitDialog.dismiss();
            	activity.waitDialog = null;
            }
            // When canceled, a successful registration only closes the dialog; the activity stays
            // open and no login is started.
            if(!activity.dialogCanceled)
            {
                // registerByEmail decides whether email or phone is sent as the username. The
                // phone path also sends countryCode.
                if(activity.registerByEmail)
                {
                    intent = new Intent();
                    intent.setAction("com.landalia.REPLACE_EMAIL_LOGIN");
                    // setPackage keeps the login broadcast, which carries the password, inside
                    // this app.
                    intent.setPackage(activity.context.getPackageName());
                    intent.putExtra("username", email);
                    intent.putExtra("password", password);
                    activity.context.sendBroadcast(intent);
                    activity.finish();
                } else
                {
                    intent = new Intent();
                    intent.setAction("com.landalia.REPLACE_PHONE_LOGIN");
                    intent.setPackage(activity.context.getPackageName());
                    intent.putExtra("username", phone);
                    intent.putExtra("password", password);
                    intent.putExtra("code", countryCode);
                    activity.context.sendBroadcast(intent);
                    activity.finish();
                }
            }
            break;

        case 10:
            if(activity.waitDialog != null)
            {
            	activity.waitDialog.dismiss();
            	activity.waitDialog = null;
            }
            break;

        // session expired
        case 23: 
            // Unlike the other branches, 23 leaves the wait dialog up.
            intent = new Intent();
            intent.setAction("com.landalia.SESSION_ID_ERROR");
            MyApp.app.sendBroadcast(intent);
            break;
        }
    }
}
