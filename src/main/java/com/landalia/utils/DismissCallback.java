package com.landalia.utils;

/**
 * Told when the screen it belongs to should close, e.g. because a phone call rings.
 */
public interface DismissCallback {
	void onDismissRequest();
}
