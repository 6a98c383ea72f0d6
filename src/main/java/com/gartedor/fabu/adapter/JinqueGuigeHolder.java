/*
 * Holds the views of a JINQUE_GUIGE row, looked up once from main_jinqie_guige_fubu_item when
 * MainFabuAdapter creates it. Each bind then only sets the title, content, time and up to three
 * pictures.
 */
package com.gartedor.fabu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;

public class JinqueGuigeHolder extends RecyclerView.ViewHolder {
    TextView tv_mucaxxi_biaoti;//标题
    TextView tv_mucaixx_nairon;//内容
    /**
     * Picture slots for the image JSON keys "1", "2" and "3"; the adapter clears all three before
     * it loads them.
     */
    ImageView iv_main_item_img_1;
    ImageView iv_main_item_img_2;
    ImageView iv_main_item_img_3;
    TextView tv_mucaixx_time;//时间
    public JinqueGuigeHolder(View itemView) {
        super(itemView);
        tv_mucaxxi_biaoti=itemView.findViewById(R.id.tv_mucaxxi_biaoti);//标题
        tv_mucaixx_nairon=itemView.findViewById(R.id.tv_mucaixx_nairon);//内容
        iv_main_item_img_1=itemView.findViewById(R.id.iv_main_item_img_1);
        iv_main_item_img_2=itemView.findViewById(R.id.iv_main_item_img_2);
        iv_main_item_img_3=itemView.findViewById(R.id.iv_main_item_img_3);
        tv_mucaixx_time=itemView.findViewById(R.id.tv_mucaixx_time);//时间
    }
}
