/*
 * Shows a list of followed users in a single row layout, filled from each item's followed-user
 * record. Each row shows the name or, failing that, the phone; the company name or a grey
 * placeholder; the avatar, loaded through Glide; and a follow button whose label and style come
 * from the item's follow status. The button is hidden on the signed-in user's own row, found by
 * comparing phone numbers. Its taps go to the listener with both the item and the button view, so
 * the caller can restyle that button after acting.
 */
package com.gartedor.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.MyApplication;
import com.gartedor.R;
import com.gartedor.model.bean.GuanzhuInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.GlideRoundTransform;
import com.gartedor.util.ToolsUtils;
import com.gartedor.volley.VolleyHttpPath;

public class ZhuyeGuanzhuAdapter extends RecyclerArrayAdapter<GuanzhuInfo> {

    /**
     * Used to look up the signed-in user's phone when deciding whether to hide the follow button.
     */
    private Activity mActivity; //上下文
    private Context mContext;

    /**
     * Called from each row's follow button; set by the constructor and replaceable through the
     * setter.
     */
    private OnItemGuanzhuClickListener mOnItemGuanzhuClickListener; //对外暴露的 子项点击接口
    private LayoutInflater mLayoutInflater;  //加载项
    /**
     * 主页关注列表点击接口
     */
    public interface OnItemGuanzhuClickListener {
        /**
         * The button view is passed so the caller can change its label or style directly.
         */
        void onClickGuanzhu(GuanzhuInfo guanzhuInfo, TextView tv_item_guanzhu_guanzhu);
    }

    /**
     * 构造函数，用于activity传参
     *
     * @param mActivity                     上下文
     * @param mOnItemGuanzhuClickListener 适配器点击
     */
    public ZhuyeGuanzhuAdapter(Activity mActivity, OnItemGuanzhuClickListener mOnItemGuanzhuClickListener) {
        super(mActivity);
        this.mActivity = mActivity;
        this.mOnItemGuanzhuClickListener = mOnItemGuanzhuClickListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row kind, so viewType is ignored.
        return new QuestionViewHolder(parent);
    }

    //设置子项关注点击
    public void setOnItemGuanzhuClickListener(OnItemGuanzhuClickListener mOnItemGuanzhuClickListener) {
        this.mOnItemGuanzhuClickListener = mOnItemGuanzhuClickListener;
    }


    public class QuestionViewHolder extends BaseViewHolder<GuanzhuInfo> {

        TextView tv_item_guanzhu_name = $(R.id.tv_item_guanzhu_name); //昵称
        TextView tv_item_guanzhu_comname = $(R.id.tv_item_guanzhu_comname); //公司名
        TextView tv_item_guanzhu = $(R.id.tv_item_guanzhu); //关注
        ImageView iv_item_guanzhu_touqian = $(R.id.iv_item_guanzhu_touqian); //头像


        public QuestionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_shuye_guanshu);
        }

        @Override
        public void setData(GuanzhuInfo guanzhuInfo) {
            super.setData(guanzhuInfo);

            // The followed user's record drives the whole row. Its phone must be non-null, because
            // equals is called on it to compare with the signed-in user's phone.
            UserInfo baiguanzhu_userInfo = guanzhuInfo.getBaiguanzhu_userInfo();
            //当前用户是否是自己
            if (baiguanzhu_userInfo.getUser_phone().equals(ToolsUtils.getInstance().getUserPhone(mActivity))) {
                //该页面的用户是自己隐藏
                tv_item_guanzhu.setVisibility(View.GONE);
            }else {
                //不是自己就显示
                tv_item_guanzhu.setVisibility(View.VISIBLE);
            }

            // A name that is null or the literal "null" falls back to the phone.
            if (baiguanzhu_userInfo.getUser_name() != null && !baiguanzhu_userInfo.getUser_name().equals("null")) {
                tv_item_guanzhu_name.setText(baiguanzhu_userInfo.getUser_name());
            } else {
                tv_item_guanzhu_name.setText(baiguanzhu_userInfo.getUser_phone());
            }

            // A company that is null or the literal "null" is replaced by placeholder text in the
            // lighter grey.
            if (baiguanzhu_userInfo.getUser_comname() != null && !baiguanzhu_userInfo.getUser_comname().equals("null")) {
                tv_item_guanzhu_comname.setText(baiguanzhu_userInfo.getUser_comname());
                tv_item_guanzhu_comname.setTextColor(Color.parseColor("#5B6259"));
            } else {
                tv_item_guanzhu_comname.setText("Ta还没设置公司名字");
                tv_item_guanzhu_comname.setTextColor(Color.parseColor("#A5A8A6"));
            }

            // Statuses 0 and 3 use the unfollowed button style, and 1 and 2 use the followed
            // style. Each of these four branches sets text, colour and background, so a recycled
            // holder does not keep the previous row's look.
            if (guanzhuInfo.getGuanzhu_zhuangtai() == 0) {
                tv_item_guanzhu.setText("关注");
                tv_item_guanzhu.setBackgroundResource(R.drawable.button_baijin);
                tv_item_guanzhu.setTextColor(MyApplication.getContext().getResources().getColor(R.color.setting_bg_nor));
            }
            if (guanzhuInfo.getGuanzhu_zhuangtai() == 1) {
                tv_item_guanzhu.setText("已关注");
                tv_item_guanzhu.setTextColor(MyApplication.getContext().getResources().getColor(R.color.picture_color_4d));
                tv_item_guanzhu.setBackgroundResource(R.drawable.guanzhu_buttou_baijin);
            }
            if (guanzhuInfo.getGuanzhu_zhuangtai() == 2) {
                tv_item_guanzhu.setText("已互关");
                tv_item_guanzhu.setTextColor(MyApplication.getContext().getResources().getColor(R.color.picture_color_4d));
                tv_item_guanzhu.setBackgroundResource(R.drawable.guanzhu_buttou_baijin);
            }
            if (guanzhuInfo.getGuanzhu_zhuangtai() == 3) {
                tv_item_guanzhu.setText("回关");
                tv_item_guanzhu.setBackgroundResource(R.drawable.button_baijin);
                tv_item_guanzhu.setTextColor(MyApplication.getContext().getResources().getColor(R.color.setting_bg_nor));
            }

            //子项点击
            tv_item_guanzhu.setOnClickListener(v -> {
                // The listener must be set before a tap, because it is called directly.
                mOnItemGuanzhuClickListener.onClickGuanzhu(guanzhuInfo,tv_item_guanzhu);
            });


            // Fixed pixel padding is applied after the background, because setting a background
            // drawable can replace the view's padding with the drawable's own.
            tv_item_guanzhu.setPadding(50,15,50,15);

            //加载头像
            Glide.with(itemView.getContext())
                    .load(VolleyHttpPath.getTouxianPhotoUrl() + baiguanzhu_userInfo.getUser_img() + ChangLiang.SUOLIE)
                    .transform(new CenterCrop(), new GlideRoundTransform(mContext, 40))
                    .placeholder(R.drawable.app_ic_hui_yuan)
                    .error(R.drawable.app_ic_hui_yuan)
                    .into(iv_item_guanzhu_touqian);
        }

    }




}
