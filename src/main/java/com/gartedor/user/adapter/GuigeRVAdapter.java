/*
 * Lists GuigeInfo rows from item_guige, each showing its number, goods type, a size string, brand
 * and grade. isFabuguige fixes the mode: 1 hides the number and icons, shows a checkbox ticked
 * when the row's id is in the activity's earlier selection, and sends row taps to
 * myOnItemClickListener; 0 shows the number plus edit and delete icons; 3 shows the number and the
 * delete icon only. addData, delData, qiugaiData and setData change the list and tell RecyclerView
 * what moved. Each callback is set through its own setter and must be set before the matching view
 * is tapped.
 */
package com.gartedor.user.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;
import com.gartedor.model.bean.GuigeInfo;
import com.gartedor.user.activity.GuigeActivity;

import java.util.ArrayList;
import java.util.List;

public class GuigeRVAdapter extends RecyclerView.Adapter<GuigeRVAdapter.ViewHolder> {
    /**
     * The constructors keep the caller's list itself, so changes made here and through
     * getGuigeInfoList act on that same list.
     */
    private List<GuigeInfo> guigeInfoList = new ArrayList<>();
    /**
     * Only the first constructor replaces this with the caller's activity; in mode 1
     * onBindViewHolder reads the earlier selection from it.
     */
    private GuigeActivity   guigeActivitycontext = new GuigeActivity();
    /**
     * Modes 0, 1 and 3 are handled; any other value leaves each view's visibility as the layout or
     * the recycled view had it.
     */
    private int isFabuguige;
    private      OnQiugaiClickListener mOnQiugaiClickListener;
    private      OnDelClickListener    mOnDelClickListener;
    /**
     * Called only from the row tap listener, which is set only in mode 1.
     */
    private myOnItemClickListener myOnItemClickListener;

    public GuigeRVAdapter( GuigeActivity guigeActivitycontext,List<GuigeInfo> guigeInfoList, int isFabuguige) {
        this.guigeActivitycontext = guigeActivitycontext;
        this.guigeInfoList = guigeInfoList;
        this.isFabuguige = isFabuguige;
    }
    /**
     * Suited to modes 0 and 3, which never read the activity.
     */
    public GuigeRVAdapter(List<GuigeInfo> guigeInfoList, int isFabuguige) {
        this.guigeInfoList = guigeInfoList;
        this.isFabuguige = isFabuguige;
    }



    /**
     * Rows are matched by getGuige_id with equals rather than by object, so a copy with the same
     * id removes the stored row; each row's id must be non-null.
     */
    public void delData(GuigeInfo guigeInfo) {
        for (int i = 0; i < guigeInfoList.size(); i++){
            GuigeInfo guigeInfo_s = guigeInfoList.get(i);
            if( guigeInfo_s.getGuige_id().equals(guigeInfo.getGuige_id())) {
                guigeInfoList.remove(i);
                //删除后将被删除的位置进行更新
                notifyItemRemoved(i);
                // The rows below moved up one: drawn again, their numbers and the positions their
                // listeners pass follow the list.
                notifyItemRangeChanged(i, guigeInfoList.size() - i);
            }
        }

    }
    /**
     * Returns the live list, not a copy.
     */
    public List<GuigeInfo> getGuigeInfoList() {
        return guigeInfoList;
    }

    /**
     * guige_wizhi must lie in 0..size-1, otherwise List.set throws IndexOutOfBoundsException;
     * every row is then redrawn.
     */
    public void qiugaiData(int guige_wizhi,GuigeInfo guigeInfo) {
        guigeInfoList.set(guige_wizhi,guigeInfo);
        notifyDataSetChanged();//刷新适配器数据
    }
    /**
     * Example: with 3 rows, the new item lands at 0, the size becomes 4, and rows 1 to 3 are
     * redrawn so their numbers become 2 to 4.
     */
    public void addData(GuigeInfo guigeInfo) {
        //默认插入到规格列表的第一位，然后刷新适配器
        guigeInfoList.add(0,guigeInfo);
        //将被改变的具体位置传递过去
        notifyItemInserted(0);
        // The rows below moved down one: drawn again, their numbers and the positions their
        // listeners pass follow the list.
        notifyItemRangeChanged(1, guigeInfoList.size() - 1);

    }

    /**
     * Clears the held list before copying, so passing the list from getGuigeInfoList would leave
     * it empty.
     */
    public void setData(List<GuigeInfo> guigeInfoList ) {
        this.guigeInfoList.clear();
        this.guigeInfoList.addAll(guigeInfoList);
        notifyDataSetChanged();//刷新适配器数据
    }



    //创建 ViewHolder 内部类，必须继承 RecyclerView.ViewHolder 类
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView  tv_item_qihao;
        TextView  tv_item_zhonglai;
        TextView  tv_item_guige;
        ImageView iv_item_del;
        ImageView iv_item_qiugai;
        TextView  tv_item_pinpai;
        TextView  tv_item_denji;
        CheckBox  checkBox;

