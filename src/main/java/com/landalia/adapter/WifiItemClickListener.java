/*
 * On a click on a network row, shows a warning dialog built from string resources, with change and
 * cancel buttons. Its confirm action runs ModifyNetCallback for that row's position. The dialog is
 * shown with showNormal, and disableOutsideCancel is called on it after it is shown.
 */
package com.landalia.adapter;

import android.view.View;

import com.landalia.R;
import com.landalia.widget.MessageDialog;

final class WifiItemClickListener implements View.OnClickListener {

	final WifiListAdapter adapter;
	private final int pos;

	WifiItemClickListener(WifiListAdapter adapter, int pos) {
		this.adapter = adapter;
		this.pos = pos;
	}

	@Override
	public void onClick(View view) {
		MessageDialog dialog = new MessageDialog(adapter.context, adapter.context.getResources().getString(R.string.warning), adapter.context.getResources().getString(R.string.modify_net_warning), adapter.context.getResources().getString(R.string.change), adapter.context.getResources().getString(
				R.string.cancel));

		dialog.setConfirmCallback(new ModifyNetCallback(this, pos));
		dialog.showNormal();
		dialog.disableOutsideCancel();
	}

}
