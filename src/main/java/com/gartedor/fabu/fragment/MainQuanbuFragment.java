/*
 * Shows a pull-to-refresh list of posts fetched page by page by POST request, and opens detail or
 * profile screens from its rows. lazyInitView wires the views, adapter and listeners, shows a
 * loading dialog and asks for page 1. getFabuXiangqin sends the page number in the shared filter
 * map and parses the reply into mData. For a logged-in user it also writes each row's collected
 * flag through the collection DAO. The refresh and load-more callbacks call it again, and each
 * reply ends by handing mData to the adapter and toggling the empty-list views.
 */
package com.gartedor.fabu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.Dialog.Transparent;
import com.gartedor.R;
import com.gartedor.fabu.adapter.MainFabuAdapter;
import com.gartedor.model.Model;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.ShoucanInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.user.Fragment.LazyFragment;
import com.gartedor.user.activity.UserShuyeActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.WEBUtil;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily initialised list of posts. Page 1's answer replaces mData; later pages append to it
 * through the pull-to-refresh and load-more callbacks.
 */
public class MainQuanbuFragment extends LazyFragment {

    private ArrayList<MucaiFabuInfo> mData=new ArrayList<>();
    /** Set to 1 by a refresh and to each page whose rows arrive; load-more asks for the next. */
    private int pageindex = 1;
    /**
     * Request parameters shared by every call; getFabuXiangqin writes pageindex and user_id into
     * this same map, so each later request also carries the values left by the previous one.
     */
    Map<String, String> shaiXuanMap = new HashMap<>();
    /**
     * Read from the fragment arguments in onAttach; when null, no user_id is sent.
     */
    UserInfo userInfo;

