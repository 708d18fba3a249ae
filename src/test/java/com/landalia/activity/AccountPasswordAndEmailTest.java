/*
 * Signs in the seeded owner before each test by saving the login reply as the current account,
 * then drives the password and email screens under Robolectric and checks toasts, finishing, the
 * saved account and what the server now answers. changePassword and changeEmail each build a fresh
 * screen, fill it, press its button and idle the main looper so the task's result arrives. login
 * reports only the server's error code, where the tests treat "0" as accepted.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.landalia.R;
import com.landalia.entity.AccountInfo;
import com.landalia.global.AccountManager;
import com.landalia.global.AppConfig;
import com.p2p.core.network.ApiResult;
import com.p2p.core.network.P2PApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The login password and the account email, changed from their screens by the signed-in seeded
 * account owner@example.com (password 123456).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordAndEmailTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Session from the sign-in, kept to tell whether a screen replaced it.
	 */
	private String firstSession;

	@Before
	public void signIn() {
		P2PApi.reset();
		// The tasks run at once on the test thread; their results still come through the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ApiResult login = P2PApi.parseLoginResult(
				P2PApi.getInstance(app).login("owner@example.com", "123456"));
		AccountInfo info = new AccountInfo();
		info.userId = login.userId;
		info.email = login.email;
		info.phone = login.phone;
		info.countryCode = login.countryCode;
		info.sessionId = login.sessionId;
		AccountManager.saveAccountInfo(app, info);
		AppConfig.currentUserId = login.userId;
		firstSession = login.sessionId;
	}

	/**
	 * old, pwd and again go to the old, new and repeated-new fields in that order.
	 */
	private static ModifyLoginPasswordActivity changePassword(final String old, final String pwd,
			final String again) {
		ModifyLoginPasswordActivity activity = Robolectric.buildActivity(
				ModifyLoginPasswordActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.old_pwd)).setText(old);
		((EditText) activity.findViewById(R.id.new_pwd)).setText(pwd);
		((EditText) activity.findViewById(R.id.re_new_pwd)).setText(again);
		activity.findViewById(R.id.save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Logs in again through the API without touching the saved account.
	 */
	private static String login(final String password) {
		return P2PApi.parseLoginResult(P2PApi.getInstance(RuntimeEnvironment.getApplication())
				.login("owner@example.com", password)).errorCode;
	}

	@Test
	public void rightOldPasswordChangesItAndTheSavedSession() {
		ModifyLoginPasswordActivity activity = changePassword("123456", "654321", "654321");

		assertEquals(app.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		String session = AccountManager.getAccountInfo(app).sessionId;
		// A password change saves a new session in place of the sign-in one.
		assertNotEquals(firstSession, session);
		// The saved session is the one the server now takes.
		assertEquals("0", P2PApi.parseAccountInfo(
				P2PApi.getInstance(app).getAccountInfo(AppConfig.currentUserId, session)).errorCode);
		// Afterwards the old password gets error code "3" and the new one "0".
		assertEquals("3", login("123456"));
		assertEquals("0", login("654321"));
	}

	@Test
	public void wrongOldPasswordAndDifferingNewOnesAreRefused() {
		ModifyLoginPasswordActivity activity = changePassword("000000", "654321", "654321");
		assertEquals(app.getString(R.string.old_pwd_error), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// The old password is right here, so only the mismatch of the two new ones can cause the
		// refusal.
		activity = changePassword("123456", "654321", "654322");
		assertEquals(app.getString(R.string.pwd_inconsistence), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Neither refusal replaced the session or the password.
		assertEquals(firstSession, AccountManager.getAccountInfo(app).sessionId);
		assertEquals("0", login("123456"));
	}

	private static Activity changeEmail(final String email, final String password) {
		ModifyAccountEmailActivity activity = Robolectric.buildActivity(
				ModifyAccountEmailActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.email)).setText(email);
		// The password dialog opens at once on next, so no idle is needed before filling input1.
		activity.findViewById(R.id.next).performClick();
		((EditText) activity.findViewById(R.id.input1)).setText(password);
		activity.findViewById(R.id.button1_text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void loginPasswordConfirmsTheNewEmail() {
		Activity activity = changeEmail("new.owner@example.org", "123456");

		assertEquals(app.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertEquals("new.owner@example.org", AccountManager.getAccountInfo(app).email);
		// The server is asked with the sign-in session, so an email change leaves that session
		// usable.
		assertEquals("new.owner@example.org", P2PApi.parseAccountInfo(P2PApi.getInstance(app)
				.getAccountInfo(AppConfig.currentUserId, firstSession)).email);
	}

	@Test
	public void wrongLoginPasswordKeepsTheEmail() {
		Activity activity = changeEmail("new.owner@example.org", "999999");

		assertEquals(app.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The stored email stays as it was at sign-in.
		assertEquals("owner@example.com", AccountManager.getAccountInfo(app).email);
	}
}
