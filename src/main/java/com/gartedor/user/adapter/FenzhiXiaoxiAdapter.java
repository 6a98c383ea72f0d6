/*
 * Binds each GuanzhuInfo to an item_fenshi_xiaoxi row that shows another user's name (or phone),
 * company name (or a placeholder), a relative time, a rounded avatar loaded through Glide, a dot,
 * and a button. The dot is visible when ToolsUtils.isWwidu returns true for the stored last-view
 * time and the item's time. The button's text and style follow getGuanzhu_zhuangtai. A tap on the
 * button passes the item and the button to the OnItemGuanzhuClickListener, which is given in the
 * constructor or replaced later with setOnItemGuanzhuClickListener. The adapter never changes the
 * item's state itself.
 */
package com.gartedor.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

public class FenzhiXiaoxiAdapter extends RecyclerArrayAdapter<GuanzhuInfo> {

    /**
     * onClick calls this without a null check, so it must be non-null by the time a button is
     * tapped.
     */
    private OnItemGuanzhuClickListener mOnItemGuanzhuClickListener;
    private Context mContext;
    /**
     * The Activity from the constructor, passed to ToolsUtils to read the current user's phone and
     * the stored last-view time on every bind.
     */
    private Activity mActivity;

    public FenzhiXiaoxiAdapter(Activity context, OnItemGuanzhuClickListener onItemGuanzhuClickListener) {
        super(context);
        this.mActivity = context;
        this.mOnItemGuanzhuClickListener = onItemGuanzhuClickListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so all rows use one layout.
        return new QuestionViewHolder(parent);
    }

    public void setOnItemGuanzhuClickListener(OnItemGuanzhuClickListener onItemGuanzhuClickListener) {
        mOnItemGuanzhuClickListener = onItemGuanzhuClickListener;
    }

    public class QuestionViewHolder extends BaseViewHolder<GuanzhuInfo> {


        TextView tv_item_guanzhu_name = $(R.id.tv_item_guanzhu_name);
        TextView tv_item_guanzhu_comname = $(R.id.tv_item_guanzhu_comname);
        TextView tv_item_guanzhu = $(R.id.tv_item_guanzhu);
        ImageView iv_item_guanzhu_touqian = $(R.id.iv_item_guanzhu_touqian);
        TextView tv_time = $(R.id.tv_time);
        ImageView iv_huodian = $(R.id.iv_huodian);


