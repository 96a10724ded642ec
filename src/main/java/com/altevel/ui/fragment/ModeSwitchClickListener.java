/*
 * Switches to the trace view: it dismisses the popup, sets the activity's currentPage to 2 before
 * showTrace runs, then shows the trace.
 */
package com.altevel.ui.fragment;

import android.view.View;

/**
 * 轨迹模式转换监听器
 *
 */
class ModeSwitchClickListener implements View.OnClickListener {
    final LocationFragment fragment;

    ModeSwitchClickListener(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.popupWindow.dismiss();
        fragment.activity.currentPage = 2;
        fragment.showTrace();
    }
}
