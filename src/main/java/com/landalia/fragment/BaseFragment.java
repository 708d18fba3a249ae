/*
 * Tracks whether the fragment is between onResume and onPause and exposes that through
 * isResumedState.
 */
package com.landalia.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment
{
	private boolean resumed = false; // 标识该fragment当前处于前台显示状态还是后台隐藏状态，看到时才被视为true

	public final boolean isResumedState()
	{
		return resumed;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		this.resumed = false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		this.resumed = true;
	}

}
