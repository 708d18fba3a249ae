/*
 * Calls P2pCallbackHandler's callbacks directly and checks what reaches the user and the rest of
 * the app. Every connect error code from 0 to 12 maps to its own string toast and ends the call
 * with a reject broadcast. Playback and image-transfer callbacks become broadcasts whose extras
 * carry the values they were given. The last test runs MainActivity against the simulated P2PApi
 * to check the session-id check at start.
 */
package com.landalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.landalia.activity.MainActivity;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The library's callbacks: each connect error code shows its text and rejects the call; playback
 * and image-transfer callbacks pass on as broadcasts with their values.
 */
@RunWith(RobolectricTestRunner.class)
public class P2pCallbackHandlerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built directly, so these callbacks run without the network library.
	 */
	private final P2pCallbackHandler handler = new P2pCallbackHandler();

	@Before
	public void setUp() {
		CallStateHandler.setActive(false);
	}

	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Throws if no broadcast was sent; every caller triggers one first.
		return sent.get(sent.size() - 1);
	}

	@Test
	public void eachConnectErrorShowsItsTextAndRejectsTheCall() {
		// The array index is the error code: code 0 shows pw_incrrect and code 12 shows
		// internal_error.
		int[] texts = { R.string.pw_incrrect, R.string.busy, R.string.none, R.string.id_disabled,
				R.string.id_overdate, R.string.id_inactived, R.string.offline, R.string.powerdown,
				R.string.nohelper, R.string.hungup, R.string.timeout, R.string.no_body,
				R.string.internal_error };
		for (int code = 0; code < texts.length; code++) {
			// Puts the state at 2 before each code, so the 0 checked below shows that the error
			// ended the call.
			CallStateHandler.setActive(true);
			handler.onConnectError(code);
			assertEquals("code " + code, app.getString(texts[code]), ShadowToast.getTextOfLatestToast());
			assertEquals(0, CallStateHandler.getState());
			assertEquals("com.landalia.P2P_REJECT", lastBroadcast().getAction());
		}
		// An unknown code still ends the call, with no text.
		handler.onConnectError(13);
		assertEquals("", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playbackAndImageTransferPassOnAsBroadcasts() {
		// The two values come back as the extras "max" and "current".
		handler.onPlaybackProgress(90, 12);
		Intent seek = lastBroadcast();
		assertEquals("com.landalia.PLAYBACK_CHANGE_SEEK", seek.getAction());
		assertEquals(90, seek.getIntExtra("max", -1));
		assertEquals(12, seek.getIntExtra("current", -1));

		handler.onPlaybackState(2);
		assertEquals("com.landalia.PLAYBACK_CHANGE_STATE", lastBroadcast().getAction());
		assertEquals(2, lastBroadcast().getIntExtra("state", -1));

		handler.onImageTransferState(3);
		assertEquals("com.landalia.P2P_CHANGE_IMAGE_TRANSFER", lastBroadcast().getAction());
		assertEquals(3, lastBroadcast().getIntExtra("state", -1));
	}

	@Test
	public void mainScreenSignsInToTheNetworkAndShowsWhyItCannot() {
		P2PApi.reset();
		// AsyncTasks submitted from here on never run, so the results below come from work outside
		// them.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		AccountInfo account = new AccountInfo();
		// Logs in once and saves that login's session id in the account, so the first main screen
		// finds a matching session and shows no toast.
		account.sessionId = P2PApi.parseLoginResult(P2PApi.getInstance(app).login("family@example.com", "abcdef")).sessionId;
		AppConfig.currentUserId = "01000002";
		AccountManager.saveAccountInfo(app, account);
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		// A second login in the simulated network leaves the saved session id out of date, which
		// the next main screen reports as session_id_error.
		P2PApi.getInstance(app).login("family@example.com", "abcdef");
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.session_id_error), ShadowToast.getTextOfLatestToast());
	}
}
