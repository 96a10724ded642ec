/*
 * Updates a TextView while a ValueAnimator runs. On each frame it interpolates between fromValue
 * and toValue using the animator's fraction and writes the formatted number to the label,
 * repeating that write steps times per frame.
 */
package com.altevel.ui.fragment;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 向上计数动画回调
 *
 */
class CountUpListener implements ValueAnimator.AnimatorUpdateListener {
    final HealthyFragment fragment;
    private final int steps;
    private final Integer fromValue;
    private final Integer toValue;
    private final TextView label;

    CountUpListener(HealthyFragment healthyFragment, int steps, Integer fromValue, Integer toValue, TextView label) {
        this.fragment = healthyFragment;
        this.steps = steps;
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.label = label;
    }

    @Override
    @SuppressLint("NewApi")
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        for (int i = 0; i < steps; i++) {
            IntEvaluator intEvaluator = new IntEvaluator();
            DecimalFormat decimalFormat = new DecimalFormat("");
            // IntEvaluator gives fromValue + fraction × (toValue − fromValue), truncated to int.
            // For example, going from 0 to 1000 at fraction 0.25 puts 250 in the label.
            int intValue = intEvaluator.evaluate(valueAnimator.getAnimatedFraction(), fromValue, toValue).intValue();
            label.setText(decimalFormat.format((float) intValue));
        }
    }
}
