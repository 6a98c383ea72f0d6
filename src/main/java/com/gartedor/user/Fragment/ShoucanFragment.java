/*
 * Shows a paged list of entries for the user passed in the fragment arguments, fetched by POST
 * with that user's id and appended to an EasyRecyclerView. onAttach reads the user, and
 * lazyInitView builds the views and adapter and loads page 1. Each time the load-more footer
 * shows, the next page is requested. Each response item is converted by WEBUtil.JSONToShoucanList,
 * then added to the adapter and also kept in data. Row clicks go through the adapter's own
 * listener to ToolsUtils, which receives the item and its view type.
 */
package com.gartedor.user.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.Listener.OnFabuShoucanItemClickListener;
import com.gartedor.R;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.NormalDecoration;
import com.gartedor.user.adapter.FabuShoucanAdapter;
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

public class ShoucanFragment extends LazyFragment {
    EasyRecyclerView recyclerView;
    private FabuShoucanAdapter adapter;
    /**
     * Accumulates every parsed item across pages. Here it is read only by log lines and by the
     * empty check on code 500.
     */
    final ArrayList<MucaiFabuInfo> data = new ArrayList<>();
    /**
     * Incremented before each load-more request, so after the literal page 1 the next requests ask
     * for pages 2, 3, and so on.
     */
    int pageindex = 1;
    UserInfo userInfo;

    public static ShoucanFragment getInstance() {
        Log.d("ShoucanFragment", "----new ShoucanFragment(----");
        return new ShoucanFragment();
    }

    @Override
    protected int getLayoutId() {
        Log.d("ShoucanFragment", "----protected int getLayoutId() ----");
        return R.layout.fragment_zhuye_shoucan;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Needs a UserInfo under "userIofo" in the arguments. The log line calls toString on it,
        // so onAttach throws if it is missing.
        userInfo = (UserInfo) getArguments().getSerializable("userIofo");
        Log.d("ShoucanFragment", "----void onAttach----" + userInfo.toString());
    }

    @Override
    public void lazyInitView(View rootView, Bundle savedInstanceState) {
        Log.d("ShoucanFragment", "----void lazyInitView----" + data.toString());
        recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        View view = View.inflate(getActivity(), R.layout.view_empty, null);
        TextView tv_kongbai = (TextView) view.findViewById(R.id.tv_kongbai);
        tv_kongbai.setText("收藏列表为空");
        recyclerView.setEmptyView(view);
        recyclerView.setErrorView(R.layout.view_error);
        recyclerView.setProgressView(R.layout.view_progress);
        recyclerView.addItemDecoration(new NormalDecoration(ContextCompat.getColor(mActivity, R.color.mainGrayF8), (int) mActivity.getResources().getDimension(R.dimen.one)));
        // The adapter is created here, so getMucaiInfo must not run before lazyInitView, because
        // its callbacks use adapter and recyclerView.
        adapter = new FabuShoucanAdapter(mActivity, null, ChangLiang.USER_ZHUYE_LIST);
        recyclerView.setAdapter(adapter);
        recyclerView.showProgress();
        getMucaiInfo(1);

        adapter.setMyOnItemClickListener(new OnFabuShoucanItemClickListener() {
            @Override
            public void onClickListener(MucaiFabuInfo mucaiFabuInfo, int viewType) {
                // The adapter supplies both the item and its view type, so no position lookup into
                // data is needed.
                ToolsUtils.getInstance().tiaozhunToFabuXingqin(getActivity(), mucaiFabuInfo, viewType);
            }
        });
        adapter.setNoMore(R.layout.view_no_more);
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                Log.d("ShoucanFragment", "----adapter.setMore------pageindex-" + pageindex + "--DATA--" + data.toString());
                pageindex++;
                getMucaiInfo(pageindex);
            }

            @Override
            public void onMoreClick() {
                Log.d("ShoucanFragment", "----adapter. onMoreClick() ----pageindex-" + pageindex);
            }
        });
    }

    public void getMucaiInfo(int pageindex) {
        Log.d("ShoucanFragment", "---- void getShoucanInfo() ----" + pageindex);
        // Holds only this response's items, so the adapter receives each page once.
        final ArrayList mydata = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("pageindex", "" + pageindex);
        // Pages are selected by the profile user's id, not by the logged-in user.
        map.put("user_id", userInfo.getUser_id());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.shoucanlist(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    // The body goes through ToolsUtils.cleanJson before parsing.
                    JSONObject jsonObject = new JSONObject(ToolsUtils.cleanJson(result));
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A JSONException in this loop abandons the page. Items already added
                            // to data stay there, but the adapter receives none of them, and the
                            // error view shows.
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            MucaiFabuInfo mucaifabuInfo = WEBUtil.getInstance().JSONToShoucanList(jsonItem);
                            data.add(mucaifabuInfo);
                            mydata.add(mucaifabuInfo);
                        }
                    } else if (code == 500) {
                        // On code 500 the empty view appears only if no page has loaded yet, so on
                        // later pages the existing rows stay.
                        if (data.size() == 0) {
                            recyclerView.showEmpty();
                        }
                    }
                    // Called for every code, but for any code other than 200 the list is empty.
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

    @Override
    protected void initData() {
    }
}
