/*
 * STAND-IN, not the real thing: a stand-in for the vendor's P2P library. It reaches no network;
 * its devices are the simulated ones of DeviceTable, and every answer is computed from a device's
 * stored state and the request.
 */
package com.p2p.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.landalia.R;
import com.p2p.core.DeviceTable.Device;
import com.p2p.core.DeviceTable.Record;
import com.p2p.core.listener.P2pListener;
import com.p2p.core.network.P2PApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Settings requests and calls to the simulated devices. A settings request is answered on the
 * main looper as broadcasts to the app: first ACK_RET_&lt;X&gt; with "result" (9997 delivered, 9999
 * wrong device password, 9998 unreachable where the app's receiver does not resend on it), then
 * RET_&lt;X&gt; with the data or a "result". Calls drive the registered P2pListener.
 */
public final class P2PManager {
	private static final String TAG = "P2PManager";
	private static final String PREFIX = "com.landalia.";
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";
	private static final P2PManager INSTANCE = new P2PManager();

	/** Where the broadcasts go: the application of the pages (see BaseCoreActivity). */
	static Context appContext;

	private P2pListener listener;
	/** The call that is connecting or running; only touched on the main looper. */
	private Call call;

	/** A call to one device: video (0), monitor (1) or playback (2) of one record. */
	private static final class Call {
		final Device device;
		final int type;
		final Record record;
		final Handler handler = new Handler(Looper.getMainLooper());
		boolean ready = false;
		boolean playing = false;
		int position = 0;
		Runnable tick;

		Call(final Device device, final int type, final Record record) {
			this.device = device;
			this.type = type;
			this.record = record;
		}
	}

	/** What a device sends back once a request has reached it with the right password. */
	private interface Reply {
		void answer(Device device);
	}

	private P2PManager() {
	}

	public static P2PManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Takes the application the answers go to. Another application object means another process,
	 * where no call of the old one goes on.
	 */
	static void attach(final Context context) {
		Context app = context.getApplicationContext();
		if (app != appContext) {
			appContext = app;
			INSTANCE.call = null;
		}
	}

	/** The app's receiver of call, monitor and playback events. */
	public void setListener(final P2pListener listener) {
		this.listener = listener;
	}

	// ------------------------------------------------------------------ settings

	/** Buzzer, motion, video format and volume, one RET each. */
	public void getNpcSettings(final String id, final String password) {
		ask(id, password, "GET_NPC_SETTINGS", false, device -> {
			send(ret("RET_GET_BUZZER").putExtra("buzzerState", device.buzzer));
			send(ret("RET_GET_MOTION").putExtra("motionState", device.motion));
			send(ret("RET_GET_VIDEO_FORMAT").putExtra("format", device.videoFormat));
			send(ret("RET_GET_VIDEO_VOLUME").putExtra("volume", device.volume));
		});
	}

	/** Buzzer 0 (off) to 3. */
	public void setBuzzer(final String id, final String password, final int value) {
		ask(id, password, "SET_BUZZER", false, device -> {
			boolean valid = value >= 0 && value <= 3;
			if (valid) {
				device.buzzer = value;
			}
			sendResult("RET_SET_BUZZER", valid ? 0 : 1);
		});
	}

	/** Motion detection 0 or 1. */
	public void setMotion(final String id, final String password, final int value) {
		ask(id, password, "SET_MOTION", false, device -> {
			boolean valid = value == 0 || value == 1;
			if (valid) {
				device.motion = value;
			}
			sendResult("RET_SET_MOTION", valid ? 0 : 1);
		});
	}

	/** The bound alarm ids ("data", String[]) and how many may be bound ("max_count"). */
	public void getBindAlarmId(final String id, final String password) {
		ask(id, password, "GET_BIND_ALARM_ID", false, device -> send(ret("RET_GET_BIND_ALARM_ID")
				.putExtra("data", device.alarmIds.toArray(new String[0]))
				.putExtra("max_count", device.maxAlarmIds)));
	}

	/**
	 * Replaces the bound alarm ids; refused (1) when count is not the array's length, is over the
	 * device's maximum, or an id is not all digits.
	 */
	public void setBindAlarmId(final String id, final String password, final int count,
			final String[] alarmIds) {
		ask(id, password, "SET_BIND_ALARM_ID", false, device -> {
			boolean valid = count == alarmIds.length && count <= device.maxAlarmIds;
			for (int i = 0; valid && i < alarmIds.length; i++) {
				valid = alarmIds[i] != null && alarmIds[i].matches("[0-9]+");
			}
			if (valid) {
				device.alarmIds.clear();
				for (String alarmId : alarmIds) {
					device.alarmIds.add(alarmId);
				}
			}
			sendResult("RET_SET_BIND_ALARM_ID", valid ? 0 : 1);
		});
	}

	/** The alarm email ("email", empty when none). */
	public void getAlarmEmail(final String id, final String password) {
		ask(id, password, "GET_ALARM_EMAIL", false,
				device -> send(ret("RET_GET_ALARM_EMAIL").putExtra("email", device.alarmEmail)));
	}

	/** Stores the alarm email; 15 when it is not an email address. */
	public void setAlarmEmail(final String id, final String password, final String email) {
		ask(id, password, "SET_ALARM_EMAIL", true, device -> {
			boolean valid = email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
			if (valid) {
				device.alarmEmail = email;
			}
			sendResult("RET_SET_ALARM_EMAIL", valid ? 0 : 15);
		});
	}

	/** The nine defence areas ("data", an ArrayList of int[8]; 0 learned, 1 empty). */
	public void getDefenceArea(final String id, final String password) {
		ask(id, password, "GET_DEFENCE_AREA", false, device -> {
			ArrayList<int[]> data = new ArrayList<int[]>();
			for (int[] area : device.defence) {
				data.add(area.clone());
			}
			send(ret("RET_GET_DEFENCE_AREA").putExtra("data", data));
		});
	}

	/**
	 * Learns (type 0) or clears (type 1) one cell. 0 done; 32 (with "group" and "item") the cell
	 * was already learned; 30 it was already empty; 41 the device has no defence areas; 1 a bad
	 * area, cell or type.
	 */
	public void setDefenceArea(final String id, final String password, final int group,
			final int item, final int type) {
		ask(id, password, "SET_DEFENCE_AREA", false, device -> {
			Intent intent = ret("RET_SET_DEFENCE_AREA");
			int result;
			if (!device.defenceSupported) {
				result = 41;
			} else if (group < 0 || group >= 9 || item < 0 || item >= 8 || (type != 0 && type != 1)) {
				result = 1;
			} else if (type == 0 && device.defence[group][item] == 0) {
				result = 32;
				intent.putExtra("group", group).putExtra("item", item);
			} else if (type == 1 && device.defence[group][item] == 1) {
				result = 30;
			} else {
				device.defence[group][item] = type;
				result = 0;
			}
			send(intent.putExtra("result", result));
		});
	}

	/** The device clock ("time", "yyyy-MM-dd HH:mm"). */
	public void getDeviceTime(final String id, final String password) {
		ask(id, password, "GET_TIME", false, device -> send(ret("RET_GET_TIME").putExtra("time",
				new SimpleDateFormat(TIME_FORMAT, Locale.US).format(
						new Date(System.currentTimeMillis() + device.timeOffset)))));
	}

	/** Sets the device clock from "yyyy-MM-dd HH:mm"; 1 when the text is no such time. */
	public void setDeviceTime(final String id, final String password, final String time) {
		ask(id, password, "SET_TIME", false, device -> {
			SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
			format.setLenient(false);
			int result = 0;
			try {
				device.timeOffset = format.parse(time).getTime() - System.currentTimeMillis();
			} catch (ParseException | NullPointerException e) {
				result = 1;
			}
			sendResult("RET_SET_TIME", result);
		});
	}

	/** Video format 0 (PAL) or 1 (NTSC). */
	public void setVideoFormat(final String id, final String password, final int format) {
		ask(id, password, "SET_VIDEO_FORMAT", false, device -> {
			boolean valid = format == 0 || format == 1;
			if (valid) {
				device.videoFormat = format;
			}
			sendResult("RET_SET_VIDEO_FORMAT", valid ? 0 : 1);
		});
	}

	/** Speaker volume 0..10. */
	public void setVideoVolume(final String id, final String password, final int volume) {
		ask(id, password, "SET_VIDEO_VOLUME", false, device -> {
			boolean valid = volume >= 0 && volume <= 10;
			if (valid) {
				device.volume = volume;
			}
			sendResult("RET_SET_VIDEO_VOLUME", valid ? 0 : 1);
		});
	}

	/**
	 * The wifi networks the device sees: "current" (index in use, -1 none), "count", "types"
	 * (0 open, 2 encrypted), "strengths" (0..4) and "ssids".
	 */
	public void getWifiList(final String id, final String password) {
		ask(id, password, "GET_WIFI", false, device -> send(ret("RET_GET_WIFI")
				.putExtra("current", device.netType == 1 ? device.currentWifi : -1)
				.putExtra("count", device.wifiSsids.length)
				.putExtra("types", device.wifiTypes.clone())
				.putExtra("strengths", device.wifiStrengths.clone())
				.putExtra("ssids", device.wifiSsids.clone())));
	}

	/**
	 * Joins a wifi network: 0 joined, 1 wrong wifi password for an encrypted one, 2 no such
	 * network.
	 */
	public void setWifi(final String id, final String password, final int type, final String ssid,
			final String wifiPassword) {
		ask(id, password, "SET_WIFI", false, device -> {
			int index = -1;
			for (int i = 0; i < device.wifiSsids.length; i++) {
				if (device.wifiSsids[i].equals(ssid) && device.wifiTypes[i] == type) {
					index = i;
				}
			}
			int result;
			if (index < 0) {
				result = 2;
			} else if (type == 2 && !device.wifiPasswords[index].equals(wifiPassword)) {
				result = 1;
			} else {
				device.currentWifi = index;
				device.netType = 1;
				result = 0;
			}
			sendResult("RET_SET_WIFI", result);
		});
	}

	/**
	 * Changes the device password; the old one is what the ACK checks (9999 when wrong). 1 when
	 * the new one is empty.
	 */
	public void setDevicePassword(final String id, final String oldPassword, final String newPassword) {
		ask(id, oldPassword, "SET_DEVICE_PASSWORD", true, device -> {
			boolean valid = newPassword != null && newPassword.length() > 0;
			if (valid) {
				device.password = newPassword;
			}
			sendResult("RET_SET_DEVICE_PASSWORD", valid ? 0 : 1);
		});
	}

	/** Sets the first password of a new device: 0 set, 43 it has one already, 1 empty. */
	public void setInitPassword(final String id, final String newPassword) {
		post(() -> {
			Device device = DeviceTable.find(id);
			if (device == null || !device.online) {
				sendResult("ACK_RET_SET_INIT_PASSWORD", 9998);
				return;
			}
			sendResult("ACK_RET_SET_INIT_PASSWORD", 9997);
			int result;
			if (device.password.length() > 0) {
				result = 43;
			} else if (newPassword == null || newPassword.length() == 0) {
				result = 1;
			} else {
				device.password = newPassword;
				result = 0;
			}
			sendResult("RET_SET_INIT_PASSWORD", result);
		});
	}

	/** The names ("recordList", String[]) of the records that start between start and end. */
	public void getPlaybackFiles(final String id, final String password, final Date start,
			final Date end) {
		ask(id, password, "GET_PLAYBACK_FILES", true, device -> {
			List<String> names = new ArrayList<String>();
			for (Record record : device.records) {
				if (record.time >= start.getTime() && record.time <= end.getTime()) {
					names.add(record.name);
				}
			}
			send(ret("RET_GET_PLAYBACK_FILES").putExtra("recordList", names.toArray(new String[0])));
		});
	}

	/** Checks the password before the settings open: ACK_RET_CHECK_PASSWORD only. */
	public void connect(final String id, final String password) {
		ask(id, password, "CHECK_PASSWORD", true, device -> {
		});
	}

	/**
	 * The online state of contacts: GET_FRIENDS_STATE with "contactIds", "status" (1 online, 0
	 * not) and "types" (the device type, 0 when unknown).
	 */
	public void getFriendStatus(final String[] contactIds) {
		final String[] ids = contactIds.clone();
		post(() -> {
			int[] status = new int[ids.length];
			int[] types = new int[ids.length];
			for (int i = 0; i < ids.length; i++) {
				Device device = DeviceTable.find(ids[i]);
				status[i] = device != null && device.online ? 1 : 0;
				types[i] = device != null ? device.type : 0;
			}
			send(new Intent(PREFIX + "GET_FRIENDS_STATE").putExtra("contactIds", ids)
					.putExtra("status", status).putExtra("types", types));
		});
	}

	/** Hands a command to a device that is online and accepts the password; no answer. */
	public void sendCustomCommand(final String id, final String password, final String command) {
		post(() -> {
			Device device = DeviceTable.find(id);
			if (device != null && device.online && device.passwordMatches(password)) {
				device.lastCommand = command;
			} else {
				Log.i(TAG, "custom command to " + id + " not delivered");
			}
		});
	}

	/**
	 * Sends a text message to a phone user (an account of the account server) or a device:
	 * RECEIVE_MSG with the app's "msgFlag" and "result" 9997 when the account exists or the device
	 * is online (it keeps the text), 9998 when nobody can be reached.
	 */
	public void sendMessage(final String id, final String msgFlag, final String message) {
		post(() -> {
			Device device = DeviceTable.find(id);
			boolean delivered = device != null && device.online;
			if (delivered) {
				device.lastMessage = message;
			} else if (device == null) {
				delivered = P2PApi.getInstance(appContext).hasAccount(id);
			}
			send(new Intent(PREFIX + "RECEIVE_MSG").putExtra("msgFlag", msgFlag)
					.putExtra("result", delivered ? 9997 : 9998));
		});
	}

	// ------------------------------------------------------------------ calls

	/**
	 * Calls a device: type 0 video, 1 monitor. Answers onConnectError (0 wrong password, 1 busy,
	 * 2 no such device, 6 offline) or onConnectInfo; acceptCall then opens the stream.
	 */
	public void call(final String id, final String password, final int type) {
		post(() -> startCall(id, password, type, null));
	}

	/** Calls a device to play one of its records (type 2); 2 when it has no such record. */
	public void playbackConnect(final String id, final String password, final String fileName) {
		post(() -> startCall(id, password, 2, fileName));
	}

	/** Opens the stream of the connected call: onRemoteReady, and playback starts at 0. */
	public void acceptCall() {
		post(() -> {
			final Call current = call;
			if (current == null || current.ready) {
				return;
			}
			current.ready = true;
			tell(P2pListener::onRemoteReady);
			if (current.type == 2) {
				current.playing = true;
				tell(l -> l.onPlaybackState(0));
				tell(l -> l.onPlaybackProgress(current.record.length, 0));
				schedule(current);
			}
		});
	}

	/** Ends a call that is connecting or running (onCallEnded); nothing when there is none. */
	public void rejectCall() {
		post(this::endCall);
	}

	/** Hangs up the running call (onCallEnded); nothing when there is none. */
	public void disconnect() {
		post(this::endCall);
	}

	/** Stream quality of the running video or monitor call: 5 HD, 6 SD; 0 done, -1 refused. */
	public int setVideoMode(final int mode) {
		Call current = call;
		if (current == null || !current.ready || current.type == 2 || (mode != 5 && mode != 6)) {
			return -1;
		}
		current.device.videoMode = mode;
		return 0;
	}

	/** Whether a call's stream is open (after acceptCall, until it ends). */
	boolean hasStream() {
		return call != null && call.ready;
	}

	/** Pauses playback: onPlaybackState(2). */
	public void playbackPause() {
		post(() -> {
			Call current = call;
			if (current != null && current.ready && current.type == 2 && current.playing) {
				current.playing = false;
				current.handler.removeCallbacks(current.tick);
				tell(l -> l.onPlaybackState(2));
			}
		});
	}

	/** Plays on after a pause, from the start when it had reached the end: onPlaybackState(1). */
	public void playbackStart() {
		post(() -> {
			final Call current = call;
			if (current != null && current.ready && current.type == 2 && !current.playing) {
				if (current.position >= current.record.length) {
					current.position = 0;
				}
				current.playing = true;
				tell(l -> l.onPlaybackState(1));
				schedule(current);
			}
		});
	}

	/** Moves playback to a second of the record (kept within it): onPlaybackProgress. */
	public void playbackSeek(final int position) {
		post(() -> {
			final Call current = call;
			if (current != null && current.ready && current.type == 2) {
				current.position = Math.max(0, Math.min(position, current.record.length));
				tell(l -> l.onPlaybackProgress(current.record.length, current.position));
				if (current.playing) {
					current.handler.removeCallbacks(current.tick);
					schedule(current);
				}
			}
		});
	}

	private void startCall(final String id, final String password, final int type,
			final String fileName) {
		Device device = DeviceTable.find(id);
		int error = -1;
		Record record = null;
		if (call != null) {
			error = 1;
		} else if (device == null) {
			error = 2;
		} else if (!device.online) {
			error = 6;
		} else if (!device.passwordMatches(password)) {
			error = 0;
		} else if (type == 2) {
			record = device.findRecord(fileName);
			if (record == null) {
				error = 2;
			}
		}
		if (error >= 0) {
			final int code = error;
			tell(l -> l.onConnectError(code));
			return;
		}
		call = new Call(device, type, record);
		final int frames = device.videoFormat == 1 ? 30 : 25;
		tell(l -> l.onConnectInfo(id, type, true, 1, frames));
	}

	private void endCall() {
		Call current = call;
		if (current == null) {
			return;
		}
		call = null;
		current.handler.removeCallbacks(current.tick);
		MediaPlayer.getInstance().reset();
		tell(P2pListener::onCallEnded);
	}

	/** One second of playback later: the next position, and the end at the record's length. */
	private void schedule(final Call current) {
		current.tick = () -> {
			if (call != current || !current.playing) {
				return;
			}
			current.position++;
			tell(l -> l.onPlaybackProgress(current.record.length, current.position));
			if (current.position >= current.record.length) {
				current.playing = false;
				tell(l -> l.onPlaybackState(2));
			} else {
				schedule(current);
			}
		};
		current.handler.postDelayed(current.tick, 1000L);
	}

	// ------------------------------------------------------------------ signing in

	/**
	 * Signs the app in to the P2P network: onLoginResult(true, "") while the account server holds
	 * the session, else onLoginResult(false, ...) with the reason.
	 */
	public void login(final String userId, final String sessionId) {
		post(() -> {
			boolean held = "0".equals(P2PApi.getInstance(appContext).getAccountInfo(userId, sessionId)
					.optString("error_code"));
			tell(l -> l.onLoginResult(held, held ? "" : appContext.getString(R.string.session_id_error)));
		});
	}

	// ------------------------------------------------------------------ the others' acts

	/**
	 * A device raises an alarm: the registered listener's onAlarm, on the main looper. This is the
	 * device's act, which a test or a try calls in place of a real panel; the app never calls it.
	 */
	public void raiseAlarm(final int id, final int type, final boolean isSupport, final int group,
			final int item) {
		post(() -> tell(l -> l.onAlarm(id, type, isSupport, group, item)));
	}

	/**
	 * Another user sends the app a text: the listener's onMessage, on the main looper. A test or a
	 * try calls it in place of the other phone; the app never calls it.
	 */
	public void deliverMessage(final String fromId, final String message) {
		post(() -> tell(l -> l.onMessage(fromId, message)));
	}

	/**
	 * The server sends a system message: the listener's onSysMessage, on the main looper. A test or
	 * a try calls it in place of the server; the app never calls it.
	 */
	public void deliverSysMessage(final String title, final String content) {
		post(() -> tell(l -> l.onSysMessage(title, content)));
	}

	// ------------------------------------------------------------------ delivery

	private interface Event {
		void fire(P2pListener listener);
	}

	private void tell(final Event event) {
		if (listener != null) {
			event.fire(listener);
		}
	}

	/**
	 * Delivers a request on the main looper: an unreachable device is answered 9998 only when
	 * answerUnreachable (the receivers of the others resend on it), a wrong password 9999, else
	 * 9997 and the device's reply.
	 */
	private void ask(final String id, final String password, final String name,
			final boolean answerUnreachable, final Reply reply) {
		post(() -> {
			Device device = DeviceTable.find(id);
			if (device == null || !device.online) {
				if (answerUnreachable) {
					sendResult("ACK_RET_" + name, 9998);
				}
				return;
			}
			if (!device.passwordMatches(password)) {
				sendResult("ACK_RET_" + name, 9999);
				return;
			}
			sendResult("ACK_RET_" + name, 9997);
			reply.answer(device);
		});
	}

	private static void post(final Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static Intent ret(final String name) {
		return new Intent(PREFIX + name);
	}

	private static void sendResult(final String name, final int result) {
		send(ret(name).putExtra("result", result));
	}

	private static void send(final Intent intent) {
		if (appContext == null) {
			Log.w(TAG, "no application to answer " + intent.getAction());
			return;
		}
		intent.setPackage(appContext.getPackageName());
		appContext.sendBroadcast(intent);
	}
}
