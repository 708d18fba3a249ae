/*
 * Routes broadcasts sent to MainControlActivity. A password error closes the screen, a contact
 * refresh replaces the activity's Contact and its name text, and each REPLACE_* action switches
 * the shown fragment through replaceFragment with a fixed index. Every fragment switch passes true
 * as the second argument. The third argument is the intent's isEnforce flag, except for the
 * main-control switch, which always passes true.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.utils.ToastUtil;

final class ControlSettingReceiver extends BroadcastReceiver
{
	final MainControlActivity activity;


	ControlSettingReceiver( MainControlActivity mainControlActivity )
	{
	
		activity = mainControlActivity;
	
	}


	@Override
	public final void onReceive( Context context, Intent intent )
	{

		// Read once before the action checks, and an intent without the extra counts as false; for
		// example, a REPLACE_NET_CONTROL broadcast with no extra calls replaceFragment(9, true,
		// false).
		boolean isEnforce = intent.getBooleanExtra( "isEnforce", false );
		if ( intent.getAction().equals( "com.landalia.CONTROL_SETTING_PWD_ERROR" ) )
		{
			// The toast uses the activity's static context, and the activity then finishes, so a
			// wrong password leaves the control screen.
			ToastUtil.show( MainControlActivity.context, activity.getString( R.string.password_error ) );
			activity.finish();
			
		}
		else if ( intent.getAction().equals( "com.landalia.refresh.contants" ) )
		{
			// The Contact from the intent is stored on the activity before its name is shown, so
			// later reads of activity.contact see the new one.
			activity.contact = ( Contact ) intent.getSerializableExtra( "contact" );
			activity.contactNameText.setText( activity.contact.contactName );
			
		}
		else if ( intent.getAction().equals( "com.landalia.REPLACE_MAIN_CONTROL" ) )
		{
			activity.replaceFragment( 0, true, true );
			
		}
		else if ( intent.getAction().equals( "com.landalia.REPLACE_SETTING_TIME" ) )
		{
			activity.replaceFragment( 1, true, isEnforce );
			
		}
		else if ( intent.getAction().equals( "com.landalia.REPLACE_DEFENCE_AREA_CONTROL" ) )
		{
			activity.replaceFragment( 10, true, isEnforce );
		}
		else if ( intent.getAction().equals( "com.landalia.REPLACE_NET_CONTROL" ) )
		{
			activity.replaceFragment( 9, true, isEnforce );
		}
		else if ( intent.getAction().equals( "com.landalia.REPLACE_ALARM_CONTROL" ) )
		{
			activity.replaceFragment( 5, true, isEnforce );
		}
		else if ( intent.getAction().equals( "com.landalia.REPLACE_VIDEO_CONTROL" ) )
		{
			activity.replaceFragment( 6, true, isEnforce );
		}
		else if ( intent.getAction().equals( "com.landalia.REPLACE_RECORD_CONTROL" ) )
		{
			activity.replaceFragment( 7, true, isEnforce );
		}
		else if ( intent.getAction().equals( "com.landalia.REPLACE_SECURITY_CONTROL" ) )
		{
			activity.replaceFragment( 8, true, isEnforce );
		}
		else if ( intent.getAction().equals( "com.landalia.REPLACE_REMOTE_CONTROL" ) )
		{
			activity.replaceFragment( 2, true, isEnforce );
		}
	}
}
