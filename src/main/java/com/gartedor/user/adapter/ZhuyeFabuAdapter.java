/*
 * Shows MucaiFabuInfo records as RecyclerView rows built from the item_fabu_shoucan layout.
 * OnCreateViewHolder gives every row a QuestionViewHolder, whose setData fills the text views from
 * the record, then parses its image JSON and hands each of three names to jiaZaiTuPian, which
 * loads them through Glide into the row's image views.
 */
package com.gartedor.user.adapter;

import android.content.Context;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuyeFabuAdapter extends RecyclerArrayAdapter<MucaiFabuInfo> {

    public ZhuyeFabuAdapter(Context context) {
        super(context);
    }

    public ZhuyeFabuAdapter(Context context, MucaiFabuInfo[] objects) {
        super(context, objects);
    }

    public ZhuyeFabuAdapter(Context context, List<MucaiFabuInfo> objects) {
        super(context, objects);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(parent);
    }

    public class QuestionViewHolder extends BaseViewHolder<MucaiFabuInfo> {

        /**
         * Field initializers run only after the super constructor call in QuestionViewHolder
         * returns, so the layout passed there is in place before these lookups.
         */
        TextView tv_item_fabu_biaoti=$(R.id.tv_item_fabu_biaoti);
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
        public void setData(MucaiFabuInfo item) {
            super.setData(item);

            tv_item_fabushoucan_riqi.setText(ToolsUtils.getInstance().timeToText(item.getMucaixx_time()));
            tv_item_fabu_biaoti.setText(item.getMucaxxi_biaoti());
            tv_item_fabushoucan_jiage.setText(item.getMucaixx_jiage());
            tv_item_fabushoucan_chang.setText("长:"+item.getMucaixx_chang()+"m");
            // Only "原木" and "锯材" set the spec line; for any other value neither branch runs and
            // the view keeps whatever text it already had.
            if(item.getMucaixx_yan_ji().equals("原木")){
                tv_item_fabushoucan_guige.setText("径级："+item.getMucaixx_jinji_qiao()+"--"+item.getMucaixx_jinji_da()+"Ø");
            }else if(item.getMucaixx_yan_ji().equals("锯材")){
                tv_item_fabushoucan_guige.setText("宽:"+item.getMucaixx_kuan()+"mm"+"   厚:"+item.getMucaixx_hou()+"mm");
            }
            //获取图片
            try {
                // All three keys are read before any load starts, so malformed JSON or a missing
                // key throws and no image is loaded; for example {"1":"a","2":"b"} fails at key
                // "3" and leaves all three views as they were.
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



        }
    }

    /**
     * The URL is getFabuPhotoUrl() + imgName + ChangLiang.SUOLIE; the colour shows until the image
     * arrives, and DiskCacheStrategy.ALL keeps both the fetched data and the cropped result on
     * disk.
     */
    public void jiaZaiTuPian(Context context, String imgName, ImageView imageView){
        Glide.with(context)
                .load(VolleyHttpPath.getFabuPhotoUrl() + imgName + ChangLiang.SUOLIE)
                .centerCrop()
                .placeholder(R.color.ls_image_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
