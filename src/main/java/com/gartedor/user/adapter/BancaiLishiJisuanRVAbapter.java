/*
 * Shows saved volume calculations, one row per BancaiLeijiCaijiInfo, each with its totals and its
 * own nested list of detail rows. On every bind the detail rows are fetched from the DAO by the
 * record's time and handed to a new BancaiCaijiRVAdapter. The species shown in a row comes from
 * the first of those detail rows. A title that parses as a timestamp is swapped for a generated
 * caption built from the record's time.
 */
package com.gartedor.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.BancaiCaijiInfo;
import com.gartedor.model.bean.BancaiLeijiCaijiInfo;
import com.gartedor.util.ToolsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BancaiLishiJisuanRVAbapter extends RecyclerView.Adapter<BancaiLishiJisuanRVAbapter.ViewHolder> {

    private List<BancaiLeijiCaijiInfo> bancaiLeijiCaijiInfoList;
    /**
     * Context for the nested LayoutManager and for the detail adapter's number formatting.
     */
    Context mContext;

    public BancaiLishiJisuanRVAbapter(List<BancaiLeijiCaijiInfo> bancaiLeijiCaijiInfoList, Context context) {
        this.bancaiLeijiCaijiInfoList = bancaiLeijiCaijiInfoList;
        this.mContext = context;
    }

    @Override
    public BancaiLishiJisuanRVAbapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_baicai_lishi_jisuan, parent, false);

        return new BancaiLishiJisuanRVAbapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BancaiLishiJisuanRVAbapter.ViewHolder holder, int position) {
        BancaiLeijiCaijiInfo bancaiLeijiCaijiInfo = bancaiLeijiCaijiInfoList.get(position);
        // A title that parses with the timestamp pattern becomes the formatted record time
        // followed by the caption text. Any other title is shown as it is.
        if (isDateStringValid(bancaiLeijiCaijiInfo.getBclj_biaoti())){
            holder.tv_item_blj_biaoti.setText(ToolsUtils.getInstance().timeToText(bancaiLeijiCaijiInfo.getBclj_time()) + "的材积计算");
        }else {
            holder.tv_item_blj_biaoti.setText(bancaiLeijiCaijiInfo.getBclj_biaoti());
        }
        holder.tv_item_blj_time.setText(ToolsUtils.getInstance().timeToText(bancaiLeijiCaijiInfo.getBclj_time()));
        List<BancaiCaijiInfo> bancaiCaijiInfos = new ArrayList<>();
        if (bancaiLeijiCaijiInfo != null) {
            // Detail rows are matched to the summary only through bclj_time, so the two tables
            // must store the same time value for a record.
            bancaiCaijiInfos = Model.getInstance().getBancaiCaijiDao().getBancaiCaijiByTime(bancaiLeijiCaijiInfo.getBclj_time());
        }
        // The totals are printed as stored in the summary record, not recomputed from the detail
        // rows fetched above.
        holder.tv_zhong_genshu.setText("" + bancaiLeijiCaijiInfo.getBclj_zhong_genshu());
        holder.tv_zhongcaiji.setText("" + bancaiLeijiCaijiInfo.getBclj_zhong_caiji());
        holder.tv_zhong_jianshu.setText("" + bancaiLeijiCaijiInfo.getBclj_zhong_jianshu());
        holder.tv_zhong_jine.setText("" + bancaiLeijiCaijiInfo.getBclj_zhong_jine());
        // The species comes from the first detail row, so each summary needs at least one detail
        // row with the same time. With none, get(0) throws IndexOutOfBoundsException.
        holder.tv_item_shushong.setText(bancaiCaijiInfos.get(0).getBccj_shuzhong());
        // Each bind gives the nested list a fresh LayoutManager and adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        BancaiCaijiRVAdapter bancaiCaijiRVAdapter = new BancaiCaijiRVAdapter(bancaiCaijiInfos, mContext);
        holder.recyclerView.setAdapter(bancaiCaijiRVAdapter);

    }

    @Override
    public int getItemCount() {
        return bancaiLeijiCaijiInfoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_item_blj_biaoti;
        TextView tv_item_blj_time;
        TextView tv_item_shushong;
        TextView tv_zhong_genshu;
        TextView tv_zhong_jianshu;
        TextView tv_zhongcaiji;
        TextView tv_zhong_jine;
        RecyclerView recyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_item_blj_biaoti = itemView.findViewById(R.id.tv_item_blj_biaoti);
            tv_item_shushong = itemView.findViewById(R.id.tv_item_shushong);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            tv_item_blj_time = itemView.findViewById(R.id.tv_item_blj_time);
            tv_zhong_genshu = itemView.findViewById(R.id.tv_zhong_genshu);
            tv_zhong_jianshu = itemView.findViewById(R.id.tv_zhong_jianshu);
            tv_zhongcaiji = itemView.findViewById(R.id.tv_zhongcaiji);
            tv_zhong_jine = itemView.findViewById(R.id.tv_zhong_jine);
        }
    }

    /**
     * Decides whether a title is just a timestamp in the form yyyy-MM-dd HH:mm:ss.
     * SimpleDateFormat is lenient by default, and parse(String) only needs the start of the text
     * to match, so trailing text after a match still counts as valid.
     */
    public boolean isDateStringValid(String dateStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            dateFormat.parse(dateStr);
            // 如果成功地解析了日期字符串，则认为它是有效的
            return true;
        } catch (ParseException e) {
            // 如果无法解析日期字符串，则认为它为无效的
            return false;
        }
    }
}
