/*
 * Shows, page by page, the items published by the user passed in the fragment's arguments.
 * lazyInitView builds the list and asks for page 1, and each time the load-more footer comes into
 * view the next page is requested. Each request is a POST with the page number and that user's
 * phone. Rows from a 200 reply are added both to data and to the adapter, while a failure shows
 * the error view and steps the page counter back. userInfo must be set in onAttach before any
 * request, since getMucaiInfo reads its phone.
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

public class FabuFragment extends LazyFragment {
    /**
     * Package-private: the view injector in this package assigns and clears it, and lazyInitView
     * also assigns it.
     */
    EasyRecyclerView recyclerView;

    /**
     * Returns a fragment with no arguments. onAttach reads getArguments(), so the caller must set
     * a bundle holding a UserInfo under "userIofo" before the fragment is attached.
     */
    public static FabuFragment getInstance() {
        return new FabuFragment();
    }

    //获取封装的参数
    UserInfo userInfo;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The key is used exactly as "userIofo"; the bundle that creates this fragment must use
        // the same spelling.
        userInfo = (UserInfo) getArguments().getSerializable("userIofo");
    }


    /**
     * All rows loaded so far, across every page. Its size decides whether a 500 reply shows the
     * empty view.
     */
    final ArrayList<MucaiFabuInfo> data = new ArrayList<>();

    private FabuShoucanAdapter adapter;
    /**
     * The page last asked for. It starts at 1, onMoreShow raises it, and a failed request lowers
     * it again.
     */
    int pageindex=1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zhuye_fabu;
    }


    @Override
    protected void initData() {
    }


    @Override
    public void lazyInitView(View view, Bundle savedInstanceState) {
        // A new view lists again from page 1, with no rows kept from the old one.
        pageindex = 1;
        data.clear();
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        View emptyView = View.inflate(getActivity(), R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_kongbai)).setText("还没发布过信息");
        recyclerView.setEmptyView(emptyView);
        recyclerView.setErrorView(R.layout.view_error);
        recyclerView.setProgressView(R.layout.view_progress);
        recyclerView.addItemDecoration(new NormalDecoration(ContextCompat.getColor(mActivity, R.color.mainGrayF8),
                (int) mActivity.getResources().getDimension(R.dimen.one)));
        //初始化 Adapter
        adapter = new FabuShoucanAdapter(mActivity,null,ChangLiang.USER_ZHUYE_LIST);
        recyclerView.setAdapter(adapter);
        //显示加载进度
        recyclerView.showProgress();
        // Page 1 is asked for directly. Because pageindex is already 1, the first onMoreShow asks
        // for page 2.
        getMucaiInfo(1);
        //设置点击监听
        adapter.setMyOnItemClickListener(new OnFabuShoucanItemClickListener() {
            @Override
            public void onClickListener(MucaiFabuInfo mucaiInfo, int viewType) {
                // Opens the detail screen for the tapped row and passes on the view type that the
                // adapter reports.
                ToolsUtils.getInstance().tiaozhunToFabuXingqin(getActivity(),mucaiInfo,viewType);
            }
        });
        // The adapter gets its end-of-list footer and its load-more footer here. onMoreShow fires
        // when the load-more footer is shown.
        adapter.setNoMore(R.layout.view_no_more);
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // The page number is raised before the request is sent; a failed request puts it
                // back, so the next scroll asks for the failed page again.
                pageindex++;
                Log.d("ShoucanFragment","----adapter.setMore----FABU--pageindex-"+pageindex+"--DATA--"+data.size() );
                getMucaiInfo(pageindex);
            }

            @Override
            public void onMoreClick()  {
            }
        });

    }


    //网络请求数据
    public void getMucaiInfo(final int pageindex){
        //临时变量
        final ArrayList<MucaiFabuInfo> mydata = new ArrayList<>();
        // The page number is sent as text, so page 3 sends pageindex "3". The publisher is
        // identified by the phone in userInfo.
        Map<String, String> map = new HashMap<>();
        map.put("pageindex",""+pageindex);
        map.put("mucaixx_faburen",userInfo.getUser_phone());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.getfabuinfo(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String r) {
                JSONObject json = null;
                try {
                    // The reply goes through ToolsUtils.cleanJson before it is parsed.
                    json = new JSONObject(ToolsUtils.cleanJson(r));
                    int acode = json.getInt("code");
                    // Only a 200 reply adds rows. WEBUtil converts each one, and it goes into both
                    // mydata (this page only) and data (all pages).
                    if (acode==200){
                        JSONArray res  = json.getJSONArray("data");
                        for (int i=0;i<res.length();i++){
                            JSONObject jo = res.getJSONObject(i);
                            MucaiFabuInfo mucaiFabuInfo= WEBUtil.getInstance().JSONToMucaiFabuInfo(jo);
                            mydata.add(mucaiFabuInfo);
                            FabuFragment.this.data.add(mucaiFabuInfo);
                        }
                        Log.d("ShoucanFragment","----acode == 200----FABU--pageindex-"+pageindex+"--DATA--"+data.size() );
                    }else {
                        // A 500 reply shows the empty view only while nothing has been loaded. On
                        // a later page it adds no rows, so mydata stays empty and the list is left
                        // as it is.
                        if (acode==500&&data.size()==0){
                            recyclerView.showEmpty();
                        }
                    }
                    //把更新数据设置到适配器
                    adapter.addAll(mydata);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This uses the parameter, which shadows the field. If page 4 fails, the field
                    // becomes 3 whatever its value is at that moment.
                    FabuFragment.this.pageindex = pageindex - 1;
                    recyclerView.showError();
                }
            }
            @Override
            public void reqError(String reason) {
                    // The rollback is the same as for a parse failure, so the next onMoreShow asks
                    // for this page again.
                    FabuFragment.this.pageindex = pageindex - 1;
                    recyclerView.showError();
            }
        });
    }


}
