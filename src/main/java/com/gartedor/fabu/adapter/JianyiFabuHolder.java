/*
 * Holds the views of a JIANYI row: text, time, a picture count and one cover picture.
 * MainFabuAdapter also creates it for any view type that none of its other branches take.
 */
package com.gartedor.fabu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;

public class JianyiFabuHolder extends RecyclerView.ViewHolder {
    TextView tv_mucaixx_nairon;//内容
    TextView tv_mucaixx_time;//时间
    /**
     * Hidden together with the cover picture when a post has no images.
     */
    TextView tv_tupian_shulian;//图片数量
    ImageView iv_main_item_img_1;
    public JianyiFabuHolder(View view) {
        super(view);
        tv_mucaixx_nairon=view.findViewById(R.id.tv_mucaixx_nairon);//内容
        tv_mucaixx_time=view.findViewById(R.id.tv_mucaixx_time);//时间
        tv_tupian_shulian=view.findViewById(R.id.tv_tupian_shulian);//图片数量
        iv_main_item_img_1=view.findViewById(R.id.iv_main_item_img_1);
    }
}
