/*
 * Drives CallStateHandler's static methods directly and checks its state value and the action of
 * the last broadcast. Accepted moves the state to 1, ready to 2, and ended or not connected to 0,
 * each with its own broadcast. setActive sets the state without a callback, and a login message
 * only shows a toast.
 */
package com.landalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The call's state follows the library's callbacks and the call screens, and each callback
 * becomes the broadcast the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class CallStateHandlerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The state is static and shared across tests, so each test starts from 0.
		CallStateHandler.setActive(false);
	}

	private String lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The shadow keeps every broadcast in order, so the last entry is the newest one; null
		// means nothing was sent.
		return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
	}

	@Test
	public void answerReadyAndEndMoveTheStateAndAreBroadcast() {
		CallStateHandler.handleConnectInfo(1051001, 1, true, 1, 25);
		assertEquals(1, CallStateHandler.getState());
		assertEquals("com.landalia.P2P_ACCEPT", lastBroadcast());

		CallStateHandler.handleRemoteReady();
		assertEquals(2, CallStateHandler.getState());
		assertEquals("com.landalia.P2P_READY", lastBroadcast());

		CallStateHandler.handleCallEnded();
		assertEquals(0, CallStateHandler.getState());
		assertEquals("com.landalia.P2P_REJECT", lastBroadcast());
	}

	@Test
	public void aCallThatDoesNotConnectIsRejected() {
		// The same callback with false and zeros leaves the state at 0 and sends reject instead of
		// accept.
		CallStateHandler.handleConnectInfo(1051001, 0, false, 0, 0);
		assertEquals(0, CallStateHandler.getState());
		assertEquals("com.landalia.P2P_REJECT", lastBroadcast());
	}

	@Test
	public void aCallScreenKeepsTheCallUnderWayUntilItLeaves() {
		// This is why other tests call setActive(false) in setUp: it returns the state to 0
		// whatever it was.
		CallStateHandler.setActive(true);
		assertEquals(2, CallStateHandler.getState());
		CallStateHandler.setActive(false);
		assertEquals(0, CallStateHandler.getState());
	}

	@Test
	public void loginFailureIsShownWithoutABroadcast() {
		CallStateHandler.showLoginMessage("Signed in elsewhere");
		assertEquals("Signed in elsewhere", ShadowToast.getTextOfLatestToast());
		// No broadcast is sent during this test, so lastBroadcast returns null.
		assertEquals(null, lastBroadcast());
	}
}
