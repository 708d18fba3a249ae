/*
 * Changes the account login password through P2PApi and settles the outcome on the UI thread. The
 * background step returns the server's JSON reply after a one-second pause, and onPostExecute
 * parses it and switches on its error code. Success stores the session id returned by the server
 * in the saved account, announces a user switch and closes the activity. 10 and 11 show
 * password-specific toasts, 998 resends, and 23 reports an expired session. Anything else shows a
 * generic error.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.landalia.entity.AccountInfo;
import com.landalia.utils.Utils;
import com.landalia.utils.ToastUtil;
import com.landalia.global.AccountManager;
import com.landalia.global.MyApp;
import com.p2p.core.network.ModifyPasswordResult;
import com.p2p.core.network.P2PApi;

import org.json.JSONObject;

 /**
  * Sends the old, new and repeated login password with the user id and session id, then acts on
  * the parsed error code.
  */
 final class ModifyLoginPasswordTask extends AsyncTask
{

	final ModifyLoginPasswordActivity activity;

    /**
     * Session id the request is sent with; a retry reuses this value even after a success
     * elsewhere has replaced the stored one.
     */
    String sessionId;
    String userId;
    String rePassword;
    String oldPassword;
    String newPassword;

    public ModifyLoginPasswordTask(ModifyLoginPasswordActivity modifyActivity, String userId, String sessionId, String oldPassword,
            String newPassword, String rePassword)
    {
    	super();
        activity = modifyActivity;
        this.userId = userId;
        this.sessionId = sessionId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.rePassword = rePassword;
    }

    protected final Object doInBackground(Object params[])
    {
    	Utils.sleep(1000L);
        // The reply is returned as is and cast to JSONObject in onPostExecute, so
        // modifyLoginPassword must hand back a JSONObject.
        return P2PApi.getInstance(activity.context).modifyLoginPassword(userId, sessionId, oldPassword, newPassword, rePassword);
    }

    protected final void onPostExecute(Object response)
    {
        ModifyPasswordResult result = P2PApi.parseModifyPasswordResult((JSONObject)response);
        // errorCode arrives as a string and must hold a decimal integer, since parseInt throws on
        // anything else.
        switch(Integer.parseInt(result.errorCode))
        {
        default:
            if(activity.waitDialog != null)
            {
            	activity.waitDialog.dismiss();
            	activity.waitDialog = null;
            }
            ToastUtil.show(activity.context, com.landalia.R.string.operator_error);
            break;

        case 0:
            if(activity.waitDialog != null)
            {
            	activity.waitDialog.dismiss();
            	activity.waitDialog = null;
            }
            // Saving first means the stored account already holds the new session id when the
            // switch-user broadcast goes out.
            AccountInfo accountInfo = AccountManager.getAccountInfo(activity.context);
            accountInfo.sessionId = result.sessionId;
            AccountManager.saveAccountInfo(activity.context, accountInfo);
            ToastUtil.show(activity.context, com.landalia.R.string.modify_pwd_success);
            Intent intent = new Intent();
            intent.setAction("com.landalia.ACTION_SWITCH_USER");
            activity.context.sendBroadcast(intent);
            activity.finish();
            break;

        // retry the request
        case 998: 
            (new ModifyLoginPasswordTask(activity, userId, sessionId, oldPassword, newPassword, rePassword)).execute();
            break;

        // session expired
        case 23:
            // For 23 the wait dialog is not dismissed here.
            Intent sessionIntent = new Intent();
            sessionIntent.setAction("com.landalia.SESSION_ID_ERROR");
            MyApp.app.sendBroadcast(sessionIntent);
            break;

        case 11:
            if(activity.waitDialog != null)
            {
            	activity.waitDialog.dismiss();
            	activity.waitDialog = null;
            }
            ToastUtil.show(activity.context, com.landalia.R.string.old_pwd_error);
            break;

        case 10:
            if(activity.waitDialog != null)
            {
            	activity.waitDialog.dismiss();
            	activity.waitDialog = null;
            }
            ToastUtil.show(activity.context, com.landalia.R.string.pwd_inconsistence);
            break;
        }
    }
}
