/*
 * Central broadcast handler for MainActivity. Connectivity changes become a toast, the shared
 * AppConfig network type and state, and a follow-up NET_WORK_TYPE_CHANGE broadcast. A user switch
 * or a session error logs out, and an exit request asks for confirmation. Message results set a
 * message's state and ask message screens to refresh, and an update notice shows a dialog whose
 * buttons are UpdateClickListener and UpdateCancelListener. Actions are tested in order and the
 * first match returns; locale changes and system messages are ignored.
 */
package com.landalia.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.R;
import com.landalia.data.AlarmDao;
import com.landalia.entity.AccountInfo;
import com.landalia.utils.ToastUtil;
import com.landalia.global.AccountManager;
import com.landalia.global.AppConfig;
import com.landalia.global.NetworkType;
import com.landalia.widget.MessageDialog;

final class MainActivityReceiver extends BroadcastReceiver
{
	final MainActivity activity;


	MainActivityReceiver( MainActivity mainActivity )
	{
	
		super();
		activity = mainActivity;
	
	}


	@Override
	public final void onReceive( Context context, Intent intent )
	{
		if ( intent.getAction().equals( "android.net.conn.CONNECTIVITY_CHANGE" ) )
		{
			
			// Looks up the current active network through the activity's static context instead of
			// reading the broadcast extras.
			ConnectivityManager connectivityManager = ( ConnectivityManager ) MainActivity.mContext
					.getSystemService( Context.CONNECTIVITY_SERVICE );
			
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// Every branch below assigns this value, and a null active network counts as
			// disconnected.
			boolean connected = true;
			
			if ( networkInfo != null )
			{
				if ( networkInfo.isConnected() )
				{
					
					ToastUtil
							.show( MainActivity.mContext, activity.getString( R.string.message_net_connect )
									+ networkInfo.getTypeName() );
					connected = true;
				}
				else
				{	
					ToastUtil.show( MainActivity.mContext, activity.getString( R.string.network_error ) + " "
							+ networkInfo.getTypeName() );
					connected = false;
				}
				// Any network that is not Wi-Fi, including one that is not connected, is recorded
				// as NETWORK_2GOR3G.
				if ( networkInfo.getType() == ConnectivityManager.TYPE_WIFI )
				{
					AppConfig.netType = NetworkType.NETWORK_WIFI;
				}
				else
				{
					AppConfig.netType = NetworkType.NETWORK_2GOR3G;
				}
			}
			else
			{
				Toast.makeText( MainActivity.mContext, activity.getString( R.string.network_error ),
						Toast.LENGTH_SHORT ).show();
				connected = false;
			}
			
			// The shared state is set before the broadcast, so receivers of NET_WORK_TYPE_CHANGE
			// can read the new value from AppConfig.
			AppConfig.setNetWorkState( connected );
			Intent changeIntent = new Intent();
			changeIntent.setAction( "com.landalia.NET_WORK_TYPE_CHANGE" );
			MainActivity.mContext.sendBroadcast( changeIntent );
			return;
		}

		if ( intent.getAction().equals( "com.landalia.ACTION_SWITCH_USER" ) )
		{

			// The saved account is read before it is overwritten with an empty AccountInfo, so
			// LogoutTask still gets the old session data.
			AccountInfo accountInfo = AccountManager.getAccountInfo( MainActivity.mContext );
			new LogoutTask( activity, accountInfo ).execute();
			AccountManager.saveAccountInfo( MainActivity.mContext, new AccountInfo() );
			// Unlike the session-error path, a user switch also clears the current user id.
			AppConfig.currentUserId = "";
			Intent serviceIntent = new Intent( "com.landalia.service.MAINSERVICE" );
			activity.stopService( serviceIntent );
			Intent loginIntent = new Intent( MainActivity.mContext, LoginActivity.class );
			activity.startActivity( loginIntent );
			activity.finish();
			return;
		}

		// Runs the same logout steps as a user switch, but it keeps currentUserId and adds the
		// session_id_error toast.
		if ( intent.getAction().equals( "com.landalia.SESSION_ID_ERROR" ) )
		{

			AccountInfo accountInfo = AccountManager.getAccountInfo( MainActivity.mContext );
			new LogoutTask( activity, accountInfo ).execute();
			AccountManager.saveAccountInfo( MainActivity.mContext, new AccountInfo() );
			Intent serviceIntent = new Intent( "com.landalia.service.MAINSERVICE" );
			activity.stopService( serviceIntent );
			Intent loginIntent = new Intent( MainActivity.mContext, LoginActivity.class );
			activity.startActivity( loginIntent );
			ToastUtil.show( MainActivity.mContext, R.string.session_id_error );
			activity.finish();
			return;
		}

		if ( intent.getAction().equals( "com.landalia.ACTION_EXIT" ) )
		{

			// The exit string serves as both the title and the confirm label; ExitConfirmListener
			// does the shutdown only when the user confirms.
			final MessageDialog exitDialog = new MessageDialog( MainActivity.mContext, MainActivity.mContext.getResources().getString(
					R.string.exit ), MainActivity.mContext.getResources().getString( R.string.confirm_exit ), MainActivity.mContext
					.getResources().getString( R.string.exit ), MainActivity.mContext.getResources().getString(
					R.string.cancel ) );
			exitDialog.setConfirmCallback( new ExitConfirmListener( this )  );
			exitDialog.showNormal();
			return;
		}

		if ( intent.getAction().equals( "android.intent.action.LOCALE_CHANGED" ) )
		{
			return;
		}

		if ( intent.getAction().equals( "com.landalia.RECEIVE_MSG" ) )
		{
			// result defaults to -1 when it is absent. Only 9997 sets state 0; every other value,
			// including a missing one, sets state 2 for the message with this msgFlag.
			int result = intent.getIntExtra( "result", -1 );
			String msgFlag = intent.getStringExtra( "msgFlag" );
			if ( result == 9997 )
			{

				AlarmDao.updateMessageState( MainActivity.mContext, msgFlag, 0 );
				Intent refreshIntent = new Intent();
				refreshIntent.setAction( "com.landalia.REFRESH_MESSAGE" );
				// REFRESH_MESSAGE makes MessageReceiver reload the message list.
				activity.sendBroadcast( refreshIntent );
			}
			else
			{
				
				AlarmDao.updateMessageState( MainActivity.mContext, msgFlag, 2 );
				Intent refreshIntent = new Intent();
				refreshIntent.setAction( "com.landalia.REFRESH_MESSAGE" );
				activity.sendBroadcast( refreshIntent );
			}
		}
		else if ( intent.getAction().equals( "com.landalia.RECEIVE_SYS_MSG" ) )
		{
			return;
		}
		else if ( intent.getAction().equals( "com.landalia.ACTION_UPDATE" ) )
		{
			
			// An update broadcast that arrives while the dialog is showing is logged and dropped,
			// so at most one update dialog is on screen.
			if ( activity.updateDialog != null && activity.updateDialog.isShowing() )
			{
				Log.e( "my", "isShowing" );
				return;
			}
			else
			{
				
				View updateView = LayoutInflater.from( MainActivity.mContext ).inflate( R.layout.dialog_update, null );
				TextView titleText = updateView.findViewById( R.id.title_text );
				WebView contentWeb = updateView.findViewById( R.id.content_text );
				TextView updateNowText = updateView.findViewById( R.id.button1_text );
				TextView nextTimeText = updateView.findViewById( R.id.button2_text );
				titleText.setText( R.string.update );
				contentWeb.setBackgroundColor( Color.TRANSPARENT );
				// Clearing the colour and the alpha lets the dialog background show through the
				// HTML content.
				contentWeb.getBackground().setAlpha( 0 );
				String updateDescription = intent.getStringExtra( "updateDescription" );
				
				// The update description from the intent is rendered as HTML with no base URL.
				contentWeb.loadDataWithBaseURL( null, updateDescription, "text/html", "utf-8", null );
				updateNowText.setText( R.string.update_now );
				nextTimeText.setText( R.string.next_time );
				
				updateNowText.setOnClickListener( new UpdateClickListener( this ) );
				nextTimeText.setOnClickListener( new UpdateCancelListener( this ) );
				
				AlertDialog.Builder builder = new AlertDialog.Builder( MainActivity.mContext );
				activity.updateDialog = builder.create();
				// show() comes before setContentView because showing an AlertDialog builds its own
				// layout, which would otherwise replace updateView.
				activity.updateDialog.show();
				activity.updateDialog.setContentView( updateView );
				
				// updateView was inflated without a parent, so it has layout params only after
				// setContentView attaches it; this width change must follow that call.
				LayoutParams layoutParams = updateView.getLayoutParams();
				int width = ( int ) MainActivity.mContext.getResources().getDimension( R.dimen.update_dialog_width );
				layoutParams.width = width;
				updateView.setLayoutParams( layoutParams );
				activity.updateDialog.setCanceledOnTouchOutside( false );
				activity.updateDialog.getWindow().setWindowAnimations( R.style.dialog_normal );
			}
		}
	}
}
