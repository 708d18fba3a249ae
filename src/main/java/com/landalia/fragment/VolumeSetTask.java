/*
 * Takes the volume when it is constructed, so the value sent does not follow later changes to
 * frag.volume. The answer arrives as VideoControlReceiver's volume broadcasts.
 */
package com.landalia.fragment;

import com.p2p.core.P2PManager;

/**
 * Sends a speaker volume to VideoControlFrag's device. Runs on a CommandThread.
 */
final class VolumeSetTask implements Runnable {

	final VideoControlFrag frag;
	private final int volume;

	VolumeSetTask(final VideoControlFrag frag, final int volume) {
		this.frag = frag;
		this.volume = volume;
	}

	@Override
	public final void run() {
		P2PManager.getInstance().setVideoVolume(frag.contact.contactId, frag.contact.contactPassword, volume);
	}
}
