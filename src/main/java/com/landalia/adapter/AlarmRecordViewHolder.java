/*
 * Holds the three text views of one alarm row. AlarmRecordAdapter fills them once after inflation
 * and reads them back on each rebind; each getter returns null until its matching setter has run.
 */
package com.landalia.adapter;

import android.widget.TextView;

final class AlarmRecordViewHolder {
	final AlarmRecordAdapter adapter;
	private TextView robotId;
	private TextView type;
	private TextView time;

	AlarmRecordViewHolder(AlarmRecordAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView getRobotId() {
		return robotId;
	}

	public void setRobotId(TextView robotId) {
		this.robotId = robotId;
	}

	public TextView getType() {
		return type;
	}

	public void setType(TextView type) {
		this.type = type;
	}

	public TextView getTime() {
		return time;
	}

	public void setTime(TextView time) {
		this.time = time;
	}
}
