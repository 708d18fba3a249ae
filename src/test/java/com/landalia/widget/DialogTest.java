/*
 * Tests MessageDialog and InputDialog on a plain Activity, reading views from the latest dialog
 * Robolectric recorded, or from an inflated mask. Callbacks append to a shared list, so each
 * assert checks both whether a callback ran and which one. MessageDialog's show methods pick a
 * layout by mode. InputDialog shows and hides a mask view it is given, and that mask turns GONE
 * only after the looper has run.
 */
package com.landalia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * MessageDialog shows the layout of its mode and passes its buttons to the callbacks; InputDialog
 * confirms, cancels and hides.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {
	private Activity activity;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private MessageDialog messageDialog() {
		// The arguments give the title, the body and the two buttons' texts, in that order.
		MessageDialog dialog = new MessageDialog(activity, "Title", "Body", "Yes", "No");
		dialog.setConfirmCallback(new DialogConfirmCallback() {
			@Override
			public void onDialogConfirm() {
				calls.add("confirm");
			}
		});
		return dialog;
	}

	private static TextView text(final int id) {
		return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
	}

	@Test
	public void normalModeConfirmsOrCancels() {
		MessageDialog dialog = messageDialog();
		// The default mode shows all four texts.
		dialog.showByMode();
		assertEquals("Title Body Yes No", text(R.id.title_text).getText() + " " + text(R.id.content_text).getText()
				+ " " + text(R.id.button1_text).getText() + " " + text(R.id.button2_text).getText());
		// The first button both dismisses the dialog and calls the confirm callback.
		text(R.id.button1_text).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("[confirm]", calls.toString());

		// Without an alternate callback the second button cancels.
		dialog.showNormal();
		// The dialog is shown again with showNormal. The list still holds only the earlier
		// confirm, so the second button did not call it.
		text(R.id.button2_text).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("[confirm]", calls.toString());
	}

	@Test
	public void alternateCallbackTakesTheSecondButtonAndKeepsTheDialog() {
		MessageDialog dialog = messageDialog();
		dialog.setAlternateCallback(new DialogAlternateCallback() {
			@Override
			public void onAlternateClick() {
				calls.add("alternate");
			}
		});
		dialog.showNormal();
		text(R.id.button2_text).performClick();
		// With an alternate callback set, the second button calls it and leaves the dialog open.
		assertTrue(dialog.isShowing());
		assertEquals("[alternate]", calls.toString());
	}

	@Test
	public void loadingAndPromptModes() {
		MessageDialog dialog = messageDialog();
		dialog.setMode(2);
		dialog.showByMode();
		assertEquals("Title", text(R.id.title_text).getText().toString());
		// The dialog is dismissed before the mode changes, so the next read sees the new layout.
		dialog.dismiss();

		// The prompt shows the message and one button that only dismisses.
		dialog.setMode(5);
		// With mode 5, the dialog shows the body text.
		dialog.showByMode();
		assertEquals("Body", text(R.id.content_text).getText().toString());
		text(R.id.button2_text).performClick();
		assertFalse(dialog.isShowing());
		// No callback ran, so dismissing is the button's only effect.
		assertEquals("[]", calls.toString());
	}

	private View inputMask() {
		// The mask is added to the activity's content so that it is attached to a window, like an
		// on-screen view.
		View mask = LayoutInflater.from(activity).inflate(R.layout.account_input_mask, null);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(mask);
		return mask;
	}

	@Test
	public void inputDialogConfirmsWithTheTypedText() {
		final InputDialog dialog = new InputDialog(activity);
		final View mask = inputMask();
		dialog.setTitle("Password");
		dialog.setConfirmCallback(new ConfirmCallback() {
			@Override
			public void onConfirm() {
				calls.add(dialog.getInput());
			}
		});
		// Showing the mask makes it visible and puts the title into it.
		dialog.show(mask);
		assertEquals(View.VISIBLE, mask.getVisibility());
		assertEquals("Password", ((TextView) mask.findViewById(R.id.title_text)).getText().toString());
		((EditText) mask.findViewById(R.id.input1)).setText("4321");
		mask.findViewById(R.id.button1_text).performClick();
		// With a callback set, confirming leaves hiding to the callback.
		assertEquals("[4321]", calls.toString());
		// The callback read the typed "4321", and the dialog is still shown.
		assertTrue(dialog.isShown());

		dialog.hide(mask);
		assertFalse(dialog.isShown());
		// isShown turns false at once, but the mask is GONE only after 500 ms of looper time have
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, mask.getVisibility());
	}

	@Test
	public void inputDialogCancelHidesAndClearsTheInput() {
		InputDialog dialog = new InputDialog(activity);
		View mask = inputMask();
		dialog.show(mask);
		((EditText) mask.findViewById(R.id.input1)).setText("99");
		// The second button cancels, which hides the dialog without any callback.
		mask.findViewById(R.id.button2_text).performClick();
		assertFalse(dialog.isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, mask.getVisibility());

		dialog.show(mask);
		// The text typed before the cancel is gone when the dialog is shown again.
		assertEquals("", dialog.getInput());
		assertTrue(dialog.isShown());
	}
}
