/*
 * Hosts the app's main screen after login. onCreate publishes itself as mContext and shows the
 * contacts tab. It then registers the two receivers, starts UserInfoTask, signs the saved account
 * into the P2P library and runs the update check with the installed version code. Tab clicks go
 * through showPage, which swaps the fragment in main_content. Menu items start other screens, and
 * exit goes out as an ACTION_EXIT broadcast limited to this package. onDestroy unregisters both
 * receivers under one flag.
 */
package com.landalia.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.entity.AccountInfo;
import com.landalia.fragment.ContactFrag;
import com.landalia.fragment.KeyboardFrag;
import com.landalia.fragment.ShakeFrag;
import com.landalia.global.AccountManager;
import com.landalia.global.AppConfig;
import com.landalia.global.MyApp;
import com.p2p.core.P2PManager;
import com.p2p.core.update.P2PClient;

/**
 * The main screen: three tabs (the contact list, the dial pad, the shake page) and a menu that
 * opens the account, alarm, bell, system message, screenshot and about pages or exits after a
 * confirmation. MainActivityReceiver handles the app-wide broadcasts while it is open.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/** The open main screen, which the fragments and tasks use as their context. */
	public static Context mContext;
	/** The update offer while it is shown. */
	AlertDialog updateDialog;
	/** Where the offered update is downloaded from. */
	String updateUrl;

	private TextView[] tabs;
	/**
	 * Starts at -1, below every page index, so the first showPage(0) is not skipped as a repeat.
	 */
	private int currentPage = -1;
	private boolean receiverRegistered = false;
	private BroadcastReceiver receiver = new MainActivityReceiver(this);

	/** Shows the update download's progress and its end in the app's notification. */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// State 0 passes the "progress" extra (0 when absent) and state 1 passes 100; any
			// other state, including a missing one read as -1, shows nothing.
			int state = intent.getIntExtra("state", -1);
			if (state == 0) {
				MyApp.app.showNotification(17, intent.getIntExtra("progress", 0));
			} else if (state == 1) {
				MyApp.app.showNotification(17, 100);
			}
		}
	};

	@Override
	public final int getPageId() {
		return 2;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_main);
		tabs = new TextView[] { findViewById(R.id.main_tab_contact),
				findViewById(R.id.main_tab_keyboard),
				findViewById(R.id.main_tab_shake) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		showPage(0);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("com.landalia.ACTION_SWITCH_USER");
		filter.addAction("com.landalia.SESSION_ID_ERROR");
		filter.addAction("com.landalia.ACTION_EXIT");
		filter.addAction("android.intent.action.LOCALE_CHANGED");
		filter.addAction("com.landalia.RECEIVE_MSG");
		filter.addAction("com.landalia.RECEIVE_SYS_MSG");
		filter.addAction("com.landalia.ACTION_UPDATE");
		registerReceiver(receiver, filter);
		registerReceiver(downloadReceiver, new IntentFilter("com.landalia.UPDATE_DOWNLOAD"));
		// One flag covers both receivers because they are always registered together just above.
		receiverRegistered = true;

		new UserInfoTask(this).execute();
		AccountInfo account = AccountManager.getAccountInfo(this);
		// The session login runs only when an account is stored, and it uses
		// AppConfig.currentUserId, which a successful login in LoginActivity sets.
		if (account != null) {
			P2PManager.getInstance().login(AppConfig.currentUserId, account.sessionId);
		}
		// A newer version is offered through ACTION_UPDATE; its url is kept for the download.
		updateUrl = P2PClient.getInstance().checkUpdate(this, versionCode());
	}

	private int versionCode() {
		try {
			// Flags 0 asks only for the basic package info; 0 is returned if the lookup fails.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** Puts page 0 (contacts), 1 (dial pad) or 2 (shake) on screen and marks its tab. */
	private void showPage(final int index) {
		// Clicking the tab already shown does nothing, so its fragment is not rebuilt.
		if (index == currentPage) {
			return;
		}
		currentPage = index;
		Fragment page;
		// Any index other than 0 or 1 shows the shake page.
		if (index == 0) {
			page = new ContactFrag();
		} else if (index == 1) {
			page = new KeyboardFrag();
		} else {
			page = new ShakeFrag();
		}
		// replace drops whatever fragment held main_content, so only one page lives there at a
		// time.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, page).commit();
		// Each tab is coloured selected or plain by comparing its position with index; index 1,
		// for example, marks the dial pad tab selected and the other two plain.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(
					i == index ? R.color.main_tab_selected : R.color.main_tab_text));
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.main_tab_contact:
			showPage(0);
			break;
		case R.id.main_tab_keyboard:
			showPage(1);
			break;
		case R.id.main_tab_shake:
			showPage(2);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.main_menu_account:
			startActivity(new Intent(this, AccountInfoActivity.class));
			return true;
		case R.id.main_menu_alarm_set:
			startActivity(new Intent(this, AlarmSetActivity.class));
			return true;
		case R.id.main_menu_bells:
			startActivity(new Intent(this, SettingBellRingActivity.class));
			return true;
		case R.id.main_menu_sys_msg:
			startActivity(new Intent(this, SysMsgActivity.class));
			return true;
		case R.id.main_menu_screenshots:
			startActivity(new Intent(this, ImageBrowser.class));
			return true;
		case R.id.main_menu_about:
			startActivity(new Intent(this, AboutActivity.class));
			return true;
		case R.id.main_menu_exit:
			// MainActivityReceiver asks for a confirmation first.
			Intent exit = new Intent("com.landalia.ACTION_EXIT");
			// Setting the package keeps the broadcast inside this app.
			exit.setPackage(getPackageName());
			sendBroadcast(exit);
			return true;
		default:
			// Items not listed fall through to the default handling.
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The receivers stop the app's main service by its action alone, which Android 5 and later
	 * refuse for an intent without a package: it is looked up in this app.
	 */
	@Override
	public boolean stopService(final Intent service) {
		// An intent that already names a component or a package is passed on unchanged.
		if (service.getComponent() == null && service.getPackage() == null) {
			service.setPackage(getPackageName());
		}
		return super.stopService(service);
	}

	/** Leaves the app: a running call is hung up and every page of the app closes. */
	final void exitApplication() {
		// Disconnects the P2P library first; finishAffinity then closes this activity and those
		// below it in the same task.
		P2PManager.getInstance().disconnect();
		finishAffinity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistered) {
			unregisterReceiver(receiver);
			unregisterReceiver(downloadReceiver);
			receiverRegistered = false;
		}
	}
}
