/*
 * Lists system messages, each with its title, date and an arrow that rotates to mark the one
 * message that is expanded; a title turns grey once its message has been read. getView records
 * each message's title, arrow and WebView in three maps keyed by message id, and toggleExpand
 * later takes views from those maps, so getView must have bound a message before it is toggled.
 * lastExpandId holds the id of the expanded message, or -1 when none is expanded, and getView
 * reads it to keep that arrow turned when rows are rebound.
 */
package com.landalia.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.data.AlarmDao;
import com.landalia.data.SysMessage;
import com.landalia.utils.Utils;
import com.landalia.global.AppConfig;

import java.util.HashMap;
import java.util.List;

public final class SysMsgAdapter extends BaseAdapter {

	Context context;
	List records;

	/**
	 * Keyed by message id; getView overwrites an entry each time it binds that id, so each map
	 * holds the view bound to it most recently.
	 */
	HashMap titleViews;
	HashMap arrowViews;
	HashMap webViews;
	int lastExpandId = -1;

	public SysMsgAdapter(Context context, List records) {
		this.records = records;
		this.context = context;
		titleViews = new HashMap();
		arrowViews = new HashMap();
		webViews = new HashMap();
	}

	/**
	 * Calls notifyDataSetChanged itself, so the list redraws right after the new query; the view
	 * maps keep their earlier entries.
	 */
	public void reload() {
		this.records = AlarmDao.findSysMessages(context, AppConfig.currentUserId);
		this.notifyDataSetChanged();
	}

	/**
	 * A showWebView of 1 loads the message's HTML into its WebView; any other value leaves the
	 * WebView unchanged. Three cases follow. With nothing expanded, this arrow turns from 0 to 180
	 * degrees. Toggling the same message again turns it back and clears lastExpandId to -1.
	 * Toggling another message turns the old arrow back and this one forward; with lastExpandId 5,
	 * toggling 7 rotates 5 back, rotates 7 forward and sets lastExpandId to 7.
	 */
	public void toggleExpand(int position, int showWebView) {

		SysMessage sysMsg = (SysMessage) records.get(position);

		ImageView arrowView = (ImageView) arrowViews.get(sysMsg.id);

		if (showWebView == 1) {
			WebView content = (WebView) webViews.get(sysMsg.id);

			// Element 1 of getSysMsgTitleAndContent is loaded as the body, while getView uses
			// element 0 as the title.
			content.loadDataWithBaseURL(null, Utils.getSysMsgTitleAndContent(sysMsg, context)[1], "text/html", "utf-8", null);

		}

		if (lastExpandId == -1) {
			Animation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// setFillAfter keeps the arrow at its final angle after the 380 ms animation, because
			// the image itself is never rotated.
			rotateAnimation.setFillAfter(true);
			rotateAnimation.setDuration(380L);
			arrowView.startAnimation(rotateAnimation);
			lastExpandId = sysMsg.id;
		} else {

			if (lastExpandId == sysMsg.id) {

				Animation rotateAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

				rotateAnimation.setFillAfter(true);
				rotateAnimation.setDuration(380L);

				arrowView.startAnimation(rotateAnimation);
				lastExpandId = -1;
			} else {

				// arrowViews must still hold an entry for lastExpandId, so the previously expanded
				// message must have been bound by getView.
				ImageView lastExpandView = (ImageView) arrowViews.get(lastExpandId);
				Animation rotateAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setDuration(380L);
				lastExpandView.startAnimation(rotateAnimation);

				Animation rotateAnimation2 = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation2.setFillAfter(true);
				rotateAnimation2.setDuration(380L);
				arrowView.startAnimation(rotateAnimation2);
				lastExpandId = sysMsg.id;

			}
		}

		// An unread message (state 0) is marked read in storage, its title is greyed at once and
		// RECEIVE_SYS_MSG is broadcast. Setting readState to 1 in memory makes the next getView
		// grey the title without a reload. A message already at 1 skips all of this.
		if (sysMsg.readState == 0) {
			AlarmDao.markSysMessageRead(context, sysMsg.id);
			TextView title = (TextView) titleViews.get(sysMsg.id);
			title.setTextColor(context.getResources().getColor(R.color.text_color_light));

			Intent it = new Intent();
			it.setAction("com.landalia.RECEIVE_SYS_MSG");
			context.sendBroadcast(it);

			sysMsg.readState = 1;
		}
		Log.e("my", "lastExpandId:" + lastExpandId);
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

		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_sysmsg_item, null);
		}

		final SysMessage msg = (SysMessage) records.get(pos);

		final RelativeLayout toggleRow = row.findViewById(R.id.expandable_toggle_button);

		toggleRow.setOnLongClickListener(new SysMsgLongClickListener(this, msg));

		TextView title = row.findViewById(R.id.title);
		TextView date = row.findViewById(R.id.date);

		ImageView toggle = toggleRow.findViewById(R.id.arrow);

		WebView content = row.findViewById(R.id.content);

		// The expanded message's arrow replays the 0 to 180 degree turn on every rebind, so it
		// stays turned when rows scroll back into view. Every other row drops any running
		// animation and resets its image to arrow2, which a recycled row needs.
		if (msg.id == lastExpandId) {

			Animation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setFillAfter(true);
			rotateAnimation.setDuration(380L);
			toggle.startAnimation(rotateAnimation);
		} else {
			toggle.clearAnimation();
			toggle.setImageResource(R.drawable.arrow2);

		}

		title.setText(Utils.getSysMsgTitleAndContent(msg, context)[0]);

		// msgTime must be a decimal long in string form, or Long.parseLong throws
		// NumberFormatException.
		date.setText(Utils.formatDate(Long.parseLong(msg.msgTime)));

		if (msg.readState == 1) {
			title.setTextColor(context.getResources().getColor(R.color.text_color_light));
		} else {
			title.setTextColor(context.getResources().getColor(R.color.black));
		}

		// These puts keep toggleExpand's lookups pointing at the views that now show this message.
		titleViews.put(msg.id, title);
		arrowViews.put(msg.id, toggle);
		webViews.put(msg.id, content);

		return row;
	}

}
