/*
 * Binds a list of JianchidanInfo records to RecyclerView rows, each showing a title, species,
 * total volume, log count, total price, time and a delete button. The list given to the
 * constructor is kept by reference. It is the only source for getItemCount and binding, so delData
 * and delALLData change it in place and then send the matching RecyclerView notification. Row taps
 * and delete taps are not handled here. They are passed to the two listeners that the caller
 * registers through the setters. The row title is either derived from the record's time, a
 * reformatted date-like title, or the raw title.
 */
package com.gartedor.user.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gartedor.R;
import com.gartedor.model.bean.JianchidanInfo;
import com.gartedor.util.ToolsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class JianchidanListAdapter extends RecyclerView.Adapter<JianchidanListAdapter.ViewHolder> {

    /**
     * Shared with the caller by reference, so removals made here also shrink the caller's list.
     */
    List<JianchidanInfo> jianchidanInfoList;
    Context context;
    /**
     * Optional: while this is null, tapping a row's delete button does nothing.
     */
    private OnItemDelByTimeClickListener myOnItemDelByTimeClickListener;

    public void setOnItemDelByTimeClickListener(OnItemDelByTimeClickListener onItemDelByTimeClickListener) {
        myOnItemDelByTimeClickListener = onItemDelByTimeClickListener;
    }

    /**
     * 自定义的item 删除按钮点击事件接口
     */
    public interface OnItemDelByTimeClickListener {
        /**
         * Called with the position the row had when it was bound, and with that record's time
         * value.
         */
        void onClickDel(int position, String time);
    }

    /**
     * Receives row taps. onBindViewHolder calls it without a null check, so it has to be set
     * before any row can be tapped.
     */
    private OnMyItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(OnMyItemClickListener onItemClickListener) {
        myOnItemClickListener = onItemClickListener;
    }

    /**
     * 自定义的item 点击事件接口
     */
    public interface OnMyItemClickListener {
        void onClickItem(JianchidanInfo jianchidanInfo);
    }

    // 构造函数传参
    public JianchidanListAdapter(List<JianchidanInfo> jianchidanInfoList, Context context) {
        this.jianchidanInfoList = jianchidanInfoList;
        this.context = context;
    }

    // 重写onCreateViewHolder方法，返回一个自定义的ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches rows itself. The parent is still
        // passed so the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_lishi_jianchidan, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 删除RecyclerView中某一项数据
     *
     * @param position
     */
    public void delData(int position) {

        // remove(int) shifts every later item down by one. The position must lie in 0..size-1, or
        // the list throws.
        jianchidanInfoList.remove(position);
        notifyItemRemoved(position);

        // Later rows now sit at new indices, so their range is rebound. For example, removing
        // position 2 from 5 items leaves 4, and positions 2..3 (count 4-2=2) refresh. When the
        // last row was removed, the position equals the new size and the range would be empty.
        if (position != jianchidanInfoList.size()) { // 如果移除的是最后一个，忽略
            notifyItemRangeChanged(position, this.jianchidanInfoList.size() - position);
        }
    }
    public void delALLData(){
        // Empties the shared list and redraws everything; notifyDataSetChanged gives no per-item
        // animation.
        jianchidanInfoList.clear();
        notifyDataSetChanged();
    }


    // 重写onBindViewHolder方法，对控件进行赋值
    @Override
    public void onBindViewHolder(final JianchidanListAdapter.ViewHolder holder, final int position) {
        final JianchidanInfo jianchidanInfo = jianchidanInfoList.get(position);
        // Serializes the whole bound record to JSON and logs it at info level on every bind.
        Log.i("caiji", "JianchidanListAdapter=000000=" + new Gson().toJson(jianchidanInfo));


        // A null or empty title falls back to the record's time passed through timeToText. A title
        // that parses as yyyy-MM-dd HH:mm:ss also goes through timeToText. Any other title is
        // shown unchanged. Both derived cases get the same suffix.
        if (jianchidanInfo.getBiaoti()==null || jianchidanInfo.getBiaoti().equals("")){
            holder.tv_baiti_itme_lsjcd.setText(ToolsUtils.getInstance().timeToText(jianchidanInfo.getTime())+"的检尺单");
        } else {
            if (isDateStringValid(jianchidanInfo.getBiaoti())) {
                holder.tv_baiti_itme_lsjcd.setText(ToolsUtils.getInstance().timeToText(jianchidanInfo.getBiaoti())+"的检尺单");
            } else {
                holder.tv_baiti_itme_lsjcd.setText(jianchidanInfo.getBiaoti());
            }
        }

        holder.tv_zhuzhong_itme_lsjcd.setText(jianchidanInfo.getShuzhong());
        // The float volume is turned into a string by concatenation before setM3 formats it.
        holder.tv_caiji_itme_lsjcd.setText(ToolsUtils.setM3("" + jianchidanInfo.getZhongCaiji()));
        holder.tv_genshu_itme_lsjcd.setText(jianchidanInfo.getZhongGenshu() + "根");
        // Total price is unit price times total volume as a float, e.g. 1200 × 2.5 = 3000.
        float jine = jianchidanInfo.getJiage() * jianchidanInfo.getZhongCaiji();
        // The price text depends on the Context passed in, which is why the adapter keeps the
        // constructor's Context.
        holder.tv_jine_itme_lsjcd.setText("总价" + ToolsUtils.getInstance().setQiaoShuDianWeiShuToJine(context, jine) + "元");
        holder.tv_time_itme_lsjcd.setText(jianchidanInfo.getTime());


        holder.bt_del_itme_lsjcd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and jianchidanInfo are captured at bind time. If rows shift without a
                // rebind, the callback would report the old index, which is why delData rebinds
                // the rows after a removal.
                if (myOnItemDelByTimeClickListener != null) {
                    myOnItemDelByTimeClickListener.onClickDel(position, jianchidanInfo.getTime());
                }
            }
        });

