/*
 * Wraps a banner page whose root view is itself the ImageView, so the constructor's cast relies on
 * that layout.
 */
package com.gartedor.fabu.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageHolder(View view) {
        super(view);
        this.imageView = (ImageView) view;
    }
}
