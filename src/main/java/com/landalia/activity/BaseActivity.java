/*
 * Final hooks forward foreground and background changes from the core activity to the app object.
 */
package com.landalia.activity;

import com.landalia.global.MyApp;
import com.p2p.core.BaseCoreActivity;

public abstract class BaseActivity extends BaseCoreActivity {
	@Override
	protected final void onForeground() {
		MyApp.app.enterForeground();
	}

	@Override
	protected final void onBackground() {
		MyApp.app.enterBackground();
	}
}
