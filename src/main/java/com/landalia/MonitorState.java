/*
 * Static holder for the alarm screen's monitoring choice, shared between screens without an
 * instance.
 */
package com.landalia;

/**
 * What the alarm screen keeps of the monitoring it leads to: the id of the device it is about to
 * monitor, and whether the screen is held in landscape.
 */
public final class MonitorState {
	private static String currentId = "";
	private static boolean landscape = false;

	private MonitorState() {
	}

	public static boolean isLandscape() {
		return landscape;
	}

	public static void setCurrentId(final String id) {
		currentId = id;
	}

	/**
	 * Forgets the device and the orientation.
	 */
	public static void reset() {
		// Both values go back to their start, so isLandscape reads false until something sets it
		// again.
		currentId = "";
		landscape = false;
	}
}
