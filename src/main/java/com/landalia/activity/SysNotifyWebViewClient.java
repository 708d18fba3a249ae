/*
 * Shows the activity's progress bar while a notification page loads: it is visible when a page
 * starts and gone when it finishes. The super calls keep the default WebViewClient behaviour.
 */
package com.landalia.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SysNotifyWebViewClient extends WebViewClient {
	final SysNotifyActivity activity;

	SysNotifyWebViewClient(SysNotifyActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
