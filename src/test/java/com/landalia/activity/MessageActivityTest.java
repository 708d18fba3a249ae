/*
 * Robolectric tests for MessageActivity, the chat screen for the contact id passed in the
 * "contactId" extra. signIn logs in, saves the user id and session, and sets
 * AppConfig.currentUserId; AlarmDao keys every message by that active user and the contact.
 * Messages enter through the send button, P2PManager.deliverMessage or direct inserts. They are
 * read back both from AlarmDao and from rows built by the activity's adapter, where row gravity
 * tells the user's own messages (right) from the contact's (left).
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.data.AlarmDao;
import com.landalia.data.ChatMessage;
import com.landalia.entity.AccountInfo;
import com.landalia.global.AccountManager;
import com.landalia.global.AppConfig;
import com.p2p.core.P2PManager;
import com.p2p.core.network.ApiResult;
import com.p2p.core.network.P2PApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * owner@example.com's conversation with the phone user 01000002 (another account).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
	private static final String FRIEND = "01000002";
	private final Application app = RuntimeEnvironment.getApplication();
	private String user;

	@Before
	public void signIn() {
		P2PApi.reset();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ApiResult login = P2PApi.parseLoginResult(P2PApi.getInstance(app).login("owner@example.com", "123456"));
		AccountInfo account = new AccountInfo();
		account.userId = login.userId;
		account.sessionId = login.sessionId;
		AccountManager.saveAccountInfo(app, account);
		AppConfig.currentUserId = login.userId;
		user = login.userId;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MessageActivity open(final String contactId) {
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
				new Intent(app, MessageActivity.class).putExtra("contactId", contactId)).setup().get();
		idle();
		return activity;
	}

	private void store(final String owner, final String contactId, final String from, final String text) {
		ChatMessage msg = new ChatMessage();
		msg.activeUser = owner;
		msg.contactId = contactId;
		msg.fromId = from;
		msg.msgContent = text;
		msg.msgTime = "1700000000000";
		AlarmDao.insertMessage(app, msg);
	}

	/** The row as the list draws it. */
	private static View row(final MessageActivity activity, final int position) {
		ListView list = (ListView) activity.findViewById(R.id.msg_list);
		// Passing a null convertView makes every call build and bind a fresh row for that
		// position.
		return activity.adapter.getView(position, null, list);
	}

	private static String text(final View row, final int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void typedMessageIsStoredAsSendingThenShownDelivered() {
		// The main screen's receiver sets the sending state from the library's answer.
		Robolectric.buildActivity(MainActivity.class).setup();
		MessageActivity activity = open(FRIEND);
		EditText input = (EditText) activity.findViewById(R.id.msg_input);
		input.setText("hello");
		// Right after the click, the stored message is in state 1 with the user as sender and the
		// input is cleared; it reaches state 0 only after idle() lets the main screen's receiver
		// run.
		activity.findViewById(R.id.msg_send).performClick();

		ChatMessage stored = AlarmDao.findMessages(app, user, FRIEND).get(0);
		assertEquals(1, stored.msgState);
		assertEquals(user, stored.fromId);
		assertEquals("", input.getText().toString());

		idle();
		assertEquals(0, AlarmDao.findMessages(app, user, FRIEND).get(0).msgState);
		View row = row(activity, 0);
		assertEquals("hello", text(row, R.id.msg_text));
		assertFalse(text(row, R.id.msg_info).contains(app.getString(R.string.msg_sending)));
		// Masking with Gravity.RIGHT checks only that the right bit is set, whatever vertical
		// gravity is combined with it.
		assertEquals(Gravity.RIGHT, ((LinearLayout) row.findViewById(R.id.msg_item)).getGravity() & Gravity.RIGHT);
	}

	@Test
	public void receivedMessageIsListedOnTheContactsSide() {
		MessageActivity activity = open(FRIEND);
		P2PManager.getInstance().deliverMessage(FRIEND, "Yes, 7 is fine");
		// A message from a different sender must not join this conversation, so the count stays at
		// 1.
		P2PManager.getInstance().deliverMessage("01000003", "not for this conversation");
		idle();

		assertEquals(1, activity.adapter.getCount());
		View row = row(activity, 0);
		assertEquals("Yes, 7 is fine", text(row, R.id.msg_text));
		assertEquals(Gravity.LEFT, ((LinearLayout) row.findViewById(R.id.msg_item)).getGravity() & Gravity.LEFT);

		P2PManager.getInstance().deliverMessage(FRIEND, "see you");
		idle();
		// A second screen opened afterwards lists the new message at position 1, after the earlier
		// one.
		assertEquals("see you", text(row(open(FRIEND), 1), R.id.msg_text));
	}

	@Test
	public void clearDeletesOnlyThisUsersConversationWithThisContact() {
		// Four rows: two in this user's conversation with FRIEND, one with another contact, and
		// one owned by another user with FRIEND; only the first two are listed.
		store(user, FRIEND, user, "one");
		store(user, FRIEND, FRIEND, "two");
		store(user, "1051001", user, "to the camera");
		store("01000009", FRIEND, "01000009", "someone else's");
		MessageActivity activity = open(FRIEND);
		assertEquals(2, activity.adapter.getCount());

		activity.findViewById(R.id.clear).performClick();
		// button1_text confirms the clear, and the idle lets the delete and the list refresh
		// finish.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1_text).performClick();
		idle();

		assertEquals(0, activity.adapter.getCount());
		assertTrue(AlarmDao.findMessages(app, user, FRIEND).isEmpty());
		assertEquals(1, AlarmDao.findMessages(app, user, "1051001").size());
		assertEquals(1, AlarmDao.findMessages(app, "01000009", FRIEND).size());
	}
}
