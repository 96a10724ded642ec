/*
 * Base fragment that calls its subclass's loadData each time it becomes visible again after being
 * hidden.
 */
package com.altevel.ui.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment{
	
	public abstract void loadData();
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			loadData();
		}
	}
}
