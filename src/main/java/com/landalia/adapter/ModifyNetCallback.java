/*
 * On confirmation, asks the adapter's NetControlFrag to change network, passing the type and SSID
 * found at the stored row position in the adapter's arrays.
 */
package com.landalia.adapter;

import com.landalia.widget.DialogConfirmCallback;

final class ModifyNetCallback implements DialogConfirmCallback {

	final WifiItemClickListener listener;
	private final int pos;

	ModifyNetCallback(WifiItemClickListener listener, int pos) {
		this.listener = listener;
		this.pos = pos;
	}

	@Override
	public void onDialogConfirm() {
		listener.adapter.fragment.changeNetwork(listener.adapter.types[pos], listener.adapter.ssids[pos]);
	}

}
