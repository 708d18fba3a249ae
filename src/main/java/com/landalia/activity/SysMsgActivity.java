/*
 * Loads the current user's system messages from AlarmDao into SysMsgAdapter. They are shown
 * through an IdSlideExpandableListAdapter whose slide and view-click listeners get this activity.
 * SysMsgReceiver, also given this activity, is registered for the two refresh actions in onCreate
 * and unregistered once in onDestroy.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.landalia.R;
import com.landalia.adapter.SysMsgAdapter;
import com.landalia.data.AlarmDao;
import com.landalia.global.AppConfig;
import com.lib.slideexpandable.IdSlideExpandableListAdapter;

/**
 * The signed-in user's system messages, newest first. Tapping a row opens it, showing its body and
 * marking it read (SysMsgSlideListener); a long press deletes it after confirmation, and
 * SysMsgReceiver reloads the list.
 */
public class SysMsgActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	ListView listView;
	/**
	 * Package-visible, so the helper classes given this activity can reach it.
	 */
	SysMsgAdapter adapter;
	private boolean registered = false;
	private final BroadcastReceiver receiver = new SysMsgReceiver(this);

	@Override
	public final int getPageId() {
		return 61;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_msg);
		context = this;
		findViewById(R.id.back_btn).setOnClickListener(this);
		listView = findViewById(R.id.sys_msg_list);

		// The list reflects AppConfig.currentUserId at the moment the screen is created.
		adapter = new SysMsgAdapter(context, AlarmDao.findSysMessages(context, AppConfig.currentUserId));
		listView.setAdapter(expandable(adapter));

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.REFRESH");
		filter.addAction("com.landalia.DELETE_REFESH");
		// Registered on this activity, the same context it is unregistered from.
		context.registerReceiver(receiver, filter);
		registered = true;
	}

	/**
	 * The list's adapter: the messages' adapter in the wrapper that opens a tapped row.
	 */
	IdSlideExpandableListAdapter expandable(final SysMsgAdapter messages) {
		// Wraps the given adapter; the same helper listeners are attached on every call.
		IdSlideExpandableListAdapter expandable = new IdSlideExpandableListAdapter(messages);
		expandable.setOnSlideListener(new SysMsgSlideListener(this));
		expandable.setOnSlideViewClickListener(new SysMsgViewClickListener(this));
		return expandable;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_btn) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}
}
