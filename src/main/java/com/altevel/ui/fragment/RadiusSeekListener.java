/*
 * Maps seek bar progress to fence radius as progress × 100 + 100, so progress 0 gives 100 and
 * progress 4 gives 500. Each change updates both the fragment's radius and the drawn circle.
 */
package com.altevel.ui.fragment;

import android.widget.SeekBar;

/**
 * 设置半径Listener
 *
 */
class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    final GeocodeListener owner;

    RadiusSeekListener(GeocodeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
        // Changes made before a circle exists are dropped and are not applied later.
        if (owner.fragment.circle != null) {
            if (!owner.fragment.circle.isVisible()) {
                owner.fragment.circle.setVisible(true);
            }
            owner.fragment.radius = (progress * 100) + 100;
            owner.fragment.circle.setRadius((progress * 100) + 100);
        }
    }
}
