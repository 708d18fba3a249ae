/*
 * Each command gets a new thread named "CommandThread". There is no queue, so commands may run at
 * the same time.
 */
package com.landalia.thread;

/**
 * Runs one device command off the UI thread.
 */
public final class CommandThread extends Thread {
	public CommandThread(final Runnable command) {
		super(command, "CommandThread");
	}
}
