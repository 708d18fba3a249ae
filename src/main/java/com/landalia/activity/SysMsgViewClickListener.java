/*
 * Click callback for views shown in slid-open system message rows. It branches on the clicked
 * view's id, and since there are no case labels, any click passes through without effect.
 */
package com.landalia.activity;

import android.view.View;

import com.lib.slideexpandable.OnSlideViewClickListener;

final class SysMsgViewClickListener implements OnSlideViewClickListener {
	final SysMsgActivity activity;

	SysMsgViewClickListener(SysMsgActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onSlideViewClick(View view) {
        switch (view.getId() /*
                              * implement here different listeners per slider
                              * view
                              */
        ) {
        }
    }
}
