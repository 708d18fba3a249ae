/*
 * Asks the server for a phone verification code for the given country code and number after a
 * one-second pause, then acts on the result for ModifyAccountPhoneActivity. Most results close the
 * wait dialog and, unless the user canceled it, show a message or move on to the next step. Result
 * 998 repeats the request and 23 broadcasts a session error.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.landalia.R;
import com.landalia.utils.Utils;
import com.landalia.utils.ToastUtil;
import com.landalia.global.MyApp;
import com.p2p.core.network.P2PApi;

/** 获取手机验证码 */
final class PhoneCheckTask extends AsyncTask
{
	final ModifyAccountPhoneActivity activity;

	String countryCode;

	String phone;

	public PhoneCheckTask( ModifyAccountPhoneActivity modifyActivity, String countryCode, String phone )
	{
		super();
		this.activity = modifyActivity;
		this.countryCode = countryCode;
		this.phone = phone;
	}


	@Override
	protected final Object doInBackground( Object params[] )
	{
		Utils.sleep( 1000L );
		return Integer.valueOf( P2PApi.getInstance( this.activity.context ).getPhoneCode( countryCode, phone ) );
	}


	@Override
	protected final void onPostExecute( Object obj )
	{

		// The switch value is the boxed Integer returned by doInBackground.
		switch ( ( ( Integer ) obj ).intValue() )
		{
			case 998:
				new PhoneCheckTask( activity, countryCode, phone ).execute();
				return;

			case 6:
				if ( activity.waitDialog != null )
				{
					activity.waitDialog.dismiss();
					activity.waitDialog = null;
				}

				// dialogCanceled is set by DialogCancelListener; after a cancel the error is
				// dropped without a toast.
				if ( !activity.dialogCanceled )
				{
					ToastUtil.show( activity.context, R.string.phone_number_used );
				}
				return;

			// Only broadcasts; the wait dialog is not closed here.
			case 23:
				Intent sessionIntent = new Intent();
				sessionIntent.setAction( "com.landalia.SESSION_ID_ERROR" );
				MyApp.app.sendBroadcast( sessionIntent );
				return;

			case 27:
				if ( activity.waitDialog != null )
				{
					activity.waitDialog.dismiss();
					activity.waitDialog = null;
				}

				if ( !activity.dialogCanceled )
				{
					ToastUtil.show( activity.context, R.string.get_phone_code_too_times );
				}
				return;

			case 0:
				// A canceled wait skips the next step completely and leaves waitDialog untouched.
				if ( activity.dialogCanceled )
				{
					return;
				}
				if ( activity.waitDialog != null )
				{
					activity.waitDialog.dismiss();
					activity.waitDialog = null;
				}
				if ( activity.dialogCanceled )
				{
					return;
				}
				// Country code "86" goes straight to ModifyAccountPhoneActivity2 with the phone
				// and country code as extras and closes this screen; any other code, such as "1",
				// shows the activity's confirm dialog instead.
				if ( countryCode.equals( "86" ) )
				{
					Intent intent = new Intent( activity.context, ModifyAccountPhoneActivity2.class );
					intent.putExtra( "phone", phone );
					intent.putExtra( "countryCode", countryCode );
					activity.startActivity( intent );
					activity.finish();
				}
				else
				{
					activity.showConfirmDialog( phone, countryCode );
				}

				return;

			default:
				if ( activity.waitDialog != null )
				{
					activity.waitDialog.dismiss();
					activity.waitDialog = null;
				}
				if ( !activity.dialogCanceled )
				{
					ToastUtil.show( activity.context, R.string.operator_error );
				}
				break;
		}
		
	}
}
