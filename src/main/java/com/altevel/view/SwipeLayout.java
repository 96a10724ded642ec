/*
 * A vertical pull-down panel: the last child is the content, and the child before it is a menu
 * kept just above the content. ViewDragHelper receives all touches and lets only the content be
 * dragged, between 0 and the menu's height. The menu moves with the content, and on release the
 * panel settles fully open or closed while computeScroll drives the animation. The drag status
 * recorded during movement tells onLayout where to place both views, so a later layout pass does
 * not undo an open state.
 */
package com.altevel.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * SwipeLayout.
 */

public class SwipeLayout extends RelativeLayout {

    private ViewDragHelper dragHelper;
    private int width;
    private int height;
    //自定义状态
    private SwipeDragStatus dragStatus;
    //自定义拖拽布局
    private View menuView;
    //设置默认的内容布局
    private View contentView;
    /**
     * The menu's measured height, which is also the full drag range; it is set in onSizeChanged.
     */
    private int menuHeight;

    public enum SwipeDragStatus {
        /**
         * Close means top 0, Open means top menuHeight, and Draging covers anything in between.
         * The status starts as null, which onLayout treats as closed.
         */
        Close,Open,Draging;
    }

    public SwipeDragStatus getDragStatus() {
        return dragStatus;
    }


    /**
     * 整个当前控件的事件传递，只有父控件进行了传递才会轮到其子控件进行传递,所以我们首先要截获父控件对于控件的传递
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the drag helper take the gesture away from the children once it detects a drag on
        // the content.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //你传给我，我直接给它转移过去
       try{
           dragHelper.processTouchEvent(event);
       }catch (Exception ex){
           ex.printStackTrace();
       }
        // Returns true so later events of the gesture keep arriving here. Exceptions from the
        // helper are printed, and the event is still reported as handled.
        return true;
    }

    /**
     * 拖拽动画未结束时继续刷新
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        System.out.println("369987456computeScroll");
        // continueSettling advances the release animation by one step; a true result means more
        // frames are needed.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 获取状态栏的高度
     *
     * @return int
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // Zero is returned when the platform has no such dimension resource.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 进行控制子view的位置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super positions the children first, and then both are re-placed so an open panel stays
        // open. When closed, the menu spans −menuHeight to 0 and the content spans 0 to height.
        super.onLayout(changed, l, t, r, b);
        //根据当前状态摆放菜单和内容布局
        menuView.layout(0, getDragStatus() == SwipeDragStatus.Open ? 0:-menuHeight, width, getDragStatus() == SwipeDragStatus.Open ? menuHeight:0);
        contentView.layout(0, getDragStatus() == SwipeDragStatus.Open ? menuHeight:0, width, getDragStatus() == SwipeDragStatus.Open ? menuHeight+ height : height);
        System.out.println("369123onLayout");
    }

    /**
     * 当前容器大小改变
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = this.getMeasuredWidth();
        this.height = this.getMeasuredHeight();
        // The menu's measured height becomes the drag range that clamping and settling read.
        this.menuHeight = this.menuView.getMeasuredHeight();
    }

    public SwipeLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        // The content is dragged down to open the menu above it, up to the menu's height.
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content view is draggable, so touches on the menu never start a drag.
                return child == contentView;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return menuHeight;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Clamps top to 0..menuHeight, so the content can neither move above its resting
                // position nor go past the menu.
                return Math.max(0, Math.min(top, menuHeight));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Keeps the menu's bottom edge on the content's top edge during the drag.
                menuView.layout(0, top - menuHeight, width, top);
                dragStatus = top == 0 ? SwipeDragStatus.Close : top == menuHeight ? SwipeDragStatus.Open : SwipeDragStatus.Draging;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Settles open if released past halfway, otherwise closed. Example: with
                // menuHeight 200, a release at 120 settles to 200, and a release at 100 settles to
                // 0.
                dragHelper.settleCapturedViewAt(0, releasedChild.getTop() > menuHeight / 2 ? menuHeight : 0);
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        });
    }
    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();

        int childCount = getChildCount();
        System.out.println(childCount+"childCount");
        // Needs at least two children. The last two are taken in this order, so the layout must
        // list the menu before the content.
        this.menuView = getChildAt(childCount - 2);
        this.contentView = getChildAt(childCount -1);
    }
}
