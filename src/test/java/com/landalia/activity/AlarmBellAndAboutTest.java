/*
 * Covers choosing an alarm bell from the phone's sounds and from files on external storage, the
 * player that sounds a raised alarm, and the paged about screen. A fake media store provider
 * supplies the phone sounds, files made in the Robolectric external storage directory supply the
 * SD sounds, and ShadowMediaPlayer replaces real playback, so a sound plays only after playable
 * registers its data source. Choices go through AlarmSettings, which the bell screens write on a
 * tap and AlarmSoundPlayer reads when it plays.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.landalia.R;
import com.landalia.data.AlarmSettings;
import com.landalia.utils.AlarmSoundPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Alarm bells from the phone and from the SD card, and the about pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmBellAndAboutTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The phone's built-in alarm sounds, as the media store lists them. */
	public static final class PhoneSounds extends ContentProvider {
		@Override
		public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] args,
				final String order) {
			MatrixCursor sounds = new MatrixCursor(new String[] { "_id", "title", "title_uri", "title_key" });
			if (!uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) {
				return sounds;
			}
			sounds.addRow(new Object[] { 7, "Bugle", "", "bugle" });
			sounds.addRow(new Object[] { 9, "Chime", "", "chime" });
			return sounds;
		}

		/**
		 * The remaining methods do nothing; the tests only query.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(final Uri uri) {
			return null;
		}

		@Override
		public Uri insert(final Uri uri, final ContentValues values) {
			return null;
		}

		@Override
		public int delete(final Uri uri, final String selection, final String[] args) {
			return 0;
		}

		@Override
		public int update(final Uri uri, final ContentValues values, final String selection, final String[] args) {
			return 0;
		}
	}

	/** Lets the stand-in media player open the sound; unknown sounds give no player. */
	private void playable(final Uri uri) {
		// MediaInfo(2000, 0) gives the sound a 2000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	private static void tap(final ListView list, final int position) {
		// Builds the row's view and clicks it with its position as the id, as a tap on that row
		// would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String bellId(final ListView list, final int position) {
		// Each adapter item is a map whose bellId value is a string.
		return (String) ((HashMap<?, ?>) list.getAdapter().getItem(position)).get("bellId");
	}

	private static int checkIcon(final ListView list, final int position) {
		ImageView check = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.bell_check);
		// Returns the drawable resource the row's check mark was made from, so on and off are
		// compared by resource id.
		return shadowOf(check.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void phoneAlarmSoundIsPlayedAndStoredWhenTapped() {
		Robolectric.setupContentProvider(PhoneSounds.class, MediaStore.AUTHORITY);
		// Only sound 9 is made playable, and it is the row the test taps.
		playable(Uri.parse(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/9"));
		SettingBellRingActivity activity = Robolectric.buildActivity(SettingBellRingActivity.class).setup().get();
		assertEquals(2, activity.bellList.getAdapter().getCount());

		// Row 1 is Chime, the second row the provider returns, so its id 9 becomes the selection
		// and the stored system bell.
		tap(activity.bellList, 1);

		assertEquals(9, activity.selectedBellId);
		assertEquals(1, activity.selectedPosition);
		assertEquals(AlarmSettings.BELL_SYSTEM, AlarmSettings.getAlarmBellType(app));
		assertEquals(9, AlarmSettings.getAlarmBellId(app));
		assertTrue(activity.player.isPlaying());
		assertEquals(R.drawable.ic_checkbox_on, checkIcon(activity.bellList, 1));
		assertEquals(R.drawable.ic_checkbox_off, checkIcon(activity.bellList, 0));

		// The sd_bell row opens the SD card list.
		activity.findViewById(R.id.sd_bell).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingSdBellActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void sdCardSoundIsPlayedAndStoredWhenTappedAndCheckedOnReturn() throws IOException {
		// Files are made on the mounted storage: siren.mp3 in a subfolder, beep.wav at the root,
		// and notes.txt, which is no sound.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = Environment.getExternalStorageDirectory();
		File bells = new File(card, "bells");
		assertTrue(bells.mkdirs());
		File siren = new File(bells, "siren.mp3");
		assertTrue(siren.createNewFile());
		assertTrue(new File(card, "beep.wav").createNewFile());
		assertTrue(new File(card, "notes.txt").createNewFile());
		playable(Uri.fromFile(siren));

		ActivityController<SettingSdBellActivity> controller = Robolectric.buildActivity(SettingSdBellActivity.class).setup();
		SettingSdBellActivity activity = controller.get();
		// Both sound files are listed, the one in the subfolder included, and the text file is
		// left out.
		assertEquals(2, activity.bellList.getAdapter().getCount());
		HashMap<?, ?> second = (HashMap<?, ?>) activity.bellList.getAdapter().getItem(1);
		assertEquals("siren.mp3", second.get("bellName"));
		tap(activity.bellList, 1);

		// The screen assigns the SD bell's id itself, so the test reads it back from the row
		// rather than assuming a value.
		int sirenId = Integer.parseInt(bellId(activity.bellList, 1));
		assertEquals(sirenId, activity.selectedBellId);
		assertEquals(AlarmSettings.BELL_SD, AlarmSettings.getAlarmBellType(app));
		assertEquals(sirenId, AlarmSettings.getAlarmBellId(app));
		assertTrue(activity.player.isPlaying());

		// Leaving stops the sound; coming back checks the stored bell.
		controller.pause().stop().destroy();
		assertNull(activity.player);
		SettingSdBellActivity again = Robolectric.buildActivity(SettingSdBellActivity.class).setup().get();
		// The reopened screen checks row 1 from the stored bell alone.
		assertEquals(R.drawable.ic_checkbox_on, checkIcon(again.bellList, 1));
		assertEquals(R.drawable.ic_checkbox_off, checkIcon(again.bellList, 0));
	}

	@Test
	public void alarmPlaysTheChosenBellElseTheBuiltInRing() {
		ArrayList<ShadowMediaPlayer> made = new ArrayList<ShadowMediaPlayer>();
		// Every new shadow player is recorded, so the last one in the list is the player the
		// latest play made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
		// The built-in ring is addressed as an android.resource uri with the app's package and the
		// raw resource id.
		DataSource ring = DataSource.toDataSource("android.resource://com.landalia/" + R.raw.alarm_ring);
		ShadowMediaPlayer.addMediaInfo(ring, new ShadowMediaPlayer.MediaInfo(2000, 0));
		// Stopping first means play starts with no earlier player sounding.
		AlarmSoundPlayer.stop();
		AlarmSoundPlayer.play();
		// With no bell chosen, play uses the built-in ring.
		assertEquals(ring, made.get(made.size() - 1).getDataSource());
		AlarmSoundPlayer.stop();

		Robolectric.setupContentProvider(PhoneSounds.class, MediaStore.AUTHORITY);
		Uri chime = Uri.parse(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/9");
		playable(chime);
		// Choosing system sound 9 makes play open the media store uri for it and start it.
		AlarmSettings.setAlarmBell(app, AlarmSettings.BELL_SYSTEM, 9);
		AlarmSoundPlayer.play();
		assertEquals(DataSource.toDataSource(app, chime), made.get(made.size() - 1).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, made.get(made.size() - 1).getState());
		AlarmSoundPlayer.stop();
	}

	@Test
	public void aboutPagesSwipeWithTheirIndicatorsAndBackCloses() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(3, activity.aboutPager.getAdapter().getCount());

		// Moving the pager updates currentPage and the three indicators, lighting only the one for
		// the current page.
		activity.aboutPager.setCurrentItem(2);

		assertEquals(2, activity.currentPage);
		assertEquals(R.drawable.about_point_off, shadowOf(activity.imageOne.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.about_point_off, shadowOf(activity.imageTwo.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.about_point_on, shadowOf(activity.imageThree.getDrawable()).getCreatedFromResId());

		activity.aboutPager.setCurrentItem(0);
		assertEquals(R.drawable.about_point_on, shadowOf(activity.imageOne.getDrawable()).getCreatedFromResId());

		// The back button finishes the screen.
		activity.backButton.performClick();
		assertTrue(activity.isFinishing());
	}
}