//        初始化视图监听器
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

//                点击事件  传递当前条目的数据
                myOnItemClickListener.onClickItem(jianchidanInfo);
            }
        });

    }

    // 重写getItemCount方法，返回数据的个数
    @Override
    public int getItemCount() {
        return jianchidanInfoList.size();
    }

    // 自定义ViewHolder类，用于绑定Item布局
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_baiti_itme_lsjcd;
        TextView tv_zhuzhong_itme_lsjcd;
        TextView tv_caiji_itme_lsjcd;
        TextView tv_genshu_itme_lsjcd;
        TextView tv_jine_itme_lsjcd;
        TextView tv_time_itme_lsjcd;
        Button bt_del_itme_lsjcd;
        View view;


        public ViewHolder(View itemView) {
            super(itemView);

            tv_baiti_itme_lsjcd = (TextView) itemView.findViewById(R.id.tv_baiti_itme_lsjcd);
            tv_zhuzhong_itme_lsjcd = (TextView) itemView.findViewById(R.id.tv_zhuzhong);
            tv_caiji_itme_lsjcd = (TextView) itemView.findViewById(R.id.tv_caiji_itme_lsjcd);
            tv_genshu_itme_lsjcd = (TextView) itemView.findViewById(R.id.tv_genshu_itme_lsjcd);
            tv_jine_itme_lsjcd = (TextView) itemView.findViewById(R.id.tv_jine_itme_lsjcd);
            tv_time_itme_lsjcd = (TextView) itemView.findViewById(R.id.tv_time_itme_lsjcd);
            bt_del_itme_lsjcd = (Button) itemView.findViewById(R.id.bt_del_itme_lsjcd);
//      ==========初始化试图监听器===========
            view = itemView;

        }
    }


    /**
     * 判断String是否是一个有效的日期字符串
     *
     * @param dateStr 日期字符串
     * @return 是否有效
     */
    public boolean isDateStringValid(String dateStr) {
        // A new formatter is made on each call because SimpleDateFormat keeps parse state and is
        // not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // parse(String) needs only a leading match, so a full timestamp followed by extra text
            // still counts as valid. Lenient parsing also rolls out-of-range fields such as month
            // 13 over instead of failing.
            dateFormat.parse(dateStr);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

}
