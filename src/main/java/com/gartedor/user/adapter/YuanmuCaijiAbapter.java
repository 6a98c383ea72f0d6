/*
 * Backs an editable list of log entries. Each row shows a diameter in cm, its computed volume,
 * minus and plus buttons, and a count field. The adapter keeps the caller's own list object, so
 * inserts, removals and edits made here are visible to the caller. Plus and minus taps go to
 * outside listeners together with the row's EditText. Changing that text, whether by the user or
 * by a listener, runs the row's TextWatcher, which parses the count, recomputes the volume with
 * caijiBiao, stores the item and reports the new count to the text listener.
 */
package com.gartedor.user.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;
import com.gartedor.model.bean.YuanmuCaijiInfo;
import com.gartedor.util.ToolsUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class YuanmuCaijiAbapter extends RecyclerView.Adapter<YuanmuCaijiAbapter.ViewHolder> {

    /**
     * Holds the same object the caller passed to the constructor, so every add, remove and set
     * below also changes the caller's list.
     */
    private List<YuanmuCaijiInfo> my_yuanmuCaijiInfoList = new ArrayList<>();  //适配器需要的数据
    private OnItemGenshuJiaClickListener myOnItemGenshuJiaClickListener; //对外暴露的 子项点击接口
    private OnItemGenshuJiangClickListener myOnItemGenshuJiangClickListener; //对外暴露的 子项点击接口
    private onTextGenshuListener mTextGenshuListener; //对外暴露的 文本监听数据
    /**
     * Passed to ToolsUtils to format the volume shown when a row is bound.
     */
    private Context context;

    //构造函数，用于activity传参
    public YuanmuCaijiAbapter(Context context, float bengdingDianWeiShu, List<YuanmuCaijiInfo> my_yuanmuCaijiInfoList) {
        this.my_yuanmuCaijiInfoList = my_yuanmuCaijiInfoList;
        this.context = context;
    }



    //数据更新
    public void addData(int position, YuanmuCaijiInfo info) {
        // position must be in 0..size(), and inserting at size() appends. Any other value throws
        // IndexOutOfBoundsException before the notify.
        my_yuanmuCaijiInfoList.add(position, info);
        notifyItemInserted(position);//刷新添加的item
    }

    public void addData(YuanmuCaijiInfo info) {
        my_yuanmuCaijiInfoList.add(info);
        // Appends, then redraws every row rather than only the new one.
        notifyDataSetChanged();
    }

    public void delDatu(int position) {
        // A position outside the list throws IndexOutOfBoundsException; otherwise every later row
        // shifts up by one.
        my_yuanmuCaijiInfoList.remove(position);
        notifyItemRemoved(position);//刷新删除的item
    }

    public void notifyDataSet() {
        notifyDataSetChanged();
    }

    public void setData(List<YuanmuCaijiInfo> yuanmuCaijiInfoList) {
        // Appends without notifying the view, so call notifyDataSet afterwards to show the new
        // items.
        my_yuanmuCaijiInfoList.addAll(yuanmuCaijiInfoList);
    }

    //子项加数点击
    public interface OnItemGenshuJiaClickListener {
        /**
         * Receives the row's item, the whole list and the count field. The listener can write a
         * new count into the field, and the row's watcher then recomputes the volume.
         */
        void onClickGenshuJia(YuanmuCaijiInfo yuanmuInfo, List<YuanmuCaijiInfo> mList, EditText etGenshu);
    }

    //子项减数点击
    public interface OnItemGenshuJiangClickListener {
        /**
         * Gets the same three arguments as the plus callback, for the minus button.
         */
        void onClickGenshuJiang(YuanmuCaijiInfo yuanmuInfo, List<YuanmuCaijiInfo> mList, EditText etGenshu);
    }

    //文本框内容改变接口监听
    public interface onTextGenshuListener {
        /**
         * Called after every count edit with the parsed count, or with 0 when the field is empty.
         */
        void onTextChanged(int genshu, YuanmuCaijiInfo yuamuInfo, List<YuanmuCaijiInfo> mList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建view
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_yuanmu_add_caiji, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //绑定数据
        final YuanmuCaijiInfo yuanmuCaijiInfo = my_yuanmuCaijiInfoList.get(position);

        holder.tv_itme_jinji.setText(yuanmuCaijiInfo.getYuanmuJinji() + " cm");

        // The bound volume goes through ToolsUtils formatting, which needs the context.
        holder.tv_itme_caiji.setText(ToolsUtils.getInstance().setQiaoShuDianWeiShuToCaiji(context, yuanmuCaijiInfo.getYuanmuCaiji()));

        //点击绑定
        holder.ll_button_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a plus listener is set; the minus button below follows the
                // same rule.
                if (myOnItemGenshuJiaClickListener != null) {
                    //回调出去
                    myOnItemGenshuJiaClickListener.onClickGenshuJia(yuanmuCaijiInfo,
                            my_yuanmuCaijiInfoList, holder.et_set_genshu);
                }
            }
        });

        //点击绑定
        holder.ll_button_jiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnItemGenshuJiangClickListener != null) {
                    //回调出去
                    myOnItemGenshuJiangClickListener.onClickGenshuJiang(yuanmuCaijiInfo,
                            my_yuanmuCaijiInfoList, holder.et_set_genshu);
                }
            }
        });

        //先移除
        if (holder.et_set_genshu.getTag() != null && holder.et_set_genshu.getTag() instanceof TextWatcher) {
            // The holder's previous watcher is kept in the field's tag and removed before setText.
            // Otherwise setting this row's count would fire the old watcher, which would write the
            // value into the item the recycled view used to show, and watchers would pile up on
            // the field.
            holder.et_set_genshu.removeTextChangedListener((TextWatcher) holder.et_set_genshu.getTag());
        }
        //设置根数
        holder.et_set_genshu.setText(yuanmuCaijiInfo.getYuanmuGenshu() + "");
        //定义文本监听的内容
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as zero: count and volume both become 0 and the listener
                // gets 0. Any other text must parse as an int, or parseInt throws
                // NumberFormatException.
                if (!s.toString().equals("")) {
                    yuanmuCaijiInfo.setYuanmuGenshu(Integer.parseInt(s.toString())); //设置根数
                    // The volume is recomputed from length, diameter and the new count. For
                    // example, length 2, diameter 10 and count 5 give 0.019 per log and about
                    // 0.095 in total.
                    yuanmuCaijiInfo.setYuanmuCaiji(caijiBiao(yuanmuCaijiInfo.getYuanmuChang(),
                            yuanmuCaijiInfo.getYuanmuJinji(),
                            yuanmuCaijiInfo.getYuanmuGenshu())); //设置材积
                    //数据赋值 (at the row's current position: an insert or delete may have moved it)
                    my_yuanmuCaijiInfoList.set(holder.getAdapterPosition(), yuanmuCaijiInfo);

                    holder.tv_itme_caiji.setText(yuanmuCaijiInfo.getYuanmuCaiji() + "");

                    //内容监听接口
                    if (mTextGenshuListener != null) {
                        mTextGenshuListener.onTextChanged(Integer.parseInt(s.toString()), yuanmuCaijiInfo, my_yuanmuCaijiInfoList);
                    }
                } else {
                    yuanmuCaijiInfo.setYuanmuGenshu(0); //设置根数
                    yuanmuCaijiInfo.setYuanmuCaiji(0); //设置材积
                    //数据赋值 (at the row's current position: an insert or delete may have moved it)
                    my_yuanmuCaijiInfoList.set(holder.getAdapterPosition(), yuanmuCaijiInfo);
                    holder.tv_itme_caiji.setText(yuanmuCaijiInfo.getYuanmuCaiji() + "");
                    //内容监听接口
                    if (mTextGenshuListener != null) {
                        mTextGenshuListener.onTextChanged(0, yuanmuCaijiInfo, my_yuanmuCaijiInfoList);
                    }
                }
            }
        };
        //添加监听
        holder.et_set_genshu.addTextChangedListener(watcher);
        //设置缓存
        holder.et_set_genshu.setTag(watcher);

    }

    //数据数量
    @Override
    public int getItemCount() {
        return my_yuanmuCaijiInfoList.size();
    }

    //设置对外暴露的 子项加数点击 接口实例
    public void setOnItemGenshuJiaClickListener(OnItemGenshuJiaClickListener mOnItemGenshuJiaClickListener) {
        this.myOnItemGenshuJiaClickListener = mOnItemGenshuJiaClickListener;
    }

    //设置对外暴露的 子项减数点击 接口实例
    public void setOnItemGenshuJiangClickListener(OnItemGenshuJiangClickListener myOnItemGenshuJiangClickListener) {
        this.myOnItemGenshuJiangClickListener = myOnItemGenshuJiangClickListener;
    }

    //设置对外暴露的 文本内容监听 接口实例
    public void setOnTextGenshuListener(onTextGenshuListener TextGenshuListener) {
        this.mTextGenshuListener = TextGenshuListener;
    }

    //子项 ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_itme_jinji;
        LinearLayout ll_button_jiang;
        EditText et_set_genshu;
        LinearLayout ll_button_jia;
        TextView tv_itme_caiji;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each child view is looked up once per holder, so binds do not search the view tree
            // again.
            tv_itme_jinji = itemView.findViewById(R.id.tv_itme_jinji);
            ll_button_jiang = itemView.findViewById(R.id.ll_button_jiang);
            et_set_genshu = itemView.findViewById(R.id.et_set_genshu);
            ll_button_jia = itemView.findViewById(R.id.ll_button_jia);
            tv_itme_caiji = itemView.findViewById(R.id.tv_itme_caiji);
        }
    }


    /**
     * 材积表计算方式
     *
     * @param yuanmuChang   单根原木长度
     * @param yuanmuJinji   单根原木径级
     * @param yuanmuGenshu  原木根数
     * @return 返回原木的材积表
     */
    private float caijiBiao(float yuanmuChang,int yuanmuJinji,int yuanmuGenshu){

        // Returns the volume of yuanmuGenshu logs that share one length and diameter. Diameters 4
        // to 12 and diameters 13 and up use different top-diameter formulas, and diameters below 4
        // give 0. The per-log volume is rounded before it is multiplied by the count.
        float yuanmuCaiji = 0;

        // Decimal places kept when rounding: 4 for diameters 4 to 6, and 3 otherwise.
        int xiaoShuCheng = 3;

        // 径级4-12
        if (yuanmuJinji > 3 && yuanmuJinji < 13) {
            //  d＝D＋0．45L＋0．2
            double xiaotouZhiJing = yuanmuJinji + (yuanmuChang * 0.45) + 0.2;
            //径级4-6 保留4位小数，其余保留3位
            if (yuanmuJinji > 3 && yuanmuJinji < 7) {
                xiaoShuCheng = 4;
            } else {
                xiaoShuCheng = 3;
            }

            //原木材积 = 0.7854 * 长度 * d^2 / 10000
            BigDecimal setSum1 = new BigDecimal((float) (yuanmuChang * 0.7854 * (xiaotouZhiJing * xiaotouZhiJing) / 10000.0));
            yuanmuCaiji = setSum1.setScale(xiaoShuCheng, BigDecimal.ROUND_HALF_UP).floatValue();

        } else if (yuanmuJinji > 12) {

            //  13厘米径级以上原木：
            //  d＝D＋0．5L＋0．005×L^2＋0．000125L（14-L）^2（D－10）
            double xiaotouZhiJing = yuanmuJinji + (yuanmuChang * 0.5) + 0.005 * (yuanmuChang * yuanmuChang) + 0.000125 * yuanmuChang * ((14 - yuanmuChang) * (14 - yuanmuChang)) * (yuanmuJinji - 10);

            //原木材积 = 0.7854 * 长度 * d^2 / 10000
            BigDecimal setSum1 = new BigDecimal((float) (yuanmuChang * 0.7854 * (xiaotouZhiJing * xiaotouZhiJing) / 10000.0));
            // Example with length 4 and diameter 20: d = 20 + 2 + 0.08 + 0.000125 × 4 × 100 × 10 =
            // 22.58, and 0.7854 × 4 × 509.8564 / 10000 ≈ 0.16018, which rounds to 0.160.
            yuanmuCaiji = setSum1.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        } else {
            // Diameters of 3 or less, including 0 and negatives, yield no volume.
            yuanmuCaiji = 0;
        }

        // The multiply happens after rounding and in float, so the total can carry float error:
        // 0.019 × 5 is about 0.095, and a count of 0 gives 0.
        return yuanmuCaiji*yuanmuGenshu;
    }


}
