package com.gartedor.Listener;

import android.view.View;

/**
 * Generic click on a list row, giving its position and view.
 */
public interface OnItemClickListener {
    /**
     * 接口中的点击每一项的实现方法
     *
     * @param position 点击的item的位置
     * @param v 点击的item的视图
     */

    public void onItemClick(int position, View v);
}
