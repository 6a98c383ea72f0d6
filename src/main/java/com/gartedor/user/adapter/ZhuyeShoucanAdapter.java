/*
 * Shows MucaiFabuInfo records as RecyclerView rows in the same way as ZhuyeFabuAdapter, with a
 * delete view added to each row. The list_type passed to the constructor decides, for every row of
 * the adapter, whether that view is made visible, and tapping it hands the row's record to the
 * OnItemzDelClickListener, which setOnItemDelClickListener can replace at any time.
 */
package com.gartedor.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.R;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToolsUtils;
import com.gartedor.volley.VolleyHttpPath;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuyeShoucanAdapter extends RecyclerArrayAdapter<MucaiFabuInfo> {

    /**
     * Set only in the constructor, so all rows of one adapter take the same branch in setData.
     */
    private int LIST_TYPE;
    /**
     * The two LIST_TYPE values that make the delete view visible.
     */
    private int SHOUCAN_LIST=1;
    private int FABU_LIST=2;


    private ZhuyeShoucanAdapter.OnItemzDelClickListener mOnItemDelClickListener;

    /**
     * Receives the record bound to the row whose delete view was tapped.
     */
    public interface OnItemzDelClickListener {
        void onClickDel(MucaiFabuInfo info);
    }

    public ZhuyeShoucanAdapter(Context context,OnItemzDelClickListener onItemDelClickListener,int list_type) {
        super(context);
        LIST_TYPE=list_type;
        mOnItemDelClickListener=onItemDelClickListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(parent);
    }

    public class QuestionViewHolder extends BaseViewHolder<MucaiFabuInfo> {

        TextView tv_item_fabu_biaoti=$(R.id.tv_item_fabu_biaoti);
        TextView tv_item_del=$(R.id.tv_item_del);
        TextView tv_item_fabushoucan_jiage=$(R.id.tv_item_fabushoucan_jiage);
        TextView tv_item_fabushoucan_chang=$(R.id.tv_item_fabushoucan_chang);
        TextView tv_item_fabushoucan_guige=$(R.id.tv_item_fabushoucan_guige);
        TextView tv_item_fabushoucan_riqi=$(R.id.tv_item_fabushoucan_riqi);
        ImageView iv_item_fabu_shoucan_img_1=$(R.id.iv_item_fabu_shoucan_img_1);
        ImageView iv_item_fabu_shoucan_img_2=$(R.id.iv_item_fabu_shoucan_img_2);
        ImageView iv_item_fabu_shoucan_img_3=$(R.id.iv_item_fabu_shoucan_img_3);



        public QuestionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_fabu_shoucan);
        }

        @Override
        public void setData(final MucaiFabuInfo item) {
            super.setData(item);
            //列表是否可以取消收藏或删除
            if(LIST_TYPE==SHOUCAN_LIST||LIST_TYPE==FABU_LIST){
                tv_item_del.setVisibility(View.VISIBLE);
            }


            tv_item_fabushoucan_riqi.setText(ToolsUtils.getInstance().timeToText(item.getMucaixx_time()));
            tv_item_fabu_biaoti.setText(item.getMucaxxi_biaoti());
            tv_item_fabushoucan_jiage.setText(item.getMucaixx_jiage());
            tv_item_fabushoucan_chang.setText("长:"+item.getMucaixx_chang()+"m");
            if(item.getMucaixx_yan_ji().equals("原木")){
                tv_item_fabushoucan_guige.setText("径级："+item.getMucaixx_jinji_qiao()+"--"+item.getMucaixx_jinji_da()+"Ø");
            }else if(item.getMucaixx_yan_ji().equals("锯材")){
                tv_item_fabushoucan_guige.setText("宽:"+item.getMucaixx_kuan()+"mm"+"   厚:"+item.getMucaixx_hou()+"mm");
            }
            //获取图片
            try {
                // Unparsable JSON or a missing key "1", "2" or "3" throws before the first load,
                // so the row then gets no images at all.
                JSONObject jsonObject=new JSONObject(item.getMucaixx_img());
                String img_1=jsonObject.getString("1");
                String img_2=jsonObject.getString("2");
                String img_3=jsonObject.getString("3");
                jiaZaiTuPian(itemView.getContext(), img_1,iv_item_fabu_shoucan_img_1);
                jiaZaiTuPian(itemView.getContext(),img_2,iv_item_fabu_shoucan_img_2);
                jiaZaiTuPian(itemView.getContext(),img_3,iv_item_fabu_shoucan_img_3);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Attached whatever LIST_TYPE is; the lambda reads mOnItemDelClickListener at tap
            // time, so a listener set later still reaches rows already bound, and item is the
            // record from this holder's latest setData call.
            tv_item_del.setOnClickListener(v -> mOnItemDelClickListener.onClickDel(item));

        }
    }

    /**
     * Builds the URL as getFabuPhotoUrl() + imgName + ChangLiang.SUOLIE and loads it
     * center-cropped into imageView, showing a colour until it arrives.
     */
    public void jiaZaiTuPian(Context context, String imgName, ImageView imageView){
        Glide.with(context)
                .load(VolleyHttpPath.getFabuPhotoUrl() + imgName + ChangLiang.SUOLIE)
                .centerCrop()
                .placeholder(R.color.ls_image_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public void setOnItemDelClickListener(OnItemzDelClickListener onItemDelClickListener) {
        mOnItemDelClickListener = onItemDelClickListener;
    }
}
