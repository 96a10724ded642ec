/*
 * Binds one row's TextView with id tv and keeps a reference to the fragment; the row view must
 * contain that id, or label is null and setTag throws.
 */
package com.altevel.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altevel.R;

/**
 * HealthyElder视图持有者
 *
 */
class HealthyElderViewHolder extends RecyclerView.ViewHolder {
    public TextView label;
    final HealthyFragment fragment;

    public HealthyElderViewHolder(HealthyFragment healthyFragment, View itemView) {
        super(itemView);
        this.fragment = healthyFragment;
        this.label = (TextView) itemView.findViewById(R.id.tv);
        // The holder is stored as the tag so the click listener can get back from the view to this
        // holder.
        this.label.setTag(this);
    }
}
