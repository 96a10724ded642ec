/*
 * Click handler that returns the location fragment to its default state by calling resetToDefault.
 */
package com.altevel.ui.fragment;

import android.view.View;

/**
 * 点击后恢复默认状态
 *
 */
class RefreshClickListener implements View.OnClickListener {
    final LocationFragment fragment;

    RefreshClickListener(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.resetToDefault();
    }
}
