/*
 * Binds one MucaiFabuInfo record to a row inflated from item_fabu_shoucan_jianyi_fabu, with at
 * most one image. As in the other holders, the list type fixed at construction decides which
 * action buttons show. setData rebinds the delete, set-top and row click handlers to the current
 * record. The title is the record's nairon content, and for two mucaixx_type values it is drawn
 * with a drawable.
 */
package com.gartedor.user.adapter.Holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class JianyiFabuViewHolder extends BaseViewHolder<MucaiFabuInfo> {
    private OnItemzShoucanFabuDelClickListener mOnItemDelClickListener;     //点击删除按钮回调
    private OnItenFabuSetTopClickListener mOnItenSetTopClickListener;        //点击置顶按钮回调
    private int LIST_TYPE;                   //list类型
    private OnFabuShoucanItemClickListener onFabuShoucanItemClickListener;          //点击item回调


    TextView tv_item_fabu_biaoti;           //标题
    TextView tv_item_del;                   //删除按钮
    TextView tv_item_settop;                //置顶按钮
    TextView tv_item_fabushoucan_riqi;     //发布时间
    ImageView iv_item_fabu_shoucan_img_1;   //图片
    LinearLayout ll_tupian;

    /**
     * The list type comes second, before the delete, set-top and row-click listeners. setData
     * calls all three without null checks.
     */
    public JianyiFabuViewHolder(ViewGroup parent, int LIST_TYPE,
                                OnItemzShoucanFabuDelClickListener mOnItemDelClickListener,
                                OnItenFabuSetTopClickListener mOnItenSetTopClickListener,
                                OnFabuShoucanItemClickListener onFabuShoucanItemClickListener
    ) {
        super(parent, R.layout.item_fabu_shoucan_jianyi_fabu);

        this.LIST_TYPE = LIST_TYPE;
        this.mOnItemDelClickListener = mOnItemDelClickListener;
        this.mOnItenSetTopClickListener = mOnItenSetTopClickListener;
        this.onFabuShoucanItemClickListener = onFabuShoucanItemClickListener;

        // This layout uses the ids tv_biaoti and tv_time for the title and time views.
        tv_item_fabu_biaoti = $(R.id.tv_biaoti);
        //标题
        tv_item_del = $(R.id.tv_item_del);
        //删除按钮
        tv_item_settop = $(R.id.tv_item_settop);
        //置顶按钮

        tv_item_fabushoucan_riqi = $(R.id.tv_time);
        iv_item_fabu_shoucan_img_1 = $(R.id.iv_item_fabu_shoucan_img_1);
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

        tv_item_fabushoucan_riqi.setText(ToolsUtils.getInstance().timeToText(data.getMucaixx_time()));
        // The plain content is set first, so a type matching neither constant below still shows
        // it. MUCAIXX_TYPE_JIANYI and MUCAIXX_TYPE_QIUGOU replace it with the text
        // ToolsUtils.getBiaoqianText builds from the same content, using houyan_biaoqian or
        // qiugou_biaoqian.
        tv_item_fabu_biaoti.setText(data.getMucaixx_nairon());

        if (data.getMucaixx_type().equals(ChangLiang.MUCAIXX_TYPE_JIANYI)) {
            tv_item_fabu_biaoti.setText(ToolsUtils.getBiaoqianText(itemView.getContext(), tv_item_fabu_biaoti, data.getMucaixx_nairon(), R.drawable.houyan_biaoqian));

        }


        if (data.getMucaixx_type().equals(ChangLiang.MUCAIXX_TYPE_QIUGOU)) {
            tv_item_fabu_biaoti.setText(ToolsUtils.getBiaoqianText(itemView.getContext(), tv_item_fabu_biaoti, data.getMucaixx_nairon(), R.drawable.qiugou_biaoqian));
        }


        // A null field and the literal string "null" both hide the image, so neither reaches the
        // JSON parser.
        if (data.getMucaixx_img()==null || data.getMucaixx_img().equals("null")) {

            iv_item_fabu_shoucan_img_1.setVisibility(View.GONE);

        } else {
            // Visibility is set on every bind, so a view hidden for one record shows again when
            // the next record bound has an image field.
            iv_item_fabu_shoucan_img_1.setVisibility(View.VISIBLE);
            try {
                JSONObject jsonObject = new JSONObject(data.getMucaixx_img());

                // Only key "1" is read, even if the object holds more pictures.
                String img_url_1 = jsonObject.getString("1");

                TupianUtil.jiaZaiTuPian(itemView.getContext(), img_url_1, iv_item_fabu_shoucan_img_1);


            } catch (JSONException e) {
                // A parse failure or a missing "1" key only prints the exception, and binding goes
                // on to the click handlers.
                e.printStackTrace();
            }

        }


        //设置点击监听

        //移除按钮
        tv_item_del.setOnClickListener(view -> {
            mOnItemDelClickListener.onClickDel(data);
        });

        //置顶按钮
        tv_item_settop.setOnClickListener(view -> {
            mOnItenSetTopClickListener.onClickSetTop(data);
        });
        ////整个item的监听
        itemView.setOnClickListener((view -> {
            // getItemViewType() is read when the tap happens, and the adapter's view type is
            // passed with the record.
            onFabuShoucanItemClickListener.onClickListener(data, getItemViewType());
        }));


    }
}
