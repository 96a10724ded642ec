package com.altevel.ui.fragment;

import android.view.View;

class ElderClickListener implements View.OnClickListener {
	final SOSFragment fragment;
	ElderClickListener(SOSFragment paramSOSFragment) {
		this.fragment = paramSOSFragment;
	}

	@Override
	public void onClick(View paramView) {
		// Taps are ignored in a guest session.
		if (!this.fragment.userManager.isGuest()) {
			ElderViewHolder viewHolder = (ElderViewHolder) paramView.getTag();
			int position = viewHolder.getAdapterPosition();
			
			this.fragment.rotateImage(viewHolder.iconView, position);
		}
	}
}
