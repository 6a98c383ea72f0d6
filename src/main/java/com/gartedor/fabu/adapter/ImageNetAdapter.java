/*
 * Feeds a banner with DataBean items. Each page is a banner_image view that Glide fills from the
 * bean's imageUrl with a center crop. A tap on a page reports its position to the listener set
 * through setOnItemClickListener.
 */
package com.gartedor.fabu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gartedor.R;
import com.gartedor.model.bean.DataBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class ImageNetAdapter extends BannerAdapter<DataBean, ImageHolder> {
    public ImageNetAdapter(List<DataBean> mDatas) {
        super(mDatas);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // BannerUtils.getView inflates banner_image into the parent, and the layout's root must be
        // an ImageView for this cast.
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);//创建新View
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, DataBean data, int position, int size) {
        //通过Glide加载图片
        Glide.with(holder.itemView).load(data.imageUrl)
                .centerCrop()
                .into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so setOnItemClickListener must be
                // called before any page is tapped.
                mItemClickListener.onItemClick(position);
            }
        });
    }

    private ImageNetAdapter.ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ImageNetAdapter.ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
