/*
 * Lets a pull-to-refresh gesture start only when a chosen child view is already scrolled to its
 * top; with no child set, the default SwipeRefreshLayout check applies.
 */
package com.mineza.bitproject.dashboard;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A SwipeRefreshLayout that asks a designated child view whether it can scroll up.
 */
public class ScrollChildSwipeRefreshLayout extends SwipeRefreshLayout {

    public ScrollChildSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollChildSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View mScrollUpChild;

    @Override
    public boolean canChildScrollUp() {
        if (mScrollUpChild != null) {
            // Direction -1 means upward: while the child can still scroll toward its top, the
            // gesture scrolls the child instead of starting a refresh.
            return ViewCompat.canScrollVertically(mScrollUpChild, -1);
        }
        return super.canChildScrollUp();
    }

    public void setScrollUpChild(View view) {
        mScrollUpChild = view;
    }
}
