/*
 * Shows a mixed feed of MucaiFabuInfo posts in one RecyclerView, choosing a row layout from each
 * post's mucaixx_type. getItemViewType maps the type string to a view-type constant,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder tests the
 * holder's class to fill its views from the post and its UserInfo. The list is replaced whole
 * through setList, which does not notify the view, so the caller must refresh it afterwards. Taps
 * go to two listeners: one opens a poster's shop from a single-spec row, the other takes whole-row
 * clicks with the position and view type.
 */
package com.gartedor.fabu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gartedor.R;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.GlideRoundTransform;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.TupianUtil;
import com.gartedor.volley.VolleyHttpPath;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFabuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before setList. setList stores the caller's own list
     * object, so later changes the caller makes to it show up here too.
     */
    private ArrayList<MucaiFabuInfo> mData=new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemToShuyeClickListener mOnItemToShuyeClickListener;
    /**
     * The shop listener must not be null: a single-spec row calls it on tap without a check.
     */
    public MainFabuAdapter(Context mContext,OnItemToShuyeClickListener listener){
        this.mContext=mContext;
        mLayoutInflater= LayoutInflater.from(mContext);
        this.mOnItemToShuyeClickListener=listener;
    }
    /**
     * Every post in the list needs a non-null mucaixx_type, because getItemViewType calls equals
     * on it.
     */
    public void setList(ArrayList<MucaiFabuInfo>list){
        this.mData=list;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is checked in order against the DANGUIGE, JINQUE_GUIGE and JIANYI strings, and
        // any other string falls through to VIEW_TYPE_QIUGOU.
        MucaiFabuInfo info=mData.get(position);
        if (info.getMucaixx_type().equals(ChangLiang.MUCAIXX_TYPE_DANGUIGE)){//木材类型用来判断是否单规格
            Log.i("MainActivity", "getItemViewType==000="+mData.size());
            return ChangLiang.VIEW_TYPE_DAN_GUIGE;
        }
        if (info.getMucaixx_type().equals(ChangLiang.MUCAIXX_TYPE_JINQUE_GUIGE)){
            Log.i("MainActivity", "getItemViewType==111="+mData.size());
            return ChangLiang.VIEW_TYPE_JINQUE_GUIGE;
        }
        if (info.getMucaixx_type().equals(ChangLiang.MUCAIXX_TYPE_JIANYI)){
            return ChangLiang.VIEW_TYPE_JIANYI_FABU;
        }
        return ChangLiang.VIEW_TYPE_QIUGOU;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      // A view type that matches none of the three branches gets the same layout and holder as
      // JIANYI, so the JianyiFabuHolder branch of onBindViewHolder binds it.
      if (viewType==ChangLiang.VIEW_TYPE_DAN_GUIGE){
          // attachToRoot false leaves attaching the row to the RecyclerView while the parent still
          // supplies the layout params.
          View view = mLayoutInflater.inflate(R.layout.main_fubu_item, viewGroup, false);
          return new DanGuiGeHolder(view);
      }else
      if (viewType==ChangLiang.VIEW_TYPE_JINQUE_GUIGE){
          View view = mLayoutInflater.inflate(R.layout.main_jinqie_guige_fubu_item, viewGroup, false);
          return new JinqueGuigeHolder(view);
      }else
      if (viewType==ChangLiang.VIEW_TYPE_JIANYI_FABU){
          View view = mLayoutInflater.inflate(R.layout.main_jianyi_fubu_item, viewGroup, false);
          return new JianyiFabuHolder(view);
      }
      else{
          View view = mLayoutInflater.inflate(R.layout.main_jianyi_fubu_item, viewGroup, false);
          return new JianyiFabuHolder(view);
      }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MucaiFabuInfo info=mData.get(position);
        // A null entry returns early and leaves the recycled row showing whatever it was last
        // bound with.
        if (info==null){
            return;
        }
        // Read for every row, but only the single-spec branch uses it, and that branch needs it
        // non-null.
        UserInfo userInfo=info.getUserInfo();
        //单规格循环加载view
        if (viewHolder instanceof DanGuiGeHolder){
            Log.i("MainActivity", "onBindViewHolder===ID  "+info.getMucaixx_id()+"    type=="+info.getMucaixx_type());
            DanGuiGeHolder holder= (DanGuiGeHolder) viewHolder;
            holder.tv_main_iten_biti.setText(info.getMucaxxi_biaoti());
            holder.tv_main_item_caishong.setText(info.getMucaixx_caichong());
            // mucaixx_yan_ji is compared with two fixed texts. On the first, the type view shows
            // that text and the spec view a diameter range, e.g. jinji_qiao 20 and jinji_da 30
            // give "径级:20--30Ø". On the second, the type view shows the jicai info and the spec
            // view width and thickness, e.g. 100 and 50 give "宽:100mm   厚:50mm". Any other text
            // leaves both views as the recycled row had them.
            if (info.getMucaixx_yan_ji().equals("\u539f\u6728")){
                holder.tv_main_item_laiqin.setText(info.getMucaixx_yan_ji());
                holder.tv_main_item_guige.setText("径级:"+info.getMucaixx_jinji_qiao()+"--"+info.getMucaixx_jinji_da()+"Ø");
            }else if(info.getMucaixx_yan_ji().equals("\u952f\u6750")){
                holder.tv_main_item_laiqin.setText(info.getMucaixx_jicai_info());
                holder.tv_main_item_guige.setText("宽:"+info.getMucaixx_kuan()+"mm"+"   厚:"+info.getMucaixx_hou()+"mm");
            }
            // The length gets a metre suffix, e.g. 4 is shown as "4m".
            holder.tv_main_iten_chang.setText(info.getMucaixx_chang()+"m");


            // The literal text "null" counts as a missing name, like a real null, and the row
            // falls back to the poster's phone number.
            if (userInfo.getUser_name()!=null&&!userInfo.getUser_name().equals("null")){
                holder.tv_main_item_name.setText(userInfo.getUser_name());
            }else{
                holder.tv_main_item_name.setText(userInfo.getUser_phone());
            }
            // With no company name the view is set to empty text rather than skipped, which also
            // clears a name left by a recycled row.
            if (userInfo.getUser_comname()!=null&&!userInfo.getUser_comname().equals("null")){
                holder.tv_main_item_comname.setText(userInfo.getUser_comname());
            }else{
                holder.tv_main_item_comname.setText("");
            }

            // e.g. a price of 1200 is shown as "1200元".
            holder.tv_main_item_jiage.setText(info.getMucaixx_jiage()+"元");

            //加载图片
            // The views drop what a recycled row showed first. The image field is a JSON object
            // keyed "1", "2" and "3", each loaded as it is read: a post with fewer pictures shows
            // those it has, and a text that is not JSON shows none.
            Glide.with(holder.itemView.getContext()).clear(holder.iv_main_item_img_1);
            Glide.with(holder.itemView.getContext()).clear(holder.iv_main_item_img_2);
            Glide.with(holder.itemView.getContext()).clear(holder.iv_main_item_img_3);
            try {
                JSONObject jsonObject=new JSONObject(info.getMucaixx_img());
                final String img_1=jsonObject.getString("1");
                TupianUtil.jiaZaiTuPian(viewHolder.itemView.getContext(),img_1,holder.iv_main_item_img_1);
                final String img_2=jsonObject.getString("2");
                TupianUtil.jiaZaiTuPian(viewHolder.itemView.getContext(),img_2,holder.iv_main_item_img_2);
                final String img_3=jsonObject.getString("3");
                TupianUtil.jiaZaiTuPian(viewHolder.itemView.getContext(),img_3,holder.iv_main_item_img_3);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            //置顶
            if (ToolsUtils.getInstance().isDaYuXiTongShijian(info.getMucaixx_istop())){
                // Shown when ToolsUtils.isDaYuXiTongShijian accepts the post's istop value. The
                // else branch hides it again, so a recycled row does not keep the previous post's
                // marker.
                holder.tv_main_item_shiding.setVisibility(View.VISIBLE);
            }else{
                holder.tv_main_item_shiding.setVisibility(View.GONE);
            }

            //加载头像
            Glide.with(holder.itemView.getContext())
                    .load(VolleyHttpPath.getTouxianPhotoUrl()+ userInfo.getUser_img()+ChangLiang.SUOLIE)
                    .transform(new CenterCrop(),new GlideRoundTransform(holder.itemView.getContext(),5))
                    .placeholder(R.drawable.app_ic_hui_yuan)
                    .error(R.drawable.app_ic_hui_yuan)
                    .into(holder.iv_main_item_touxing);

            //进入到店铺
            holder.tv_button_main_item_to_zhuye.setOnClickListener(v->{
                // The lambda is replaced on each bind, so it opens the shop of the post bound last
                // to this row. It reads the listener field at tap time.
                mOnItemToShuyeClickListener.onClickToShuye(info.getUserInfo());
            });


            // Checked at bind time, so the row listener must be set before rows are bound; rows
            // bound while it is null get no click handler from this pass.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the position captured at bind time, with the view-type constant
                        // that tells the receiver which kind of post was tapped.
                        mItemClickListener.onItemClick(position,ChangLiang.VIEW_TYPE_DAN_GUIGE);
                    }
                });
            }
        }
        //进阶规格循环加载view
        if (viewHolder instanceof JinqueGuigeHolder){
            Log.i("MainActivity", "onBindViewHolder===  ID="+info.getMucaixx_id()+"   type=="+info.getMucaixx_type());
            JinqueGuigeHolder holder= (JinqueGuigeHolder) viewHolder;
            holder.tv_mucaxxi_biaoti.setText(info.getMucaxxi_biaoti());//标题
            // Replaces the plain title just set with the text ToolsUtils.getBiaoqianText builds
            // from the title and the houyan_biaoqian drawable.
            holder.tv_mucaxxi_biaoti.setText(ToolsUtils.getBiaoqianText(holder.itemView.getContext(),holder.tv_mucaxxi_biaoti,info.getMucaxxi_biaoti(),R.drawable.houyan_biaoqian));//后置标签
            holder.tv_mucaixx_nairon.setText(info.getMucaixx_nairon());//内容
            //加载图片
            holder.tv_mucaixx_time.setText(ToolsUtils.getInstance().timeToText(info.getMucaixx_time()));
            // As in the single-spec row: cleared first, then each picture loaded as it is read.
            Glide.with(holder.itemView.getContext()).clear(holder.iv_main_item_img_1);
            Glide.with(holder.itemView.getContext()).clear(holder.iv_main_item_img_2);
            Glide.with(holder.itemView.getContext()).clear(holder.iv_main_item_img_3);
            try {
                JSONObject jsonObject=new JSONObject(info.getMucaixx_img());
                final String img_1=jsonObject.getString("1");
                TupianUtil.jiaZaiTuPian(viewHolder.itemView.getContext(),img_1,holder.iv_main_item_img_1);
                final String img_2=jsonObject.getString("2");
                TupianUtil.jiaZaiTuPian(viewHolder.itemView.getContext(),img_2,holder.iv_main_item_img_2);
                final String img_3=jsonObject.getString("3");
                TupianUtil.jiaZaiTuPian(viewHolder.itemView.getContext(),img_3,holder.iv_main_item_img_3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same pattern as the single-spec row, reporting VIEW_TYPE_JINQUE_GUIGE
                        // with the bind-time position.
                        mItemClickListener.onItemClick(position,ChangLiang.VIEW_TYPE_JINQUE_GUIGE);
                    }
                });
            }
        }
        //建议
        if (viewHolder instanceof JianyiFabuHolder){
            JianyiFabuHolder holder= (JianyiFabuHolder) viewHolder;
            // The label drawable follows the post type: houyan_biaoqian for JIANYI,
            // qiugou_biaoqian for QIUGOU. Any other type leaves the text from the row's previous
            // bind.
            if (info.getMucaixx_type().equals(ChangLiang.MUCAIXX_TYPE_JIANYI))
            holder.tv_mucaixx_nairon.setText(ToolsUtils.getBiaoqianText(holder.itemView.getContext(),holder.tv_mucaixx_nairon,info.getMucaixx_nairon(),R.drawable.houyan_biaoqian));
            if (info.getMucaixx_type().equals(ChangLiang.MUCAIXX_TYPE_QIUGOU))
                holder.tv_mucaixx_nairon.setText(ToolsUtils.getBiaoqianText(holder.itemView.getContext(),holder.tv_mucaixx_nairon,info.getMucaixx_nairon(),R.drawable.qiugou_biaoqian));
            // ToolsUtils.timeToText turns the stored time into the text shown.
            holder.tv_mucaixx_time.setText(ToolsUtils.getInstance().timeToText(info.getMucaixx_time()));
            // A null value or the literal "null" counts as no images. Otherwise only key "1" is
            // loaded as the cover, and the count comes from imgStringToList.
            if (info.getMucaixx_img() != null && !info.getMucaixx_img().equals("null")) {
                holder.iv_main_item_img_1.setVisibility(View.VISIBLE);
                holder.tv_tupian_shulian.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(info.getMucaixx_img());
                    final String img_1 = jsonObject.getString("1");
                    TupianUtil.jiaZaiTuPian(viewHolder.itemView.getContext(),img_1,holder.iv_main_item_img_1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //图片数量
                List iamgeList = ToolsUtils.getInstance().imgStringToList(info.getMucaixx_img());
                // e.g. a list of size 3 gives "全部3张图片".
                holder.tv_tupian_shulian.setText("全部"+iamgeList.size()+"张图片");
            }else{
                // The cover and the count are hidden together, so a recycled row that showed
                // pictures loses both.
                holder.iv_main_item_img_1.setVisibility(View.GONE);
                holder.tv_tupian_shulian.setVisibility(View.GONE);
            }
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickListener.onItemClick(position,ChangLiang.VIEW_TYPE_JIANYI_FABU);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // setList must be given a non-null list, because the count is read straight from it.
        return mData.size();
    }

    /**
     * Replaces the listener passed to the constructor. Rows already bound read the field at tap
     * time, so they also use the new one.
     */
    public void setOnItemToShuyeClickListener(OnItemToShuyeClickListener listener) {
        this.mOnItemToShuyeClickListener = listener;
    }

    public interface OnItemToShuyeClickListener{
        void onClickToShuye(UserInfo userInfo);
    }
    /**
     * Read by the null checks at bind time and by the handlers at click time.
     */
    private MainFabuAdapter.ItemClickListener mItemClickListener;
    public void setOnItemClickListener(MainFabuAdapter.ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * type is the VIEW_TYPE constant passed by the bind branch that built the row.
     */
    public interface ItemClickListener {
        void onItemClick(int position,int type);
    }
}
