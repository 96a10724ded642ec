/*
 * An expandable list that keeps the header of the top visible group drawn over the rows, pushing
 * it up as the next group's row arrives. The list registers itself as its own scroll listener and
 * forwards events to any listener a caller sets. Each scroll repositions the header and rebinds it
 * through the PinnedHeaderAdapter. The header view is measured, laid out and drawn by this list
 * without being an added child. Touches over it are consumed here, either to click its clickable
 * children or to toggle the group beneath. Nothing header-related happens until setHeaderAdapter
 * supplies a non-null adapter.
 */
package com.altevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * PinnedHeaderExpandableListView.
 */

public class PinnedHeaderExpandableListView extends ExpandableListView implements
        AbsListView.OnScrollListener {

    private View headerView;//当前的悬浮头部VIEW
    private View pressedView;//当前按下的View
    private PinnedHeaderAdapter adapter;
    /**
     * Holds the caller's listener. This list stays the listener registered with the framework and
     * forwards each event to this one.
     */
    private AbsListView.OnScrollListener userScrollListener;
    /**
     * Set on ACTION_DOWN inside the header and cleared on ACTION_UP. A group toggles only if the
     * press started on the header.
     */
    private boolean headerPressed = false;
    private int headerHeight;
    private int headerWidth;

    private static final String TAG = "PinnedHeaderExpandableListView";

    //点击展开群组
    protected boolean clickToToggleGroups = true;


    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        initView();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 去掉边缘渐变
        setFadingEdgeLength(0);
        // Registers this list as its scroll listener; the override below then leaves no caller
        // listener to forward to.
        setOnScrollListener(this);
    }

    /**
     * 给当前的ExpandableListView设置监听事件
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Passing this clears the forwarded listener, while any other value, null included,
        // becomes the forwarded one. super always receives this, so onScroll keeps refreshing the
        // header.
        if (l != this) {
            userScrollListener = l;
        } else{
            userScrollListener = null;
        }
        super.setOnScrollListener(this);
    }

    /**
     * 给当前的自定义ExpandableListView设置参数
     */
    public void setHeaderAdapter(PinnedHeaderAdapter adapter) {

        // With a non-null adapter, the header is created and bound to the group of the first
        // visible row. A layout is then requested so onMeasure sizes the header before it is
        // drawn.
        this.adapter = adapter;

        // A null adapter drops the header view, which turns off header measuring, drawing and
        // touch handling.
        if (adapter == null) {

            headerView = null;
            headerHeight = 0;
            headerWidth = 0;
        } else {
            //获取悬浮的结点
            headerView = adapter.createHeaderView();
            // 获得header-view上的第一个元素所在的组
            int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));

            //给当前的View赋值
            adapter.bindHeaderView(headerView, group);

            // 请求布局
            requestLayout();
            // 渲染刷新视图
            postInvalidate();
        }
    }

    /**
     * 赋值
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measures the header with the list's own specs. The stored size drives layout,
            // push-up offsets and the invalidated area.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-lays the header at its current top so that a layout pass keeps the push-up offset set
        // by refreshHeader.
        if (headerView != null) {
            //获取悬浮元素的上边界
            int headViewTop = headerView.getTop();
            //然后左右的下边界
            headerView.layout(0, headViewTop, headerWidth, headViewTop
                    + headerHeight);
        }

    }

    @Override
    protected void dispatchDraw(@SuppressWarnings("NullableProblems") Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null) {
            // Drawn after the rows so it covers them. The header is not a real child, so it has to
            // be drawn explicitly.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        //获取点击的坐标
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        //获取点击的posotion
        int itemPos = pointToPosition(x, y);
        //判断当前是否悬浮头部，如果触摸的位置超出自定义悬浮头部，那就直接交给系统处理
        if (headerView == null || y < headerView.getTop()
                || y > headerView.getBottom()) {
            // Events outside the header's vertical span are handled by the list as usual.
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // y is shifted into header coordinates, but x is not, because the header is always
            // laid out at left 0.
            pressedView = findTouchedView(headerView, x, y - headerView.getTop());
            headerPressed = true;
            //判断当前是否点击抬起
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            View touchedView = findTouchedView(headerView, x, y - headerView.getTop());
            // A click fires only when press and release land on the same clickable view. Otherwise
            // the release may toggle the group under the pointer.
            if (touchedView == pressedView && pressedView.isClickable()) {
                pressedView.performClick();
                invalidate(new Rect(0, 0, headerWidth, headerHeight));
            } else if (clickToToggleGroups) {
                //获取当前选中的数据包位置
                long packedPos = getExpandableListPosition(itemPos);
                // itemPos is the list row under the pointer. A group of -1 means no group there,
                // so nothing toggles.
                int group = getPackedPositionGroup(packedPos);
                //当获取当前的位置不为-1，并且当前悬浮头部被点击
                if(group != -1){
                    if (headerPressed) {
                        if (isGroupExpanded(group)) {
                            collapseGroup(group);
                        } else {
                            expandGroup(group);
                        }
                    }
                }
            }

            headerPressed = false;
        }
        // Every event inside the header is consumed, so the rows beneath it never receive it.
        return true;
    }


    /**
     * find the view at position(x,y)
     */
    private View findTouchedView(View fatherView, int x, int y) {
        if (fatherView instanceof ViewGroup) {
            ViewGroup fatherViewGroup = (ViewGroup) fatherView;
            int childrenCount = fatherViewGroup.getChildCount();
            View touchedView = null;
            boolean customOrder = isChildrenDrawingOrderEnabled();

            // Scans from the last child backward so the child drawn on top wins. Only direct
            // children are checked, and the header itself is returned when none matches.
            for (int i = childrenCount - 1; i >= 0; i--) {
                int z = customOrder ? getChildDrawingOrder(childrenCount, i)
                        : i;
                View child = fatherViewGroup.getChildAt(z);
                // take the topmost clickable child under the touch point
                if (isTouchInside(child, x, y)) {
                    touchedView = child;
                    break;
                }
            }
            return touchedView != null ? touchedView : fatherView;
        }
        return fatherView;
    }

    /**
     * 判断点击时间 是否再当前点击位置
     */
    private boolean isTouchInside(View child, int x, int y) {
        // Children that are not clickable never match, and points on the edges count as inside.
        if (!child.isClickable()
                || y < child.getTop()
                || y > child.getBottom()
                || x < child.getLeft()
                || x > child.getRight()) {
            child = null;
        }
        return child != null;
    }

    protected void refreshHeader() {
        if (headerView == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        int nextGroup = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos + 1));
        Log.d(TAG, "refreshHeader firstVisibleGroupPos=" + group);
        // When the row after the first belongs to the next group, that row is approaching and
        // pushes the header up. Example: headerHeight 60 with that row's top at 40 gives a delta
        // of 20, so the header is laid out from −20 to 40.
        if (nextGroup == group + 1) {
            // Child 1 is the second visible row, matching firstVisiblePos + 1.
            View view = getChildAt(1);
            if (view == null) {
                Log.w(TAG, "Warning : refreshHeader getChildAt(1)=null");
                return;
            }
            // 如果已经滑到了下一个的顶部位置
            if (view.getTop() <= headerHeight) {
                // 上移header的位置，隐藏了一部分
                int delta = headerHeight - view.getTop();
                headerView.layout(0, -delta, headerWidth, headerHeight - delta);
            } else {
                // 否则，显示整个header位置
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
        } else {
            // 其他情况，顶部的header位置显示整个header元素
            headerView.layout(0, 0, headerWidth, headerHeight);
        }
        // Rebinding on every call lets the header show whichever group is now at the top.
        if (adapter != null) {
            // 这里就可以根据group值对header的内容进行刷新了
            adapter.bindHeaderView(headerView, group);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwarded unchanged so callers still see scroll state changes.
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 滚动时触发，
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Skipped for an empty list, where the first visible position has no group.
        if (totalItemCount > 0) {
            //进行悬浮头部的刷新
            refreshHeader();
        }
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

}
