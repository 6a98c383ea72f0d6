/*
 * A thin GridLayoutManager whose only change is to refuse vertical scrolling.
 */
package com.gartedor.myView;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid for a RecyclerView placed inside a scrolling page: with a wrap_content height the grid is
 * measured to show all of its rows, and it never scrolls vertically itself, so the page scrolls
 * instead.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false means the RecyclerView does not consume vertical drags, so they reach
        // the scrolling parent.
        return false;
    }
}
