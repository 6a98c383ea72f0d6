/*
 * Shows one row per YuanmuCaijiLiajiInfo with its length, count, volume, amount and average
 * diameter. Each row also holds a nested RecyclerView, given a new JinjiAdapter over that group's
 * YuanmuCaijiInfo list on every bind. The amount is the group's volume times jiage. The average is
 * worked out through div, which divides with BigDecimal and rounds half up.
 */
package com.gartedor.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;
import com.gartedor.model.bean.YuanmuCaijiInfo;
import com.gartedor.model.bean.YuanmuCaijiLiajiInfo;
import com.gartedor.util.ToolsUtils;

import java.math.BigDecimal;
import java.util.List;

public class JianchiDanAdapter extends RecyclerView.Adapter<JianchiDanAdapter.ViewHolder> {
    /**
     * Held by reference, so the caller's later changes show once RecyclerView rebinds.
     */
    private List<YuanmuCaijiLiajiInfo> yuanmuCaijiLiajiInfoList;
    /**
     * An int price per unit of volume; it stays 0 with the one-argument constructor, which makes
     * every amount 0.
     */
    private int jiage;
    /**
     * Passed to ToolsUtils for formatting and to the nested list's layout manager and adapter.
     */
    private Context mConext;

    public JianchiDanAdapter( List<YuanmuCaijiLiajiInfo> yuanmuCaijiLiajiInfoList) {
        this.yuanmuCaijiLiajiInfoList = yuanmuCaijiLiajiInfoList;
    }
    /**
     * Only this constructor sets the context and price.
     */
    public JianchiDanAdapter(Context context, List<YuanmuCaijiLiajiInfo> yuanmuCaijiLiajiInfoList,int jiage) {
        this.yuanmuCaijiLiajiInfoList = yuanmuCaijiLiajiInfoList;
        this.jiage = jiage;
        this.mConext = context;
    }


    //创建 ViewHolder 内部类，必须继承 RecyclerView.ViewHolder 类
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView     tv_itme_chan;      //长度
        TextView     tv_zhong_genshu;   //根数
        TextView     tv_zhongcaiji;     //材积
        TextView     tv_zhong_jine;     //金额
        TextView     tv_pinjin_jinji;   //平均径

        RecyclerView recycler_view;

        //获取子项View的实例
        public ViewHolder(View itemview) {
            super(itemview);
            tv_itme_chan=(TextView)itemview.findViewById(R.id.tv_itme_chan);
            tv_zhong_genshu=(TextView) itemview.findViewById(R.id.tv_zhong_genshu);
            tv_zhongcaiji=(TextView) itemview.findViewById(R.id.tv_zhongcaiji);
            tv_zhong_jine=(TextView) itemview.findViewById(R.id.tv_zhong_jine);
            tv_pinjin_jinji=(TextView) itemview.findViewById(R.id.tv_pinjin_jinji);

            recycler_view=(RecyclerView) itemview.findViewById(R.id.recycler_view);
        }
    }

    @Override
    public JianchiDanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建 ViewHolder 对象，并返回
        View v = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.itme_jianchidan, parent, false);
        return new JianchiDanAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final JianchiDanAdapter.ViewHolder holder, final int position) {
        //绑定数据
        YuanmuCaijiLiajiInfo liajiInfo = yuanmuCaijiLiajiInfoList.get(position);
        //父级检尺单   item
        holder.tv_itme_chan.setText(liajiInfo.getYuanmuChang() + "m");
        holder.tv_zhong_genshu.setText(liajiInfo.getYuanmuGenshu() + "(根)");
        float yuanmuCaiji = liajiInfo.getYuanmuCaiji();
        // Float product, e.g. a volume of 1.25 at a price of 800 gives 1000.0 before ToolsUtils
        // formats it.
        float jine = yuanmuCaiji * jiage;
        holder.tv_zhong_jine.setText(ToolsUtils.getInstance().setQiaoShuDianWeiShuToJine(mConext, jine) + "元");
        String caijiziFu = ToolsUtils.getInstance().setQiaoShuDianWeiShuToCaiji(mConext, liajiInfo.getYuanmuCaiji());
        holder.tv_zhongcaiji.setText(ToolsUtils.setM3(caijiziFu));


        List<YuanmuCaijiInfo> yuanmuCaijiInfoList = liajiInfo.getYuanmuCaijiInfoList();

        // Sum of diameter times count over the group's items: items (20, 3) and (24, 2) give 60 +
        // 48 = 108.
        int jinjiHe = 0;
        for (int i = 0; i < yuanmuCaijiInfoList.size(); i++) {
            YuanmuCaijiInfo yuanmuCaijiInfo = yuanmuCaijiInfoList.get(i);
            jinjiHe = yuanmuCaijiInfo.getYuanmuJinji() * yuanmuCaijiInfo.getYuanmuGenshu() + jinjiHe;

        }
        // Guards the zero count, because BigDecimal.divide throws ArithmeticException when the
        // divisor is zero.
        if (liajiInfo.getYuanmuGenshu() == 0) {
            holder.tv_pinjin_jinji.setText("平均径:0");
        } else {
            // The divisor is the group's own count, not the sum of its items' counts. With 108 and
            // 5 the result is 21.6000, which shows as "平均径:21.6".
            double pingjunJinji = div(jinjiHe, liajiInfo.getYuanmuGenshu(), 4);
            holder.tv_pinjin_jinji.setText("平均径:" + pingjunJinji);
        }

        // A new layout manager and adapter are made on each bind, so a recycled row never shows
        // the previous group's items.
        LinearLayoutManager layoutManager_item = new LinearLayoutManager(mConext);
        holder.recycler_view.setLayoutManager(layoutManager_item);

        JinjiAdapter jinjiAdapter = new JinjiAdapter(mConext,liajiInfo.getYuanmuCaijiInfoList(),jiage);
        holder.recycler_view.setAdapter(jinjiAdapter);


    }

    //java四舍五入方法
    public static double div(double v1, double v2, int scale) {
        // A negative scale is rejected before any division runs.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Double.toString gives the short decimal form, so 0.1 becomes exactly 0.1 rather than its
        // longer binary value.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up to the given scale, e.g. 2 / 3 at scale 4 gives 0.6667.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public int getItemCount() {
        // One row per group; the items of each group live in the nested list.
        return yuanmuCaijiLiajiInfoList.size();
    }
}
