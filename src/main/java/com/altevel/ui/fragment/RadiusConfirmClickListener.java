/*
 * Confirm button for the fence: it sends the current circle's center and radius to setFence, and
 * does nothing while no circle has been drawn.
 */
package com.altevel.ui.fragment;

import android.view.View;

/**
 * 设置半径确认Click
 *
 */
class RadiusConfirmClickListener implements View.OnClickListener {
    final GeocodeListener owner;

    RadiusConfirmClickListener(GeocodeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        if (owner.fragment.circle != null) {
            owner.fragment.setFence(owner.fragment.circle.getCenter(), owner.fragment.circle.getRadius());
        }
    }
}
