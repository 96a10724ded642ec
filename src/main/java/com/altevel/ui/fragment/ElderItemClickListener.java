package com.altevel.ui.fragment;

import android.view.View;

/**
 * 老人条目点击监听器
 *
 */
class ElderItemClickListener implements View.OnClickListener {
    final HealthyFragment fragment;

    ElderItemClickListener(HealthyFragment healthyFragment) {
        this.fragment = healthyFragment;
    }

    /**
     * The view tag must be the HealthyElderViewHolder set on the label. Tapping the already selected
     * elder does nothing; otherwise views are cleared, progress reset and the new elder's pulse
     * loaded.
     */
    @Override
    public void onClick(View view) {
        int position = ((HealthyElderViewHolder) view.getTag()).getAdapterPosition();
        if (position != fragment.selectedPosition) {
            fragment.clearViews();
            fragment.okHttp.cancelTag(fragment);
            fragment.selectedPosition = position;
            fragment.progress = 0.0f;
            fragment.selectedUid = fragment.oldItems.get(position).getUid();
            fragment.loadPulse(fragment.selectedUid);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
