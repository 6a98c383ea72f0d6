/*
 * Shows one RecyclerView row per YuanmuCaijiInfo entry with its jinji value, count, volume, the
 * unit price and a row amount. A single integer price from the constructor applies to every row.
 * The amount is volume times that price, truncated to an integer. The shown volume is rounded to
 * the configured decimal places, so the two can differ in the last digit.
 */
package com.gartedor.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;
import com.gartedor.model.bean.YuanmuCaijiInfo;
import com.gartedor.util.ToolsUtils;

import java.util.List;

public class JinjiAdapter extends RecyclerView.Adapter<JinjiAdapter.ViewHolder> {

    /**
     * Held by reference and read on every bind; there is no method here to change it.
     */
    private List<YuanmuCaijiInfo> yuanmuCaijiInfoList;
    private Context mConext;
    /**
     * Unit price shared by all rows and fixed for the adapter's life, since nothing reassigns it.
     */
    private int jiage;

    public JinjiAdapter( Context context,List<YuanmuCaijiInfo> yuanmuCaijiInfoList,int jiage) {
        this.yuanmuCaijiInfoList = yuanmuCaijiInfoList;
        this.jiage = jiage;
        this.mConext = context;
    }

    // 重写onCreateViewHolder方法，返回一个自定义的ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_jinji, parent, false);
        return new ViewHolder(view);
    }
    // 重写onBindViewHolder方法，对控件进行赋值
    @Override
    public void onBindViewHolder(final JinjiAdapter.ViewHolder holder, final int position) {
        final YuanmuCaijiInfo yuanmuCaijiInfo=yuanmuCaijiInfoList.get(position);
        holder.tv_itme_jinji.setText("" + yuanmuCaijiInfo.getYuanmuJinji());
        holder.tv_genshu.setText("" + yuanmuCaijiInfo.getYuanmuGenshu());




//        按设置的小数位数格式化材积
        String caiji=ToolsUtils.getInstance().setQiaoShuDianWeiShuToCaiji(mConext,yuanmuCaijiInfo.getYuanmuCaiji());
        // Volume is shown with the configured number of decimal places.
        holder.tv_caiji.setText(ToolsUtils.setM3(caiji));
        // The price is shown as a plain integer and does not go through the decimal-place
        // formatting used for the volume.
        holder.tv_item_danjia.setText(""+jiage);
        // Uses the unrounded volume, and the int cast truncates toward zero. For example, volume
        // 0.3456 at price 1000 gives 345.6, shown as 345.
        int jine= (int) (yuanmuCaijiInfo.getYuanmuCaiji()* jiage);
        holder.tv_jine.setText(""+jine);

    }

    // 重写getItemCount方法，返回数据的个数
    @Override
    public int getItemCount() {
        return yuanmuCaijiInfoList.size();
    }

    // 自定义ViewHolder类，用于绑定Item布局
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_itme_jinji;
        TextView tv_genshu;
        TextView tv_caiji;
        TextView tv_item_danjia;
        TextView tv_jine;
        RecyclerView recycler_view;

        /**
         * Views are looked up once per inflated row and reused on every rebind of this holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_itme_jinji = (TextView) itemView.findViewById(R.id.tv_item_jinji);
            tv_genshu = (TextView) itemView.findViewById(R.id.tv_tiem_genshu);
            tv_caiji = (TextView) itemView.findViewById(R.id.tv_tiem_caiji);
            tv_item_danjia = (TextView) itemView.findViewById(R.id.tv_item_danjia);
            tv_jine = (TextView) itemView.findViewById(R.id.tv_tiem_jine);
            recycler_view= (RecyclerView) itemView.findViewById(R.id.recycler_view);
        }
    }



}
