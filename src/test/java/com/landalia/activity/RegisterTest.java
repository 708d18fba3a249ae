/*
 * Robolectric tests for the registration flow. RegisterActivity checks a phone number or switches
 * to email, VerifyPhoneActivity checks the SMS code, and RegisterActivity2 takes the email and
 * passwords; success broadcasts a replace-login intent for the login screen. Each screen is built
 * from the intent the previous one started, so next() both asserts the target class and passes
 * that intent on. setUp resets P2PApi and runs AsyncTasks inline, so a click followed by idle()
 * completes the server round trip. Results are read from toasts, recorded broadcasts and direct
 * P2PApi logins.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.landalia.R;
import com.p2p.core.network.P2PApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Registering by phone (+86 with its SMS code) and by email against the stand-in account server,
 * where +86 13800000001 and owner@example.com are taken.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		P2PApi.reset();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(final Activity activity, final int id, final String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(final Activity activity, final int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Fails the test if nothing, or a different screen, was started; the intent is returned so the
	 * next screen can be built with its extras.
	 */
	private static Intent next(final Activity activity, final Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static RegisterActivity checkPhone(final String phone) {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(activity, R.id.account_name, phone);
		click(activity, R.id.next);
		return activity;
	}

	private static RegisterActivity2 submitPasswords(final Intent intent, final String email,
			final String password, final String again) {
		RegisterActivity2 activity = Robolectric.buildActivity(RegisterActivity2.class, intent).setup().get();
		// A null email skips that field, for the phone path where only the passwords are typed.
		if (email != null) {
			type(activity, R.id.email, email);
		}
		type(activity, R.id.password, password);
		type(activity, R.id.re_password, again);
		click(activity, R.id.next);
		return activity;
	}

	private VerifyPhoneActivity verifyScreen(final String phone) {
		// "count" carries the country code 86, the key RegisterActivity puts in the intent it
		// starts, as the first test asserts.
		Intent intent = new Intent(app, VerifyPhoneActivity.class).putExtra("phone", phone).putExtra("count", "86");
		return Robolectric.buildActivity(VerifyPhoneActivity.class, intent).setup().get();
	}

	private Intent lastBroadcast(final String action) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Searches from the newest broadcast backwards so the latest match wins; returns null when
		// none was sent.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (action.equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		return null;
	}

	private String login(final String countryCode, final String phone, final String password) {
		return P2PApi.parseLoginResult(P2PApi.getInstance(app).login(countryCode, phone, password)).errorCode;
	}

	@Test
	public void plus86PhoneVerifiesItsSmsCodeThenRegistersAndHandsOverToLogin() {
		RegisterActivity register = checkPhone("13912345678");
		Intent toVerify = next(register, VerifyPhoneActivity.class);
		assertEquals("86", toVerify.getStringExtra("count"));
		assertTrue(register.isFinishing());

		VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, toVerify).setup().get();
		// getSmsCode returns the code P2PApi holds for this number, so the test can type the right
		// one.
		type(verify, R.id.verify_code, P2PApi.getInstance(app).getSmsCode("86", "13912345678"));
		click(verify, R.id.next);
		Intent toPasswords = next(verify, RegisterActivity2.class);

		RegisterActivity2 passwords = submitPasswords(toPasswords, null, "pass12", "pass12");
		assertTrue(passwords.isFinishing());
		Intent login = lastBroadcast("com.landalia.REPLACE_PHONE_LOGIN");
		assertEquals("13912345678", login.getStringExtra("username"));
		assertEquals("pass12", login.getStringExtra("password"));
		assertEquals("86", login.getStringExtra("code"));
		// Logging in with the new number and password answers "0", so the account now exists on
		// the server.
		assertEquals("0", login("86", "13912345678", "pass12"));
	}

	@Test
	public void emailModeRegistersAnEmailAndHandsOverToLogin() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(register, R.id.register_by_email);
		Intent toEmail = next(register, RegisterActivity2.class);

		RegisterActivity2 passwords = submitPasswords(toEmail, "new@example.org", "pass12", "pass12");
		assertTrue(passwords.isFinishing());
		Intent login = lastBroadcast("com.landalia.REPLACE_EMAIL_LOGIN");
		assertEquals("new@example.org", login.getStringExtra("username"));
		assertEquals("pass12", login.getStringExtra("password"));
		assertEquals("0", P2PApi.parseLoginResult(
				P2PApi.getInstance(app).login("new@example.org", "pass12")).errorCode);
	}

	@Test
	public void phoneChecksRefuseShortUsedBadlyFormedAndTooOftenCodedNumbers() {
		RegisterActivity activity = checkPhone("12345");
		assertEquals(app.getString(R.string.phone_too_long), toast());
		assertNull(activity.waitDialog);

		// Only the last activity is checked for the wait dialog, finishing and started screens;
		// the earlier refusals are checked by their toasts alone.
		activity = checkPhone("13800000001");
		assertEquals(app.getString(R.string.phone_number_used), toast());
		activity = checkPhone("139-1234-5678");
		assertEquals(app.getString(R.string.phone_format_error), toast());
		// After five direct code requests for this number, the request made by checkPhone is
		// refused.
		for (int i = 0; i < 5; i++) {
			P2PApi.getInstance(app).getPhoneCode("86", "13911112222");
		}
		activity = checkPhone("13911112222");
		assertEquals(app.getString(R.string.get_phone_code_too_times), toast());
		assertNull(activity.waitDialog);
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void emailAndPasswordChecksRefuseUsedBadlyFormedAndDifferingEntries() {
		// registerByEmail true puts RegisterActivity2 in email mode, and the same intent builds a
		// fresh activity for each attempt.
		Intent email = new Intent(app, RegisterActivity2.class).putExtra("registerByEmail", true);
		submitPasswords(email, "owner@example.com", "pass12", "pass12");
		assertEquals(app.getString(R.string.email_used), toast());
		submitPasswords(email, "new@example", "pass12", "pass12");
		assertEquals(app.getString(R.string.email_format_error), toast());
		// The email is acceptable here, so the mismatch between pass12 and pass13 is what gets
		// refused, and no login broadcast follows.
		RegisterActivity2 activity = submitPasswords(email, "new@example.org", "pass12", "pass13");
		assertEquals(app.getString(R.string.pwd_inconsistence), toast());
		assertFalse(activity.isFinishing());
		assertNull(lastBroadcast("com.landalia.REPLACE_EMAIL_LOGIN"));
	}

	@Test
	public void resendIsLockedThroughTheCountdownAndSendsANewCodeAtItsEnd() throws InterruptedException {
		VerifyPhoneActivity activity = verifyScreen("13912345678");
		// The countdown's first tick (180) locks the button, which then shows the seconds left.
		for (int i = 0; i < 1000 && activity.resendButton.isClickable(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertFalse(activity.resendButton.isClickable());
		// The label is a number of seconds still close to where the countdown began.
		assertTrue(Integer.parseInt(activity.resendButton.getText().toString()) > 170);

		// Dispatching what 8000 with arg1 0 straight to the handler ends the countdown at once:
		// the label becomes resend and the button unlocks.
		Message last = activity.handler.obtainMessage(8000, 0, 0);
		activity.handler.dispatchMessage(last);
		assertEquals(app.getString(R.string.resend), activity.resendButton.getText().toString());
		assertTrue(activity.resendButton.isClickable());

		click(activity, R.id.resend);
		// The resend click must have requested a code, so P2PApi now holds one for the number.
		assertNotNull(P2PApi.getInstance(app).getSmsCode("86", "13912345678"));
		// A new countdown starts and its first tick locks the button again.
		for (int i = 0; i < 1000 && activity.resendButton.isClickable(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertFalse(activity.resendButton.isClickable());
		// Once the resend request is done, no dialog reference remains.
		assertNull(activity.dialog);
	}

	@Test
	public void wrongAndExpiredCodesAreRefused() {
		P2PApi.getInstance(app).getPhoneCode("86", "13912345678");
		String code = P2PApi.getInstance(app).getSmsCode("86", "13912345678");
		VerifyPhoneActivity activity = verifyScreen("13912345678");

		// Appending "0" makes the code wrong; then the clock moves 11 minutes ahead and the
		// correct code is refused as timed out, leaving the activity open with no screen started.
		type(activity, R.id.verify_code, code + "0");
		click(activity, R.id.next);
		assertEquals(app.getString(R.string.vfcode_error), toast());

		ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
		type(activity, R.id.verify_code, code);
		click(activity, R.id.next);
		assertEquals(app.getString(R.string.vfcode_timeout), toast());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
