/*
 * Drives the account screen and the bind, code and unbind screens under Robolectric against the
 * P2PApi client, checking toasts and what ends up stored through AccountManager and on the server.
 * Each test resets the API, signs in by saving a login reply as the current account, then builds
 * screens, fills their fields and clicks. click and confirmPassword idle the main looper so a
 * task's result lands before the asserts. A password dialog inside the screen, with input1 and
 * button1_text, confirms every bind and unbind.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screen and the phone it binds or unbinds, for the seeded owner@example.com (+86
 * 13800000001, password 123456) and family@example.com (no phone, password abcdef).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The bind and unbind tests change the seeded phones while the other tests expect them as
		// seeded, so the reset runs before every test.
		P2PApi.reset();
		// With each task run inline, its background work is done by the time a click returns, and
		// only its posted result is left for idle to deliver.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Copies the login reply field by field into the stored account and makes its id the current
	 * user; the screens show this stored account, as the first test checks, and the saved session
	 * is the one later server queries in the test use.
	 */
	private void signIn(final String email, final String password) {
		ApiResult login = P2PApi.parseLoginResult(P2PApi.getInstance(app).login(email, password));
		AccountInfo info = new AccountInfo();
		info.userId = login.userId;
		info.email = login.email;
		info.phone = login.phone;
		info.countryCode = login.countryCode;
		info.sessionId = login.sessionId;
		AccountManager.saveAccountInfo(app, info);
		AppConfig.currentUserId = login.userId;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(final Activity activity, final int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the intent the click started, or null if it started none; each call takes that
	 * intent off the queue, so repeated clicks on one screen each see only their own.
	 */
	private static Intent click(final Activity activity, final int id) {
		activity.findViewById(id).performClick();
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Types the login password into the screen's input dialog and confirms it. */
	private static void confirmPassword(final Activity activity, final String password) {
		// Fails early if the click before did not open the password dialog.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.dialog_input_mask).getVisibility());
		((EditText) activity.findViewById(R.id.input1)).setText(password);
		activity.findViewById(R.id.button1_text).performClick();
		idle();
	}

	@Test
	public void showsTheAccountAndOpensItsEmailPasswordAndUnbindScreens() {
		signIn("owner@example.com", "123456");
		// setup drives create, start and resume, so the rows are filled before the asserts.
		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();

		assertEquals("01000001", text(info, R.id.three_number_text));
		assertEquals("owner@example.com", text(info, R.id.email_text));
		// The phone row joins the stored country code and number as +code-number.
		assertEquals("+86-13800000001", text(info, R.id.phone_text));
		assertEquals(ModifyAccountEmailActivity.class.getName(),
				click(info, R.id.change_email).getComponent().getClassName());
		assertEquals(ModifyLoginPasswordActivity.class.getName(),
				click(info, R.id.modify_login_pwd).getComponent().getClassName());
		assertEquals(UnbindPhoneActivity.class.getName(),
				click(info, R.id.change_phone).getComponent().getClassName());
	}

	@Test
	public void withNoStoredAccountThePhoneAndEmailRowsOpenTheirScreens() {
		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		assertEquals(app.getString(R.string.unbound), text(info, R.id.phone_text));
		Intent toBind = click(info, R.id.change_phone);
		assertEquals(ModifyAccountPhoneActivity.class.getName(), toBind.getComponent().getClassName());
		// Starting the bind screen with no account stored must not fail; nothing else is checked
		// on it.
		Robolectric.buildActivity(ModifyAccountPhoneActivity.class, toBind).setup();
		ModifyAccountEmailActivity email = Robolectric.buildActivity(ModifyAccountEmailActivity.class,
				click(info, R.id.change_email)).setup().get();
		assertEquals("", text(email, R.id.email));
	}

	@Test
	public void plus86PhoneIsBoundWithItsSmsCodeAndShowsOnReturn() {
		signIn("family@example.com", "abcdef");
		ActivityController<AccountInfoActivity> controller = Robolectric.buildActivity(AccountInfoActivity.class).setup();
		AccountInfoActivity info = controller.get();
		assertEquals(app.getString(R.string.unbound), text(info, R.id.phone_text));
		Intent toBind = click(info, R.id.change_phone);
		assertEquals(ModifyAccountPhoneActivity.class.getName(), toBind.getComponent().getClassName());

		ModifyAccountPhoneActivity bind = Robolectric.buildActivity(ModifyAccountPhoneActivity.class, toBind).setup().get();
		// With no country chosen the bind screen offers +86.
		assertEquals("+86", text(bind, R.id.count));
		((EditText) bind.findViewById(R.id.account_name)).setText("13912340000");
		// For +86 the next step is the SMS code screen, not the password dialog.
		Intent toCode = click(bind, R.id.next);
		assertEquals(ModifyAccountPhoneActivity2.class.getName(), toCode.getComponent().getClassName());

		// The code is read straight from the API for country 86, written without the plus, and
		// typed in before next opens the password dialog.
		ModifyAccountPhoneActivity2 code = Robolectric.buildActivity(ModifyAccountPhoneActivity2.class, toCode).setup().get();
		((EditText) code.findViewById(R.id.verify_code)).setText(
				P2PApi.getInstance(app).getSmsCode("86", "13912340000"));
		click(code, R.id.next);
		confirmPassword(code, "abcdef");
		assertEquals(app.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
		assertTrue(code.isFinishing());

		// Pausing and resuming the account screen makes it show the stored account again, now with
		// the new number.
		controller.pause().resume();
		assertEquals("+86-13912340000", text(info, R.id.phone_text));
	}

	@Test
	public void otherCountryPhoneIsBoundWithTheLoginPassword() {
		signIn("family@example.com", "abcdef");
		ModifyAccountPhoneActivity bind = Robolectric.buildActivity(ModifyAccountPhoneActivity.class).setup().get();
		// The country picker's broadcast carries a name and a dialing code; the screen shows the
		// code with a plus.
		app.sendBroadcast(new Intent("com.landalia.ACTION_COUNTRY_CHOOSE")
				.putExtra("info", new String[] { "United Kingdom", "44" }));
		idle();
		assertEquals("+44", text(bind, R.id.count));
		((EditText) bind.findViewById(R.id.account_name)).setText("7700900123");
		// Outside +86, next opens the password dialog on this same screen, with no SMS step.
		click(bind, R.id.next);

		confirmPassword(bind, "abcdef");
		assertEquals(app.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
		assertTrue(bind.isFinishing());
		// The country code is stored without its plus.
		AccountInfo saved = AccountManager.getAccountInfo(app);
		assertEquals("7700900123", saved.phone);
		assertEquals("44", saved.countryCode);
	}

	@Test
	public void boundPhoneIsUnboundOnlyWithTheRightLoginPassword() {
		signIn("owner@example.com", "123456");
		UnbindPhoneActivity unbind = Robolectric.buildActivity(UnbindPhoneActivity.class).setup().get();
		assertEquals("+86-13800000001", text(unbind, R.id.phone_text));

		click(unbind, R.id.unbind);
		// A wrong password is refused with password_error and leaves the stored phone as seeded.
		confirmPassword(unbind, "000000");
		assertEquals(app.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
		assertFalse(unbind.isFinishing());
		assertEquals("13800000001", AccountManager.getAccountInfo(app).phone);

		// The refused attempt left the screen open, so a second unbind click opens the dialog
		// again.
		click(unbind, R.id.unbind);
		confirmPassword(unbind, "123456");
		assertEquals(app.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
		assertTrue(unbind.isFinishing());
		assertEquals("", AccountManager.getAccountInfo(app).phone);
		// The server's own copy is checked too, with the session saved at sign-in.
		assertEquals("", P2PApi.parseAccountInfo(P2PApi.getInstance(app).getAccountInfo(
				AppConfig.currentUserId, AccountManager.getAccountInfo(app).sessionId)).phone);
	}
}
