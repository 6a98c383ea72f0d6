/*
 * needScroll is the only state: setNeedScroll may flip it at any time, and onInterceptTouchEvent
 * reads it on every event.
 */
package com.gartedor.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that can be told not to take over drags. While setNeedScroll(false) is in
 * force it leaves move events to its children, so the list inside scrolls instead of the page
 * (the user page switches this off once its tab strip is pinned under the toolbar).
 */
public class JudgeNestedScrollView extends NestedScrollView {

    private boolean needScroll = true;

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only moves are let through; down and up still reach super so its touch tracking stays in
        // step. With needScroll true, everything behaves as in a plain NestedScrollView.
        if (!needScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
