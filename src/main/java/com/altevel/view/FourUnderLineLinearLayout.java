/*
 * Draws a horizontal scale under the layout's children: a three-segment line at a fixed offset
 * from the top, fixed "40" and "140" end labels, and the min and max values printed under the two
 * segment joints. The constructor reads sizes and colours from XML attributes, caches the display
 * width through the hosting activity, and builds one Paint per line plus two label paints. onDraw
 * calls drawScale on every frame. The public setters store the new value, update the matching
 * Paint where there is one, and then invalidate, so the next drawScale picks up the change.
 */
package com.altevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.altevel.R;
import com.altevel.ui.healthy.HeathyMessageActivity;

/**
 * FourUnderLineLinearLayout.
 *基于LinearLayout，含有三种颜色底线的自定义布局
 */
public class FourUnderLineLinearLayout extends LinearLayout {

    //画笔
    private Paint oneLinePaint;
    private Paint twoLinePaint;
    private Paint threeLinePaint;
    //标尺画笔
    private Paint labelPaint;
    //最小值最大值画笔
    private Paint endLabelPaint;

    //第一个线条颜色
    private int oneLineColor;
    //第二个线条颜色
    private int twoLineColor;
    //第三个线条颜色
    private int threeLineColor;
    //线条高度距离父控件的边距
    private int lineDynamicDimen;
    //线条宽度   single:px
    private int lineStrokeWidth;
    //第二条线的最小值
    private float minValue;
    //第二条线的最大值
    private float maxValue;
    //标尺字体颜色
    private int labelColor;
    //数字距离线的距离
    private int labelMargin;
    //文本字体大小 single:px
    private int labelTextSize;
    //文本的边界
    private Rect textBounds;
    //线距离顶部位置
    private int lineY;
    //屏幕宽度
    private int screenWidth;

    public FourUnderLineLinearLayout(Context context) {
        this(context, null);
    }

