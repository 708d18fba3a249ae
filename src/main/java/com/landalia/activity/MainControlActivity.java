/*
 * Shows and switches the settings pages of one device. onCreate reads the Contact, wires the list
 * entries and registers ControlSettingReceiver for the page and refresh actions. A list tap only
 * broadcasts a REPLACE_* action. Page changes themselves happen in replaceFragment, which swaps
 * the fragment in control_fragment and hides or shows the list layout. currentIndex tracks the
 * page on screen and decides what back does.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.fragment.AlarmControlFrag;
import com.landalia.fragment.DefenceAreaControlFrag;
import com.landalia.fragment.NetControlFrag;
import com.landalia.fragment.TimeControlFrag;
import com.landalia.fragment.VideoControlFrag;

/**
 * The settings of one device, opened with its Contact in the "contact" extra. Page 0 is the list
 * of settings; each entry asks ControlSettingReceiver, by a REPLACE_* broadcast, for its page
 * (1 time, 5 alarm, 6 video, 9 network, 10 defence areas), which gets the contact as argument.
 * The device password has its own screen.
 */
public class MainControlActivity extends BaseActivity implements View.OnClickListener {

	/** The open settings screen; the pages register their receivers on it. */
	public static Context context;

	Contact contact;
	TextView contactNameText;
	ImageView backImage;
	LinearLayout mainLayout;

	/** The index of the page shown, 0 for the list. */
	int currentIndex = 0;

	private boolean registered = false;
	private BroadcastReceiver receiver = new ControlSettingReceiver(this);

	@Override
	public final int getPageId() {
		return 12;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_main_control);
		// The contact extra must be present: its name is read from it right below.
		contact = (Contact) getIntent().getSerializableExtra("contact");
		contactNameText = findViewById(R.id.control_contact_name);
		contactNameText.setText(contact.contactName);
		backImage = findViewById(R.id.back_btn);
		mainLayout = findViewById(R.id.control_main);
		backImage.setOnClickListener(this);
		findViewById(R.id.control_time).setOnClickListener(this);
		findViewById(R.id.control_alarm).setOnClickListener(this);
		findViewById(R.id.control_video).setOnClickListener(this);
		findViewById(R.id.control_defence_area).setOnClickListener(this);
		findViewById(R.id.control_net).setOnClickListener(this);
		findViewById(R.id.control_device_pwd).setOnClickListener(this);

		// The filter covers the password-error and refresh actions as well as the six page
		// actions, one of which is for the list itself.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.CONTROL_SETTING_PWD_ERROR");
		filter.addAction("com.landalia.refresh.contants");
		filter.addAction("com.landalia.REPLACE_MAIN_CONTROL");
		filter.addAction("com.landalia.REPLACE_SETTING_TIME");
		filter.addAction("com.landalia.REPLACE_ALARM_CONTROL");
		filter.addAction("com.landalia.REPLACE_VIDEO_CONTROL");
		filter.addAction("com.landalia.REPLACE_DEFENCE_AREA_CONTROL");
		filter.addAction("com.landalia.REPLACE_NET_CONTROL");
		registerReceiver(receiver, filter);
		// Kept so onDestroy unregisters the receiver only once.
		registered = true;
	}

	/**
	 * Shows page index: 0 the list, else the page's fragment in place of the one shown. The page
	 * already shown is only built again when isEnforce; an index without a page does nothing.
	 */
	public void replaceFragment(final int index, final boolean isAnim, final boolean isEnforce) {
		// A repeat of the page on screen is skipped unless isEnforce is set; onBackPressed passes
		// true to reach the list.
		if (index == currentIndex && !isEnforce) {
			return;
		}
		Fragment fragment;
		switch (index) {
			case 0:
				fragment = null;
				break;
			case 1:
				fragment = new TimeControlFrag();
				break;
			case 5:
				fragment = new AlarmControlFrag();
				break;
			case 6:
				fragment = new VideoControlFrag();
				break;
			case 9:
				fragment = new NetControlFrag();
				break;
			case 10:
				fragment = new DefenceAreaControlFrag();
				break;
			// Unknown indexes return before any transaction, leaving currentIndex and the screen
			// as they were; index 2, for example, does nothing.
			default:
				return;
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (isAnim) {
			transaction.setCustomAnimations(R.anim.slide_in_right_100, R.anim.slide_out_left_100);
		}
		// The fragment now in control_fragment is looked up so that page 0 can remove it.
		Fragment shown = manager.findFragmentById(R.id.control_fragment);
		if (fragment == null) {
			if (shown != null) {
				transaction.remove(shown);
			}
			// Page 0 removes the shown fragment, if any, and brings the list back. For example,
			// back from the alarm page (5) removes AlarmControlFrag and sets currentIndex to 0.
			mainLayout.setVisibility(View.VISIBLE);
		} else {
			Bundle args = new Bundle();
			// Every page gets the same contact under the "contact" key, and the list is hidden
			// behind it.
			args.putSerializable("contact", contact);
			fragment.setArguments(args);
			transaction.replace(R.id.control_fragment, fragment);
			mainLayout.setVisibility(View.GONE);
		}
		// Unlike commit, this does not throw when the activity's state is already saved; the
		// change may then be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
		// Set after the commit, so only a page actually built, or the list, counts as shown.
		currentIndex = index;
	}

	/**
	 * Asks for a page the way every page change goes, through ControlSettingReceiver.
	 */
	private void requestPage(final String action) {
		Intent intent = new Intent(action);
		// The package keeps the request inside this app's receivers.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				onBackPressed();
				break;
			case R.id.control_time:
				requestPage("com.landalia.REPLACE_SETTING_TIME");
				break;
			case R.id.control_alarm:
				requestPage("com.landalia.REPLACE_ALARM_CONTROL");
				break;
			case R.id.control_video:
				requestPage("com.landalia.REPLACE_VIDEO_CONTROL");
				break;
			case R.id.control_defence_area:
				requestPage("com.landalia.REPLACE_DEFENCE_AREA_CONTROL");
				break;
			case R.id.control_net:
				requestPage("com.landalia.REPLACE_NET_CONTROL");
				break;
			case R.id.control_device_pwd:
				Intent intent = new Intent(this, ModifyNpcPasswordActivity.class);
				// The password screen is a separate activity that gets the same contact, so
				// currentIndex does not track it.
				intent.putExtra("contact", contact);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Back from a page returns to the list; back from the list closes the screen.
	 */
	@Override
	public void onBackPressed() {
		if (currentIndex != 0) {
			replaceFragment(0, true, true);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (registered) {
			unregisterReceiver(receiver);
			registered = false;
		}
	}
}
