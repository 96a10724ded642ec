/*
 * Completes the switch from the elder list to one chosen elder when an animation ends. The list is
 * hidden, the uid of the elder at the stored position becomes the fragment's uid, and that elder's
 * picture is loaded into rollImage with a default placeholder. The image then fades in and the
 * green layout animates in. Start and repeat events are ignored.
 */
package com.altevel.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.altevel.R;
import com.altevel.view.CircleTransform;
import com.squareup.picasso.Picasso;

class ElderLoadAnimationListener implements Animation.AnimationListener {
	private final int position;

	final SOSFragment fragment;
	ElderLoadAnimationListener(SOSFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		this.fragment.recyclerView.setVisibility(View.GONE);
		this.fragment.uid = this.fragment.oldItems.get(this.position).getUid();
		Picasso.with(this.fragment.mainActivity).load("http://admin.carehub.example/"+this.fragment.oldItems.get(this.position).getImgurl())
				.transform(new CircleTransform()).placeholder(R.drawable.setting_default)
				.error(R.drawable.setting_default).into(this.fragment.rollImage);

		this.fragment.startFadeIn(this.fragment.rollImage);
		this.fragment.animateGreenLayout(this.fragment.greenLayout, true);
	}

	@Override
	public void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public void onAnimationStart(Animation paramAnimation) {

	}
}
