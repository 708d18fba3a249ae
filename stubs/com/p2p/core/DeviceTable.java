/*
 * STAND-IN, not the real thing: the simulated devices behind the stand-in for the vendor's P2P
 * library. The real devices are cameras and alarm panels reached over the P2P network; here they
 * are rows of an in-memory table seeded below.
 */
package com.p2p.core;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The simulated devices: each has an id, a type (the contactType the contact menus test), a
 * password (empty until its initial password is set), an online flag, a LAN flag (found by shake)
 * and the settings the settings screens read and write.
 */
public final class DeviceTable {
	private DeviceTable() {
	}

	/** One recording on a device's card: file name, start time and length in seconds. */
	public static final class Record {
		public final String name;
		public final long time;
		public final int length;

		Record(final long time, final int length) {
			this.time = time;
			this.length = length;
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			this.name = String.format("disc1/%04d-%02d-%02d_%02d-%02d-%02d_%ds.av",
					c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), length);
		}
	}

	/** One simulated device and its settings. */
	public static final class Device {
		public final String id;
		public final int type;
		/** Empty until the initial password is set. */
		public String password;
		public boolean online = true;
		/** Whether a shake on the phone's network finds it. */
		public boolean lan = false;
		/** Buzzer 0 (off) to 3 (minutes it sounds). */
		public int buzzer = 0;
		/** Motion detection 0 or 1. */
		public int motion = 0;
		public String alarmEmail = "";
		public final List<String> alarmIds = new ArrayList<String>();
		public int maxAlarmIds = 5;
		/** The device clock minus the phone's clock, in milliseconds. */
		public long timeOffset = 0;
		/** Video format: 0 PAL (25 frames a second), 1 NTSC (30). */
		public int videoFormat = 0;
		/** Speaker volume 0..10. */
		public int volume = 5;
		/** Stream quality of a running call: 5 HD, 6 SD. */
		public int videoMode = 6;
		/** Whether it has defence areas; a set on one without answers 41. */
		public boolean defenceSupported = true;
		/** Nine defence areas of eight cells: 0 learned (on), 1 empty (off). */
		public final int[][] defence = new int[9][8];
		/** Network: 0 wired, 1 wifi. */
		public int netType = 0;
		public String[] wifiSsids = new String[0];
		/** Wifi security per network: 0 open, 2 encrypted. */
		public int[] wifiTypes = new int[0];
		/** Signal 0..4. */
		public int[] wifiStrengths = new int[0];
		public String[] wifiPasswords = new String[0];
		/** Index of the wifi network in use, -1 for none. */
		public int currentWifi = -1;
		public final List<Record> records = new ArrayList<Record>();
		/** The last custom command that reached it. */
		public String lastCommand = "";
		/** The last text message that reached it. */
		public String lastMessage = "";

		Device(final String id, final int type, final String password) {
			this.id = id;
			this.type = type;
			this.password = password;
			for (int[] area : defence) {
				java.util.Arrays.fill(area, 1);
			}
		}

		/** A device without a password accepts none. */
		boolean passwordMatches(final String given) {
			return password.length() > 0 && password.equals(given);
		}

		Record findRecord(final String name) {
			for (Record record : records) {
				if (record.name.equals(name)) {
					return record;
				}
			}
			return null;
		}
	}

	private static final List<Device> DEVICES = new ArrayList<Device>();

	static {
		reset();
	}

	/**
	 * Puts the table back to its seed (the state a fresh set of devices has).
	 */
	public static synchronized void reset() {
		DEVICES.clear();

		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(2024, Calendar.JANUARY, 5, 8, 30, 0);
		long base = day.getTimeInMillis();

		// A camera with a card: monitor, playback, settings.
		Device camera = new Device("1051001", 7, "123456");
		camera.buzzer = 1;
		camera.motion = 1;
		camera.alarmIds.add("01000001");
		camera.defenceSupported = false;
		camera.netType = 1;
		camera.wifiSsids = new String[] { "HomeNet", "Office", "Guest" };
		camera.wifiTypes = new int[] { 2, 2, 0 };
		camera.wifiStrengths = new int[] { 4, 2, 1 };
		camera.wifiPasswords = new String[] { "home1234", "office99", "" };
		camera.currentWifi = 0;
		camera.records.add(new Record(base, 60));
		camera.records.add(new Record(base + 3600000L, 120));
		camera.records.add(new Record(base + 86400000L, 45));
		DEVICES.add(camera);

		// An alarm panel: monitor, settings, with defence areas.
		Device panel = new Device("1052002", 5, "888888");
		panel.alarmEmail = "panel@example.com";
		panel.alarmIds.add("01000001");
		panel.alarmIds.add("01000002");
		panel.maxAlarmIds = 3;
		panel.defence[0][0] = 0;
		panel.defence[0][1] = 0;
		panel.defence[2][4] = 0;
		DEVICES.add(panel);

		// A camera that also talks and plays back.
		Device talker = new Device("1053003", 2, "123456");
		talker.videoFormat = 1;
		talker.records.add(new Record(base + 7200000L, 90));
		DEVICES.add(talker);

		// Known but switched off.
		Device offline = new Device("1054004", 7, "123456");
		offline.online = false;
		DEVICES.add(offline);

		// New out of the box, on the phone's network, no password yet.
		Device fresh = new Device("1055005", 7, "");
		fresh.lan = true;
		DEVICES.add(fresh);

		// Already set up, also on the phone's network.
		Device lanPanel = new Device("1056006", 5, "654321");
		lanPanel.lan = true;
		DEVICES.add(lanPanel);
	}

	/** The device with this id, or null. */
	public static synchronized Device find(final String id) {
		for (Device device : DEVICES) {
			if (device.id.equals(id)) {
				return device;
			}
		}
		return null;
	}

	/** The devices a shake on the phone's network finds, in table order. */
	public static synchronized List<Device> lanDevices() {
		List<Device> found = new ArrayList<Device>();
		for (Device device : DEVICES) {
			if (device.lan && device.online) {
				found.add(device);
			}
		}
		return found;
	}
}
