/*
 * Turns a tap on an elder's head picture into a rotateImage call for that row, passing the row's
 * icon and its current adapter position.
 */
package com.altevel.ui.fragment;

import android.view.View;

class ElderClickListener implements View.OnClickListener {
	final SOSFragment fragment;
	ElderClickListener(SOSFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Taps are ignored in a guest session.
		if (!this.fragment.userManager.isGuest()) {
			ElderViewHolder viewHolder = (ElderViewHolder) view.getTag();
			int position = viewHolder.getAdapterPosition();
			
			this.fragment.rotateImage(viewHolder.iconView, position);
		}
	}
}
