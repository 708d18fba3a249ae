/*
 * Updates ShakeFrag's deviceAdapter in place. A broadcast without "threeNum", or one that arrives
 * before the adapter exists, is ignored.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * UPDATE_DEVICE_FALG: the device named by "threeNum" has its password now; its mark in the list
 * of found devices changes.
 */
final class ShakeUpdateReceiver extends BroadcastReceiver {
	final ShakeFrag frag;

	ShakeUpdateReceiver(final ShakeFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		String deviceId = intent.getStringExtra("threeNum");
		if (deviceId != null && frag.deviceAdapter != null) {
			frag.deviceAdapter.setPasswordSet(deviceId);
		}
	}
}
