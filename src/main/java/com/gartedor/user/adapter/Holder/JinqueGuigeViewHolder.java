/*
 * Binds one MucaiFabuInfo record to a row inflated from item_fabu_shoucan_jinqueguige, showing up
 * to three images. Two constructors look up the same views. Only the five-argument one takes a
 * row-click listener, and the row tap checks that listener for null. Each bind sets button
 * visibility from the fixed list type, shows the time and a title built by
 * ToolsUtils.getBiaoqianText, reloads the images, and rebinds the click handlers to the current
 * record.
 */
package com.gartedor.user.adapter.Holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.gartedor.Listener.OnFabuShoucanItemClickListener;
import com.gartedor.Listener.OnItemzShoucanFabuDelClickListener;
import com.gartedor.Listener.OnItenFabuSetTopClickListener;
import com.gartedor.R;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.TupianUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 精确规格 木方发布列表
 */

public class JinqueGuigeViewHolder extends BaseViewHolder<MucaiFabuInfo> {
    private OnItemzShoucanFabuDelClickListener mOnItemDelClickListener;     //点击删除按钮回调
    private OnItenFabuSetTopClickListener mOnItenSetTopClickListener;        //点击置顶按钮回调
    /**
     * Fixed per holder and compared in setData against the three ChangLiang list constants; a
     * value matching none leaves both buttons as the layout sets them.
     */
    private int LIST_TYPE;                   //list类型
    private OnFabuShoucanItemClickListener onFabuShoucanItemClickListener;          //点击item回调



    TextView tv_item_fabu_biaoti;           //标题
    TextView tv_item_del;                   //删除按钮
    TextView tv_item_settop;                //置顶按钮
    TextView tv_item_fabushoucan_riqi;     //发布时间
    ImageView iv_item_fabu_shoucan_img_1;   //图片
    ImageView iv_item_fabu_shoucan_img_2;
    ImageView iv_item_fabu_shoucan_img_3;
    LinearLayout ll_tupian;


    /**
     * Same parameter order as JianyiFabuViewHolder: list type second, then the delete, set-top and
     * row-click listeners.
     */
    public JinqueGuigeViewHolder(ViewGroup parent, int LIST_TYPE,
                                 OnItemzShoucanFabuDelClickListener mOnItemDelClickListener,
                                 OnItenFabuSetTopClickListener mOnItenSetTopClickListener,
                                 OnFabuShoucanItemClickListener onFabuShoucanItemClickListener
    ) {
        // BaseViewHolder inflates this layout into parent, and the $ lookups below search that
        // inflated row.
        super(parent, R.layout.item_fabu_shoucan_jinqueguige);

        this.LIST_TYPE = LIST_TYPE;
        this.mOnItemDelClickListener = mOnItemDelClickListener;
        this.mOnItenSetTopClickListener = mOnItenSetTopClickListener;
        this.onFabuShoucanItemClickListener = onFabuShoucanItemClickListener;

        // The title and time views use the ids tv_biaoti and tv_time in this layout.
        tv_item_fabu_biaoti = $(R.id.tv_biaoti);
        //标题
        tv_item_del = $(R.id.tv_item_del);
        //删除按钮
        tv_item_settop = $(R.id.tv_item_settop);
        //置顶按钮

        tv_item_fabushoucan_riqi = $(R.id.tv_time);
        iv_item_fabu_shoucan_img_1 = $(R.id.iv_item_fabu_shoucan_img_1);
        iv_item_fabu_shoucan_img_2 = $(R.id.iv_item_fabu_shoucan_img_2);
        iv_item_fabu_shoucan_img_3 = $(R.id.iv_item_fabu_shoucan_img_3);
        ll_tupian = $(R.id.ll_tupian);

    }

