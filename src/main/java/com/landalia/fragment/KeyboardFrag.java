/*
 * The fragment owns the views and adapters, and its helper classes reach them through package
 * fields; the search reads the static searchText. Key taps only edit the input field, and the text
 * watcher reacts to every change, whether it comes from a key or from typing. The record receiver
 * is registered in onCreateView and removed in onDestroyView, and a flag makes sure it is removed
 * only once.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landalia.R;
import com.landalia.adapter.ContactAdapter;
import com.landalia.adapter.NearlyTellAdapter;
import com.landalia.data.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The dial pad. Digits typed on its keys filter the user's contacts by id (KeyboardTextWatcher,
 * KeyboardSearchThread, KeyboardHandler) into a result list over the call records, whose drag
 * handle resizes it; picking a match fills in its number. With the field empty the call records
 * show (NearlyTellAdapter).
 */
public class KeyboardFrag extends BaseFragment implements View.OnClickListener {
	/** The digits typed, trimmed; shared with the search thread. */
	static String searchText = "";

	/**
	 * The digit keys from 0 to 9; each key's view tag holds the text it appends.
	 */
	private static final int[] KEYS = { R.id.keyboard_key_0, R.id.keyboard_key_1, R.id.keyboard_key_2,
			R.id.keyboard_key_3, R.id.keyboard_key_4, R.id.keyboard_key_5, R.id.keyboard_key_6,
			R.id.keyboard_key_7, R.id.keyboard_key_8, R.id.keyboard_key_9 };

	/**
	 * Set in onCreateView and used by the helpers and for unregistering the receiver.
	 */
	Context context;
	EditText inputText;
	/** Holds the result list and the drag handle; a child of the fragment's RelativeLayout. */
	LinearLayout resultLayout;
	ContactAdapter resultAdapter;
	/** The matches, in the order the result list shows them. */
	final List<Contact> resultList = new ArrayList<Contact>();
	NearlyTellAdapter tellAdapter;

	Handler handler = new KeyboardHandler(this);

	BroadcastReceiver recordReceiver = new NearlyTellRefreshReceiver(this);
	/**
	 * Guards onDestroyView so the receiver is unregistered only after a matching registration.
	 */
	private boolean receiverRegistered = false;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_keyboard, container, false);
		context = getActivity();

		inputText = view.findViewById(R.id.keyboard_input);
		inputText.addTextChangedListener(new KeyboardTextWatcher(this));

		resultLayout = view.findViewById(R.id.keyboard_result_layout);
		ListView resultListView = view.findViewById(R.id.keyboard_results);
		// Starts without data; matches are pushed in through updateData.
		resultAdapter = new ContactAdapter(context, null);
		resultListView.setAdapter(resultAdapter);
		// Picking a match is handled by KeyboardItemClickListener, which fills the number in.
		resultListView.setOnItemClickListener(new KeyboardItemClickListener(this));
		view.findViewById(R.id.keyboard_resize_handle).setOnTouchListener(
				new KeyboardResizeTouchListener(this));

		ListView recordList = view.findViewById(R.id.keyboard_records);
		tellAdapter = new NearlyTellAdapter(context);
		recordList.setAdapter(tellAdapter);

		for (int key : KEYS) {
			view.findViewById(key).setOnClickListener(this);
		}
		view.findViewById(R.id.keyboard_delete).setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.ACTION_REFRESH_NEARLY_TELL");
		// Registered for each created view, so a call recorded elsewhere refreshes the list while
		// the view exists.
		context.registerReceiver(recordReceiver, filter);
		receiverRegistered = true;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Calls made while away show on return.
		tellAdapter.refresh();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared before unregistering, so a second call skips the unregister.
		if (receiverRegistered) {
			receiverRegistered = false;
			context.unregisterReceiver(recordReceiver);
		}
	}

	/**
	 * Empties and hides the result list, showing the call records again.
	 */
	final void clearSearchResults() {
		resultList.clear();
		// The adapter gets the emptied shared list, so it shows nothing.
		resultAdapter.updateData(resultList);
		resultLayout.setVisibility(View.GONE);
		// Refreshed so that records changed during the search show once the list is back.
		tellAdapter.refresh();
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.keyboard_delete) {
			// Deletes one character from the end; on an empty field the delete key does nothing.
			int length = inputText.length();
			if (length > 0) {
				inputText.getText().delete(length - 1, length);
			}
		} else {
			// The tag is appended at the end of the text, wherever the cursor is.
			inputText.append((String) v.getTag());
		}
		// Emptying the field hid the results through the watcher.
		if (inputText.length() > 0) {
			// Any remaining text shows the result area, even before the search has filled it.
			resultLayout.setVisibility(View.VISIBLE);
		}
	}
}