    /**
     * Login state read once in lazyInitView; when true, each received row is also stored as a
     * collection record built from userInfo's id.
     */
    boolean dengluZhuangTai;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Needs arguments to be set on the fragment before it attaches, under the key "userIofo".
        userInfo=(UserInfo) getArguments().getSerializable("userIofo");

    }

    public static MainQuanbuFragment getInstance() {
        return new MainQuanbuFragment();
    }

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView_fabu_list;
    ImageView iv_nodata_biaoxing;
    TextView tv_nodata;

    @Override
    public void lazyInitView(View rootView, Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout_fabu_list);
        recyclerView_fabu_list = (RecyclerView) rootView.findViewById(R.id.recyclerView_guge_list);
        iv_nodata_biaoxing = (ImageView) rootView.findViewById(R.id.iv_nodata_biaoxing);
        tv_nodata = (TextView) rootView.findViewById(R.id.tv_nodata);
        // Read before the first request so that parsing page 1 already knows whether to store
        // collection records.
        dengluZhuangTai=ToolsUtils.getInstance().getDengluZhuangTai(getActivity());

        setRefreshLayout();
        mainFabuAdapter=new MainFabuAdapter(getActivity(),mOnItemToShuyeClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView_fabu_list.setLayoutManager(layoutManager);
        recyclerView_fabu_list.setAdapter(mainFabuAdapter);

        // Closed again by reqSuccess or reqError when page 1 finishes.
        Transparent.showJiaZaiMessage(getActivity(),"加载中...",false);
        getFabuXiangqin(1,shaiXuanMap,refreshLayout);
        jiasaifubuList();


        //点列表
        mainFabuAdapter.setOnItemClickListener(new MainFabuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, int viewType) {
                // The position indexes mData directly, which works because the adapter was handed
                // this same list through setList.
                ToolsUtils.getInstance().tiaozhunToFabuXingqin(getActivity(),mData.get(position),viewType);
            }
        });

    }
    private MainFabuAdapter mainFabuAdapter;

    //网络获取数据
    public void getFabuXiangqin(int pageindex,Map<String, String> map,RefreshLayout refreshLayout){
            // Writes into the caller's map rather than a copy, so shaiXuanMap keeps the last page
            // asked for.
            map.put("pageindex", pageindex + "");
            if(userInfo!=null){
                map.put("user_id", userInfo.getUser_id()+"");
            }
            VolleyHttpRequest.String_requestPost(VolleyHttpPath.getfabuinfo(), map, new VolleyHandler<String>() {
                @Override
                public void reqSuccess(String response) {

                    Log.i(TAG, "String response=====" + response.length());
                    //json转mucaifabuinfo
                    try {
                        // A reply that is still not valid JSON after cleanJson, or that lacks
                        // code, goes to the catch block below.
                        JSONObject jsonObject = new JSONObject(ToolsUtils.cleanJson(response));
                        int code = jsonObject.getInt("code");
                        // Page 1's answer replaces the rows, so they stay shown while it loads
                        // and after a failed request.
                        if (pageindex ==1) {
                            mData.clear();

                            Log.i(TAG, "if (pageindex == 1)：mData===" + mData.size());
                        }
                        // Only code 200 reads rows; 500 is taken as there being no further page,
                        // and any other code adds nothing.
                        if (code == 200) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                MucaiFabuInfo mucaiFabuInfo = WEBUtil.getInstance().JSONToMucaiFabuInfo(jsonobject);
                                //如果登录加入收藏表 返回isshoucan
                                if(dengluZhuangTai){
                                    ShoucanInfo shoucanInfo=new ShoucanInfo();
                                    // The key joins the user id and mucaixx_id. A row missing
                                    // mucaixx_id or isshoucan throws JSONException, which stops
                                    // the loop with the earlier rows already added.
                                    shoucanInfo.setShoucang_id(userInfo.getUser_id() + jsonobject.getString("mucaixx_id"));
                                    shoucanInfo.setUser_id(userInfo.getUser_id());
                                    shoucanInfo.setMucaixx_id(jsonobject.getString("mucaixx_id"));
                                    shoucanInfo.setIsShoucan(jsonobject.getInt("isshoucan"));
                                    Model.getInstance().getShoucanDao().addShoucan(shoucanInfo);
                                }

                                mData.add(mucaiFabuInfo);
                                Log.i(TAG, "for (int i = 0; i < jsonArray.length()==iiii===" + i);
                            }
                            // The parameter shadows the field, hence the qualified name. The field
                            // takes the requested page whenever code is 200, even if data is
                            // empty. Example: with the field at 3, load-more asks for 4; a 200
                            // reply sets the field to 4, while a 500 leaves it at 3, so the next
                            // load-more asks for 4 again.
                            MainQuanbuFragment.this.pageindex = pageindex;
                        }else if(code == 500 ){
                            // The toast appears only when rows are already shown; a 500 on page 1
                            // follows the clear above, so the empty-list views appear instead.
                            if(mData.size()>0) {
                                ToastUtils.showToast(getActivity(), "没有了,到底了！", Toast.LENGTH_LONG);
                                Log.i(TAG, " if (code == 500) if (mData.size===" +mData.size());
                            }
                        }

                        // Page 1 ends the refresh animation and closes the dialog; higher pages
                        // only end the load-more animation.
                        if( pageindex ==1){
                            refreshLayout.finishRefresh();//结束刷新
                            Log.i(TAG, " refreshLayout.finishRefresh();//结束刷新=pageindex==" + pageindex);
                            Transparent.dismiss();
                        }else  if( pageindex >1){
                            refreshLayout.finishLoadMore();//结束加载
                            Log.i(TAG, "  refreshLayout.finishLoadMore();//结束加载=pageindex==" + pageindex);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        ToastUtils.showToast(getActivity(), "JSON错误：" + e.toString(), Toast.LENGTH_LONG);
                        if( pageindex ==1){
                            // Passing false marks the refresh or load-more as failed rather than
                            // complete.
                            refreshLayout.finishRefresh(false);
                            Transparent.dismiss();
                        }else  if( pageindex >1){
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    Log.i(TAG, "JSON ->mData=====" + mData.size());
                    // Reached after both the parsed and the JSON-error paths, so the adapter is
                    // given mData every time, including a page 1 that was just cleared.
                    mainFabuAdapter.setList(mData);
                    mainFabuAdapter.notifyDataSetChanged();
                    Transparent.dismiss();
                    //没有货
                    if (mData.size() > 0) {
                        iv_nodata_biaoxing.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.GONE);
                    } else {
                        iv_nodata_biaoxing.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void reqError(String string) {

                    ToastUtils.showToast(getActivity(), "网络错误：" + string, Toast.LENGTH_LONG);
                    if( pageindex ==1){
                        Transparent.dismiss();
                        refreshLayout.finishRefresh(false);
                    }else  if( pageindex >1){
                        refreshLayout.finishLoadMore(false);
                    }
                }

            });

    }

    //下拉刷新 刷新布局设置
    public void setRefreshLayout() {
        refreshLayout.setPrimaryColorsId(R.color.button_baijin, R.color.white);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }
    //上下拉后补加载
    public void jiasaifubuList() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the field here, not only on success, means a later load-more asks for
                // page 2 even if this refresh fails.
                pageindex = 1;
                // Passes the layout given to the callback, which shadows the field of the same
                // name.
                getFabuXiangqin(1,shaiXuanMap,refreshLayout);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one that arrived; the field moves on only when
                // its rows arrive, so a failed or empty load-more is asked for again.
                getFabuXiangqin(pageindex + 1,shaiXuanMap,refreshLayout);

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_quanbu;
    }

    @Override
    protected void initData() {

    }

    /**
     * Opens UserShuyeActivity for the user of the tapped row, passed under
     * ChangLiang.TO_SHUYE_Intent.
     */
    MainFabuAdapter.OnItemToShuyeClickListener mOnItemToShuyeClickListener=new MainFabuAdapter.OnItemToShuyeClickListener() {
        @Override
        public void onClickToShuye(UserInfo userInfo) {
            Intent intent=new Intent(getActivity(), UserShuyeActivity.class);
            intent.putExtra(ChangLiang.TO_SHUYE_Intent,userInfo);
            startActivity(intent);

        }
    };
}
