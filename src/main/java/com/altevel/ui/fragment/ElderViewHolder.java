/*
 * Holds the name, icon and head picture views of one elder row.
 */
package com.altevel.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevel.R;

class ElderViewHolder extends RecyclerView.ViewHolder {
	public ImageView headerView;
	public ImageView iconView;
	public TextView nameView;
	
	final SOSFragment fragment;
	public ElderViewHolder(SOSFragment fragment, View itemView) {
		super(itemView);		
		this.fragment = fragment;
		
		this.nameView = (TextView) itemView.findViewById(R.id.tv);
		this.iconView = (ImageView) itemView.findViewById(R.id.iv);
		this.headerView = (ImageView) itemView.findViewById(R.id.header_iv);
		// The head picture carries its holder as its tag, so ElderClickListener can recover the
		// holder and its adapter position from the clicked view alone.
		this.headerView.setTag(this);
	}
}
