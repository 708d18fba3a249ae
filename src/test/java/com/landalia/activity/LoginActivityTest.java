/*
 * Robolectric tests for LoginActivity that drive the real form through its fields, buttons and
 * broadcasts. setUp resets P2PApi's account data, makes AsyncTasks run inline, and clears
 * AppConfig.currentUserId, so each test starts signed out. controller() advances the looper by
 * SPLASH_TIME before any test touches the form. submit() fills both fields, clicks login and
 * idles, so the login task's result has been handled by the time it returns. Outcomes are read
 * from the latest toast, the AccountInfo stored by AccountManager, AppConfig.currentUserId and the
 * next started activity.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.landalia.R;
import com.landalia.entity.AccountInfo;
import com.landalia.global.AccountManager;
import com.landalia.global.AppConfig;
import com.p2p.core.network.P2PApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The launcher: splash, then logging in by email or phone against the stand-in account server
 * (seeded owner@example.com / +86 13800000001, password 123456; family@example.com, abcdef).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		P2PApi.reset();
		// Runnable::run executes each AsyncTask body synchronously on the calling thread, so a
		// single idle() delivers the results without waiting on background threads.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// currentUserId is a static shared across tests, so it is reset here; the refused-login
		// test relies on it still being empty afterwards.
		AppConfig.currentUserId = "";
	}

	private static ActivityController<LoginActivity> controller() {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		// Advances the paused main looper clock by exactly SPLASH_TIME, so delayed splash-hiding
		// work has run before the form is used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoginActivity.SPLASH_TIME));
		return controller;
	}

	private static LoginActivity start() {
		return controller().get();
	}

	private static void submit(final LoginActivity activity, final String account, final String password) {
		activity.accountInput.setText(account);
		activity.passwordInput.setText(password);
		activity.findViewById(R.id.login_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String next(final LoginActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Returns null when nothing was started; each call consumes the recorded intent, so a
		// second call looks at the one after it.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private void broadcast(final Intent intent) {
		// setPackage limits delivery to this app's receivers, and the idle lets the registered
		// receivers run before the caller asserts.
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void chooseCountry(final String name, final String code) {
		// The "info" extra is a two-element array holding the country name and its dialing code.
		broadcast(new Intent("com.landalia.ACTION_COUNTRY_CHOOSE").putExtra("info", new String[] { name, code }));
	}

	@Test
	public void splashGivesWayToTheEmailForm() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The splash is visible until the looper clock passes SPLASH_TIME; after that the form
		// defaults to email mode with the country row hidden.
		assertEquals(View.VISIBLE, activity.splashView.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoginActivity.SPLASH_TIME));
		assertEquals(View.GONE, activity.splashView.getVisibility());
		assertTrue(activity.emailRadio.isChecked());
		assertEquals(View.GONE, activity.countryLayout.getVisibility());
	}

	@Test
	public void emailLoginKeepsTheAccountAndOpensTheMainScreen() {
		LoginActivity activity = start();
		submit(activity, "owner@example.com", "123456");

		AccountInfo info = AccountManager.getAccountInfo(app);
		// An email login still stores the phone number the server reports, and the same user id is
		// copied into AppConfig.currentUserId.
		assertEquals("01000001", info.userId);
		assertEquals("13800000001", info.phone);
		assertEquals("01000001", AppConfig.currentUserId);
		// The kept session is the one the server took.
		assertEquals("0", P2PApi.parseAccountInfo(
				P2PApi.getInstance(app).getAccountInfo(info.userId, info.sessionId)).errorCode);
		// On success the activity starts MainActivity, finishes itself and clears its
		// loadingDialog reference.
		assertEquals(MainActivity.class.getName(), next(activity));
		assertTrue(activity.isFinishing());
		assertNull(activity.loadingDialog);
	}

	@Test
	public void phoneLoginUsesTheChosenCountry() {
		LoginActivity activity = start();
		activity.phoneRadio.performClick();
		// Picking phone sets loginType to 0 and shows the country row, and clicking that row opens
		// SearchListActivity to choose a country.
		assertEquals(0, activity.loginType);
		assertEquals(View.VISIBLE, activity.countryLayout.getVisibility());
		activity.countryLayout.performClick();
		assertEquals(SearchListActivity.class.getName(), next(activity));

		// With code 1 the same number is unknown, so the country code is part of the lookup; with
		// code 86 it succeeds and 86 is saved in the account.
		chooseCountry("United States", "1");
		assertEquals("United States", activity.countryNameText.getText().toString());
		submit(activity, "13800000001", "123456");
		assertEquals(app.getString(R.string.account_no_exist), ShadowToast.getTextOfLatestToast());

		chooseCountry("China", "86");
		submit(activity, "13800000001", "123456");
		assertEquals("86", AccountManager.getAccountInfo(app).countryCode);
		assertEquals("01000001", AppConfig.currentUserId);
		assertEquals(MainActivity.class.getName(), next(activity));
	}

	@Test
	public void wrongPasswordAndUnknownAccountAreRefused() {
		LoginActivity activity = start();
		submit(activity, "owner@example.com", "654321");
		assertEquals(app.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
		// A refused login must dismiss the loading dialog rather than leave it showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		submit(activity, "nobody@example.com", "123456");
		assertEquals(app.getString(R.string.account_no_exist), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(activity.loadingDialog);

		assertFalse(activity.isFinishing());
		assertNull(next(activity));
		// Refused logins persist nothing: getAccountInfo returns null and no screen is started.
		assertNull(AccountManager.getAccountInfo(app));
		assertEquals("", AppConfig.currentUserId);
	}

	@Test
	public void replaceLoginFillsTheFormAndLogsIn() {
		ActivityController<LoginActivity> controller = controller();
		LoginActivity activity = controller.get();
		// Starting in phone mode shows that the email broadcast switches the form back to email,
		// hides the country row, fills the account field and logs in.
		activity.phoneRadio.performClick();
		broadcast(new Intent("com.landalia.REPLACE_EMAIL_LOGIN")
				.putExtra("username", "family@example.com").putExtra("password", "abcdef"));
		assertTrue(activity.emailRadio.isChecked());
		assertEquals(View.GONE, activity.countryLayout.getVisibility());
		assertEquals("family@example.com", activity.accountInput.getText().toString());
		assertEquals("01000002", AppConfig.currentUserId);
		assertEquals(MainActivity.class.getName(), next(activity));
		// The first activity is torn down so only the second one is alive when the phone broadcast
		// is sent.
		controller.pause().stop().destroy();

		activity = start();
		broadcast(new Intent("com.landalia.REPLACE_PHONE_LOGIN").putExtra("username", "13800000001")
				.putExtra("password", "123456").putExtra("code", "86"));
		assertTrue(activity.phoneRadio.isChecked());
		assertEquals(View.VISIBLE, activity.countryLayout.getVisibility());
		// The "code" extra of 86 is shown with a leading plus sign.
		assertEquals("+86", activity.countryCodeText.getText().toString());
		assertEquals("01000001", AppConfig.currentUserId);
		assertEquals(MainActivity.class.getName(), next(activity));
	}

	@Test
	public void registerLinkOpensRegistration() {
		LoginActivity activity = start();
		activity.findViewById(R.id.login_register).performClick();
		assertEquals(RegisterActivity.class.getName(), next(activity));
	}

	@Test
	public void emptyFieldsAreAskedForBeforeAnyRequest() {
		LoginActivity activity = start();
		// A single space counts as an empty account, just like an empty string, and both give the
		// input_email toast.
		submit(activity, "", "123456");
		assertEquals(app.getString(R.string.input_email), ShadowToast.getTextOfLatestToast());
		submit(activity, " ", "123456");
		assertEquals(app.getString(R.string.input_email), ShadowToast.getTextOfLatestToast());

		activity.phoneRadio.performClick();
		submit(activity, "", "123456");
		assertEquals(app.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());
		submit(activity, "13800000001", "");
		assertEquals(app.getString(R.string.input_login_pwd), ShadowToast.getTextOfLatestToast());

		// No dialog was ever created and no screen was started, so the empty-field checks run
		// before the loading dialog and the request.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(next(activity));
	}
}