    /**
     * With this constructor the item-click listener stays null, and a row tap does nothing.
     */
    public JinqueGuigeViewHolder(ViewGroup parent, int LIST_TYPE,
                                 OnItemzShoucanFabuDelClickListener mOnItemDelClickListener,
                                 OnItenFabuSetTopClickListener mOnItenSetTopClickListener) {
        // Repeats the first constructor's view lookups, so a change to the layout ids has to be
        // made in both constructors.
        super(parent, R.layout.item_fabu_shoucan_jinqueguige);

        this.LIST_TYPE = LIST_TYPE;
        this.mOnItemDelClickListener = mOnItemDelClickListener;
        this.mOnItenSetTopClickListener = mOnItenSetTopClickListener;


        tv_item_fabu_biaoti = $(R.id.tv_biaoti);
        //标题
        tv_item_del = $(R.id.tv_item_del);
        //删除按钮
        tv_item_settop = $(R.id.tv_item_settop);
        //置顶按钮

        tv_item_fabushoucan_riqi = $(R.id.tv_time);
        iv_item_fabu_shoucan_img_1 = $(R.id.iv_item_fabu_shoucan_img_1);
        iv_item_fabu_shoucan_img_2 = $(R.id.iv_item_fabu_shoucan_img_2);
        iv_item_fabu_shoucan_img_3 = $(R.id.iv_item_fabu_shoucan_img_3);
        ll_tupian = $(R.id.ll_tupian);

    }
    @Override
    public void setData(MucaiFabuInfo data) {
        super.setData(data);

        //判断列表类型
        if (LIST_TYPE == ChangLiang.SHOUCAN_LIST) {
            // Set-top is hidden in every branch; delete shows for SHOUCAN_LIST and FABU_LIST and
            // is hidden for USER_ZHUYE_LIST.
            tv_item_del.setVisibility(View.VISIBLE);
            tv_item_settop.setVisibility(View.GONE);
        }
        if (LIST_TYPE == ChangLiang.FABU_LIST) {
            tv_item_settop.setVisibility(View.GONE);
            tv_item_del.setVisibility(View.VISIBLE);
        }
        if (LIST_TYPE ==ChangLiang.USER_ZHUYE_LIST) {
            tv_item_settop.setVisibility(View.GONE);
            tv_item_del.setVisibility(View.GONE);
        }

        // ToolsUtils.timeToText turns the stored time into the text shown in tv_time.
        tv_item_fabushoucan_riqi.setText(ToolsUtils.getInstance().timeToText(data.getMucaixx_time()));
        // Unlike JianyiFabuViewHolder, the houyan_biaoqian drawable is used whatever the record's
        // type, and the text comes from the biaoti field rather than the content.
        tv_item_fabu_biaoti.setText(ToolsUtils.getBiaoqianText(itemView.getContext(),tv_item_fabu_biaoti,data.getMucaxxi_biaoti(), R.drawable.houyan_biaoqian));



            // There is no null or "null" check here, so the image field must parse as JSON. Keys
            // "1", "2" and "3" are each loaded as they are read, so a post with fewer pictures
            // shows those it has; the views are cleared first, so a recycled row does not keep
            // the previous row's images.
            Glide.with(itemView.getContext()).clear(iv_item_fabu_shoucan_img_1);
            Glide.with(itemView.getContext()).clear(iv_item_fabu_shoucan_img_2);
            Glide.with(itemView.getContext()).clear(iv_item_fabu_shoucan_img_3);
            try {
                JSONObject jsonObject = new JSONObject(data.getMucaixx_img());

                String img_url_1 = jsonObject.getString("1");
                TupianUtil.jiaZaiTuPian(itemView.getContext(), img_url_1, iv_item_fabu_shoucan_img_1);
                String img_url_2 = jsonObject.getString("2");
                TupianUtil.jiaZaiTuPian(itemView.getContext(), img_url_2, iv_item_fabu_shoucan_img_2);
                String img_url_3 = jsonObject.getString("3");
                TupianUtil.jiaZaiTuPian(itemView.getContext(), img_url_3, iv_item_fabu_shoucan_img_3);


            } catch (JSONException e) {
                // A parse failure or a missing key only prints the exception. Binding continues,
                // and the click handlers below are still set.
                e.printStackTrace();
            }


        //设置点击监听

        //移除按钮
        tv_item_del.setOnClickListener(view -> {
            // Only the row click is null-checked; the delete and set-top handlers call their
            // listeners directly. Both listeners must be non-null wherever their button can be
            // tapped, whichever constructor made the holder.
            mOnItemDelClickListener.onClickDel(data);
        });

        //置顶按钮
        tv_item_settop.setOnClickListener(view -> {
            mOnItenSetTopClickListener.onClickSetTop(data);
        });
        ////整个item的监听
        itemView.setOnClickListener((view -> {
            if (onFabuShoucanItemClickListener != null) {
                // getItemViewType() is read at tap time, and the adapter's view type for this row
                // is passed with the record.
                onFabuShoucanItemClickListener.onClickListener(data,getItemViewType());
            }
        }));

    }


}
