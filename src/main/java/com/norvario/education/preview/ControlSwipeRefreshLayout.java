/*
 * Extends SwipeRefreshLayout so that it intercepts a drag only after the finger has moved at least
 * 50 pixels down from where it touched down; smaller or upward moves stay with the child views.
 */
package com.norvario.education.preview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norvario.education.utils.LogUtils;

public class ControlSwipeRefreshLayout extends SwipeRefreshLayout {
    public ControlSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public ControlSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Y of the latest ACTION_DOWN, which each later move is measured against.
     */
    float downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() ==MotionEvent.ACTION_DOWN) {

            downY = ev.getY();
        } else if (ev.getAction() ==MotionEvent.ACTION_MOVE) {
            float moveY = ev.getY();
            // Positive when the finger moves down: a touch-down at y=200 and a move to 230 give
            // 30, below 50, so the event is not intercepted; at 260 the delta is 60 and the base
            // class decides. Upward moves are negative and so are never intercepted.
            float detaY = moveY - downY;
            LogUtils.d("moveY:"+detaY);
            // 向下移动不足50像素时不拦截，交给子控件处理
            if(detaY < 50){
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }


}
