/*
 * Callback receiving a clicked posting row's position and its view.
 */
package com.gartedor.Listener;

import android.view.View;

/**
 * 点击发布简介 监听
 */
public interface OnFabuItemCickListener {
    public void onItemClick(int position, View v);
}
