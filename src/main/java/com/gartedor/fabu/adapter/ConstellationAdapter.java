/*
 * getView takes each cell's text from the list and its colours from checkItemPosition, so
 * setCheckItem followed by the grid's redraw is the only way the highlight changes. At most one
 * cell is checked at a time.
 */
package com.gartedor.fabu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartedor.R;

import java.util.List;

/**
 * GridView adapter of the choice dialogs: one text cell per string; the cell set with
 * setCheckItem is drawn highlighted. No cell is checked at first.
 */
public class ConstellationAdapter extends BaseAdapter {

    private static final int COLOR_CHECKED_BG = 0xFF2E7D32;
    private static final int COLOR_CHECKED_TEXT = 0xFFFFFFFF;
    private static final int COLOR_NORMAL_BG = 0xFFF2F2F2;
    private static final int COLOR_NORMAL_TEXT = 0xFF333333;

    private Context context;
    private List<String> list;
    /**
     * -1 matches no position, so nothing is highlighted; any position outside 0..count-1 behaves
     * the same way.
     */
    private int checkItemPosition = -1;

    public ConstellationAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        // Redraws every visible cell, so the old highlight is cleared at the same time the new one
        // is drawn.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled cells are reused as they are; only new cells are inflated.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_constellation, parent, false);
        }
        TextView tv_constellation = convertView.findViewById(R.id.tv_constellation);
        tv_constellation.setText(list.get(position));
        // Both branches set the colours, because a recycled cell may still carry another
        // position's highlight. Example: after setCheckItem(2), cell 2 is green with white text
        // and every other cell is grey with dark text.
        if (position == checkItemPosition) {
            tv_constellation.setBackgroundColor(COLOR_CHECKED_BG);
            tv_constellation.setTextColor(COLOR_CHECKED_TEXT);
        } else {
            tv_constellation.setBackgroundColor(COLOR_NORMAL_BG);
            tv_constellation.setTextColor(COLOR_NORMAL_TEXT);
        }
        return convertView;
    }
}
