/*
 * Int constants only, and the class cannot be instantiated. Wifi is 0, the default in AppConfig.
 */
package com.landalia.global;

/**
 * The kind of network the phone is on, as kept in AppConfig.netType.
 */
public final class NetworkType {
	public static final int NETWORK_WIFI = 0;
	public static final int NETWORK_2GOR3G = 1;

	private NetworkType() {
	}
}
