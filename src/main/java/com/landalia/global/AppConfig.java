/*
 * Plain static fields, read and written directly across the app. They start as nobody signed in,
 * on wifi and connected, and last only for the life of the process.
 */
package com.landalia.global;

/**
 * App-wide state of this run: who is signed in, where their files live and how the phone is
 * connected.
 */
public final class AppConfig {
	/** Id of the signed-in account; empty when nobody is signed in. */
	public static String currentUserId = "";
	/** The signed-in user's folder under /sdcard/Gviews/. */
	public static String dataFolder = "";
	/** One of NetworkType's values. */
	public static int netType = NetworkType.NETWORK_WIFI;
	/** Whether the phone has a connected network. */
	public static boolean netWorkState = true;

	private AppConfig() {
	}

	public static void setNetWorkState(final boolean connected) {
		netWorkState = connected;
	}
}
