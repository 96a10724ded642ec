/*
 * Click handler that dismisses the PopupWindow passed in at construction, so any view it is set on
 * acts as that popup's close button.
 */
package com.altevel.ui.fragment;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismiss点击监听
 *
 */
class DismissClickListener implements View.OnClickListener {
    final LocationFragment fragment;
    private final PopupWindow popup;

    DismissClickListener(LocationFragment locationFragment, PopupWindow popupWindow) {
        this.fragment = locationFragment;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
    }
}
