/*
 * Lets child views keep horizontal drags inside a SwipeRefreshLayout. The X position is recorded
 * on ACTION_DOWN, and once a move goes too far sideways, interception is declined. Otherwise the
 * parent's pull-to-refresh logic decides.
 */
package com.calriro.waterweather4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private int touchSlop;
    private float touchStartX;

    public CustomSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // The threshold is the system touch slop plus 60 px. With a slop of 16 px, a
                // sideways move of 77 px or more skips interception. Only X is checked, so
                // vertical travel plays no part here.
                if (Math.abs(event.getX() - touchStartX) > touchSlop + 60) {
                    // 水平滑动时不拦截事件
                    return false;
                }
                break;
        }

        // 默认处理垂直方向的事件拦截
        return super.onInterceptTouchEvent(event);
    }
}
