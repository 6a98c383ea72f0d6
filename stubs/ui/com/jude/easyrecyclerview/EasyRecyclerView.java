package com.jude.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Stand-in for the EasyRecyclerView library, which no registry serves here.
 * <p>
 * A FrameLayout that holds a RecyclerView and three state views: the empty view, the error view
 * and the progress view. Exactly one of the four is visible at a time. showEmpty, showError and
 * showProgress switch to a state view, and any change of the adapter's data switches back to the
 * list, or to the empty view when the adapter then holds no data.
 */
public class EasyRecyclerView extends FrameLayout {

    private final RecyclerView recyclerView;
    private final FrameLayout emptyContainer;
    private final FrameLayout errorContainer;
    private final FrameLayout progressContainer;

    private RecyclerView.Adapter adapter;

    /** Re-evaluates list or empty view whenever the adapter reports a change. */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            showListOrEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            showListOrEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            showListOrEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            showListOrEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            showListOrEmpty();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * attrs only reach FrameLayout here, so XML attributes such as layout_empty, layout_progress
     * and layout_error, which the library's EasyRecyclerView reads to fill its state views, have
     * no effect in this stub; set those views in code instead.
     */
    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        emptyContainer = new FrameLayout(context);
        errorContainer = new FrameLayout(context);
        progressContainer = new FrameLayout(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(errorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(progressContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showOnly(recyclerView);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Sets the adapter of the inner list and follows its data changes from now on. The list (or
     * the empty view, when the adapter has no data) is shown straight away.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        showListOrEmpty();
    }

    /** The view shown by showEmpty, and when the adapter's data becomes empty. */
    public void setEmptyView(View emptyView) {
        emptyContainer.removeAllViews();
        emptyContainer.addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Inflates the layout shown by showError. */
    public void setErrorView(int layoutRes) {
        errorContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, errorContainer);
    }

    /** Inflates the layout shown by showProgress. */
    public void setProgressView(int layoutRes) {
        progressContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, progressContainer);
    }

    public void showEmpty() {
        showOnly(emptyContainer);
    }

    public void showError() {
        showOnly(errorContainer);
    }

    public void showProgress() {
        showOnly(progressContainer);
    }

    /**
     * Shows the empty view when the adapter holds no data and an empty view was set, otherwise
     * the list. For a RecyclerArrayAdapter only its data counts, not its load-more footer.
     */
    private void showListOrEmpty() {
        int count;
        if (adapter instanceof RecyclerArrayAdapter) {
            count = ((RecyclerArrayAdapter<?>) adapter).getAllData().size();
        } else {
            count = adapter.getItemCount();
        }
        if (count == 0 && emptyContainer.getChildCount() > 0) {
            showOnly(emptyContainer);
        } else {
            showOnly(recyclerView);
        }
    }

    private void showOnly(View shown) {
        recyclerView.setVisibility(shown == recyclerView ? View.VISIBLE : View.GONE);
        emptyContainer.setVisibility(shown == emptyContainer ? View.VISIBLE : View.GONE);
        errorContainer.setVisibility(shown == errorContainer ? View.VISIBLE : View.GONE);
        progressContainer.setVisibility(shown == progressContainer ? View.VISIBLE : View.GONE);
    }
}
