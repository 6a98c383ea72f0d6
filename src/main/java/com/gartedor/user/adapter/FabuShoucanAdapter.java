/*
 * Shows collected timber posts in an easyrecyclerview list and picks one of three holder classes
 * from each post's numeric mucaixx_type. The listeners and the list type are handed to a holder
 * when it is created, so setters called after a holder exists do not reach it. Delete, set-top and
 * item clicks are all handled inside the holder classes.
 */
package com.gartedor.user.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.Listener.OnFabuShoucanItemClickListener;
import com.gartedor.Listener.OnItemzShoucanFabuDelClickListener;
import com.gartedor.Listener.OnItenFabuSetTopClickListener;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.user.adapter.Holder.DanguigeViewHolder;
import com.gartedor.user.adapter.Holder.JianyiFabuViewHolder;
import com.gartedor.user.adapter.Holder.JinqueGuigeViewHolder;
import com.gartedor.util.ChangLiang;

import java.util.ArrayList;
import java.util.List;

public class FabuShoucanAdapter extends RecyclerArrayAdapter<MucaiFabuInfo> {

    /**
     * Passed to every holder unchanged; the adapter itself never reads it.
     */
    private int LIST_TYPE;
    /**
     * Refilled from getAllData on every getViewType call, so it mirrors the adapter's data only as
     * of the last lookup.
     */
    private List<MucaiFabuInfo> mucaiFabuInfoArrayList = new ArrayList<>();
    private OnFabuShoucanItemClickListener onItemClickListener;
    private OnItemzShoucanFabuDelClickListener mOnItemDelClickListener;
    private OnItenFabuSetTopClickListener mOnItenSetTopClickListener;

    public FabuShoucanAdapter(Context context, OnItemzShoucanFabuDelClickListener delClickListener, int listtype) {
        super(context);
        LIST_TYPE = listtype;
        mOnItemDelClickListener = delClickListener;
    }

    @Override
    public int getViewType(int position) {
        mucaiFabuInfoArrayList = getAllData();
        // mucaixx_type is stored as text and parsed on every call; text that is not a whole number
        // throws NumberFormatException while the list lays out.
        int mucaixx_type = Integer.parseInt(mucaiFabuInfoArrayList.get(position).getMucaixx_type());
        return mucaixx_type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // DanguigeViewHolder takes LIST_TYPE last, while the other two holders take it second, so
        // argument order differs between the constructors.
        if (viewType == ChangLiang.VIEW_TYPE_DAN_GUIGE) {
            return new DanguigeViewHolder(parent, mOnItemDelClickListener, mOnItenSetTopClickListener, onItemClickListener, LIST_TYPE);
        } else if (viewType == ChangLiang.VIEW_TYPE_JINQUE_GUIGE) {
            return new JinqueGuigeViewHolder(parent, LIST_TYPE, mOnItemDelClickListener, mOnItenSetTopClickListener, onItemClickListener);
        } else if (viewType == ChangLiang.VIEW_TYPE_JIANYI_FABU || viewType == ChangLiang.VIEW_TYPE_QIUGOU)
            return new JianyiFabuViewHolder(parent, LIST_TYPE, mOnItemDelClickListener, mOnItenSetTopClickListener, onItemClickListener);
        else {
            // Any type other than the four ChangLiang constants checked above gets no holder.
            return null;
        }
    }

    /**
     * Only holders created after this call receive the new listener, because each holder gets the
     * reference at construction.
     */
    public void setOnItemDelClickListener(OnItemzShoucanFabuDelClickListener delClickListener) {
        mOnItemDelClickListener = delClickListener;
    }

    public void setOnItenSetTopClickListener(OnItenFabuSetTopClickListener onItenSetTopClickListener) {
        mOnItenSetTopClickListener = onItenSetTopClickListener;
    }

    public void setMyOnItemClickListener(OnFabuShoucanItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
