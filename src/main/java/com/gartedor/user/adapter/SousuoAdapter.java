/*
 * Shows search results of MucaiFabuInfo posts through EasyRecyclerView's RecyclerArrayAdapter,
 * which owns the data list and calls OnCreateViewHolder and each holder's setData. setData fills
 * the title, species, length, price, a type-dependent detail and size line, the poster's name and
 * company, up to three post images, a pinned tag and the poster's avatar. Images are fetched with
 * Glide from URLs built from a VolleyHttpPath base, the stored file name and ChangLiang.SUOLIE.
 * The only outgoing event is a tap on the profile button, which hands the post's UserInfo to
 * OnItemToShuyeClickListener.
 */
package com.gartedor.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.R;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.GlideRoundTransform;
import com.gartedor.util.ToolsUtils;
import com.gartedor.volley.VolleyHttpPath;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  搜索木材的适配器*/

public class SousuoAdapter extends RecyclerArrayAdapter<MucaiFabuInfo> {

    /**
     * Set by the constructor and replaceable through the setter. The profile-button handler calls
     * it without a null check, so it must be non-null before that button is tapped.
     */
    private OnItemToShuyeClickListener mOnItemToShuyeClickListener;
    //点击进入  别人的主页的接口

    public SousuoAdapter(Context context,OnItemToShuyeClickListener listener) {

        super(context);
        this.mOnItemToShuyeClickListener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder and layout.
        return new QuestionViewHolder(parent);
    }

    public void setOnItemToShuyeClickListener( OnItemToShuyeClickListener mOnItemToShuyeClickListener)    {
        this.mOnItemToShuyeClickListener = mOnItemToShuyeClickListener;
    }


    /**
     * Field initializers run after super(parent, layout) has inflated main_fubu_item, which is why
     * the $ lookups below can find these views.
     */
    public class QuestionViewHolder extends BaseViewHolder<MucaiFabuInfo> {
        /**
         * 长度
         */
        TextView tv_main_iten_chang = $(R.id.tv_main_iten_chang);
        /**
         * 标题
         */
        TextView tv_main_iten_biti = $(R.id.tv_main_iten_biti);
        /**
         * 材种*/
        TextView tv_main_item_caishong = $(R.id.tv_main_item_caishong);
        /**
         * 原木或锯材信息*/
        TextView tv_main_item_laiqin = $(R.id.tv_main_item_laiqin);
        /**
         * 价格
         */
        TextView tv_main_item_jiage = $(R.id.tv_main_item_jiage);
        /**
         * 规格
         */
        TextView tv_main_item_guige = $(R.id.tv_main_item_guige);
        /**
         * 用户名
         */
        TextView tv_main_item_name = $(R.id.tv_main_item_name);
        /**
         * 公司名
         */
        TextView tv_main_item_comname = $(R.id.tv_main_item_comname);
        /**
         * 用户前往个人主页
         */
        TextView tv_button_main_item_to_zhuye = $(R.id.tv_button_main_item_to_zhuye);

        /**
         * 是否置顶信息
         */
        TextView tv_main_item_shiding = $(R.id.tv_main_item_shiding);

        /**
         * 图1
         */
        ImageView iv_main_item_img_1 = $(R.id.iv_main_item_img_1);

        /**
         * 图2
         */
        ImageView iv_main_item_img_2 = $(R.id.iv_main_item_img_2);
        /**
         * 图3
         */
        ImageView iv_main_item_img_3 = $(R.id.iv_main_item_img_3);
        /**
         * 头像
         */
        ImageView iv_main_item_touxing = $(R.id.iv_main_item_touxing);

        public QuestionViewHolder(ViewGroup parent) {
            super(parent, R.layout.main_fubu_item);
        }

