/*
 * Shows the fragment's oldItems as a list of name labels and reads the selection state straight
 * from the fragment, so the fragment owns selectedPosition and needRefresh and the adapter only
 * reflects them. Each bind sets a fresh click listener on the label.
 */
package com.altevel.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.altevel.R;

/**
 * 老人适配器
 *
 */
class HealthyElderAdapter extends RecyclerView.Adapter {
    final HealthyFragment fragment;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HealthyElderViewHolder) holder, position);
    }

    HealthyElderAdapter(HealthyFragment healthyFragment) {
        this.fragment = healthyFragment;
    }

    /**
     * Zero items while oldItems is still null.
     */
    @Override
    public int getItemCount() {
        return fragment.oldItems == null ? 0 : fragment.oldItems.size();
    }

    public void bindItem(HealthyElderViewHolder holder, int position) {
        // Holders are not recycled, so a label marked selected never reappears on another row.
        holder.setIsRecyclable(false);
        holder.label.setText(fragment.oldItems.get(position).getUname());
        // needRefresh makes the first bind of position 0 the selection and resets selectedPosition
        // to 0.
        if (position == 0 && fragment.needRefresh) {
            holder.label.setSelected(true);
            fragment.selectedPosition = 0;
            fragment.needRefresh = false;
        }
        // After that, only the row at selectedPosition is marked selected.
        if (position == fragment.selectedPosition && !fragment.needRefresh) {
            // With needRefresh true and position 0, the first block has already cleared the flag
            // and set selectedPosition to 0, so this line also runs for row 0 right after it.
            holder.label.setSelected(true);
        }
        holder.label.setOnClickListener(new ElderItemClickListener(fragment));
    }

    public HealthyElderViewHolder createItem(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the item's root are not applied.
        return new HealthyElderViewHolder(fragment, View.inflate(fragment.mainActivity, R.layout.indicater_item, null));
    }
}