        /**
         * Views are looked up once per holder, so binding a recycled holder does no searching.
         */
        public ViewHolder(View itemview) {
            super(itemview);
            tv_item_qihao=(TextView)itemview.findViewById(R.id.tv_item_qihao);
            tv_item_zhonglai=(TextView) itemview.findViewById(R.id.tv_item_zhonglai);
            tv_item_guige=(TextView) itemview.findViewById(R.id.tv_item_guige);
            tv_item_pinpai=(TextView) itemview.findViewById(R.id.tv_item_pinpai);
            tv_item_denji=(TextView) itemview.findViewById(R.id.tv_item_denji);

            iv_item_del=(ImageView) itemview.findViewById(R.id.iv_item_del);
            iv_item_qiugai=(ImageView) itemview.findViewById(R.id.iv_item_qiugai);
            checkBox=(CheckBox) itemview.findViewById(R.id.checkBox);
        }
    }

    @Override
    public GuigeRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建 ViewHolder 对象，并返回
        View v = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_guige, parent, false);
        return new GuigeRVAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GuigeRVAdapter.ViewHolder holder, int position) {
        //绑定数据
        GuigeInfo guigeInfo = guigeInfoList.get(position);
        // The addition runs before the string join, so position 4 shows "5", not "41".
        holder.tv_item_qihao.setText(position + 1 + "");
        holder.tv_item_zhonglai.setText(guigeInfo.getGuige_huozhong());




        // 原木 shows length and diameter, as "4米 Φ20". Other goods show length * thickness * width.
        // A natural width (AddGuigeActivity stores the text "自然宽") shows as "4米 * 20mm * 自然宽".
        if (guigeInfo.getGuige_huozhong().equals("原木")) {
            // getGuige_huozhong and getGuige_kuan must be non-null, because equals is called on
            // them.
            holder.tv_item_guige.setText(guigeInfo.getGuige_chang() + "米 Φ" + guigeInfo.getGuige_jinjiqiao());
        } else {
            if (guigeInfo.getGuige_kuan().equals("自然宽")) {
                holder.tv_item_guige.setText(guigeInfo.getGuige_chang() + "米 * " + guigeInfo.getGuige_hou() + "mm * 自然宽");
            } else {
                holder.tv_item_guige.setText(guigeInfo.getGuige_chang() + "米 * " + guigeInfo.getGuige_hou() + "mm * " + guigeInfo.getGuige_kuan() + "mm");
            }
        }
        holder.tv_item_pinpai.setText(guigeInfo.getGuige_pinpai());
        holder.tv_item_denji.setText(guigeInfo.getGuige_dengji());

        if (isFabuguige == 1) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.iv_item_del.setVisibility(View.GONE);
            holder.iv_item_qiugai.setVisibility(View.GONE);
            holder.tv_item_qihao.setVisibility(View.GONE);
            Log.i("jinqie_fabu","if (isFabuguige == 1){//发布页面跳转来的=");


            // 保留之前选择的勾选框
            List<GuigeInfo> guigeInfoList_yiqian = guigeActivitycontext.getGuigeInfoList_yiqian();
            // The box shows whether this row's id appears in the earlier selection.
            holder.checkBox.setChecked(false);
            // Each earlier entry is compared with this row by id; duplicates only set the box to
            // true again.
            if (guigeInfoList_yiqian !=null&&guigeInfoList_yiqian.size()>0){
                Log.i("jinqie_fabu","if (guigeInfoList_yiqian !=null//size=="+guigeInfoList_yiqian.size());
                for (int j = 0; j < guigeInfoList_yiqian.size(); j++) {
                    Log.i("jinqie_fabu", "适配器的for==" + j);
                    if (guigeInfo.getGuige_id().equals(guigeInfoList_yiqian.get(j).getGuige_id())) {
                        holder.checkBox.setChecked(true);
                        Log.i("jinqie_fabu", "适配器的显示是否选中规格--(data.getGuige_id()=" + guigeInfo.getGuige_id());
                    }
                }
            }




            // Set only in this mode, and the checkbox is passed so the receiver can tick or untick
            // it itself.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myOnItemClickListener.onClickListener(guigeInfoList.get(position), position, holder.checkBox);
                }
            });
        }


        // Editing mode shows every control except the checkbox.
        if (isFabuguige == 0) {
            holder.checkBox.setVisibility(View.GONE);
            holder.iv_item_del.setVisibility(View.VISIBLE);
            holder.iv_item_qiugai.setVisibility(View.VISIBLE);
            holder.tv_item_qihao.setVisibility(View.VISIBLE);
        }
        // Mode 3 allows deleting but not editing.
        if (isFabuguige == 3) {
            holder.checkBox.setVisibility(View.GONE);
            holder.iv_item_del.setVisibility(View.VISIBLE);
            holder.iv_item_qiugai.setVisibility(View.GONE);
            holder.tv_item_qihao.setVisibility(View.VISIBLE);
        }


        // Both icon listeners are set in every mode, but only modes 0 and 3 make any icon visible
        // to tap; each needs its setter called first.
        holder.iv_item_qiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnQiugaiClickListener.onClickQuigai(guigeInfo,position);
            }
        });
        holder.iv_item_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDelClickListener.onClickDel(guigeInfo,v,position);
            }


        });

    }

    @Override
    public int getItemCount() {
        // The count reads the live list, so it matches after any change made through the methods
        // above.
        return guigeInfoList.size();
    }


    public void setmOnDelClickListener(OnDelClickListener mOnDelClickListener) {
        this.mOnDelClickListener = mOnDelClickListener;
    }

    public void setmOnQiugaiClickListener(OnQiugaiClickListener mOnQiugaiClickListener) {
        this.mOnQiugaiClickListener = mOnQiugaiClickListener;
    }

    //删除规格回调接口
    public interface OnDelClickListener {
        void onClickDel(GuigeInfo message,View v,int position);
    }
    //修改规格回调接口
    public interface OnQiugaiClickListener {
        void onClickQuigai(GuigeInfo message,int position);
    }
    //点击子项的接口
    public void setMyOnItemClickListener(com.gartedor.user.adapter.GuigeRVAdapter.myOnItemClickListener myOnItemClickListener) {
        // Needed only in mode 1; in other modes rows have no tap listener.
        this.myOnItemClickListener = myOnItemClickListener;
    }
    /**
     * The position passed is the one from the latest bind of the row.
     */
    public interface myOnItemClickListener {
        void onClickListener(GuigeInfo guigeInfo, int position, CheckBox checkBox);
    }
}