        @Override
        public void setData(final MucaiFabuInfo mucaiFabuInfo) {
            super.setData(mucaiFabuInfo);

            // This one UserInfo feeds the name, company and avatar below.
            UserInfo userInfo = mucaiFabuInfo.getUserInfo();

            tv_main_iten_biti.setText(mucaiFabuInfo.getMucaxxi_biaoti());

            tv_main_item_caishong.setText(mucaiFabuInfo.getMucaixx_caichong());

            // The type text picks the detail layout by exact match. For 原木, it shows the type
            // itself and a range built from the small and large jinji values ending in Ø. For 锯材,
            // it shows the sawn-timber info text plus width and thickness in mm.
            if (mucaiFabuInfo.getMucaixx_yan_ji().equals("原木")) {

                tv_main_item_laiqin.setText(mucaiFabuInfo.getMucaixx_yan_ji());
                tv_main_item_guige.setText("径级:" + mucaiFabuInfo.getMucaixx_jinji_qiao() + "--" + mucaiFabuInfo.getMucaixx_jinji_da() + "Ø");

            } else if (mucaiFabuInfo.getMucaixx_yan_ji().equals("锯材")) {

                tv_main_item_laiqin.setText(mucaiFabuInfo.getMucaixx_jicai_info());

                tv_main_item_guige.setText("宽:" + mucaiFabuInfo.getMucaixx_kuan() + "mm" + "   " + "厚:" + mucaiFabuInfo.getMucaixx_hou() + "mm");
            }


            tv_main_iten_chang.setText(mucaiFabuInfo.getMucaixx_chang() + "m");


            // A null name falls back to the phone number.
            if (userInfo.getUser_name() != null) {
                tv_main_item_name.setText(userInfo.getUser_name());
            } else {
                tv_main_item_name.setText(userInfo.getUser_phone());
            }

            // A null company clears the view, so a recycled row's company does not linger.
            if (userInfo.getUser_comname() != null) {
                tv_main_item_comname.setText(userInfo.getUser_comname());
            }else {
                tv_main_item_comname.setText("");
            }
//设置单价
            tv_main_item_jiage.setText(mucaiFabuInfo.getMucaixx_jiage()+"元");

//加载木材图片
            // Cleared first, so images that do not load here are not a recycled row's.
            Glide.with(itemView.getContext()).clear(iv_main_item_img_1);
            Glide.with(itemView.getContext()).clear(iv_main_item_img_2);
            Glide.with(itemView.getContext()).clear(iv_main_item_img_3);
            // The image field must be a JSON object with string keys "1", "2" and "3". All three
            // are read before any load starts, so one missing key throws JSONException, no image
            // loads, and the three views stay cleared from above.
            try {

                JSONObject objectImg = new JSONObject(mucaiFabuInfo.getMucaixx_img());
                String img1 = objectImg.getString("1");
                String img2 = objectImg.getString("2");
                String img3 =objectImg.getString("3");

                jiaZaiTuPian(itemView.getContext(),img1,iv_main_item_img_1);
                jiaZaiTuPian(itemView.getContext(),img2,iv_main_item_img_2);
                jiaZaiTuPian(itemView.getContext(),img3,iv_main_item_img_3);

            } catch (JSONException e) {
                e.printStackTrace();
            }


//如果这条信息被置顶  则显示置顶标签  如果没有置顶 则隐藏  置顶标签
            if (ToolsUtils.getInstance().isDaYuXiTongShijian(mucaiFabuInfo.getMucaixx_istop())) {
                tv_main_item_shiding.setVisibility(View.VISIBLE);
            } else {
                tv_main_item_shiding.setVisibility(View.GONE);
            }

            // The avatar is center-cropped first and then rounded with radius 5. The same drawable
            // serves as both placeholder and error image.
            Glide.with(itemView.getContext())
                    .load(VolleyHttpPath.getTouxianPhotoUrl() + userInfo.getUser_img() + ChangLiang.SUOLIE)
                    .transform(new CenterCrop(),new GlideRoundTransform(itemView.getContext(),5))
                    .placeholder(R.drawable.app_ic_hui_yuan)
                    .error(R.drawable.app_ic_hui_yuan)
                    .into(iv_main_item_touxing);

            // Passes the post's UserInfo, read when the button is tapped, to the listener.
            tv_button_main_item_to_zhuye.setOnClickListener(view -> {
                mOnItemToShuyeClickListener.onClickToShuye(mucaiFabuInfo.getUserInfo());
            });

        }
    }

    /**
     * Loads a post image from the publish base URL, the file name and the SUOLIE suffix.
     * DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk. The colour
     * placeholder shows until the image arrives.
     */
    public  void jiaZaiTuPian(Context mContext,String photoName,ImageView imageView){

        Glide.with(mContext)
                .load(VolleyHttpPath.getFabuPhotoUrl() + photoName + ChangLiang.SUOLIE)
                .centerCrop()
                .placeholder(R.color.ls_image_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

    }

    /**
     * 点击进入用户主页
     */
    public interface OnItemToShuyeClickListener {
        void onClickToShuye(UserInfo userInfo);
    }
}
