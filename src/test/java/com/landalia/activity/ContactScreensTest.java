/*
 * Drives the add-contact and modify-contact screens in Robolectric and checks what they leave in
 * ContactManager, DeviceTable, toasts and broadcasts. Adding runs next(), which types an id into
 * AddContactActivity and returns the intent it launches, then fill(), which feeds that intent to
 * AddContactNextActivity and saves. Modifying goes from ModifyContactActivity through a camera
 * result into CutImageActivity and back with the cropped avatar. setUp and tearDown reset the
 * static state the tests share: the device table, the current user id, the data folder and the
 * avatar files written to storage.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ListView;

import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.fragment.ContactFrag;
import com.landalia.fragment.HostActivity;
import com.landalia.global.AppConfig;
import com.landalia.global.ContactManager;
import com.landalia.widget.HeaderView;
import com.lib.pullToRefresh.PullToRefreshListView;
import com.p2p.core.DeviceTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Adding a contact (the typed id's checks, then its name and password) and modifying one (a
 * camera photo cropped into its avatar, then its name and password).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {
	/**
	 * Used to read string resources and, through its shadow, to see the activities started and the
	 * broadcasts sent.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Reseeds the device table, so the password read back for 1051001 is the seeded one
		// whatever an earlier test did.
		DeviceTable.reset();
		AppConfig.currentUserId = "9000001";
	}

	@After
	public void tearDown() {
		// Deletes what the avatar test writes. File.delete only returns false for a missing file,
		// so this is harmless after tests that wrote nothing.
		File folder = new File("/sdcard/Gviews/contacts-test/1051001");
		new File(folder, "header").delete();
		new File(folder, "header_gray").delete();
		// The folder and its parent go last, because File.delete does not remove a directory that
		// still holds files.
		folder.delete();
		folder.getParentFile().delete();
		new File("/sdcard/Gviews/temp").delete();
		// Clears the static config so its values do not leak into other test classes.
		AppConfig.currentUserId = "";
		AppConfig.dataFolder = "";
	}

	/** Types the id and taps next; returns the next screen's intent, null when refused. */
	private Intent next(final String id) {
		// A fresh screen on each call, so nothing typed for a refused id is left behind for the
		// next one.
		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		((EditText) add.findViewById(R.id.contactId)).setText(id);
		add.findViewById(R.id.next).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		// The screen either starts the next step and finishes, or refuses and stays open. Any mix
		// of the two fails here.
		assertEquals(started != null, add.isFinishing());
		return started;
	}

	/**
	 * A refused id starts nothing, and the latest toast must be the given string, so each rule is
	 * identified by its own message.
	 */
	private void assertRefused(final String id, final int message) {
		assertNull(next(id));
		assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Also takes hand-built intents. Idling the main looper after save lets posted work, such as
	 * toasts and finish, run before the caller asserts.
	 */
	private static AddContactNextActivity fill(final Intent intent, final String name, final String password) {
		AddContactNextActivity next = Robolectric.buildActivity(AddContactNextActivity.class, intent).setup().get();
		((EditText) next.findViewById(R.id.contactName)).setText(name);
		((EditText) next.findViewById(R.id.contactPwd)).setText(password);
		next.findViewById(R.id.save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return next;
	}

	@Test
	public void typedIdIsAddedWithItsNameAndPasswordAndListed() {
		// The list fragment is shown before the contact exists, so the final row count shows that
		// the live list picked up the new contact.
		ContactFrag frag = HostActivity.show(new ContactFrag());
		Intent intent = next("1051001");
		assertEquals(AddContactNextActivity.class.getName(), intent.getComponent().getClassName());

		AddContactNextActivity next = fill(intent, "Garage", "123456");
		Contact added = ContactManager.findContactById("1051001");
		assertEquals("Garage", added.contactName);
		assertEquals("123456", added.contactPassword);
		assertEquals(app.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
		assertTrue(next.isFinishing());
		PullToRefreshListView list = (PullToRefreshListView) frag.getView().findViewById(R.id.pull_refresh_list);
		// One row: the contact just added.
		assertEquals(1, list.getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void idMustBeDigitsUpToTenAndNotYetAContact() {
		// A blank id, an 11-digit id (one past the ten allowed) and an id with a letter are each
		// refused with their own message.
		assertRefused(" ", R.string.input_contact_id);
		assertRefused("10510010001", R.string.contact_id_too_long);
		assertRefused("105a001", R.string.contact_id_must_digit);
		// The duplicate check needs a stored contact, so 1052002 is first added through the whole
		// flow and then typed again.
		fill(next("1052002"), "Panel", "888888");
		assertRefused("1052002", R.string.contact_already_exist);
		// An all-digit id that does not start with 0 is passed on with contactType 0.
		assertEquals(0, ((Contact) next("1053003").getSerializableExtra("contact")).contactType);
		// An id starting with 0 is a phone user, who has no password.
		Intent phone = next("0123456");
		assertEquals(3, ((Contact) phone.getSerializableExtra("contact")).contactType);
		// The empty password is accepted, and the phone contact is still stored under its name.
		fill(phone, "Ann", "");
		assertEquals("Ann", ContactManager.findContactById("0123456").contactName);
	}

	@Test
	public void firstPasswordIsRefusedForADeviceThatHasOne() {
		Contact camera = new Contact();
		camera.contactId = "1051001";
		camera.contactType = 7;
		// isCreatePassword asks the next screen to set a first password, not just save the
		// contact.
		Intent create = new Intent(app, AddContactNextActivity.class).putExtra("contact", camera)
				.putExtra("isCreatePassword", true);
		AddContactNextActivity next = fill(create, "Garage", "111111");
		// The seeded 1051001 already has a password, so the screen refuses with
		// already_init_passwd, finishes, keeps 123456 and stores no contact.
		assertEquals(app.getString(R.string.already_init_passwd), ShadowToast.getTextOfLatestToast());
		assertTrue(next.isFinishing());
		assertEquals("123456", DeviceTable.find("1051001").password);
		assertNull(ContactManager.findContactById("1051001"));
		// The third broadcast of the run carries the device-flag action and the id under threeNum.
		// The index counts the two sent before it.
		Intent flag = shadowOf(app).getBroadcastIntents().get(2);
		assertEquals("com.landalia.UPDATE_DEVICE_FALG", flag.getAction());
		assertEquals("1051001", flag.getStringExtra("threeNum"));
	}

	/**
	 * Sends one single-pointer touch with the given action straight to the layout, with down and
	 * event time both set to now.
	 */
	private static void touch(final AbsoluteLayout area, final int action, final float x, final float y) {
		long t = SystemClock.uptimeMillis();
		area.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/**
	 * Native graphics mode gives the bitmaps real pixels, which the colour check on the avatar
	 * needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cameraPhotoIsCroppedIntoTheAvatarAndNameAndPasswordSaved() {
		// Avatar files go under the contacts-test folder, which tearDown deletes.
		AppConfig.dataFolder = "contacts-test";
		Contact contact = new Contact();
		contact.contactId = "1051001";
		contact.contactName = "Garage";
		contact.contactPassword = "123456";
		contact.contactType = 7;
		// Stored first, so the final findContactById reads back the edited contact.
		ContactManager.addContact(contact);
		ModifyContactActivity modify = Robolectric.buildActivity(ModifyContactActivity.class,
				new Intent(app, ModifyContactActivity.class).putExtra("contact", contact)).setup().get();
		modify.findViewById(R.id.modify_header).performClick();
		ListView sources = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text);
		// Item 1 of the source dialog is the one that starts the camera, as the action check below
		// confirms.
		sources.performItemClick(null, 1, 1);
		IntentForResult camera = shadowOf(modify).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());

		// Red on the left, blue on the right.
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		new Canvas(photo).drawRect(150, 0, 300, 200, blue);
		// The camera result returns the 300x200 picture in the data extra, as an image capture
		// without an output file does. The screen then starts the crop screen for a result.
		shadowOf(modify).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		IntentForResult cut = shadowOf(modify).getNextStartedActivityForResult();
		// The crop request's code. It goes back to the modify screen with the crop result further
		// down.
		assertEquals(19, cut.requestCode);

		CutImageActivity crop = Robolectric.buildActivity(CutImageActivity.class, cut.intent).setup().get();
		// Idle so the crop screen finishes its layout before the box size is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, crop.cropMode);
		AbsoluteLayout.LayoutParams box = (AbsoluteLayout.LayoutParams) crop.cropView.getLayoutParams();
		// The starting side of the box, used to predict where the drag stops and the width after
		// the resize.
		int side = box.width;
		// Dragged far to the right, the box stops at the picture's right edge.
		touch(crop.cropLayout, MotionEvent.ACTION_DOWN, box.x + 5, box.y + 5);
		touch(crop.cropLayout, MotionEvent.ACTION_MOVE, box.x + 2000, box.y + 5);
		touch(crop.cropLayout, MotionEvent.ACTION_UP, box.x + 2000, box.y + 5);
		box = (AbsoluteLayout.LayoutParams) crop.cropView.getLayoutParams();
		// Pinned at the right, the box's x is the image width less its side. For example, a width
		// of 300 and a side of 200 give 100.
		assertEquals(crop.imageWidth - side, box.x);
		crop.resizeCropView(-20);
		// resizeCropView(-20) narrows the box by 20. A side of 200 becomes 180.
		assertEquals(side - 20, crop.cropView.getLayoutParams().width);

		crop.findViewById(R.id.save).performClick();
		// The crop screen answers with result code 1, which is handed to the modify screen by hand
		// together with the crop request's intent.
		assertEquals(1, shadowOf(crop).getResultCode());
		shadowOf(modify).receiveResult(cut.intent, 1, null);
		HeaderView header = (HeaderView) modify.findViewById(R.id.header_img);
		Bitmap shown = ((BitmapDrawable) header.getDrawable()).getBitmap();
		assertEquals(128, shown.getWidth());
		// A 128-wide avatar whose centre pixel is blue shows that the crop kept the right, blue
		// half, where the box was dragged.
		assertEquals(Color.BLUE, shown.getPixel(64, 64));
		assertEquals("com.landalia.refresh.contants",
				shadowOf(app).getBroadcastIntents().get(0).getAction());

		((EditText) modify.findViewById(R.id.contactName)).setText("Gate");
		((EditText) modify.findViewById(R.id.contactPwd)).setText("654321");
		// Saving with the new name and password updates the stored contact.
		modify.findViewById(R.id.save).performClick();
		Contact saved = ContactManager.findContactById("1051001");
		assertEquals("Gate", saved.contactName);
		assertEquals("654321", saved.contactPassword);
		assertEquals(app.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
	}
}
