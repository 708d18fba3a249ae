/*
 * Confirm callback for a clear-messages dialog: it deletes the stored messages between the current
 * user and the activity's contact, then empties the list on screen.
 */
package com.landalia.activity;

import java.util.ArrayList;

import com.landalia.data.AlarmDao;
import com.landalia.global.AppConfig;
import com.landalia.widget.DialogConfirmCallback;

final class ClearMessagesListener implements DialogConfirmCallback
{
	final MessageActivity activity;

	ClearMessagesListener( MessageActivity messageActivity )
	{
		super();
		activity = messageActivity;
	}


	@Override
	public final void onDialogConfirm()
	{

		AlarmDao.deleteMessages(activity.context, AppConfig.currentUserId, activity.contactId);
		// An empty list is pushed instead of reading the store again, so the list view clears at
		// once.
		activity.adapter.updateData(new ArrayList());
		activity.adapter.notifyDataSetChanged();
	}
}
