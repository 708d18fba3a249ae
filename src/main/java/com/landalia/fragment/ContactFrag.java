/*
 * Lists contacts in a pull-to-refresh list backed by ContactAdapter and pops an action menu for a
 * contact, chosen by its type. onCreateView builds the list, starts the first refresh only while
 * refreshing is false, and registers a ContactStatusReceiver for refresh, friend-state,
 * connectivity and password-check broadcasts; onDestroy unregisters it. The refresh listener,
 * handler callback, receiver and menu listeners are each constructed with this fragment, so they
 * can reach its package-private fields such as refreshing, contactAdapter and pendingContact. Each
 * showContactMenu call replaces popupMenu with a new menu anchored on the row's user icon.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.activity.AddContactActivity;
import com.landalia.activity.MainActivity;
import com.landalia.adapter.ContactAdapter;
import com.landalia.widget.MessageDialog;
import com.lib.popmenu.BasePopMenu;
import com.lib.popmenu.PopMenu;
import com.lib.popmenu.PopMenuItem;
import com.lib.pullToRefresh.PullToRefreshListView;
import com.p2p.core.P2PManager;

public class ContactFrag extends BaseFragment implements View.OnClickListener
{
	Contact pendingContact;
	boolean connectCancelled;

	private ImageView addButton;
	PullToRefreshListView refreshList;
	private ListView listView;
	ContactAdapter contactAdapter;
	LinearLayout netStatusBar;
	Context context;

	/**
	 * resumedFlag mirrors BaseFragment's resumed flag, because the overrides below also call super
	 * and both are updated in the same callbacks.
	 */
	boolean initViewFlag;
	// 是否resume了
	boolean resumedFlag;

	/**
	 * Set in onCreateView after registration; onDestroy checks it so unregisterReceiver runs only
	 * after a registration.
	 */
	private boolean receiverRegistered = false;

	MessageDialog waitDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.fragment_contact, container, false);
		Log.e("my", "createContactFrag");
		// Taken from the static MainActivity.mContext; registration and unregistration both go
		// through this object.
		context = MainActivity.mContext;
		addButton = view.findViewById(R.id.button_add);
		netStatusBar = view.findViewById(R.id.net_status_bar_top);

		refreshList = view.findViewById(R.id.pull_refresh_list);
		// 设置listView的更新监听器
		refreshList.setOnRefreshListener(new ContactRefreshListener(this));
		refreshList.onRefreshComplete();
		listView = refreshList.getRefreshableView();
		contactAdapter = new ContactAdapter(context, this);
		listView.setAdapter(contactAdapter);

		addButton.setOnClickListener(this);
		// 首次创建时自动刷新列表
		if (!refreshing)
		{
			refreshList.setRefreshing();
			Log.e("my", "setRefreshing");
			refreshing = true;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.refresh.contants");
		filter.addAction("com.landalia.GET_FRIENDS_STATE");
		// The system connectivity broadcast is handled by the same receiver as the app's own
		// actions.
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.landalia.ACK_RET_CHECK_PASSWORD");
		context.registerReceiver(receiver, filter);
		receiverRegistered = true;
		// Sent after the receiver is registered, once for each view creation.
		P2PManager.getInstance().sendCustomCommand("20172", "123", "cmd");
		return view;
	}

	// ======================================================刷新号码列表

	boolean statesReceived = false;
	boolean refreshing = false;
	boolean firstRefresh = true;

	/**
	 *  刷新列表的广播
	 */
	BroadcastReceiver receiver = new ContactStatusReceiver(this);

	/**
	 * Unregisters from the same context used in onCreateView; receiverRegistered is left as it is.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.e("my", "onDestroy");
		if (receiverRegistered)
		{
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * Handler(Callback) binds to the looper of the thread constructing the fragment, so messages
	 * reach ContactHandlerCallback on that thread.
	 */
	Handler handler = new Handler(new ContactHandlerCallback(this));

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.button_add:
				Intent intent = new Intent(context, AddContactActivity.class);
				context.startActivity(intent);
				break;
			default:
				break;
		}
	}

	// 按联系人类型弹出对应的操作菜单
	public final void showContactMenu(View view, Contact contact)
	{
		// A contact with a null or empty id gets no menu at all.
		if (contact.contactId == null || contact.contactId.equals(""))
		{
			return;
		}

		// Each type branch pairs a fixed item list with its own listener class, so changing the
		// items of a branch means checking that branch's listener. Type 3 offers chat, message and
		// modify.
		if (contact.contactType == 3)
		{
			View anchor = view.findViewById(R.id.user_icon);
			popupMenu = new PopMenu(getActivity());
			popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_call_pressed, R.string.chat));
			popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_message_pressed, R.string.message));
			popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_modify_pressed, R.string.modify));
			popupMenu.setOnItemClickListener(new ContactChatMenuListener(this, contact));
			popupMenu.show(anchor);
			return;
		}
		// Type 5 offers monitor, settings and modify.
		if (contact.contactType == 5)
		{
			View anchor = view.findViewById(R.id.user_icon);
			popupMenu = new PopMenu(getActivity());
			popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_monitor_pressed, R.string.monitor));
			popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_control_pressed, R.string.sets_tab));
			popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_modify_pressed, R.string.modify));
			popupMenu.setOnItemClickListener(new ContactCallMenuListener(this, contact));
			popupMenu.show(anchor);
			return;
		}
		// Type 7 offers monitor, playback, settings and modify.
		if (contact.contactType == 7)
		{
			View anchor = view.findViewById(R.id.user_icon);
			popupMenu = new PopMenu(getActivity());
			popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_monitor_pressed, R.string.monitor));
			popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_playback_pressed, R.string.playback));
			popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_control_pressed, R.string.sets_tab));
			popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_modify_pressed, R.string.modify));
			popupMenu.setOnItemClickListener(new ContactMenuListener(this, contact));
			popupMenu.show(anchor);
			return;
		}
		// Type 2 has the longest menu: monitor, chat, playback, control and modify.
		if (contact.contactType == 2)
		{
			View anchor = view.findViewById(R.id.user_icon);
			popupMenu = new PopMenu(getActivity());
			popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_monitor_pressed, R.string.monitor));
			popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_call_pressed, R.string.chat));
			popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_playback_pressed, R.string.playback));
			popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_control_pressed, R.string.control));
			popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_modify_pressed, R.string.modify));
			popupMenu.setOnItemClickListener(new ContactMonitorMenuListener(this, contact));
			popupMenu.show(anchor);
			return;
		}
		// Any other type falls through to a menu with modify only.
		View anchor = view.findViewById(R.id.user_icon);
		popupMenu = new PopMenu(getActivity());
		popupMenu.addItem(new PopMenuItem(getActivity(), R.drawable.ic_action_modify_pressed, R.string.modify));
		popupMenu.setOnItemClickListener(new ContactEditMenuListener(this, contact));
		popupMenu.show(anchor);
	}

	/**
	 * Replaced on every showContactMenu call, so it holds only the most recently shown menu.
	 */
	private BasePopMenu popupMenu;

	@Override
	public void onResume()
	{
		// Set after super.onResume, which also sets BaseFragment's resumed flag, so the two stay
		// equal.
		super.onResume();
		//设置标志位此时fg是处于显示的状态
		resumedFlag = true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		//设置标志位此时fg是处于隐藏的状态
		resumedFlag = false;
	}
}
