/*
 * Letter index handler for the search list. A press scrolls the list to that letter's group and
 * shows the letter in a small centered popup; a release dismisses the popup. The content view is
 * inflated once and reused, while the popup window is built on the first press and set to null on
 * release, so the next press builds a new one.
 */
package com.landalia.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.widget.SortBarListener;

final class SearchPromptPopup implements SortBarListener {
	final SearchListActivity activity;
	
	PopupWindow popupWindow;
	
	TextView promptText;
	
	View contentView;
	
	SearchPromptPopup(SearchListActivity activity) {
		this.activity = activity;
		this.contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_search_list_prompt, null);
		this.promptText = contentView.findViewById(R.id.content);
	}

	@Override
	public void onLetterSelected(String letter) {
		int index = activity.searchHelper.getAdapter().getIndexer().getGroupIndex(letter);
		// A letter with no group returns -1 and leaves the list where it is, but the popup still
		// shows the letter.
		if (index != -1) {
			activity.listView.setSelectedGroup(index);
		}
		if (popupWindow != null) {
			promptText.setText(letter);
		}else{
			// The size is 80 by 80 pixels, and the popup is not focusable, so it takes no input
			// focus from the activity.
			popupWindow = new PopupWindow(contentView, 80, 80, false);
			popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
		promptText.setText(letter);
	}

	@Override
	public void onLetterReleased() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
	}

}
