/*
 * Holds the views of one single-spec row. They are looked up once, when MainFabuAdapter inflates
 * main_fubu_item, so each bind can fill them without searching the layout again. The fields are
 * package-private, so the adapter in this package reads them directly. findViewById gives null for
 * any id missing from the layout, and the adapter's later setText on that field would then throw.
 */
package com.gartedor.fabu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;

/**
 * Created by MainFabuAdapter.onCreateViewHolder for VIEW_TYPE_DAN_GUIGE.
 */
class DanGuiGeHolder extends RecyclerView.ViewHolder {
    TextView tv_main_iten_biti;//标题
    TextView tv_main_item_caishong;//材种
    TextView tv_main_item_laiqin;//材质
    TextView tv_main_item_jiage;//价格
    TextView tv_main_iten_chang;//长度
    TextView tv_main_item_guige;//规格
    TextView tv_main_item_name;//姓名
    TextView tv_main_item_comname;//公司名称
    TextView tv_button_main_item_to_zhuye;//进入
    TextView tv_main_item_shiding;//置顶
    ImageView iv_main_item_img_1;
    ImageView iv_main_item_img_2;
    ImageView iv_main_item_img_3;
    ImageView iv_main_item_touxing;//头像
    DanGuiGeHolder(View itemView) {
        super(itemView);
        tv_main_iten_biti=itemView.findViewById(R.id.tv_main_iten_biti);//标题
        tv_main_item_caishong=itemView.findViewById(R.id.tv_main_item_caishong);//材种
        tv_main_item_laiqin=itemView.findViewById(R.id.tv_main_item_laiqin);//材质
        tv_main_item_jiage=itemView.findViewById(R.id.tv_main_item_jiage);//价格
        tv_main_iten_chang=itemView.findViewById(R.id.tv_main_iten_chang);//长度
        tv_main_item_guige=itemView.findViewById(R.id.tv_main_item_guige);//规格
        tv_main_item_name=itemView.findViewById(R.id.tv_main_item_name);//姓名
        tv_main_item_comname=itemView.findViewById(R.id.tv_main_item_comname);//公司名称
        tv_button_main_item_to_zhuye=itemView.findViewById(R.id.tv_button_main_item_to_zhuye);//进入
        tv_main_item_shiding=itemView.findViewById(R.id.tv_main_item_shiding);//置顶
        // The three picture slots are filled in order from the keys "1", "2" and "3" of a post's
        // image JSON, and the adapter clears them before each load.
        iv_main_item_img_1=itemView.findViewById(R.id.iv_main_item_img_1);
        iv_main_item_img_2=itemView.findViewById(R.id.iv_main_item_img_2);
        iv_main_item_img_3=itemView.findViewById(R.id.iv_main_item_img_3);
        iv_main_item_touxing=itemView.findViewById(R.id.iv_main_item_touxing);//头像
    }
}
