/*
 * Records the fragment's selectedIndex as the activity's lastIndex, closes the popup, then checks
 * the radio button at index 2 of tabGroup.
 */
package com.altevel.ui.fragment;

import android.view.View;
import android.widget.RadioButton;

/**
 * 点击后关闭弹窗并切换到第三个标签
 *
 */
class PresetClickListener implements View.OnClickListener {
    final LocationFragment fragment;

    PresetClickListener(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.lastIndex = fragment.selectedIndex;
        fragment.popupWindow.dismiss();
        ((RadioButton) fragment.activity.tabGroup.getChildAt(2)).setChecked(true);
    }
}
