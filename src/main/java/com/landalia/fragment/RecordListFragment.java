/*
 * Lists the record names of one device and starts playback of the tapped one through P2PManager.
 * setDeviceId and setRecords may be called before or after the view exists: records is kept and
 * used by onCreateView, and a later setRecords replaces the adapter. waitDialog is non-null while
 * a connection is pending and blocks further taps until the owner calls reset.
 */
package com.landalia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landalia.R;
import com.landalia.adapter.RecordNameAdapter;
import com.landalia.data.Contact;
import com.landalia.widget.MessageDialog;
import com.p2p.core.P2PManager;

/**
 * The record files of one device; tapping one connects to play it, with a wait dialog until the
 * call is ready or refused (reset).
 */
public class RecordListFragment extends Fragment implements AdapterView.OnItemClickListener {
	String deviceId;
	/**
	 * Empty until setRecords, so the list shows its empty view, rather than failing, when the view
	 * is created first.
	 */
	String[] records = new String[0];
	ListView listView;
	MessageDialog waitDialog;

	public final void setDeviceId(final String deviceId) {
		this.deviceId = deviceId;
	}

	public final void setRecords(final String[] records) {
		this.records = records;
		if (listView != null) {
			// Before onCreateView the records are only stored; onCreateView builds the adapter
			// from them.
			listView.setAdapter(new RecordNameAdapter(getActivity(), records));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_record_list, container, false);
		listView = view.findViewById(R.id.record_list);
		listView.setEmptyView(view.findViewById(R.id.record_empty));
		listView.setAdapter(new RecordNameAdapter(getActivity(), records));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One connection at a time: the wait dialog stands until reset.
		if (waitDialog != null) {
			return;
		}
		waitDialog = new MessageDialog(getActivity());
		waitDialog.setTitle(getString(R.string.calls_connecting));
		waitDialog.showLoading();
		waitDialog.disableCancel();
		// The password comes from the hosting activity's "contact" extra, while the device id
		// comes from setDeviceId.
		Contact contact = (Contact) getActivity().getIntent().getSerializableExtra("contact");
		P2PManager.getInstance().playbackConnect(deviceId, contact.contactPassword,
				records[position]);
	}

	/**
	 * The connection was answered (playback opened) or refused: the list can be used again.
	 */
	public final void reset() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			// Cleared so the next tap can open a new connection.
			waitDialog = null;
		}
	}
}
