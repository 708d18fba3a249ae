/*
 * Robolectric tests for the system-message list and the notice page, run with user USER signed in
 * through AppConfig before each test. Messages are written straight into the store with AlarmDao,
 * and SysMsgActivity is then opened and idled so that its list is filled. Clicks and long presses
 * go to each row's toggle view. The tests then check the store, the adapter and the broadcasts
 * recorded by the shadow application. The notice test drives the WebViewClient by hand, because
 * the shadow WebView never loads a page.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.webkit.WebViewClient;

import com.landalia.R;
import com.landalia.data.AlarmDao;
import com.landalia.data.SysMessage;
import com.landalia.global.AppConfig;
import com.p2p.core.P2PManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The system messages of user 01000001 and the notice page.
 */
@RunWith(RobolectricTestRunner.class)
public class SysMsgActivityTest {
	/**
	 * The user the list belongs to; the tests store rows for "01000002" beside it to show that
	 * another user's messages are left out.
	 */
	private static final String USER = "01000001";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		// Runs before each test so that the activity and readState look at the same user.
		AppConfig.currentUserId = USER;
	}

	private static void idle() {
		// Runs every task posted to the main looper, so that loads and refreshes done through
		// posted work finish before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void store(final String user, final String title, final int readState) {
		SysMessage msg = new SysMessage();
		msg.activeUser = user;
		msg.title = title;
		msg.content = "<p>" + title + " body</p>";
		// Every message gets the same time, so the order of the list cannot come from this field:
		// with equal times the row stored last shows at position 0.
		msg.msgTime = "1700000000000";
		msg.readState = readState;
		AlarmDao.insertSysMessage(app, msg);
	}

	private static SysMsgActivity open() {
		// setup() takes the activity through create, start and resume, and idle() then lets the
		// list fill.
		SysMsgActivity activity = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
		idle();
		return activity;
	}

	/** The toggle row of the list's child at this position (newest first). */
	private static View toggle(final SysMsgActivity activity, final int position) {
		// Looks up the child view at the given position, so it only reaches rows that are laid
		// out; every test here shows at most three rows.
		return activity.listView.getChildAt(position).findViewById(R.id.expandable_toggle_button);
	}

	private int sysMsgBroadcasts() {
		int count = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// Counts only the broadcasts whose action is this one, so other broadcasts sent by the
			// app don't change the count.
			if ("com.landalia.RECEIVE_SYS_MSG".equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	private int readState(final String title) {
		for (SysMessage msg : AlarmDao.findSysMessages(app, USER)) {
			if (msg.title.equals(title)) {
				return msg.readState;
			}
		}
		// -1 means the title was not found among USER's messages, and it can't be taken for a read
		// state of 0 or 1.
		return -1;
	}

	@Test
	public void tappingARowOpensItsBodyAndMarksItRead() {
		store(USER, "older", 0);
		store(USER, "newer", 0);
		// A message for another user must not show: two rows are expected, not three.
		store("01000002", "not mine", 0);
		SysMsgActivity activity = open();
		assertEquals(2, activity.listView.getChildCount());

		// Position 0 is "newer", the message stored last.
		toggle(activity, 0).performClick();
		idle();

		View row = activity.listView.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.expandable).getVisibility());
		WebView body = (WebView) row.findViewById(R.id.content);
		// The shadow records the data of the last loadDataWithBaseURL call, which proves that the
		// stored HTML body went to the row's WebView.
		assertEquals("<p>newer body</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
		assertEquals(1, readState("newer"));
		assertEquals(0, readState("older"));
		// Marking the message read sends exactly one RECEIVE_SYS_MSG broadcast.
		assertEquals(1, sysMsgBroadcasts());
	}

	@Test
	public void onlyAnUnreadMessageIsMarkedReadAndOnlyOnce() {
		store(USER, "unread", 0);
		store(USER, "read", 1);
		SysMsgActivity activity = open();

		// Position 0 is "read", which was stored last with readState 1, so opening it must send no
		// broadcast.
		toggle(activity, 0).performClick();
		assertEquals(0, sysMsgBroadcasts());
		// "unread" is opened, closed and opened again, yet only the first opening may mark it and
		// broadcast, so the count must stay at 1.
		toggle(activity, 1).performClick();
		toggle(activity, 1).performClick();
		toggle(activity, 1).performClick();
		idle();
		assertEquals(1, sysMsgBroadcasts());
		assertEquals(1, readState("unread"));
	}

	@Test
	public void longPressDeletesOnlyThatMessageAfterConfirmation() {
		store(USER, "keep", 0);
		store(USER, "drop", 0);
		store("01000002", "other user", 0);
		SysMsgActivity activity = open();

		// Long-pressing position 0, "drop", asks for confirmation, and the first button of the
		// latest dialog confirms the delete.
		toggle(activity, 0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1_text).performClick();
		idle();

		List<SysMessage> left = AlarmDao.findSysMessages(app, USER);
		assertEquals(1, left.size());
		assertEquals("keep", left.get(0).title);
		// The other user's message with the same store is still there.
		assertEquals(1, AlarmDao.findSysMessages(app, "01000002").size());
		assertEquals(1, activity.adapter.getCount());
		// After the delete the remaining row takes position 0, and clicking it must act on "keep".
		// This shows that the rows are bound to their new positions.
		toggle(activity, 0).performClick();
		assertEquals(1, readState("keep"));
	}

	@Test
	public void deliveredSystemMessagesAreListedNewestFirstUnread() {
		SysMsgActivity activity = open();
		// Messages delivered through P2PManager while the page is open must be stored and appear
		// in the list without reopening it.
		P2PManager.getInstance().deliverSysMessage("first", "<p>first body</p>");
		P2PManager.getInstance().deliverSysMessage("second", "<p>second body</p>");
		idle();

		assertEquals(2, activity.adapter.getCount());
		assertEquals("second", ((TextView) activity.listView.getChildAt(0).findViewById(R.id.title)).getText().toString());
		// The sum is 0 when both are stored unread; a missing title would add -1 to it.
		assertEquals(0, readState("first") + readState("second"));
	}

	@Test
	public void noticePageShowsProgressWhileLoading() {
		String url = "file:///android_asset/notice.html";
		// The "url" extra tells SysNotifyActivity which page to load in its WebView.
		SysNotifyActivity activity = Robolectric.buildActivity(SysNotifyActivity.class,
				new Intent(app, SysNotifyActivity.class).putExtra("url", url)).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.sys_notify_web);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// The shadow WebView does not call its client, so the test calls onPageStarted and
		// onPageFinished itself to check that the progress bar is shown and then hidden.
		client.onPageStarted(web, url, null);
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		client.onPageFinished(web, url);
		assertEquals(View.GONE, activity.progressBar.getVisibility());
	}
}
