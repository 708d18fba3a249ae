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
import android.widget.FrameLayout;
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


	MainActivityReceiver( MainActivity mainactivity )
	{
	
		super();
		activity = mainactivity;
	
	}


	@Override
	public final void onReceive( Context paramContext, Intent paramIntent )
	{
		if ( paramIntent.getAction().equals( "android.net.conn.CONNECTIVITY_CHANGE" ) )
		{
			
			ConnectivityManager connectivitymanager = ( ConnectivityManager ) MainActivity.mContext
					.getSystemService( Context.CONNECTIVITY_SERVICE );
			
			NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
			boolean flag = true;
			
			if ( networkinfo != null )
			{
				if ( networkinfo.isConnected() )
				{
					
					ToastUtil
							.show( MainActivity.mContext, activity.getString( R.string.message_net_connect )
									+ networkinfo.getTypeName() );
					flag = true;
				}
				else
				{	
					ToastUtil.show( MainActivity.mContext, activity.getString( R.string.network_error ) + " "
							+ networkinfo.getTypeName() );
					flag = false;
				}
				if ( networkinfo.getType() == ConnectivityManager.TYPE_WIFI )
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
				flag = false;
			}
			
			AppConfig.setNetWorkState( flag );
			Intent intent = new Intent();
			intent.setAction( "com.landalia.NET_WORK_TYPE_CHANGE" );
			MainActivity.mContext.sendBroadcast( intent );
			return;
		}

		if ( paramIntent.getAction().equals( "com.landalia.ACTION_SWITCH_USER" ) )
		{

			AccountManager.getInstance();
			AccountInfo accountinfo = AccountManager.getAccountInfo( MainActivity.mContext );
			new LoginTask( activity, accountinfo ).execute();
			AccountManager.getInstance();
			AccountManager.saveAccountInfo( MainActivity.mContext, new AccountInfo() );
			AppConfig.currentUserId = "";
			Intent intent2 = new Intent( "com.landalia.service.MAINSERVICE" );
			activity.stopService( intent2 );
			Intent intent3 = new Intent( MainActivity.mContext, LoginActivity.class );
			activity.startActivity( intent3 );
			activity.finish();
			return;
		}

		if ( paramIntent.getAction().equals( "com.landalia.SESSION_ID_ERROR" ) )
		{

			AccountManager.getInstance();
			AccountInfo accountinfo2 = AccountManager.getAccountInfo( MainActivity.mContext );
			new LoginTask( activity, accountinfo2 ).execute();
			AccountManager.getInstance();
			AccountManager.saveAccountInfo( MainActivity.mContext, new AccountInfo() );
			Intent intent5 = new Intent( "com.landalia.service.MAINSERVICE" );
			activity.stopService( intent5 );
			Intent intent6 = new Intent( MainActivity.mContext, LoginActivity.class );
			activity.startActivity( intent6 );
			ToastUtil.show( MainActivity.mContext, R.string.session_id_error );
			activity.finish();
			return;
		}

		if ( paramIntent.getAction().equals( "com.landalia.ACTION_EXIT" ) )
		{

			final MessageDialog messagedialog = new MessageDialog( MainActivity.mContext, MainActivity.mContext.getResources().getString(
					R.string.exit ), MainActivity.mContext.getResources().getString( R.string.confirm_exit ), MainActivity.mContext
					.getResources().getString( R.string.exit ), MainActivity.mContext.getResources().getString(
					R.string.cancel ) );
			messagedialog.setConfirmCallback( new ExitConfirmListener( this )  );
			messagedialog.showNormal();
			return;
		}

		if ( paramIntent.getAction().equals( "android.intent.action.LOCALE_CHANGED" ) )
		{
			return;
		}

		if ( paramIntent.getAction().equals( "com.landalia.RECEIVE_MSG" ) )
		{
			int result = paramIntent.getIntExtra( "result", -1 );
			String msgFlag = paramIntent.getStringExtra( "msgFlag" );
			if ( result == 9997 )
			{

				AlarmDao.updateMessageState( MainActivity.mContext, msgFlag, 0 );
				Intent intent7 = new Intent();
				intent7.setAction( "com.landalia.REFRESH_MESSAGE" );
				activity.sendBroadcast( intent7 );
			}
			else
			{
				
				AlarmDao.updateMessageState( MainActivity.mContext, msgFlag, 2 );
				Intent intent8 = new Intent();
				intent8.setAction( "com.landalia.REFRESH_MESSAGE" );
				activity.sendBroadcast( intent8 );
			}
		}
		else if ( paramIntent.getAction().equals( "com.landalia.RECEIVE_SYS_MSG" ) )
		{
			return;
		}
		else if ( paramIntent.getAction().equals( "com.landalia.ACTION_UPDATE" ) )
		{
			
			if ( activity.updateDialog != null && activity.updateDialog.isShowing() )
			{
				Log.e( "my", "isShowing" );
				return;
			}
			else
			{
				
				View dialogupdate = LayoutInflater.from( MainActivity.mContext ).inflate( R.layout.dialog_update, null );
				TextView textview = ( TextView ) dialogupdate.findViewById( R.id.title_text );
				WebView textview1 = ( WebView ) dialogupdate.findViewById( R.id.content_text );
				TextView textview2 = ( TextView ) dialogupdate.findViewById( R.id.button1_text );
				TextView textview3 = ( TextView ) dialogupdate.findViewById( R.id.button2_text );
				textview.setText( R.string.update );
				textview1.setBackgroundColor( Color.TRANSPARENT );
				textview1.getBackground().setAlpha( 0 );
				String updateDescription = paramIntent.getStringExtra( "updateDescription" );
				
				textview1.loadDataWithBaseURL( null, updateDescription, "text/html", "utf-8", null );
				textview2.setText( R.string.update_now );
				textview3.setText( R.string.next_time );
				
				textview2.setOnClickListener( new UpdateClickListener( this ) );
				textview3.setOnClickListener( new UpdateCancelListener( this ) );
				
				AlertDialog.Builder builder = new AlertDialog.Builder( MainActivity.mContext );
				activity.updateDialog = builder.create();
				activity.updateDialog.show();
				activity.updateDialog.setContentView( dialogupdate );
				
				LayoutParams layoutparams = dialogupdate.getLayoutParams();
				int width = ( int ) MainActivity.mContext.getResources().getDimension( R.dimen.update_dialog_width );
				( ( FrameLayout.LayoutParams ) layoutparams ).width = width;
				dialogupdate.setLayoutParams( layoutparams );
				activity.updateDialog.setCanceledOnTouchOutside( false );
				activity.updateDialog.getWindow().setWindowAnimations( R.style.dialog_normal );
			}
		}
	}
}