        public QuestionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_fenshi_xiaoxi);
        }

        @Override
        public void setData(GuanzhuInfo info) {
            // The base class is called first so it still receives the item as well as this
            // override.
            super.setData(info);

            // getUser_phone on this user must be non-null, because the next line calls equals on
            // it.
            UserInfo userInfo_GUANZHU = info.getBaiguanzhu_userInfo();
            //判断自己是否为被关注者，如果是，则不显示关注按钮
            if (userInfo_GUANZHU.getUser_phone().equals(ToolsUtils.getInstance().getUserPhone(mActivity))) {
                tv_item_guanzhu.setVisibility(View.GONE);
            } else {
                tv_item_guanzhu.setVisibility(View.VISIBLE);
            }
            // The literal text "null" counts as missing here, so a name stored as that string
            // falls back to the phone number.
            if (userInfo_GUANZHU.getUser_name() != null && !userInfo_GUANZHU.getUser_name().equals("null")) {
                tv_item_guanzhu_name.setText(userInfo_GUANZHU.getUser_name());
            } else {
                tv_item_guanzhu_name.setText(userInfo_GUANZHU.getUser_phone());

            }
            // The same "null" text check applies to the company name; a missing name shows a
            // placeholder in a second colour, so the colour is set in both branches for recycled
            // views.
            if (userInfo_GUANZHU.getUser_comname() != null && !userInfo_GUANZHU.getUser_comname().equals("null")) {
                tv_item_guanzhu_comname.setText(userInfo_GUANZHU.getUser_comname());
                tv_item_guanzhu_comname.setTextColor(Color.parseColor("#5B6259"));
            } else {
                tv_item_guanzhu_comname.setText("Ta还没设置公司名字");
                tv_item_guanzhu_comname.setTextColor(Color.parseColor("#A5A8A6"));
            }

            // 获取上次查看粉丝消息的时间
            String fenshi_shangci_cakan_shijian =
                    ToolsUtils.getInstance().getFenshiShangciCakanShijian(mActivity);

            //获取该消息的创建时间
            String fenshi_caozuoshijian = info.getTime();


            //如果不一致，证明,该粉丝为新增粉丝，显示火星
            if (ToolsUtils.getInstance().isWwidu(fenshi_shangci_cakan_shijian, fenshi_caozuoshijian)) {
                // Visibility is set in both branches because recycled holders keep the state of
                // the row they showed last.
                iv_huodian.setVisibility(View.VISIBLE);
            } else {
                iv_huodian.setVisibility(View.GONE);
            }


            //显示该消息的发布时间
            tv_time.setText(ToolsUtils.getInstance().timeToText(info.getTime()));

            // Values 0 to 3 each set text, text colour and background; any other value leaves the
            // button as the recycled view last had it. States 0 and 3 share button_baijin, while 1
            // and 2 share guanzhu_buttou_baijin.
            int guanzhu_zhuangtai = info.getGuanzhu_zhuangtai();
            if (guanzhu_zhuangtai == 0) {
                tv_item_guanzhu.setText("关注");
                tv_item_guanzhu.setBackgroundResource(R.drawable.button_baijin);
                tv_item_guanzhu.setTextColor(MyApplication.getContext().getResources().getColor(R.color.setting_bg_nor));

            }
            if (guanzhu_zhuangtai == 1) {
                tv_item_guanzhu.setText("已关注");
                tv_item_guanzhu.setTextColor(MyApplication.getContext().getResources().getColor(R.color.picture_color_4d));
                tv_item_guanzhu.setBackgroundResource(R.drawable.guanzhu_buttou_baijin);
            }
            if (guanzhu_zhuangtai == 2) {
                tv_item_guanzhu.setText("已互关");
                tv_item_guanzhu.setTextColor(MyApplication.getContext().getResources().getColor(R.color.picture_color_4d));
                tv_item_guanzhu.setBackgroundResource(R.drawable.guanzhu_buttou_baijin);
            }
            if (guanzhu_zhuangtai == 3) {
                tv_item_guanzhu.setText("回关");
                tv_item_guanzhu.setBackgroundResource(R.drawable.button_baijin);
                tv_item_guanzhu.setTextColor(MyApplication.getContext().getResources().getColor(R.color.setting_bg_nor));
            }

            // A new listener is set on each bind, so a tap passes the item of the current bind and
            // not an earlier one.
            tv_item_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemGuanzhuClickListener.onClickGuanzhu(info, tv_item_guanzhu);
                }
            });
            // setBackgroundResource can replace the view's padding with the drawable's own, so the
            // padding is set again after the background has been chosen.
            tv_item_guanzhu.setPadding(50, 15, 50, 15);

            //缩略图圆角头像
            Glide.with(itemView.getContext())
                    .load(VolleyHttpPath.getTouxianPhotoUrl() + userInfo_GUANZHU.getUser_img() + ChangLiang.SUOLIE)
                    .transform(new CenterCrop(), new GlideRoundTransform(mContext, 40))
                    .placeholder(R.drawable.app_ic_hui_yuan)
                    .error(R.drawable.app_ic_hui_yuan)
                    .into(iv_item_guanzhu_touqian);
        }
    }

    /**
     * The TextView is passed along with the item so the receiver can restyle the button once it
     * has acted.
     */
    public interface OnItemGuanzhuClickListener {
        void onClickGuanzhu(GuanzhuInfo guanzhuInfo, TextView tv_item_guanzhu);
    }
}
