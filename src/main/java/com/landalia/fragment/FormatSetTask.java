/*
 * Holds the chosen format and reads the device's id and password from the fragment only when it
 * runs, so the fragment's contact at that moment is the one that receives it.
 */
package com.landalia.fragment;

import com.p2p.core.P2PManager;

/**
 * Sends a video format (0 PAL, 1 NTSC) to VideoControlFrag's device. Runs on a CommandThread.
 */
final class FormatSetTask implements Runnable {

	final VideoControlFrag frag;
	private final int format;

	FormatSetTask(final VideoControlFrag frag, final int format) {
		this.frag = frag;
		this.format = format;
	}

	@Override
	public final void run() {
		P2PManager.getInstance().setVideoFormat(frag.contact.contactId, frag.contact.contactPassword, format);
	}
}
