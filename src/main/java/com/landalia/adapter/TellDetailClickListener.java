/*
 * On a click, opens TellDetailActivity and passes it, under the extra "nearlyTell", the record
 * found at the stored position in the adapter's tells list; the record is read at click time, not
 * when the row was bound.
 */
package com.landalia.adapter;

import android.content.Intent;
import android.view.View;

import com.landalia.activity.TellDetailActivity;

final class TellDetailClickListener implements View.OnClickListener {

	final NearlyTellAdapter adapter;
	private final int pos;

	TellDetailClickListener(NearlyTellAdapter adapter, int pos) {
		this.adapter = adapter;
		this.pos = pos;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, TellDetailActivity.class);
		intent.putExtra("nearlyTell", adapter.tells.get(pos));
		adapter.context.startActivity(intent);
	}

}
