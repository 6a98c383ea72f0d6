/*
 * Shows a paged list of follow entries for the user passed in the fragment arguments, fetched by
 * POST and appended to an EasyRecyclerView. onAttach reads that user, and lazyInitView builds the
 * views and adapter and then loads page 1. Each time the adapter shows its load-more footer, the
 * next page is requested. Fetched items go into both the data field and the adapter in the same
 * order, so a click position indexes data directly. A follow button on each row either sends the
 * follow change or, when no one is logged in, opens the login screen.
 */
package com.gartedor.user.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.R;
import com.gartedor.model.bean.GuanzhuInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.NormalDecoration;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.user.activity.UserShuyeActivity;
import com.gartedor.user.adapter.ZhuyeGuanzhuAdapter;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.WEBUtil;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuanzhuFragment extends LazyFragment {
    public static final String TAG = GuanzhuFragment.class.getSimpleName();
    EasyRecyclerView recyclerView;

    private ZhuyeGuanzhuAdapter adapter;
    /**
     * Every item received across all pages, in arrival order. It stays parallel to the adapter's
     * rows, which onItemClick relies on for data.get(position).
     */
    final ArrayList<GuanzhuInfo> data = new ArrayList<>();
    /**
     * The first load passes 1 literally, and each load-more increments this field before fetching,
     * so the later requests ask for pages 2, 3, and so on.
     */
    int pageindex = 1;
    UserInfo userInfo;

    public static GuanzhuFragment getInstance() {
        return new GuanzhuFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zhuye_guanzhu;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires arguments holding a UserInfo under the key "userIofo", spelled as it stands. If
        // getArguments() returns null, this line throws.
        userInfo = (UserInfo) getArguments().getSerializable("userIofo");
    }

    @Override
    public void lazyInitView(View rootView, Bundle savedInstanceState) {
        recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        View view = View.inflate(getActivity(), R.layout.view_empty, null);
        TextView tv_kongbai = (TextView) view.findViewById(R.id.tv_kongbai);
        tv_kongbai.setText("关注列表为空");
        recyclerView.setEmptyView(view);
        recyclerView.setErrorView(R.layout.view_error);
        recyclerView.setProgressView(R.layout.view_progress);
        recyclerView.addItemDecoration(new NormalDecoration(ContextCompat.getColor(mActivity, R.color.mainGrayF8), (int) mActivity.getResources().getDimension(R.dimen.one)));
        adapter = new ZhuyeGuanzhuAdapter(mActivity, onItemGuanzhuClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.showProgress();
        getGuanzhuInfo(1);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.d("ShoucanFragment", "----setOnItemClickListener----" + data.toString());
                Intent intent = new Intent(getActivity(), UserShuyeActivity.class);
                intent.putExtra(ChangLiang.TO_SHUYE_Intent, data.get(position).getBaiguanzhu_userInfo());
                startActivity(intent);
            }
        });
        adapter.setNoMore(R.layout.view_no_more);
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                Log.d("ShoucanFragment", "----adapter.setMore------pageindex-" + pageindex + "--DATA--" + data.toString());
                pageindex++;
                getGuanzhuInfo(pageindex);
            }

            @Override
            public void onMoreClick() {
                Log.d("ShoucanFragment", "----adapter. onMoreClick() ----pageindex-" + pageindex);
            }
        });
    }

    /**
     * The parameter shadows the pageindex field, and the request uses the parameter. This must run
     * after lazyInitView, because the callbacks use adapter and recyclerView.
     */
    public void getGuanzhuInfo(int pageindex) {
        String userPhone = ToolsUtils.getInstance().getUserPhone(getActivity());
        // Holds only this response's items, so adapter.addAll adds each page once while data
        // accumulates every page.
        final ArrayList mydata = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("pageindex", "" + pageindex);
        // user_phone is the logged-in user's phone, and guanzhu_user_phone is the phone of the
        // user whose list is shown.
        map.put("user_phone", userPhone);
        map.put("guanzhu_user_phone", userInfo.getUser_phone());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.guanzhuList(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            GuanzhuInfo guanzhuInfo = new GuanzhuInfo();
                            // getInt and getString throw JSONException when a key is missing. One
                            // incomplete item therefore shows the error view, and any items
                            // already added to data never reach the adapter.
                            guanzhuInfo.setGuanzhu_zhuangtai(jsonItem.getInt("guanzhu_suantai"));
                            guanzhuInfo.setUser_phone(jsonItem.getString("guanzhu_user_phone"));

                            // This local shadows the field. It holds the followed user, while the
                            // field keeps the profile owner.
                            UserInfo userInfo = new UserInfo();
                            userInfo.setUser_id(jsonItem.getString("user_id"));
                            userInfo.setUser_phone(jsonItem.getString("user_phone"));
                            userInfo.setUser_name(jsonItem.getString("user_name"));
                            userInfo.setUser_comname(jsonItem.getString("user_comname"));
                            userInfo.setUser_type(jsonItem.getString("user_type"));
                            userInfo.setUser_img(jsonItem.getString("user_img"));
                            userInfo.setUser_reg_time(jsonItem.getString("user_reg_time"));
                            userInfo.setUser_miaoshu(jsonItem.getString("user_miaoshu"));
                            userInfo.setUser_dizhi(jsonItem.getString("user_dizhi"));
                            guanzhuInfo.setBaiguanzhu_userInfo(userInfo);
                            data.add(guanzhuInfo);
                            mydata.add(guanzhuInfo);
                            Log.d("ShoucanFragment", "----getGuanzhuInfo------pageindex-" + pageindex + "--DATA--" + data.toString());
                        }
                    } else if (code == 500) {
                        // On code 500 the empty view appears only if nothing has loaded yet, so on
                        // later pages the existing rows stay.
                        if (data.size() == 0) {
                            recyclerView.showEmpty();
                        }
                    }
                    // Runs for every code, but for any code other than 200 mydata is empty and no
                    // rows are added.
                    adapter.addAll(mydata);
                } catch (JSONException e) {
                    e.printStackTrace();
                    recyclerView.showError();
                }
            }

            @Override
            public void reqError(String err) {
                recyclerView.showError();
            }
        });
    }

    private GuanzhuInfo mdata;
    /**
     * Created at construction, before lazyInitView hands it to the adapter. When the user is
     * logged in, the row and its TextView go to WEBUtil.setGuanzhu with the current phone.
     * Otherwise LoginActivity opens, carrying the profile user and the TO_SET_GUANZHU_LIST target.
     */
    ZhuyeGuanzhuAdapter.OnItemGuanzhuClickListener onItemGuanzhuClickListener = new ZhuyeGuanzhuAdapter.OnItemGuanzhuClickListener() {
        @Override
        public void onClickGuanzhu(GuanzhuInfo guanzhuInfo, final TextView tv) {
            boolean isAlreadyLogin = ToolsUtils.getInstance().getDengluZhuangTai(getActivity());
            if (isAlreadyLogin == true) {
                mdata = guanzhuInfo;
                WEBUtil.getInstance().setGuanzhu(getActivity(), guanzhuInfo, tv, ToolsUtils.getInstance().getUserPhone(getActivity()));
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.TO_SET_GUANZHU_LIST);
                startActivity(intent);
            }
        }
    };

}
