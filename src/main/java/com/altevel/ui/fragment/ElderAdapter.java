/*
 * Feeds the fragment's elder list into a RecyclerView, showing each elder's round head picture and
 * name. The item count and the bound data are read live from the fragment's oldItems, so that list
 * must not change unless the adapter is rebuilt or told about the change.
 */
package com.altevel.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.altevel.R;
import com.altevel.view.CircleTransform;
import com.squareup.picasso.Picasso;

class ElderAdapter extends RecyclerView.Adapter {
	final SOSFragment fragment;
	
	ElderAdapter(SOSFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getItemCount() {
		return this.fragment.oldItems.size();
	}

	/**
	 * Each bind attaches a fresh ElderClickListener, which finds this holder again through the tag
	 * set in ElderViewHolder.
	 */
	public void bindElder(ElderViewHolder holder, int position) {		
		Picasso.with(this.fragment.mainActivity).load("http://admin.carehub.example/"+this.fragment.oldItems.get(position).getImgurl())
				.transform(new CircleTransform())
				.into(holder.headerView);
		holder.headerView.setOnClickListener(new ElderClickListener(
				this.fragment));
		holder.nameView.setText(this.fragment.oldItems.get(position).getUname());
	}

	public ElderViewHolder createElderHolder(ViewGroup parent, int viewType) {
		View itemLayout = View.inflate(this.fragment.mainActivity,
				R.layout.items, null);
		return new ElderViewHolder(this.fragment, itemLayout);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindElder((ElderViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createElderHolder(parent, viewType);
	}
}
