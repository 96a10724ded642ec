/*
 * Shows a percentage as a fill rising inside a circular bitmap mask, surrounded by a ring with a
 * progress arc that starts at the top. onSizeChanged caches the view size and builds the
 * rectangles that onDraw relies on, so a size pass has to happen before drawing. onDraw composes
 * the masked fill in an offscreen layer, then draws the ring and the arc directly on the canvas.
 * While the view is attached, a ProgressTicker built with this view is posted to its message
 * queue, and it is removed again on detach.
 */
package com.altevel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.altevel.R;

/**
 * MyCircleProgress.
 */

public class MyCircleProgress extends View {

    private Paint ringPaint;
    private Rect boundsRect;
    private int viewWidth;
    private int viewHeight;
    private int progress = 0;

    private Bitmap circleBitmap;
    //位图的源区域
    private Rect srcRect;
    //显示到view中的区域
    private Rect dstRect;
    private Paint bitmapPaint;
    private int halfWidth;
    private Rect progressBounds;
    /**
     * Kept as a field because removeCallbacks needs the same instance that onAttachedToWindow
     * posted.
     */
    private ProgressTicker refreshTask;
    // 这块画布上将按照先绘制dst的图形，再绘制src图形的顺序进行
    private PorterDuffXfermode xferMode;

    //环形的颜色
    private int ringColor;
    //环形的宽度
    private float strokeWidth;

    //进度的颜色
    private int progressColor;

    //圆心
    private int centerCoord;

    public MyCircleProgress(Context context) {
        this(context, null);
    }

    public MyCircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        loadBitmap();

        // DST_IN keeps what is already in the layer (the fill) only where the bitmap drawn over it
        // has alpha, so the bitmap acts as a circular mask.
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        // The default stroke width is 10 px, used as-is.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.myCircle);
        ringColor = a.getColor(R.styleable.myCircle_ringColor, Color.WHITE);//环形圆圈的颜色
        strokeWidth = a.getDimension(R.styleable.myCircle_ringWidth, 10);//环形圆圈的宽度
        progressColor = a.getColor(R.styleable.myCircle_progressColor, Color.RED);//进度圆弧的颜色
        a.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // enable anti-alias and bitmap filtering
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG| Paint.FILTER_BITMAP_FLAG));

        // 在离屏图层中绘制，恢复时合成到画布上
        int sc = canvas.saveLayer(0, 0, viewWidth, viewHeight, null , Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // apply anti-alias now
        bitmapPaint.setAntiAlias(true);
        // The fill grows upward from the bottom inset, but its height is computed from the width,
        // so the view is treated as square. Example: a 220×220 view at progress 50 gives a height
        // of 50×200/100 = 100 and a top of 220−10−100 = 110.
        progressBounds.set(10, viewHeight - 10 -(progress*(viewWidth - 20 )/ 100), viewWidth -10, viewHeight - 10);
        // the progress fill, which the circle below masks
        bitmapPaint.setColor(progressColor);
        canvas.drawRect(progressBounds, bitmapPaint);

        // draw circle
         bitmapPaint.setXfermode(xferMode);
        // Drawn after the fill with DST_IN and scaled from srcRect into dstRect. Both share the 10
        // px inset, so the mask lines up with the fill area.
        canvas.drawBitmap(circleBitmap, srcRect, dstRect, bitmapPaint);

        // Clears the mode so later draws with this paint composite normally. restoreToCount then
        // blends the masked layer onto the canvas.
        bitmapPaint.setXfermode(null);
        canvas.restoreToCount(sc);
        //绘制内圆
        //画笔
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(ringColor);
        //圆的半径
        int radius = (int) (centerCoord - strokeWidth / 2);
        canvas.drawCircle(centerCoord, centerCoord, radius, ringPaint);

        //进度圆弧的颜色
        ringPaint.setColor(progressColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        // One pixel wider than the ring so the arc fully covers the ring stroke beneath it.
        ringPaint.setStrokeWidth(strokeWidth + 1);
        // The sweep starts at −90°, the top, and runs clockwise. Integer maths maps 25 to 90° and
        // 100 to 360°.
        canvas.drawArc(new RectF(centerCoord - radius, centerCoord - radius, centerCoord + radius, centerCoord + radius),
                -90, progress * 360 / 100, false, ringPaint);
        ringPaint.setStrokeWidth(0);

        String text_progress = progress + "%";
        //取得文字宽度
        float text_progressWidth = ringPaint.measureText(text_progress);
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        refreshTask = new ProgressTicker(this);
        // Posted after attach so it runs on the view's thread. onDetachedFromWindow removes it so
        // it does not run while the view is detached.
        post(refreshTask);

    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        removeCallbacks(refreshTask);
    }

    private void loadBitmap() {
        // Requires the resource to be a BitmapDrawable; any other drawable type makes this cast
        // fail.
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.circle_500);
        circleBitmap = drawable.getBitmap();
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h){
        super.onSizeChanged(w, h, old_w, old_h);
        viewWidth = w;
        viewHeight = h;
        halfWidth = viewWidth / 2;
        centerCoord = w / 2;
        boundsRect = new Rect();
        progressBounds = new Rect();
        int cWidth = circleBitmap.getWidth();
        int cHeight = circleBitmap.getHeight();
        srcRect = new Rect(0, 0, cWidth, cHeight);
        // The mask target is inset 10 px on every side, matching progressBounds in onDraw.
        dstRect = new Rect(10, 10, viewWidth - 10, viewHeight - 10);
    }

    /**
     * Stores the value without clamping or invalidating. onDraw treats it as a 0–100 percentage,
     * and the change appears at the next redraw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }


}
