/*
 * Supplies list rows for alarm records. Each row shows the record's device id, its formatted alarm
 * time and a type label, and a long press on it opens a delete dialog through
 * AlarmRecordLongClickListener. Row views are reused with an AlarmRecordViewHolder stored in the
 * view tag, so the three text views are looked up only when a row is first inflated.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.landalia.R;
import com.landalia.data.AlarmDao;
import com.landalia.data.AlarmRecord;
import com.landalia.utils.Utils;
import com.landalia.global.AppConfig;

import java.util.List;

/**
 * 告警记录适配器
 */
public final class AlarmRecordAdapter extends BaseAdapter {

	Context context;
	/**
	 * Raw list whose entries are cast to AlarmRecord in getView; getCount and getItem read it
	 * directly, so it must not be null.
	 */
	List records;

	public AlarmRecordAdapter(Context context, List records) {
		this.context = context;
		this.records = records;
	}

	/**
	 * Replaces the list with a fresh query for AppConfig.currentUserId but does not call
	 * notifyDataSetChanged, so the caller must do that for the list to redraw.
	 */
	public void reload() {
		this.records = AlarmDao.findAlarmRecords(context, AppConfig.currentUserId);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so callers work by position.
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		AlarmRecordViewHolder holder = null;
		View row = convertView;
		if (convertView == null) {
			row = LayoutInflater.from(context).inflate(R.layout.list_alarm_record_item, null);
			holder = new AlarmRecordViewHolder(this);
			holder.setRobotId(row.findViewById(R.id.robot_id));
			holder.setType(row.findViewById(R.id.allarm_type));
			holder.setTime(row.findViewById(R.id.allarm_time));
			// The holder rides in the tag so that a recycled convertView skips findViewById on the
			// next call.
			row.setTag(holder);
		} else {
			holder = (AlarmRecordViewHolder) row.getTag();
		}

		final AlarmRecord record = (AlarmRecord) records.get(pos);

		holder.getRobotId().setText(record.deviceId);

		holder.getTime().setText(Utils.formatTime(context, record.alarmTime));

		// Types other than 1 to 3 show no type text.
		switch (record.alarmType) {
			case 1:
				holder.getType().setText(R.string.allarm_type1);
				break;
			case 2:
				holder.getType().setText(R.string.allarm_type2);
				break;
			case 3:
				holder.getType().setText(R.string.allarm_type3);
				break;
			default:
				holder.getType().setText("");
				break;

		}

		// A new listener is attached on each bind and replaces the one from the row's previous
		// record, so a long press acts on the record now shown.
		row.setOnLongClickListener(new AlarmRecordLongClickListener(this, record));

		return row;
	}

}
