/*
 * Holds the label of one location indicator row and tags the label with its holder, which
 * IndicatorClickListener reads back to learn the row's position.
 */
package com.altevel.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altevel.R;

class IndicatorViewHolder extends RecyclerView.ViewHolder {
	public TextView label;
	final LocationFragment fragment;
	
	public IndicatorViewHolder(LocationFragment fragment,View itemView) {
		super(itemView);	
		
		this.fragment = fragment;
		label = (TextView) itemView.findViewById(R.id.tv);
		label.setTag(this);
	}
}
