/*
 * Receives the P2P core's callbacks and routes each one. Call state and errors go to
 * CallStateHandler, and playback and image-transfer updates go out as app broadcasts. Alarms are
 * filtered before the alarm screen opens, and chat and system messages are stored before the app
 * is told. Nothing is kept here: each callback reads settings and the signed-in user id from
 * application-wide objects.
 */
package com.landalia;

import android.content.Intent;

import com.landalia.activity.AlarmActivity;
import com.landalia.global.AppConfig;
import com.landalia.global.MyApp;
import com.landalia.data.AlarmDao;
import com.landalia.data.AlarmMask;
import com.landalia.data.ChatMessage;
import com.landalia.data.AlarmSettings;
import com.landalia.data.SysMessage;
import com.landalia.utils.AlarmSoundPlayer;
import com.p2p.core.listener.P2pListener;

public final class P2pCallbackHandler implements P2pListener {
	@Override
	public final void onRemoteReady() {
		CallStateHandler.handleRemoteReady();
	}

	@Override
	public final void onConnectError(final int errorCode) {
		// Codes outside 0 to 12 leave the message as an empty string, which is still passed to
		// showError.
		String message = "";
		switch (errorCode) {
		// Each code from 0 to 12 maps to one string resource; for example, code 6 yields the
		// offline text.
		case 0:
			message = MyApp.app.getResources().getString(R.string.pw_incrrect);
			break;
		case 1:
			message = MyApp.app.getResources().getString(R.string.busy);
			break;
		case 2:
			message = MyApp.app.getResources().getString(R.string.none);
			break;
		case 3:
			message = MyApp.app.getResources().getString(R.string.id_disabled);
			break;
		case 4:
			message = MyApp.app.getResources().getString(R.string.id_overdate);
			break;
		case 5:
			message = MyApp.app.getResources().getString(R.string.id_inactived);
			break;
		case 6:
			message = MyApp.app.getResources().getString(R.string.offline);
			break;
		case 7:
			message = MyApp.app.getResources().getString(R.string.powerdown);
			break;
		case 8:
			message = MyApp.app.getResources().getString(R.string.nohelper);
			break;
		case 9:
			message = MyApp.app.getResources().getString(R.string.hungup);
			break;
		case 10:
			message = MyApp.app.getResources().getString(R.string.timeout);
			break;
		case 11:
			message = MyApp.app.getResources().getString(R.string.no_body);
			break;
		case 12:
			message = MyApp.app.getResources().getString(R.string.internal_error);
			break;
		}
		CallStateHandler.showError(message);
	}

	@Override
	public final void onPlaybackProgress(final int total, final int current) {
		// Progress is broadcast with max and current extras, which PlayBackReceiver uses to move
		// the seek bar and the time labels.
		final Intent intent = new Intent();
		intent.setAction("com.landalia.PLAYBACK_CHANGE_SEEK");
		intent.putExtra("max", total);
		intent.putExtra("current", current);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public final void onConnectInfo(final String id, final int type,
			final boolean isConnect, final int counts, final int frameCount) {
		// The id arrives as text and is parsed to an int, so a non-numeric id throws
		// NumberFormatException.
		CallStateHandler.handleConnectInfo(Integer.parseInt(id), type,
				isConnect, counts, frameCount);
	}

	@Override
	public final void onLoginResult(final boolean isLoginSuccess,
			final String message) {
		if (isLoginSuccess) {
			CallStateHandler.setConnected(true);
		} else {
			// Ring state 1 plays the alarm sound and shake state 1 then stops the player; both
			// checks run independently and in this order.
			if (AlarmSettings.getAlarmRingState(MyApp.app) == 1) {
				AlarmSoundPlayer.getInstance().play();
			}
			if (AlarmSettings.getAlarmShakeState(MyApp.app) == 1) {
				AlarmSoundPlayer.getInstance().stop();
			}
			CallStateHandler.showLoginMessage(message);
			CallStateHandler.setConnected(false);
		}
	}

	@Override
	public final void onCallEnded() {
		CallStateHandler.handleCallEnded();
	}

	@Override
	public final void onImageTransferState(final int state) {
		// The transfer state is broadcast unchanged under the state extra.
		final Intent intent = new Intent("com.landalia.P2P_CHANGE_IMAGE_TRANSFER");
		intent.putExtra("state", state);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public final void onPlaybackState(final int state) {
		final Intent intent = new Intent();
		// PlayBackReceiver maps states 0 and 1 to playing and state 2 to paused.
		intent.setAction("com.landalia.PLAYBACK_CHANGE_STATE");
		intent.putExtra("state", state);
		MyApp.app.sendBroadcast(intent);
	}

	/**
	 * Opens the alarm screen, unless the device is one of the signed-in user's shielded ids or the
	 * last alarm screen closed less than the alarm interval ago.
	 */
	@Override
	public final void onAlarm(final int id, final int type, final boolean isSupport,
			final int group, final int item) {
		// Mask device ids are strings, so the numeric id is turned into text before comparing; any
		// match drops the alarm.
		for (AlarmMask mask : AlarmDao.findAlarmMasks(MyApp.app, AppConfig.currentUserId)) {
			if (String.valueOf(id).equals(mask.deviceId)) {
				return;
			}
		}
		// The interval setting is in minutes. For example, 5 gives 300000 ms, so an alarm 4
		// minutes after the last one is dropped.
		long quiet = AlarmSettings.getAlarmInterval(MyApp.app) * 60000L;
		if (System.currentTimeMillis() - AlarmSettings.getLastAlarmTime(MyApp.app) < quiet) {
			return;
		}
		final Intent intent = new Intent(MyApp.app, AlarmActivity.class);
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("alarm_id", id);
		intent.putExtra("alarm_type", type);
		intent.putExtra("isSupport", isSupport);
		intent.putExtra("group", group);
		intent.putExtra("item", item);
		MyApp.app.startActivity(intent);
	}

	/**
	 * Stores a received message in the signed-in user's conversation with the sender, and tells an
	 * open conversation.
	 */
	@Override
	public final void onMessage(final String fromId, final String message) {
		final ChatMessage msg = new ChatMessage();
		msg.activeUser = AppConfig.currentUserId;
		msg.contactId = fromId;
		msg.fromId = fromId;
		msg.msgContent = message;
		// The time is stored as a string of epoch milliseconds.
		msg.msgTime = String.valueOf(System.currentTimeMillis());
		msg.msgState = 0;
		AlarmDao.insertMessage(MyApp.app, msg);
		// The broadcast is limited to this app's package.
		MyApp.app.sendBroadcast(new Intent("com.landalia.RECEIVER_MSG").setPackage(MyApp.app.getPackageName()));
	}

	/**
	 * Stores an unread system message of the signed-in user, and lets an open list reload.
	 */
	@Override
	public final void onSysMessage(final String title, final String content) {
		final SysMessage msg = new SysMessage();
		msg.activeUser = AppConfig.currentUserId;
		msg.title = title;
		msg.content = content;
		msg.msgTime = String.valueOf(System.currentTimeMillis());
		msg.readState = 0;
		AlarmDao.insertSysMessage(MyApp.app, msg);
		// The refresh broadcast is sent after the insert call returns, and only to this app's
		// package.
		MyApp.app.sendBroadcast(new Intent("com.landalia.REFRESH").setPackage(MyApp.app.getPackageName()));
	}
}
