/*
 * All methods are static and work on the "account" preferences file; getInstance returns a
 * singleton that holds no state. Each field of AccountInfo is stored under its own key.
 */
package com.landalia.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.landalia.entity.AccountInfo;

/**
 * Keeps the signed-in account in SharedPreferences. Saving an empty AccountInfo signs out.
 */
public final class AccountManager {
	private static final String PREFS = "account";
	private static final AccountManager INSTANCE = new AccountManager();

	private AccountManager() {
	}

	public static AccountManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The saved account, or null when none was ever saved.
	 */
	public static AccountInfo getAccountInfo(final Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// A stored userId marks a saved account. From then on this returns an AccountInfo, with
		// empty strings for any other keys that are absent.
		if (!prefs.contains("userId")) {
			return null;
		}
		AccountInfo info = new AccountInfo();
		info.userId = prefs.getString("userId", "");
		info.email = prefs.getString("email", "");
		info.phone = prefs.getString("phone", "");
		info.countryCode = prefs.getString("countryCode", "");
		info.sessionId = prefs.getString("sessionId", "");
		return info;
	}

	public static void saveAccountInfo(final Context context, final AccountInfo info) {
		// commit writes before returning, so a getAccountInfo right after sees the new values; its
		// boolean result is not checked.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("userId", info.userId)
				.putString("email", info.email)
				.putString("phone", info.phone)
				.putString("countryCode", info.countryCode)
				.putString("sessionId", info.sessionId)
				.commit();
	}
}
