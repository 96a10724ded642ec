/*
 * Forces vertical orientation and a left padding of at least twice lineX. In onDraw it paints the
 * line and dots beneath the children, at each child's vertical centre.
 */
package com.altevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical timeline: a line down the left margin joining a dot beside each child (one step each).
 */
public class UnderLineLinearLayout extends LinearLayout {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineX;
    private final float dotRadius;

    public UnderLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // On a density 2 screen lineX is 32 px, dotRadius 10 px and the left padding at least 64
        // px.
        lineX = 16 * density;
        dotRadius = 5 * density;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2 * density);
        dotPaint.setColor(Color.RED);
        setPadding(Math.max(getPaddingLeft(), (int) (lineX * 2)), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // ViewGroups skip onDraw by default, so without this the line and dots would never appear.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        // No children means nothing to join, and getChildAt(0) would return null.
        if (count == 0) {
            return;
        }
        float firstY = centreY(getChildAt(0));
        float lastY = centreY(getChildAt(count - 1));
        // With one child firstY equals lastY, so the line has zero length and only the dot shows.
        canvas.drawLine(lineX, firstY, lineX, lastY, linePaint);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(lineX, centreY(getChildAt(i)), dotRadius, dotPaint);
        }
    }

    private static float centreY(View child) {
        return (child.getTop() + child.getBottom()) / 2f;
    }
}
