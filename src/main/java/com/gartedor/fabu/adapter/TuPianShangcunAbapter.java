/*
 * Shows the pictures picked for a post in a grid of up to selectMax items, with an add tile after
 * them while there is room. Picture rows load the best available file of each LocalMedia with
 * Glide and carry a delete button that removes the entry from the list. The add tile hands control
 * to the onAddPicClickListener. The list is the caller's own object, stored by setList and
 * returned by getData.
 */
package com.gartedor.fabu.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.entity.LocalMedia;
import com.gartedor.Listener.OnItemClickListener;
import com.gartedor.R;

import java.util.ArrayList;
import java.util.List;

public class TuPianShangcunAbapter extends RecyclerView.Adapter<TuPianShangcunAbapter.ViewHolder> {
    /**
     * 显示选择图片
     */
    public static final int TYPE_PICTURE = 2;
    /**
     * 显示相机图标
     */
    public static final int TYPE_CAMERA = 1;
    public static final String TAG = "PictureSelector";
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * The default cap is 9; once the list holds that many pictures, the add tile goes away.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;
    public TuPianShangcunAbapter(Context context,onAddPicClickListener listener) {
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener=listener;
    }

    /**
     * Ignores -1, RecyclerView's no-position value, and any index past the end. The range change
     * after the removal rebinds the rows that moved up so their positions stay right.
     */
    public void delete(int position){
        try {
            if (position!=-1&&list.size()>position){
                list.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, list.size());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //清空数据列表
    public void deleteData() {
        // Clears the shared list but sends no notification, so the caller must refresh the view.
        list.clear();
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }
    public List<LocalMedia> getData() {
        // Returns an empty list when the field is null; otherwise it returns the same list this
        // adapter shows.
        return list==null? new ArrayList<>() : list;
    }
    public void remove(int position) {
        if (list != null) {
            // Unlike delete, this checks no bounds and sends no notification, so the position must
            // be valid and the caller must refresh.
            list.remove(position);
        }
    }
    @Override
    public int getItemCount() {
        // e.g. with selectMax 9, 4 pictures give 5 items, the last being the add tile, and 9
        // pictures give 9 items and no tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        }else{
            return list.size();
        }
    }
    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_fabu_tupian_shangcun, viewGroup, false);
        return new ViewHolder(view);
    }

    private boolean isShowAddItem(int position) {
        // The add tile sits at index list.size(), just past the last picture. When the list is
        // full, getItemCount stops before that index, so no position matches.
        return position == list.size();
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Both kinds of tile share one layout. The add tile sets a fixed icon and makes the delete
        // icon INVISIBLE, which keeps its space in the layout.
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.drawable.ic_add_image);
            holder.mImg.setOnClickListener(view -> {
                mOnAddPicClickListener.onAddPicClick();
            });
            holder.mIvDel.setVisibility(View.INVISIBLE);
        } else {
            holder.mIvDel.setVisibility(View.VISIBLE);
            holder.mIvDel.setOnClickListener(view -> {
                // Reads the live position at click time, because earlier deletes shift rows after
                // they are bound.
                int index = holder.getAdapterPosition();
                if (index!=-1&&list.size()>index){
                    list.remove(index);
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, list.size());
                }
            });
            LocalMedia media = list.get(position);
            // A picture without a path returns here and keeps the image from the row's last bind.
            if (media == null || TextUtils.isEmpty(media.getPath())) {
                return;
            }
            String path = "";
            // A compressed file is preferred over a cropped one, and a cropped one over the
            // original: cut only gives getCutPath, compressed (cropped or not) gives
            // getCompressPath, and anything else gives getPath.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            Glide.with(holder.itemView.getContext())
                    .load(path.startsWith("content://") && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                    .centerCrop()
                    .placeholder(R.color.ls_image_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mImg);
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(view -> {
                    // Uses the current adapter position, which can be -1 while the row is being
                    // removed.
                    int adapterPosition = holder.getAdapterPosition();
                    mItemClickListener.onItemClick(adapterPosition, view);
                });
            }
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * iv_tupian shows either the picture or the add icon, and iv_del is the delete button hidden
     * on the add tile.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView mIvDel;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.iv_tupian);
            mIvDel = itemView.findViewById(R.id.iv_del);
        }
    }
}
