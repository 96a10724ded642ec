/*
 * Derives every path from getWidth and getHeight, so it must run after layout; half the height is
 * both the track's corner radius and each thumb centre's distance from its end.
 */
package com.altevel.view;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.ViewTreeObserver;

/**
 * Before the first draw after a measure, lays out the ToggleButton's paths for its size: the
 * rounded track and the round thumb at the left (unchecked) and right (checked) end, inset by
 * thumbPadding. Runs once and removes itself.
 */
class ToggleDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final ToggleButton button;

	ToggleDrawListener(ToggleButton button) {
		this.button = button;
	}

	@Override
	public boolean onPreDraw() {
		button.getViewTreeObserver().removeOnPreDrawListener(this);
		float width = button.getWidth();
		float height = button.getHeight();
		// For a 100x40 button with thumbPadding 4, radius is 20, both thumbs have radius 16, and
		// they sit at x 20 and x 80.
		float radius = height / 2;
		button.trackPath.reset();
		button.trackPath.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
		float thumbRadius = radius - button.thumbPadding;
		button.uncheckedThumbPath.reset();
		button.uncheckedThumbPath.addCircle(radius, radius, thumbRadius, Path.Direction.CW);
		button.checkedThumbPath.reset();
		button.checkedThumbPath.addCircle(width - radius, radius, thumbRadius, Path.Direction.CW);
		// Returning true lets the current draw go ahead with the new paths.
		return true;
	}
}
