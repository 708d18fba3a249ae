/*
 * Checks AccountManager's stored account against the Robolectric application context. Nothing is
 * stored at first, all five fields survive a save and read, and saving a fresh AccountInfo reads
 * back empty strings.
 */
package com.landalia.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.landalia.entity.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The signed-in account comes back as it was saved, until an empty one signs it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void keepsWhatItSaved() {
		// Each test gets a fresh application, so no account has been saved yet and the read gives
		// null.
		assertNull(AccountManager.getAccountInfo(context));
		AccountInfo info = new AccountInfo();
		info.userId = "0123";
		info.email = "a@b.cd";
		info.phone = "5550100";
		info.countryCode = "44";
		info.sessionId = "s1";
		AccountManager.saveAccountInfo(context, info);

		AccountInfo read = AccountManager.getInstance().getAccountInfo(context);
		// The five fields are joined into one string so that a single assert compares them all.
		assertEquals("0123 a@b.cd 5550100 44 s1",
				read.userId + " " + read.email + " " + read.phone + " " + read.countryCode + " " + read.sessionId);

		// Signing out saves an empty account, whose fields read back empty, not null.
		AccountManager.saveAccountInfo(context, new AccountInfo());
		read = AccountManager.getAccountInfo(context);
		// Concatenation would print a null field as "null", so an empty result also proves that
		// every field reads back as an empty string.
		assertEquals("", read.userId + read.email + read.phone + read.countryCode + read.sessionId);
	}
}
