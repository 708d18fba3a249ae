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


	ControlSettingReceiver( MainControlActivity maincontrolactivity )
	{
	
		activity = maincontrolactivity;
	
	}


	@Override
	public final void onReceive( Context paramContext, Intent paramIntent )
	{

		boolean flag = paramIntent.getBooleanExtra( "isEnforce", false );
		if ( paramIntent.getAction().equals( "com.landalia.CONTROL_SETTING_PWD_ERROR" ) )
		{
			ToastUtil.show( MainControlActivity.context, activity.getString( R.string.password_error ) );
			activity.finish();
			
		}
		else if ( paramIntent.getAction().equals( "com.landalia.refresh.contants" ) )
		{
			activity.contact = ( Contact ) paramIntent.getSerializableExtra( "contact" );
			activity.contactNameText.setText( activity.contact.contactName );
			
		}
		else if ( paramIntent.getAction().equals( "com.landalia.REPLACE_MAIN_CONTROL" ) )
		{
			activity.replaceFragment( 0, true, true );
			
		}
		else if ( paramIntent.getAction().equals( "com.landalia.REPLACE_SETTING_TIME" ) )
		{
			activity.replaceFragment( 1, true, flag );
			
		}
		else if ( paramIntent.getAction().equals( "com.landalia.REPLACE_DEFENCE_AREA_CONTROL" ) )
		{
			activity.replaceFragment( 10, true, flag );
		}
		else if ( paramIntent.getAction().equals( "com.landalia.REPLACE_NET_CONTROL" ) )
		{
			activity.replaceFragment( 9, true, flag );
		}
		else if ( paramIntent.getAction().equals( "com.landalia.REPLACE_ALARM_CONTROL" ) )
		{
			activity.replaceFragment( 5, true, flag );
		}
		else if ( paramIntent.getAction().equals( "com.landalia.REPLACE_VIDEO_CONTROL" ) )
		{
			activity.replaceFragment( 6, true, flag );
		}
		else if ( paramIntent.getAction().equals( "com.landalia.REPLACE_RECORD_CONTROL" ) )
		{
			activity.replaceFragment( 7, true, flag );
		}
		else if ( paramIntent.getAction().equals( "com.landalia.REPLACE_SECURITY_CONTROL" ) )
		{
			activity.replaceFragment( 8, true, flag );
		}
		else if ( paramIntent.getAction().equals( "com.landalia.REPLACE_REMOTE_CONTROL" ) )
		{
			activity.replaceFragment( 2, true, flag );
		}
	}
}
