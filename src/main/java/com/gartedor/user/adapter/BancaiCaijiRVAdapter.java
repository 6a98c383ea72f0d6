/*
 * Shows board volume rows as a plain RecyclerView list, one row per BancaiCaijiInfo, with volume
 * and amount formatted through ToolsUtils and the size shown as length x thickness x width. The
 * list given to the constructor becomes the adapter's own store. Both addDataAt overloads change
 * that same list object and then notify the view.
 */
package com.gartedor.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;
import com.gartedor.model.bean.BancaiCaijiInfo;
import com.gartedor.util.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

public class BancaiCaijiRVAdapter extends RecyclerView.Adapter<BancaiCaijiRVAdapter.ViewHolder> {
    /**
     * The empty list here is replaced by the constructor, so it only serves until construction
     * ends.
     */
    private List<BancaiCaijiInfo> bancaiCaiJaijiInfoList = new ArrayList<>();


    private Context mContent;


      /**
       * Inserts at index and animates just that row; index must lie from 0 to the current size, or
       * List.add throws IndexOutOfBoundsException.
       */
      public void addDataAt(int index,BancaiCaijiInfo bancaiCaijiInfo) {
        bancaiCaiJaijiInfoList.add(index, bancaiCaijiInfo);
        notifyItemInserted(index);
    }

    /**
     * Appends the whole batch to the end and redraws every row; an empty batch changes nothing but
     * still triggers a full refresh.
     */
    public void addDataAt(List<BancaiCaijiInfo> bancaiCaijiInfoList){
        bancaiCaiJaijiInfoList.addAll(bancaiCaijiInfoList);
        notifyDataSetChanged();
    }

    public BancaiCaijiRVAdapter(List<BancaiCaijiInfo> bancaiCaiJaijiInfoList, Context content) {
        // The caller's list is kept by reference, so later additions here also show up in the
        // caller's list, and outside changes need a notify call.
        this.bancaiCaiJaijiInfoList = bancaiCaiJaijiInfoList;
        mContent = content;

    }

    @Override
    public BancaiCaijiRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_baicai_caiji, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BancaiCaijiRVAdapter.ViewHolder holder, int position) {
        BancaiCaijiInfo bancaiCaijiInfo = bancaiCaiJaijiInfoList.get(position);
        // Volume and amount go through ToolsUtils helpers that take the context, while the counts
        // and unit price below are printed as raw values.
        holder.tv_tiem_caiji.setText(ToolsUtils.getInstance().setQiaoShuDianWeiShuToCaiji(mContent, bancaiCaijiInfo.getBccj_caiji()));
        holder.tv_tiem_jine.setText(ToolsUtils.getInstance().setQiaoShuDianWeiShuToJine(mContent, bancaiCaijiInfo.getBccj_jine()));
        // Concatenating with "" hands setText a String; if a getter returns an int, a bare value
        // would pick the overload that treats it as a string resource id.
        holder.tv_tiem_jianshu.setText(""+bancaiCaijiInfo.getBccj_jianshu());
        holder.tv_tiem_genshu.setText(""+ bancaiCaijiInfo.getBccj_genshu());
        holder.tv_item_danjia.setText(""+bancaiCaijiInfo.getBccj_danjia());
        // Length, thickness and width join with "x", so 200, 3 and 10 show as 200x3x10.
        holder.tv_item_guige.setText(bancaiCaijiInfo.getBccj_chang()+"x"+bancaiCaijiInfo.getBccj_hou()+"x"+bancaiCaijiInfo.getBccj_kuan());
    }

    @Override
    public int getItemCount() {
        return bancaiCaiJaijiInfoList.size();
    }

     /**
      * Holds the six TextViews found once per inflated row so onBindViewHolder does not search the
      * layout again.
      */
     static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_tiem_caiji;
        TextView tv_tiem_jine;
        TextView tv_tiem_jianshu;
        TextView tv_tiem_genshu;
        TextView tv_item_danjia;
        TextView tv_item_guige;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_item_guige = itemView.findViewById(R.id.tv_item_guige);
            tv_tiem_caiji = itemView.findViewById(R.id.tv_tiem_caiji);
            tv_item_danjia = itemView.findViewById(R.id.tv_item_danjia);
            tv_tiem_jine = itemView.findViewById(R.id.tv_tiem_jine);
            tv_tiem_jianshu = itemView.findViewById(R.id.tv_tiem_jianshu);
            tv_tiem_genshu = itemView.findViewById(R.id.tv_tiem_genshu);
        }
    }
}
