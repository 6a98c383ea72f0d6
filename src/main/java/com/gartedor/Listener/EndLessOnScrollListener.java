/*
 * Calls onLoadMore with a growing page number when scrolling brings the end of a
 * LinearLayoutManager list into view. The loading flag then blocks further calls until the item
 * count rises above the count recorded earlier.
 */
package com.gartedor.Listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滑动到底部监听
 */
abstract public class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager mLinearLayoutManager;

    private int currentPage = 0;

    private int previousTotal = 0;

    private boolean loading = true;

    private int visibleItemCount, totalItemCount, firstVisibleItem;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();

        totalItemCount = mLinearLayoutManager.getItemCount();

        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // Loading starts true with previousTotal 0, so the first scroll only records the count. An
        // empty list, or a load that adds no items, keeps loading true and stops any further page.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        //已滑到最后一个item，加载下一页
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
            // With 20 items, 5 attached children and first visible position 15, the check 20 - 5
            // <= 15 holds and page 1 is requested.
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }

    }

    public abstract void onLoadMore(int currentPage);

}
