/*
 * Lists UserInfo entries through EasyRecyclerView's RecyclerArrayAdapter, which owns the data and
 * calls OnCreateViewHolder and each holder's setData. Each row shows a name, company, description,
 * address and a rounded avatar. A text field counts as absent when it is null or the literal
 * string "null". Which of two company views is used depends on whether both the description and
 * the address are present. Row taps are passed to the listener set through
 * setMyOnItemClickListener.
 */
package com.gartedor.user.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.R;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.GlideRoundTransform;
import com.gartedor.volley.VolleyHttpPath;

public class UserListAdapter extends RecyclerArrayAdapter<UserInfo> {

    /**
     * Kept as an Activity so the Glide requests made with it follow that activity's lifecycle.
     */
    Activity context;
    /**
     * Called on every row tap without a null check, so it must be set before the list can be
     * tapped.
     */
    private MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        void onItemClick(UserInfo userInfo);
    }

    public UserListAdapter(Activity context) {

        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserListHolder(parent);
    }

    public void setMyOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    public class UserListHolder extends BaseViewHolder<UserInfo> {

        private ImageView iv_user_touxiang = $(R.id.iv_user_touxiang);
        private TextView tv_user_name = $(R.id.tv_user_name);
        private TextView tv_user_com = $(R.id.tv_user_com);
        private TextView tv_user_miaoshu = $(R.id.tv_user_miaoshu);
        private TextView tv_user_dizi = $(R.id.tv_user_dizi);
        private TextView tv_user_com_2 = $(R.id.tv_user_com_2);

        public UserListHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_list);

        }

        @Override
        public void setData(UserInfo userInfo) {
            super.setData(userInfo);
            if (userInfo != null) {

                // When the name is absent, the phone number is shown instead.
                if (userInfo.getUser_name() != null && !userInfo.getUser_name().equals("null")) {
                    tv_user_name.setText(userInfo.getUser_name());
                } else {
                    tv_user_name.setText(userInfo.getUser_phone());
                }
                // Compact layout, used when the description or the address is absent. The company
                // moves to the second company view, which is shown only if a company exists, and
                // both the description and the address are blanked even if one of them had a
                // value. For example, with a company and a description but an address of "null",
                // the company appears in tv_user_com_2 and the description is not shown.
                if (userInfo.getUser_miaoshu() == null || userInfo.getUser_miaoshu().equals("null") ||
                        userInfo.getUser_dizhi() == null || userInfo.getUser_dizhi().equals("null")) {

                    if (userInfo.getUser_comname() != null && !userInfo.getUser_comname().equals("null")) {
                        tv_user_com.setText("");
                        tv_user_com_2.setText(userInfo.getUser_comname());
                        tv_user_com_2.setVisibility(View.VISIBLE);
                    } else {
                        tv_user_com.setText("");
                        tv_user_com_2.setVisibility(View.GONE);
                    }
                    tv_user_miaoshu.setText("");
                    tv_user_dizi.setText("");
                } else {

                    // Full layout: the second company view is always hidden, and the company, if
                    // any, goes in the first view. The address and description are each filled or
                    // blanked on their own.
                    if (userInfo.getUser_comname() == null || userInfo.getUser_comname().equals("null")) {
                        tv_user_com.setText("");
                        tv_user_com_2.setVisibility(View.GONE);
                    } else {
                        tv_user_com.setText(userInfo.getUser_comname());
                        tv_user_com_2.setVisibility(View.GONE);
                    }

                    if (userInfo.getUser_dizhi() == null || userInfo.getUser_dizhi().equals("null")) {
                        tv_user_dizi.setText("");
                    } else {
                        tv_user_dizi.setText(userInfo.getUser_dizhi());
                    }

                    if (userInfo.getUser_miaoshu() == null || userInfo.getUser_miaoshu().equals("null")) {
                        tv_user_miaoshu.setText("");
                    } else {
                        tv_user_miaoshu.setText(userInfo.getUser_miaoshu());
                    }
                }


                // Avatar uses corner radius 30. The loading drawable differs from the failure
                // drawable. Cleared first, so a user without an avatar does not show a recycled
                // row's.
                Glide.with(context).clear(iv_user_touxiang);
                // Only a non-null image name starts a load; otherwise the view stays cleared.
                if (userInfo.getUser_img() != null) {

                    // CenterCrop runs before the rounding transform, so the corners are cut from
                    // the already cropped image.
                    Glide.with(context)
                            .load(VolleyHttpPath.getTouxianPhotoUrl() + userInfo.getUser_img() + ChangLiang.SUOLIE)
                            .transform(new CenterCrop(),new GlideRoundTransform(context,30))
                            .placeholder(R.drawable.app_ic_hui)
                            .error(R.drawable.app_ic_hui_yuan)
                            .into(iv_user_touxiang);
                }
            }
            // The listener is attached outside the null check, so a null record still yields a tap
            // that passes null to onItemClick.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(userInfo);
                }
            });
        }
    }
}
