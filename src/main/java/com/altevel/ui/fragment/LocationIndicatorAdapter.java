/*
 * Shows the fragment's displayItems as a row of selectable labels and keeps the highlighted label
 * in step with selectedIndex. A null list counts as zero rows.
 */
package com.altevel.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.altevel.R;

class LocationIndicatorAdapter extends RecyclerView.Adapter {
	final LocationFragment fragment;
	
	LocationIndicatorAdapter(LocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getItemCount() {
		if (null == this.fragment.displayItems)
			return 0;
		return this.fragment.displayItems.size();
	}

	public void bindIndicator(IndicatorViewHolder holder, int position) {
		// The holder is excluded from recycling, so its selected state and listener stay with it
		// rather than moving to another row.
		holder.setIsRecyclable(false);

		// Items already marked as selected get no click listener, so tapping them does nothing.
		if (this.fragment.displayItems.get(position).isSelect()) {
			holder.label.setSelected(true);
		}else {
			holder.label.setOnClickListener(new IndicatorClickListener(
					this.fragment));
		}

		holder.label.setText(this.fragment.displayItems.get(position).getUname());
		// viewCreated marks the first bind after the view is built. Row 0 is highlighted once and
		// becomes selectedIndex, then the flag is cleared.
		if ((position == 0) && (this.fragment.viewCreated)) {
			holder.label.setSelected(true);
			this.fragment.selectedIndex = 0;
			this.fragment.viewCreated = false;
		}

		if ((position == this.fragment.selectedIndex)
				&& (!this.fragment.viewCreated)) {
			holder.label.setSelected(true);
		}
	}

	public IndicatorViewHolder createIndicatorHolder(ViewGroup parent,
			int viewType) {
		View itemLayout = View.inflate(this.fragment.activity,
				R.layout.indicater_item, null);
		
		return new IndicatorViewHolder(this.fragment, itemLayout);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindIndicator((IndicatorViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createIndicatorHolder(parent, viewType);
	}
}
