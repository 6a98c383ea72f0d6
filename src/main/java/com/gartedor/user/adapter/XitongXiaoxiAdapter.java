/*
 * Shows a list of messages in two row kinds, chosen per item from the number parsed out of its
 * xiaoxi_type: 1 builds a system-message row, and 2 builds a row telling the user that someone
 * viewed one of their posts. System rows decide the unread dot in one of two ways. Messages
 * without a link compare their time with a stored last-view time. Linked messages look up a
 * per-message flag in a SharedPreferences file named for the signed-in user's phone. Taps go to
 * listeners the activity supplies: a system row's link label calls the view listener, and a whole
 * viewed-post row calls the item listener with its message.
 */
package com.gartedor.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.R;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.model.bean.XitongXiaoxiInfo;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.GlideRoundTransform;
import com.gartedor.util.ToolsUtils;
import com.gartedor.volley.VolleyHttpPath;

import java.util.ArrayList;
import java.util.List;

public class XitongXiaoxiAdapter extends RecyclerArrayAdapter<XitongXiaoxiInfo> {

    /**
     * Reassigned to whatever getAllData() returns on each getViewType call; nothing else in this
     * class writes it.
     */
    private List<XitongXiaoxiInfo> myXitongXiaoxiInfoList = new ArrayList<>();  //消息数据

    /**
     * Called from a system row's link label; set by the constructor and replaceable through the
     * setter.
     */
    private OnItemXiaoxiCakanClickListener mOnItemXiaoxiCakanClickListener; //对外暴露的 子项点击接口

    /**
     * Used for SharedPreferences, for the user-phone and last-view-time lookups in ToolsUtils, and
     * for the Glide requests in viewed-post rows.
     */
    private Activity mActivity; //上下文

    //消息列表点击接口
    public interface OnItemXiaoxiCakanClickListener {
        void onClickXiaoxiCakan(XitongXiaoxiInfo xitongXiaoxiInfo);
    }

    /**
     * 构造函数，用于activity传参
     *
     * @param mActivity                       上下文
     * @param mOnItemXiaoxiCakanClickListener 适配器点击
     */
    public XitongXiaoxiAdapter(Activity mActivity, OnItemXiaoxiCakanClickListener mOnItemXiaoxiCakanClickListener) {
        super(mActivity);
        this.mActivity = mActivity;
        this.mOnItemXiaoxiCakanClickListener = mOnItemXiaoxiCakanClickListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The number comes from getViewType: 1 maps to a system-message row and 2 to a viewed-post
        // row, and any other type gets no holder.
        if (viewType == 1) {
            return new XitongXiaoxiViewHolder(parent);
        } else if (viewType == 2) {
            return new CakanXiaoxiViewHolder(parent);
        }
        return null;
    }

    @Override
    public int getViewType(int position) {
        // Reads the adapter's current items so that position indexes the same data the rows are
        // bound from.
        myXitongXiaoxiInfoList = getAllData();
        XitongXiaoxiInfo xitongXiaoxiInfo = myXitongXiaoxiInfoList.get(position);
        // xiaoxi_type arrives as text and must be a decimal integer, or Integer.parseInt throws
        // NumberFormatException; for "2" the row becomes a viewed-post row.
        int xiaoxi_type = Integer.parseInt(xitongXiaoxiInfo.getXiaoxi_type());
        return xiaoxi_type;
    }


    //接口回调

    /**
     * 设置子项点击事件
     *
     * @param mOnItemXiaoxiCakanClickListener
     */
    public void setOnItemXiaoxiCakanClickListener(OnItemXiaoxiCakanClickListener mOnItemXiaoxiCakanClickListener) {
        this.mOnItemXiaoxiCakanClickListener = mOnItemXiaoxiCakanClickListener;
    }

    //点击item 接口
    private OnMyItemClickListener onMyItemClickListener;

    public interface OnMyItemClickListener {
        void onClickListener(XitongXiaoxiInfo xitongXiaoxiInfo);
    }

    /**
     * Must be set before a viewed-post row is tapped, because that row's click handler calls it
     * directly.
     */
    public void setOnMyItemClickListener(OnMyItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    //点击跳转到发布详情
    private OnFabuInfoClickListener onFabuInfoClickListener;

    public interface OnFabuInfoClickListener {
        void onFabuInfoClickListener(XitongXiaoxiInfo xitongXiaoxiInfo);
    }

    public void setOnFabuInfoClickListener(OnFabuInfoClickListener onFabuInfoClickListener) {
        this.onFabuInfoClickListener = onFabuInfoClickListener;
    }

    /**
     * 系统消息ViewHolder
     */
    public class XitongXiaoxiViewHolder extends BaseViewHolder<XitongXiaoxiInfo> {

        TextView tv_xiaoxi_biaoti = $(R.id.tv_xiaoxi_biaoti);
        TextView tv_xiaoxi_nairong = $(R.id.tv_xiaoxi_nairong);
        TextView tv_xiaoxi_url_cakan = $(R.id.tv_item_del);
        TextView tv_xiaoxi_time = $(R.id.tv_xiaoxi_time);
        ImageView iv_huodian = $(R.id.iv_huodian); //未读小活点

        public XitongXiaoxiViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_xitong_xiaoxi);
        }

