/*
 * A RecyclerView that intercepts a move only after it passes the touch slop on an axis the layout
 * manager scrolls, so drags along the other axis stay with child views. Down and pointer-down
 * events store the pointer id and the start point that moves are measured from, and children
 * cannot turn this check off.
 */
package com.cyvobex.ui_core.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class BetterRecyclerView extends RecyclerView {
    private int activePointerId = -1;
    private int lastTouchX;
    private int lastTouchY;
    private int touchSlop;

    public BetterRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BetterRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Left empty: child requests are neither recorded nor passed up to parents, so this view keeps
     * seeing their gestures.
     */
    public void requestDisallowInterceptTouchEvent(boolean z) {
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean z = false;
        int actionMasked = motionEvent.getActionMasked();
        int actionIndex = motionEvent.getActionIndex();
        // 0, 2 and 5 are MotionEvent ACTION_DOWN, ACTION_MOVE and ACTION_POINTER_DOWN; other
        // actions go straight to RecyclerView.
        if (actionMasked != 0) {
            if (actionMasked != 2) {
                if (actionMasked != 5) {
                    return super.onInterceptTouchEvent(motionEvent);
                }
                this.activePointerId = motionEvent.getPointerId(actionIndex);
                // Adding 0.5 before the int cast rounds non-negative coordinates, so 10.6 becomes
                // 11.
                this.lastTouchX = (int) (motionEvent.getX(actionIndex) + 0.5f);
                this.lastTouchY = (int) (motionEvent.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(motionEvent);
            }
            int findPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
            // Nothing is intercepted when the tracked pointer is absent from this event.
            if (findPointerIndex < 0) {
                return false;
            }
            int x = (int) (motionEvent.getX(findPointerIndex) + 0.5f);
            int y = (int) (motionEvent.getY(findPointerIndex) + 0.5f);
            // State 1 is SCROLL_STATE_DRAGGING; once dragging starts, RecyclerView decides alone.
            if (getScrollState() != 1) {
                int i = x - this.lastTouchX;
                int i2 = y - this.lastTouchY;
                boolean k = getLayoutManager().canScrollHorizontally();
                boolean l = getLayoutManager().canScrollVertically();
                // Example with slop 8, dx 12 and dy 20 on a horizontal-only list: dx passes the
                // slop, but dy dominates and vertical scrolling is off, so children keep the drag.
                boolean z2 = k && Math.abs(i) > this.touchSlop && (Math.abs(i) >= Math.abs(i2) || l);
                if (l && Math.abs(i2) > this.touchSlop && (Math.abs(i2) >= Math.abs(i) || k)) {
                    z2 = true;
                }
                if (z2 && super.onInterceptTouchEvent(motionEvent)) {
                    z = true;
                }
                return z;
            }
            return super.onInterceptTouchEvent(motionEvent);
        }
        this.activePointerId = motionEvent.getPointerId(0);
        this.lastTouchX = (int) (motionEvent.getX() + 0.5f);
        this.lastTouchY = (int) (motionEvent.getY() + 0.5f);
        return super.onInterceptTouchEvent(motionEvent);
    }

    public void setScrollingTouchSlop(int i) {
        super.setScrollingTouchSlop(i);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        // 0 and 1 are TOUCH_SLOP_DEFAULT and TOUCH_SLOP_PAGING; any other value keeps the previous
        // slop.
        if (i != 0) {
            if (i == 1) {
                this.touchSlop = viewConfiguration.getScaledPagingTouchSlop();
            }
        } else {
            this.touchSlop = viewConfiguration.getScaledTouchSlop();
        }
    }
}
