/*
 * Lists call records. Each row shows an icon for the call's direction and outcome, the formatted
 * call time and a background for the call kind. setRecords swaps in a new list and redraws.
 * getItem returns null and every id is 0, so the list is read only by position.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.data.NearlyTell;
import com.landalia.utils.Utils;

import java.util.List;

public final class TellDetailAdapter extends BaseAdapter {

	Context context;
	List records;

	public TellDetailAdapter(Context context, List records) {
		this.context = context;
		this.records = records;
	}

	public void setRecords(List records) {
		this.records = records;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.list_tell_detail_item, null);
		}

		ImageView callState = row.findViewById(R.id.callState);
		TextView tellDate = row.findViewById(R.id.tellDate);
		ImageView callType = row.findViewById(R.id.call_type);

		NearlyTell record = (NearlyTell) records.get(pos);

		// A tellState of 0 to 3 picks one of four drawables: 0 call_in_reject, 1 call_in_accept, 2
		// call_out_reject, 3 call_out_accept. Any other value sets nothing, so a recycled row
		// keeps its previous icon.
		switch (record.tellState) {
			case 0:
				callState.setImageResource(R.drawable.call_in_reject);
				break;
			case 1:
				callState.setImageResource(R.drawable.call_in_accept);
				break;
			case 2:
				callState.setImageResource(R.drawable.call_out_reject);
				break;
			case 3:
				callState.setImageResource(R.drawable.call_out_accept);
				break;
		}

		tellDate.setText(Utils.formatTime(context, record.tellTime));

		// A tellType of 0 sets the call background and 1 sets monitore. Any other value leaves the
		// background as it was, which on a recycled row is the previous record's.
		if (record.tellType == 0) {
			callType.setBackgroundResource(R.drawable.call);
		} else if (record.tellType == 1) {
			callType.setBackgroundResource(R.drawable.monitore);
		}

		return row;
	}

}