        @Override
        public void setData(XitongXiaoxiInfo xitongXiaoxiInfo) {

            super.setData(xitongXiaoxiInfo);

            tv_xiaoxi_biaoti.setText(xitongXiaoxiInfo.getXiaoxi_biaoti());
            tv_xiaoxi_nairong.setText(xitongXiaoxiInfo.getXiaoxi_nairon());
            // timeToText turns the message's stored time into the text shown on the row.
            tv_xiaoxi_time.setText(ToolsUtils.getInstance().timeToText(xitongXiaoxiInfo.getXiaoxi_time()));

            //判断消息是否有跳转链接
            if ("null".equals(xitongXiaoxiInfo.getXiaoxi_url()) || xitongXiaoxiInfo.getXiaoxi_url() == null) {
                // Both a null url and the literal text "null" count as no link; such messages hide
                // the link label and use the time-based unread test.
                tv_xiaoxi_url_cakan.setVisibility(View.GONE);
                //非跳转链接消息  未读判断
                String qiaoqiShangciCakanShijian = ToolsUtils.getInstance().getQiaoqiShangciCakanShijian(mActivity);
                //判断是否未读
                boolean wwidu = ToolsUtils.getInstance().isWwidu(qiaoqiShangciCakanShijian, xitongXiaoxiInfo.getXiaoxi_time());
                // isWwidu compares the stored last-view time with this message's time. Both
                // branches set the dot's visibility, so a recycled holder does not keep the
                // previous row's dot.
                if (wwidu) {
                    iv_huodian.setVisibility(View.VISIBLE);
                } else {
                    iv_huodian.setVisibility(View.GONE);
                }
            } else {
                //跳转链接消息 已读判断方法
                tv_xiaoxi_url_cakan.setVisibility(View.VISIBLE);
                // One preferences file per signed-in user: the file name is the constant plus the
                // user's phone, and each key is a message id.
                SharedPreferences mSp = mActivity.getSharedPreferences(ChangLiang.BAOCUN_IS_CAKAN_XITONG_XIANOQI_XML + ToolsUtils.getInstance().getUserPhone(mActivity), Context.MODE_PRIVATE);
                // Defaults to false, so a linked message that was never recorded as viewed shows
                // the unread dot.
                boolean yiCakan = mSp.getBoolean(xitongXiaoxiInfo.getXiaoxi_id(), false);

                if (yiCakan) {
                    iv_huodian.setVisibility(View.GONE); //已经查看
                } else {
                    iv_huodian.setVisibility(View.VISIBLE);  //没有查看
                }
            }

            //设置子项点击
            tv_xiaoxi_url_cakan.setOnClickListener(v -> mOnItemXiaoxiCakanClickListener.onClickXiaoxiCakan(xitongXiaoxiInfo));

        }

    }

    /**
     * 查看发布ViewHolder
     */
    public class CakanXiaoxiViewHolder extends BaseViewHolder<XitongXiaoxiInfo> {

        TextView tv_item_narin = $(R.id.tv_item_narin);
        ImageView iv_item_touqian = $(R.id.iv_item_touqian); //发布Info 用户头像
        TextView tv_item_user = $(R.id.tv_item_user); //用户名
        TextView tv_item_fabu_biaoti = $(R.id.tv_item_fabu_biaoti); //发布标题
        TextView tv_item_time = $(R.id.tv_item_time);   //消息时间

        public CakanXiaoxiViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_cakan_xiaoxi);
        }

        @Override
        public void setData(XitongXiaoxiInfo data) {

            super.setData(data);

            // The fixed label is set again on every bind; the deleted-post branch below replaces
            // it.
            tv_item_narin.setText("查看了你的发布");

            // Cleared first, so a row whose avatar is not requested does not show a recycled row's.
            Glide.with(mActivity).clear(iv_item_touqian);
            // The viewer record may be absent. In that case the row shows a fixed
            // unregistered-user label instead of a name, and no avatar is requested.
            UserInfo userInfo = data.getUserInfo();
            if (userInfo != null) {
                // A name that is null or the literal "null" falls back to the phone number.
                if (userInfo.getUser_name() != null && !userInfo.getUser_name().equals("null")) {
                    tv_item_user.setText(userInfo.getUser_name());
                } else {
                    tv_item_user.setText(userInfo.getUser_phone());
                }

                // The avatar is requested only when a real phone is present. The URL is the avatar
                // base path plus the stored image name plus the SUOLIE suffix; the image is
                // centre-cropped and rounded with radius 40, and the default member icon shows
                // while loading and on error.
                if (userInfo.getUser_phone() != null && !userInfo.getUser_phone().equals("null")) {

                    Glide.with(mActivity)
                            .load(VolleyHttpPath.getTouxianPhotoUrl() + userInfo.getUser_img() + ChangLiang.SUOLIE)
                            .transform(new CenterCrop(), new GlideRoundTransform(mActivity, 40))
                            .placeholder(R.drawable.app_ic_hui_yuan)
                            .error(R.drawable.app_ic_hui_yuan)
                            .into(iv_item_touqian);
                }

            } else {
                tv_item_user.setText("未注册用户");
            }

            //判断木材发布信息是否被删除
            if (data.getMucaiFabuInfo()!=null){
                //不为空则显示
                tv_item_fabu_biaoti.setText(data.getMucaiFabuInfo().getMucaxxi_biaoti());
            }else {
                //为空则提示 被删除
                tv_item_narin.setText("你发布的");
                // A null post means the viewed post was deleted, so the label and title switch to
                // a deleted notice in the logout-button colour.
                tv_item_fabu_biaoti.setText("这条信息已被删除");
                tv_item_fabu_biaoti.setTextColor( tv_item_fabu_biaoti.getResources().getColor(R.color.btn_logout_normal));
            }

            // The message time is shown through the same timeToText conversion used by system
            // rows.
            tv_item_time.setText(ToolsUtils.getInstance().timeToText(data.getXiaoxi_time()));

            //设置父布局点击 跳转到当前发布
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the message bound to this holder; the listener comes from
                    // setOnMyItemClickListener.
                    onMyItemClickListener.onClickListener(data);
                }
            });

        }

    }

}
