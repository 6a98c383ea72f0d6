package com.jude.easyrecyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the EasyRecyclerView library's view holder, which no registry serves here.
 * <p>
 * Inflates its row layout into the list and binds one item through setData. Subclasses look up
 * their child views with $(id), also from field initialisers, because the layout is inflated in
 * this constructor.
 *
 * @param <M> the type of the item a row shows
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /** Shows one item in the row. Subclasses override this; the base row shows nothing. */
    public void setData(M data) {
    }

    /** Finds a view of the row by id. */
    protected <T extends View> T $(int id) {
        return itemView.findViewById(id);
    }
}
