/*
 * Loads the notice url into the web view, whose SysNotifyWebViewClient is built on this activity;
 * progressBar is package-visible for that client.
 */
package com.landalia.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.landalia.R;

/**
 * A notice page (extra "url") in a web view; the progress bar shows while it loads
 * (SysNotifyWebViewClient).
 */
public class SysNotifyActivity extends BaseActivity implements View.OnClickListener {
	ProgressBar progressBar;
	private WebView webView;

	@Override
	public final int getPageId() {
		return 62;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_notify);
		findViewById(R.id.back_btn).setOnClickListener(this);
		progressBar = findViewById(R.id.progressBar);
		webView = findViewById(R.id.sys_notify_web);
		// The client is set before loading, so it sees the first page load.
		webView.setWebViewClient(new SysNotifyWebViewClient(this));
		String url = getIntent().getStringExtra("url");
		// Without a url the page stays empty.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_btn) {
			finish();
		}
	}
}
