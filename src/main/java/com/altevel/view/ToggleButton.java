/*
 * A switch drawn from paths: a track filled with the on or off colour, and a white thumb whose
 * shape is copied from the checked or unchecked path on every draw. The three shape paths are
 * package-visible and are never built in this class. onMeasure registers a ToggleDrawListener with
 * this view's tree observer. Clicks are enabled, but the checked state changes only through
 * setChecked or updateChecked.
 */
package com.altevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class ToggleButton extends View {
	private int onColor;
	private int offColor;
	private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Package-visible; this class only draws from these paths and never fills them.
	 */
	Path trackPath = new Path();
	Path checkedThumbPath = new Path();
	Path uncheckedThumbPath = new Path();

	float thumbPadding = 1;

	boolean checked;
	
	Path thumbPath = new Path();

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
		initColors(attrs);
		initThumbPaint();
	}


	public void setOffColor(int offColor) {
		this.offColor = offColor;
	}

	public void setOnColor(int onColor) {
		this.onColor = onColor;
	}

	/**
	 * A one-argument overload alongside View's four-argument setPadding. It only stores
	 * thumbPadding and does not redraw.
	 */
	public void setPadding(int thumbPadding) {
		this.thumbPadding = thumbPadding;
	}

	private void initThumbPaint() {
		thumbPaint.setColor(Color.WHITE);
	}

	private void initColors(AttributeSet attrs) {
		// Fixed defaults; attrs is not read, so the colours change only through the setters, and
		// each change takes effect at the next draw.
		onColor = Color.GREEN;
		offColor = Color.LTGRAY;
	}

	/**
	 * 添加可一个绘制前的回调
	 */
	private void addPreDrawListener() {
		// Each call adds a new listener instance, and onMeasure calls this on every measure pass.
		getViewTreeObserver().addOnPreDrawListener(
				new ToggleDrawListener(this));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		trackPaint.setColor(checked ? onColor:offColor);
		
		// 绘制轨迹
		canvas.drawPath(trackPath, trackPaint);

		// 绘制圆点
		if (thumbPath != null) {
			// Copies the shape for the current state into thumbPath so the thumb matches checked
			// on every draw.
			thumbPath.reset();
			thumbPath.set(checked ? checkedThumbPath : uncheckedThumbPath);
		}
		canvas.drawPath(thumbPath, thumbPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Specs that are not exact get a fixed 50dp × 30dp, for example 100 × 60 px at density 2;
		// exact sizes are kept as given.
		if (widthMode != MeasureSpec.EXACTLY) {
			widthSize = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 50f, dm);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,
					MeasureSpec.EXACTLY);
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			heightSize = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 30f, dm);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// preDraw 回调设定
		addPreDrawListener();
	}
	
	/**
	 * 设置选中状态
	 */
	public void setChecked(boolean checked) {
		// Does not invalidate; updateChecked sets the state and redraws immediately.
		this.checked = checked;
	}

	public void updateChecked(boolean checked) {
		if (thumbPath != null) {
			thumbPath.reset();
			thumbPath.set(checked ? checkedThumbPath : uncheckedThumbPath);
		}
		setChecked(checked);
		invalidate();
	}

	public boolean getchecked() {
		return checked;
	}
}
