package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MessageReceiver extends BroadcastReceiver
{
	final MessageActivity activity;


	MessageReceiver( MessageActivity messageactivity )
	{
	
		activity = messageactivity;
	
	}


	@Override
	public final void onReceive( Context paramContext, Intent paramIntent )
	{

		if ( paramIntent.getAction().equals( "com.landalia.SEND_MSG" ) )
		{
			activity.refreshMessages();
		}
		else if ( paramIntent.getAction().equals( "com.landalia.REFRESH_MESSAGE" ) )
		{
			activity.refreshMessages();
		}
		else if ( paramIntent.getAction().equals( "com.landalia.RECEIVER_MSG" ) )
		{
			activity.refreshMessages();
			activity.onMessageReceived();
		}
	}
}
