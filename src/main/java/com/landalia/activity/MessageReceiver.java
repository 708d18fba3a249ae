/*
 * Reloads the message list of MessageActivity on send, refresh and receive broadcasts; only a
 * received message also calls onMessageReceived, after the reload.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MessageReceiver extends BroadcastReceiver
{
	final MessageActivity activity;


	MessageReceiver( MessageActivity messageActivity )
	{
	
		activity = messageActivity;
	
	}


	@Override
	public final void onReceive( Context context, Intent intent )
	{

		if ( intent.getAction().equals( "com.landalia.SEND_MSG" ) )
		{
			activity.refreshMessages();
		}
		else if ( intent.getAction().equals( "com.landalia.REFRESH_MESSAGE" ) )
		{
			activity.refreshMessages();
		}
		else if ( intent.getAction().equals( "com.landalia.RECEIVER_MSG" ) )
		{
			activity.refreshMessages();
			activity.onMessageReceived();
		}
	}
}