    public FourUnderLineLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FourUnderLineLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The second argument is used when an attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FourUnderLineLinearLayout);
        lineDynamicDimen = ta.getDimensionPixelOffset(R.styleable.FourUnderLineLinearLayout_lineDynamicDimen, 0);
        lineStrokeWidth = ta.getDimensionPixelOffset(R.styleable.FourUnderLineLinearLayout_lineStrokeWidth, 1);
        // minValue and maxValue are read as pixel offsets, so fractional XML values are truncated.
        // drawScale treats the results as scale values on the 40–140 axis, not as positions.
        minValue = ta.getDimensionPixelOffset(R.styleable.FourUnderLineLinearLayout_minValue, 36);
        maxValue = ta.getDimensionPixelOffset(R.styleable.FourUnderLineLinearLayout_maxValue, 40);
        labelColor = ta.getColor(R.styleable.FourUnderLineLinearLayout_labelColor, Color.GREEN);
        labelMargin = ta.getDimensionPixelOffset(R.styleable.FourUnderLineLinearLayout_labelMargin, 40);
        labelTextSize = ta.getDimensionPixelOffset(R.styleable.FourUnderLineLinearLayout_labelTextSize, 50);
        oneLineColor = ta.getColor(R.styleable.FourUnderLineLinearLayout_oneLineColor, 0xcccccccc);
        twoLineColor = ta.getColor(R.styleable.FourUnderLineLinearLayout_twoLineColor, 0xcaaac000);
        threeLineColor = ta.getColor(R.styleable.FourUnderLineLinearLayout_threeLineColor, 0xcccccccc);
        // getScreenWidth casts this context to HeathyMessageActivity without checking, so a
        // context of any other type throws ClassCastException here.
        screenWidth = getScreenWidth(context);
        ta.recycle();

        // ViewGroups skip onDraw by default; clearing this flag is what makes onDraw, and so
        // drawScale, run at all.
        setWillNotDraw(false);
        initPaints(context);
    }

    /**
     * 获取手机屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        // The width comes from the default display's metrics through the activity's WindowManager.
        // It is therefore the full display width in pixels, not this view's width.
        DisplayMetrics dm = new DisplayMetrics();
        ((HeathyMessageActivity)context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        return dm.widthPixels;
    }

    private void initPaints(Context context) {

        // The three line paints differ only in colour. All of them share lineStrokeWidth, and
        // setLineStrokeWidth later updates all three.
        oneLinePaint = new Paint();
        oneLinePaint.setAntiAlias(true);
        oneLinePaint.setDither(true);
        oneLinePaint.setColor(oneLineColor);
        oneLinePaint.setStrokeWidth(lineStrokeWidth);
        oneLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        twoLinePaint = new Paint();
        twoLinePaint.setAntiAlias(true);
        twoLinePaint.setDither(true);
        twoLinePaint.setColor(twoLineColor);
        twoLinePaint.setStrokeWidth(lineStrokeWidth);
        twoLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        threeLinePaint = new Paint();
        threeLinePaint.setAntiAlias(true);
        threeLinePaint.setDither(true);
        threeLinePaint.setColor(threeLineColor);
        threeLinePaint.setStrokeWidth(lineStrokeWidth);
        threeLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        labelPaint = new Paint();
        labelPaint.setStrokeWidth(3);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(labelColor);
        labelPaint.setTextAlign(Paint.Align.LEFT);

        textBounds = new Rect();
        // Measures the two-digit sample once, so drawScale can offset every label by its width and
        // height without measuring on each frame.
        labelPaint.getTextBounds("13", 0, "13".length(), textBounds);

        endLabelPaint = new Paint();
        endLabelPaint.setStrokeWidth(3);
        endLabelPaint.setTextSize(labelTextSize);
        endLabelPaint.setColor(Color.RED);
        endLabelPaint.setTextAlign(Paint.Align.LEFT);

        // Overwrites textBounds with endLabelPaint's measurement of the same sample. Both paints
        // use labelTextSize, so one set of bounds serves both kinds of label.
        endLabelPaint.getTextBounds("13", 0, "13".length(), textBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawScale(canvas);
    }

    /**
     * 绘制标尺
     */
    private void drawScale(Canvas canvas) {
        // lineY is reset from lineDynamicDimen on every draw, which is why setLineDynamicDimen
        // only needs to invalidate.
        lineY = lineDynamicDimen;
        // Maps a scale value to x: 40 sits at the left edge, and each unit spans screenWidth / 100
        // pixels, using integer division. With screenWidth 1080 that is 10 px per unit, so
        // minValue 60 gives x = 200 and maxValue 90 gives x = 500.
        float min = (minValue - 40) * (screenWidth / 100);
        float max = (maxValue - 40) * (screenWidth / 100);
        // draw lines
        canvas.drawLine(0, lineY, min, lineY, oneLinePaint);
        canvas.drawLine(min, lineY, max, lineY, twoLinePaint);
        canvas.drawLine(max, lineY, screenWidth, lineY, threeLinePaint);
        int lineTop = lineY;
        //在线的位置显示最小值和最大值
        canvas.drawText("40", 0, lineTop + textBounds.height() + labelMargin, endLabelPaint);
        // Shifts the right label left by twice the sample width so the three-digit text stays
        // inside the screen.
        canvas.drawText("140", screenWidth - textBounds.width()*2, lineTop + textBounds.height() + labelMargin, endLabelPaint);
        // Centres the rounded value on its segment joint by moving it left by half the sample
        // width.
        canvas.drawText("" + Math.round(minValue), min - textBounds.width() / 2,
                lineTop + textBounds.height() + labelMargin, labelPaint);
        canvas.drawText("" + Math.round(maxValue), max - textBounds.width() / 2,
                lineTop + textBounds.height() + labelMargin, labelPaint);
    }


    //getter、setter方法
    public int getLineStrokeWidth() {
        return lineStrokeWidth;
    }

    /**
     * The field is only read back by the getter; the three paints are what carry the new width
     * into drawing.
     */
    public void setLineStrokeWidth(int lineStrokeWidth) {
        this.lineStrokeWidth = lineStrokeWidth;
        oneLinePaint.setStrokeWidth(lineStrokeWidth);
        twoLinePaint.setStrokeWidth(lineStrokeWidth);
        threeLinePaint.setStrokeWidth(lineStrokeWidth);
        invalidate();
    }

    public int getOneLineColor() {
        return oneLineColor;
    }

    public void setOneLineColor(int oneLineColor) {
        this.oneLineColor = oneLineColor;
        oneLinePaint.setColor(oneLineColor);
        invalidate();
    }

    public int getTwoLineColor() {
        return twoLineColor;
    }

    public void setTwoLineColor(int twoLineColor) {
        this.twoLineColor = twoLineColor;
        twoLinePaint.setColor(twoLineColor);
        invalidate();
    }

    public int getThreeLineColor() {
        return threeLineColor;
    }

    public void setThreeLineColor(int threeLineColor) {
        this.threeLineColor = threeLineColor;
        threeLinePaint.setColor(threeLineColor);
        invalidate();
    }

    public int getLineDynamicDimen() {
        return lineDynamicDimen;
    }

    public void setLineDynamicDimen(int lineDynamicDimen) {
        this.lineDynamicDimen = lineDynamicDimen;
        invalidate();
    }

    /**
     * Both values are scale units on the 40–140 axis, not pixels, and the labels show them rounded
     * to whole numbers.
     */
    public void setMinAndMax(float minValue, float maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        invalidate();
    }
}
