/*
 * Handles a tap on a location indicator. A newly chosen row is highlighted and, when there are
 * items, requests tagged with the fragment are cancelled before fetchLocation loads that row.
 */
package com.altevel.ui.fragment;

import android.view.View;

class IndicatorClickListener implements View.OnClickListener {
	final LocationFragment fragment;
	IndicatorClickListener(LocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		IndicatorViewHolder viewHolder = (IndicatorViewHolder) view
				.getTag();
		int position = viewHolder.getAdapterPosition();
		
		if (this.fragment.selectedIndex != position) {
			viewHolder.label.setSelected(true);
			if ((this.fragment.displayItems != null)
					&& (this.fragment.displayItems.size() > 0)) {
				this.fragment.httpClient.cancelTag(this.fragment);
				this.fragment.fetchLocation(position);
			}
			
		}

		// selectedIndex is set even on a repeat tap, and the rebind then draws the highlight from
		// it.
		this.fragment.selectedIndex = position;
		this.fragment.listAdapter.notifyDataSetChanged();
	}
}
