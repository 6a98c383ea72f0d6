package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the EasyRecyclerView library's array adapter, which no registry serves here.
 * <p>
 * Holds the list of items and shows one row per item, plus a "load more" footer under the last
 * item:
 * <ul>
 * <li>setMore(layout, listener) shows the "more" footer. Each time it is bound (scrolled into
 * view, or redrawn after new items came in) the listener's onMoreShow asks for the next page,
 * once per page. Tapping it calls onMoreClick.</li>
 * <li>setNoMore(layout) gives the footer shown once a load added nothing: addAll with an empty
 * collection means the end of the data, and the list stops asking for more.</li>
 * </ul>
 * The footer is only shown below items; an adapter without items shows no footer.
 *
 * @param <T> the type of the items
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** Told when the "more" footer comes into view and when it is tapped. */
    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    /** Told the position of a tapped row. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int TYPE_MORE = -1001;
    private static final int TYPE_NO_MORE = -1002;

    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_MORE = 1;
    private static final int FOOTER_NO_MORE = 2;

    private final List<T> mObjects;
    private OnItemClickListener itemClickListener;
    private OnMoreListener moreListener;
    private int moreLayout;
    private int noMoreLayout;
    private int footerState = FOOTER_NONE;
    /** True from an onMoreShow until the next addAll, so each page is asked for once. */
    private boolean loadingMore;

    /** The rows inflate from the list's own context, so the context is not kept. */
    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, T[] objects) {
        this(context, Arrays.asList(objects));
    }

    /**
     * The context is dropped in this stub, whereas the library's adapter keeps it and returns it
     * from getContext.
     */
    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mObjects = new ArrayList<>(objects);
    }

    /** Creates the holder for an item row of the given view type. */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /** The view type of the item at position; 0 unless a subclass tells item kinds apart. */
    public int getViewType(int position) {
        return 0;
    }

    public void addAll(Collection<? extends T> collection) {
        int footer = getItemCount() - mObjects.size();
        if (collection.isEmpty()) {
            // A load that brought nothing marks the end of the data.
            footerState = FOOTER_NO_MORE;
        }
        mObjects.addAll(collection);
        loadingMore = false;
        // Only the inserted rows are drawn (none for an empty page), and the footer below them
        // again; the rows already shown keep what they were drawn with.
        int start = mObjects.size() - collection.size();
        notifyItemRangeRemoved(start, footer);
        notifyItemRangeInserted(start, getItemCount() - start);
    }

    public void remove(T object) {
        mObjects.remove(object);
        notifyDataSetChanged();
    }

    public void removeAll() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        removeAll();
    }

    /** The items themselves (not a copy), in row order. */
    public List<T> getAllData() {
        return mObjects;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Shows the "more" footer from layoutRes and starts asking the listener for more pages. */
    public void setMore(int layoutRes, OnMoreListener listener) {
        moreLayout = layoutRes;
        moreListener = listener;
        footerState = FOOTER_MORE;
        loadingMore = false;
        if (!mObjects.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /** The footer layout shown once the data has ended. */
    public void setNoMore(int layoutRes) {
        noMoreLayout = layoutRes;
        if (!mObjects.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mObjects.size()) {
            return footerState == FOOTER_MORE ? TYPE_MORE : TYPE_NO_MORE;
        }
        return getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            BaseViewHolder holder = new BaseViewHolder(parent, moreLayout);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreListener.onMoreClick();
                }
            });
            return holder;
        }
        if (viewType == TYPE_NO_MORE) {
            return new BaseViewHolder(parent, noMoreLayout);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (position == mObjects.size()) {
            if (footerState == FOOTER_MORE && !loadingMore) {
                loadingMore = true;
                // Posted, so a listener that adds items at once does not change the list while
                // it is being laid out.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        moreListener.onMoreShow();
                    }
                });
            }
            return;
        }
        // Set before setData, so a holder that handles its own row taps keeps its listener.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.getBindingAdapterPosition());
                }
            });
        }
        holder.setData(mObjects.get(position));
    }

    private boolean hasFooter() {
        if (mObjects.isEmpty()) {
            return false;
        }
        if (footerState == FOOTER_MORE) {
            return moreLayout != 0;
        }
        if (footerState == FOOTER_NO_MORE) {
            return noMoreLayout != 0;
        }
        return false;
    }
}
