/*
 * Binds one MucaiFabuInfo record to an EasyRecyclerView row inflated from item_fabu_shoucan. The
 * constructor stores three click callbacks and a list-type code and looks up the row's views once.
 * On each bind, setData picks which action buttons show from the list type. It then fills the
 * time, title, price, length and a spec line whose format depends on the record's yan_ji value,
 * loads up to three images, and rebinds the click handlers to the current record.
 */
package com.gartedor.user.adapter.Holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 非监理，非精确规格 木材发布列表
 */

public class DanguigeViewHolder extends BaseViewHolder<MucaiFabuInfo> {
    /**
     * Each handler set in setData calls one of these with the bound record and no null check, so a
     * listener must be non-null wherever its button can be tapped.
     */
    private OnItemzShoucanFabuDelClickListener mOnItemDelClickListener;     //点击删除按钮回调
    private OnItenFabuSetTopClickListener mOnItenSetTopClickListener;        //点击置顶按钮回调
    private OnFabuShoucanItemClickListener onFabuShoucanItemClickListener;          //点击item回调
    /**
     * Fixed for the holder's lifetime, so every record it binds gets the same button layout; a
     * value matching none of the three ChangLiang constants leaves both buttons as the layout sets
     * them.
     */
    private int LIST_TYPE;                   //list类型

    TextView tv_item_fabu_biaoti;           //标题
    TextView tv_item_del;                   //删除按钮
    TextView tv_item_settop;                //置顶按钮
    TextView tv_item_fabushoucan_jiage;         //价格
    TextView tv_item_fabushoucan_chang;
    TextView tv_item_fabushoucan_guige;
    TextView tv_item_fabushoucan_riqi;     //发布时间
    ImageView iv_item_fabu_shoucan_img_1;   //图片
    ImageView iv_item_fabu_shoucan_img_2;
    ImageView iv_item_fabu_shoucan_img_3;



    /**
     * Unlike the other two holders, the list type comes last here, after the three listeners.
     */
    public DanguigeViewHolder(ViewGroup parent, OnItemzShoucanFabuDelClickListener mOnItemDelClickListener,
                              OnItenFabuSetTopClickListener mOnItenSetTopClickListener, OnFabuShoucanItemClickListener onFabuShoucanItemClickListener,
                              int LIST_TYPE) {
        // BaseViewHolder inflates this layout into parent, and the $ lookups below search that
        // inflated row.
        super(parent, R.layout.item_fabu_shoucan);

        this.LIST_TYPE = LIST_TYPE;
        this.mOnItemDelClickListener = mOnItemDelClickListener;
        this.onFabuShoucanItemClickListener = onFabuShoucanItemClickListener;
        this.mOnItenSetTopClickListener = mOnItenSetTopClickListener;

        tv_item_fabu_biaoti = $(R.id.tv_item_fabu_biaoti);
        //标题
        tv_item_del = $(R.id.tv_item_del);
        //删除按钮
        tv_item_settop = $(R.id.tv_item_settop);
        //置顶按钮

        tv_item_fabushoucan_jiage = $(R.id.tv_item_fabushoucan_jiage);
        tv_item_fabushoucan_chang = $(R.id.tv_item_fabushoucan_chang);
        tv_item_fabushoucan_guige = $(R.id.tv_item_fabushoucan_guige);
        tv_item_fabushoucan_riqi = $(R.id.tv_item_fabushoucan_riqi);

        iv_item_fabu_shoucan_img_1 = $(R.id.iv_item_fabu_shoucan_img_1);

        iv_item_fabu_shoucan_img_2 = $(R.id.iv_item_fabu_shoucan_img_2);

        iv_item_fabu_shoucan_img_3 = $(R.id.iv_item_fabu_shoucan_img_3);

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

        // ToolsUtils.timeToText turns the stored time into display text. Price is shown as given,
        // and length gets the prefix 长: and unit m, so 4.5 shows as 长:4.5m.
        tv_item_fabushoucan_riqi.setText(ToolsUtils.getInstance().timeToText(data.getMucaixx_time()));
        tv_item_fabu_biaoti.setText(data.getMucaxxi_biaoti());
        tv_item_fabushoucan_jiage.setText(data.getMucaixx_jiage());
        tv_item_fabushoucan_chang.setText("长:"+data.getMucaixx_chang()+"m");

        // Only 原木 and 锯材 rewrite the spec line. With 原木, values 20 and 30 show as 径级：20--30Ø. With
        // 锯材, width 100 and thickness 50 show as 宽:100mm   厚:50mm. Any other value leaves the spec
        // view's text unchanged.
        if (data.getMucaixx_yan_ji().equals("原木")) {
            tv_item_fabushoucan_guige.setText("径级："+data.getMucaixx_jinji_qiao() +"--"+data.getMucaixx_jinji_da() + "Ø");
        } else if (data.getMucaixx_yan_ji().equals("锯材")) {
            tv_item_fabushoucan_guige.setText("宽:"+data.getMucaixx_kuan()+"mm"+"   "+"厚:"+data.getMucaixx_hou() + "mm");
        }

        // Cleared first, so a row whose images do not load does not keep a recycled row's images.
        Glide.with(itemView.getContext()).clear(iv_item_fabu_shoucan_img_1);
        Glide.with(itemView.getContext()).clear(iv_item_fabu_shoucan_img_2);
        Glide.with(itemView.getContext()).clear(iv_item_fabu_shoucan_img_3);
        try {
            // The image field is a JSON object keyed "1", "2" and "3", each loaded as it is read:
            // a post with fewer pictures shows those it has.
            JSONObject jsonObject = new JSONObject(data.getMucaixx_img());

            String img_url_1 = jsonObject.getString("1");
            TupianUtil.jiaZaiTuPian(itemView.getContext(), img_url_1, iv_item_fabu_shoucan_img_1);
            String img_url_2 = jsonObject.getString("2");
            TupianUtil.jiaZaiTuPian(itemView.getContext(), img_url_2, iv_item_fabu_shoucan_img_2);
            String img_url_3 = jsonObject.getString("3");
            TupianUtil.jiaZaiTuPian(itemView.getContext(), img_url_3, iv_item_fabu_shoucan_img_3);

        } catch (JSONException e) {
            // Text that is not a JSON object, or a missing key, only prints the exception; binding
            // goes on and the click handlers below are still set.
            e.printStackTrace();
        }


        //设置点击监听

        //移除按钮
        tv_item_del.setOnClickListener(view -> {
            // Handlers are replaced on every bind, so each lambda holds the record this row shows
            // now, not one from an earlier bind.
            mOnItemDelClickListener.onClickDel(data);
        });

        //置顶按钮
        tv_item_settop.setOnClickListener(view -> {
            mOnItenSetTopClickListener.onClickSetTop(data);
        });
        ////整个item的监听
        itemView.setOnClickListener((view -> {
            // getItemViewType() is read when the tap happens, and the adapter's view type is
            // passed along with the record.
            onFabuShoucanItemClickListener.onClickListener(data,getItemViewType());
        }));

    }
}
