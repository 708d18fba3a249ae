/*
 * Exercises MainControlActivity, which lists a device's settings and swaps a page fragment into
 * control_fragment for each entry, and ModifyNpcPasswordActivity, which changes the device
 * password. Each test builds a contact for panel 1052002 with a chosen password, so the same
 * helpers cover right and wrong passwords. Results are read from the device table, ContactManager,
 * toasts, broadcasts and the screens' views.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.fragment.AlarmControlFrag;
import com.landalia.fragment.DefenceAreaControlFrag;
import com.landalia.fragment.NetControlFrag;
import com.landalia.fragment.TimeControlFrag;
import com.landalia.fragment.VideoControlFrag;
import com.landalia.global.AppConfig;
import com.landalia.global.ContactManager;
import com.p2p.core.DeviceTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen of a device (MainControlActivity) and its device password screen, against
 * the seeded alarm panel 1052002 (password 888888).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsScreenTest {
	private static final String PANEL = "1052002";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Reseeds the table, so the panel's password is 888888 again in every test.
		DeviceTable.reset();
		AppConfig.currentUserId = "0811111";
	}

	private static Contact panel(final String password) {
		Contact contact = new Contact();
		contact.contactId = PANEL;
		contact.contactName = "Front door";
		contact.contactPassword = password;
		contact.contactType = 5;
		return contact;
	}

	private MainControlActivity openSettings(final Contact contact) {
		Intent intent = new Intent(app, MainControlActivity.class).putExtra("contact", contact);
		return Robolectric.buildActivity(MainControlActivity.class, intent).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The fragment now in control_fragment, or null when none is shown.
	 */
	private static Fragment page(final MainControlActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.control_fragment);
	}

	@Test
	public void eachEntryOpensItsPageWithTheContactAndBackReturnsToTheList() {
		MainControlActivity activity = openSettings(panel("888888"));
		assertEquals("Front door", activity.contactNameText.getText().toString());
		View list = activity.findViewById(R.id.control_main);
		assertEquals(View.VISIBLE, list.getVisibility());

		// Entries and their expected pages are paired by index.
		int[] entries = { R.id.control_time, R.id.control_alarm, R.id.control_video,
				R.id.control_defence_area, R.id.control_net };
		Class<?>[] pages = { TimeControlFrag.class, AlarmControlFrag.class, VideoControlFrag.class,
				DefenceAreaControlFrag.class, NetControlFrag.class };
		for (int i = 0; i < entries.length; i++) {
			// Each entry shows its page with the contact in its arguments and hides the list. Back
			// removes the page and shows the list again without finishing the activity.
			activity.findViewById(entries[i]).performClick();
			idle();
			Fragment page = page(activity);
			assertEquals(pages[i], page.getClass());
			assertEquals(PANEL, ((Contact) page.getArguments().getSerializable("contact")).contactId);
			assertEquals(View.GONE, list.getVisibility());
			activity.onBackPressed();
			idle();
			assertEquals(View.VISIBLE, list.getVisibility());
		}
		assertFalse(activity.isFinishing());

		// The device password entry starts a separate activity rather than a page, and passes the
		// same contact.
		activity.findViewById(R.id.control_device_pwd).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ModifyNpcPasswordActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(PANEL, ((Contact) started.getSerializableExtra("contact")).contactId);
	}

	@Test
	public void refreshedContactRenamesTheScreen() {
		MainControlActivity activity = openSettings(panel("888888"));
		Contact renamed = panel("888888");
		renamed.contactName = "Back door";
		// Restricted to the app's package, the refresh carries a renamed copy of the contact, and
		// the title follows the copy's name.
		activity.sendBroadcast(new Intent("com.landalia.refresh.contants").putExtra("contact", renamed)
				.setPackage(app.getPackageName()));
		idle();
		assertEquals("Back door", activity.contactNameText.getText().toString());
	}

	@Test
	public void wrongDevicePasswordOnAPageClosesTheScreen() {
		MainControlActivity activity = openSettings(panel("111111"));
		// With the wrong password, opening a page finishes the whole screen and shows
		// password_error.
		activity.findViewById(R.id.control_alarm).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertEquals(app.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Adds the contact only when it is not already stored, so a second call in the same test adds
	 * no duplicate. It then types the old, new and repeated passwords and saves.
	 */
	private ModifyNpcPasswordActivity changePassword(final String oldPwd, final String newPwd, final String repeat) {
		Contact contact = panel("888888");
		if (ContactManager.findContactById(PANEL) == null) {
			ContactManager.addContact(contact);
		}
		Intent intent = new Intent(app, ModifyNpcPasswordActivity.class).putExtra("contact", contact);
		ModifyNpcPasswordActivity activity = Robolectric.buildActivity(ModifyNpcPasswordActivity.class, intent)
				.setup().get();
		((EditText) activity.findViewById(R.id.old_pwd)).setText(oldPwd);
		((EditText) activity.findViewById(R.id.new_pwd)).setText(newPwd);
		((EditText) activity.findViewById(R.id.re_new_pwd)).setText(repeat);
		activity.findViewById(R.id.save).performClick();
		idle();
		return activity;
	}

	@Test
	public void newDevicePasswordIsKeptOnTheDeviceAndTheContact() {
		ModifyNpcPasswordActivity activity = changePassword("888888", "246810", "246810");
		// The new password reaches both the device table and the stored contact.
		assertEquals("246810", DeviceTable.find(PANEL).password);
		assertEquals("246810", ContactManager.findContactById(PANEL).contactPassword);
		assertEquals(app.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// The last broadcast of the run refreshes other screens with a contact that holds the new
		// password.
		Intent refresh = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.landalia.refresh.contants", refresh.getAction());
		assertEquals("246810", ((Contact) refresh.getSerializableExtra("contact")).contactPassword);
	}

	@Test
	public void wrongOldPasswordOrDifferentRepeatChangesNothing() {
		// A wrong old password is refused with old_pwd_error, and the screen stays open.
		ModifyNpcPasswordActivity activity = changePassword("123456", "246810", "246810");
		assertEquals(app.getString(R.string.old_pwd_error), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// A repeat that differs by one digit is refused with pwd_inconsistence, and the device and
		// stored contact both keep 888888.
		activity = changePassword("888888", "246810", "246811");
		assertEquals(app.getString(R.string.pwd_inconsistence), ShadowToast.getTextOfLatestToast());
		assertEquals("888888", DeviceTable.find(PANEL).password);
		assertEquals("888888", ContactManager.findContactById(PANEL).contactPassword);
	}
}
