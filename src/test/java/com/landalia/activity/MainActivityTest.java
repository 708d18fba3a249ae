/*
 * Robolectric tests for MainActivity as a signed-in user. signIn logs in through P2PApi, copies
 * the login fields into an AccountInfo saved by AccountManager, and sets AppConfig.currentUserId,
 * which the activity's startup work reads; AsyncTasks run inline so each idle() settles them. The
 * tests drive the activity through tab clicks, menu items, dialogs and broadcasts to the app
 * package. They check the fragment in main_content, the next started activity, toasts, stored
 * account data and the message database. noUpdate resets P2PClient's latest version after each
 * test so that an update offer does not carry over into the next one.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.landalia.R;
import com.landalia.data.AlarmDao;
import com.landalia.data.ChatMessage;
import com.landalia.entity.AccountInfo;
import com.landalia.fragment.ContactFrag;
import com.landalia.fragment.KeyboardFrag;
import com.landalia.fragment.ShakeFrag;
import com.landalia.global.AccountManager;
import com.landalia.global.AppConfig;
import com.p2p.core.network.ApiResult;
import com.p2p.core.network.P2PApi;
import com.p2p.core.update.P2PClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The main screen of the signed-in owner@example.com: its pages, its menu and the app-wide
 * broadcasts that MainActivityReceiver handles.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private AccountInfo account;

	@Before
	public void signIn() {
		P2PApi.reset();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A real login, so the saved session id is one the server accepts; tests that need a bad
		// session overwrite it before start().
		ApiResult login = P2PApi.parseLoginResult(P2PApi.getInstance(app).login("owner@example.com", "123456"));
		account = new AccountInfo();
		account.userId = login.userId;
		account.email = login.email;
		account.phone = login.phone;
		account.countryCode = login.countryCode;
		account.sessionId = login.sessionId;
		AccountManager.saveAccountInfo(app, account);
		AppConfig.currentUserId = login.userId;
	}

	@After
	public void noUpdate() {
		// P2PClient is a singleton that outlives each test, and updateOfferDownloadsTheNewVersion
		// sets a version on it, so it is reset after every test.
		P2PClient.getInstance().setLatestVersion(-1, null, null);
	}

	private static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String next(final MainActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private void broadcast(final Intent intent) {
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		idle();
	}

	private static Fragment page(final MainActivity activity) {
		// The current page is whichever fragment occupies the main_content container.
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	@Test
	public void tabsShowContactsDialPadAndShake() {
		MainActivity activity = start();
		assertTrue(page(activity) instanceof ContactFrag);
		activity.findViewById(R.id.main_tab_keyboard).performClick();
		idle();
		assertTrue(page(activity) instanceof KeyboardFrag);
		activity.findViewById(R.id.main_tab_shake).performClick();
		idle();
		assertTrue(page(activity) instanceof ShakeFrag);
		activity.findViewById(R.id.main_tab_contact).performClick();
		idle();
		assertTrue(page(activity) instanceof ContactFrag);
	}

	@Test
	public void menuItemsOpenTheirScreens() {
		MainActivity activity = start();
		// items and screens are parallel arrays: items[i] must open screens[i], so keep them
		// aligned when menu entries change.
		int[] items = { R.id.main_menu_account, R.id.main_menu_alarm_set, R.id.main_menu_bells,
				R.id.main_menu_sys_msg, R.id.main_menu_screenshots, R.id.main_menu_about };
		Class<?>[] screens = { AccountInfoActivity.class, AlarmSetActivity.class,
				SettingBellRingActivity.class, SysMsgActivity.class, ImageBrowser.class, AboutActivity.class };
		for (int i = 0; i < items.length; i++) {
			// clickMenuItem reports whether the activity handled the item, so an unhandled id
			// fails here before the intent check.
			assertTrue(shadowOf(activity).clickMenuItem(items[i]));
			assertEquals(screens[i].getName(), next(activity));
		}
	}

	@Test
	public void exitOnlyAfterConfirmation() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.main_menu_exit);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.confirm_exit),
				((android.widget.TextView) dialog.findViewById(R.id.content_text)).getText().toString());
		// button2_text leaves the activity running; the second round shows that button1_text
		// confirms and finishes it.
		dialog.findViewById(R.id.button2_text).performClick();
		assertFalse(activity.isFinishing());

		shadowOf(activity).clickMenuItem(R.id.main_menu_exit);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1_text).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void expiredSessionSignsOutBackToLogin() {
		// The session id is replaced with "1" before start(), so the saved session no longer
		// matches the one the server issued.
		account.sessionId = "1";
		AccountManager.saveAccountInfo(app, account);
		// UserInfoTask finds the session stale and sends SESSION_ID_ERROR.
		MainActivity activity = start();

		assertEquals(app.getString(R.string.session_id_error), ShadowToast.getTextOfLatestToast());
		// Signing out keeps an AccountInfo but with an empty userId, and the activity hands over
		// to LoginActivity.
		assertEquals("", AccountManager.getAccountInfo(app).userId);
		assertEquals(LoginActivity.class.getName(), next(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void switchUserEndsTheSessionOnTheServer() {
		MainActivity activity = start();
		broadcast(new Intent("com.landalia.ACTION_SWITCH_USER"));

		// After the switch-user broadcast, looking up the old session answers "23" instead of "0";
		// locally, the user id and stored session are blanked.
		assertEquals("23", P2PApi.parseAccountInfo(P2PApi.getInstance(app)
				.getAccountInfo(account.userId, account.sessionId)).errorCode);
		assertEquals("", AppConfig.currentUserId);
		assertEquals("", AccountManager.getAccountInfo(app).sessionId);
		assertEquals(LoginActivity.class.getName(), next(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void accountInfoIsRefreshedFromTheServer() {
		// Blanking the stored email and phone lets the test see that startup writes the server's
		// values back.
		account.email = "";
		account.phone = "";
		AccountManager.saveAccountInfo(app, account);
		start();
		assertEquals("owner@example.com", AccountManager.getAccountInfo(app).email);
		assertEquals("13800000001", AccountManager.getAccountInfo(app).phone);
	}

	@Test
	public void updateOfferDownloadsTheNewVersion() throws Exception {
		// A local file URI serves as the download source; only lengths are compared, so the bytes
		// can all be zero.
		File apk = new File(app.getCacheDir(), "new.apk");
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(new byte[50000]);
		}
		// Version 2 with a description makes start() show updateDialog; button2_text hides it
		// without clearing the field, and ACTION_UPDATE shows it again.
		P2PClient.getInstance().setLatestVersion(2, Uri.fromFile(apk).toString(), "<p>Faster</p>");
		MainActivity activity = start();
		assertTrue(activity.updateDialog.isShowing());
		activity.updateDialog.findViewById(R.id.button2_text).performClick();
		assertFalse(activity.updateDialog.isShowing());

		broadcast(new Intent("com.landalia.ACTION_UPDATE").putExtra("updateDescription", "<p>Faster</p>"));
		assertTrue(activity.updateDialog.isShowing());
		// Confirming clears updateDialog and shows the start_down toast; the copy then proceeds
		// off the main thread.
		activity.updateDialog.findViewById(R.id.button1_text).performClick();
		assertNull(activity.updateDialog);
		assertEquals(app.getString(R.string.start_down), ShadowToast.getTextOfLatestToast());

		File target = new File(Environment.getExternalStorageDirectory(), "ViewerApp/apk/ViewerApp.apk");
		// Polls for up to 10 seconds of wall time until the target is as long as the source and
		// P2PClient no longer reports downloading, then idles so completion work posted to the
		// main looper runs.
		long end = System.currentTimeMillis() + 10000;
		while ((target.length() < apk.length() || P2PClient.getInstance().isDownloading())
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		idle();
		assertEquals(apk.length(), target.length());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification with id 17 must carry the download_complete text once the copy has
		// finished.
		assertEquals(app.getString(R.string.download_complete), shadowOf(manager).getNotification(17)
				.extras.getString(android.app.Notification.EXTRA_TEXT));
	}

	@Test
	public void lostNetworkIsReportedAndPassedOn() {
		start();
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity broadcast read as lost. Clearing the
		// recorded broadcasts first means the last sent intent is the one the receiver relays.
		shadowOf(manager).setActiveNetworkInfo(null);
		shadowOf(app).clearBroadcastIntents();
		broadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));

		assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertFalse(AppConfig.netWorkState);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("com.landalia.NET_WORK_TYPE_CHANGE", sent.get(sent.size() - 1).getAction());
		// netWorkState is global, so it is set back to true for later tests.
		AppConfig.setNetWorkState(true);
	}

	@Test
	public void messageResultsMarkDeliveredOrFailed() {
		start();
		// Stores two messages in state 1 under flags "a" and "b"; the RECEIVE_MSG broadcasts pick
		// the row by msgFlag and set its state from the result.
		for (String flag : new String[] { "a", "b" }) {
			ChatMessage msg = new ChatMessage();
			msg.activeUser = AppConfig.currentUserId;
			msg.contactId = "1051";
			msg.msgFlag = flag;
			msg.msgState = 1;
			AlarmDao.insertMessage(app, msg);
		}
		broadcast(new Intent("com.landalia.RECEIVE_MSG").putExtra("result", 9997).putExtra("msgFlag", "a"));
		broadcast(new Intent("com.landalia.RECEIVE_MSG").putExtra("result", 9998).putExtra("msgFlag", "b"));

		// Row 0 is taken as flag "a" (result 9997 gives state 0) and row 1 as "b" (9998 gives
		// state 2), so this relies on findMessages returning rows in insertion order.
		List<ChatMessage> msgs = AlarmDao.findMessages(app, AppConfig.currentUserId, "1051");
		assertEquals(0, msgs.get(0).msgState);
		assertEquals(2, msgs.get(1).msgState);
	}
}
