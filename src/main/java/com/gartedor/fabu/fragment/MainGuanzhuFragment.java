/*
 * Shows a paged list of posts from followed accounts when the user is logged in, and a login
 * button otherwise. Data flows from a POST request through getFabuXiangqin into mData, which the
 * adapter displays and the item click reads by position; when logged in, each row's favourite flag
 * is also written to a local cache table. The page counter, the filter map and the login flag are
 * shared by the refresh callbacks, the response handler and the login broadcast receiver. A login
 * broadcast re-reads the user and rebuilds the screen through show.
 */
package com.gartedor.fabu.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import com.gartedor.user.activity.LoginActivity;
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

public class MainGuanzhuFragment extends LazyFragment {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView_fabu_list;
    private MainFabuAdapter mainFabuAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Rows in display order: every page-1 response that parses clears them, and every 200 response
     * appends its rows.
     */
    private ArrayList<MucaiFabuInfo> mData = new ArrayList<>();

    /**
     * 1-based page counter. Refresh resets it to 1, each page whose rows arrive sets it, and
     * load-more asks for the page after it.
     */
    private int pageindex = 1;

    /**
     * Request parameters reused by every call and never cleared, so pageindex is overwritten each
     * time while user_phone and user_id stay from the last call made with a non-null userInfo.
     */
    Map<String, String> shaiXuanMap = new HashMap<>();

    ImageView iv_nodata_biaoxing;
    TextView tv_nodata;

    /**
     * Set from the arguments on attach and replaced from the account table when the login
     * broadcast arrives; when it is not null, its phone and id go into each request.
     */
    UserInfo userInfo;

    Button bt_denglu;

    /**
     * Set when the view is built and again by the login broadcast; the response parser reads it to
     * decide whether to cache favourites.
     */
    boolean dengluZhuangTai;//记录登录状态参数

    //注册登录广播
    private BroadcastReceiver dengluReceiver_denlu;

    public static MainGuanzhuFragment getInstance() {
        return new MainGuanzhuFragment();
    }

    //事件接口
    MainFabuAdapter.OnItemToShuyeClickListener mOnItemToShuyeClickListener = new MainFabuAdapter.OnItemToShuyeClickListener() {
        @Override
        public void onClickToShuye(UserInfo u) {//接收数据
            Intent intent = new Intent(getActivity(), UserShuyeActivity.class);
            intent.putExtra(ChangLiang.TO_SHUYE_Intent, u);
            startActivity(intent);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        userInfo = (UserInfo) getArguments().getSerializable("userIofo");
    }

    @Override
    public void lazyInitView(View view, @Nullable Bundle savedInstanceState) {
        // Registered first, so a login that happens while this fragment is alive rebuilds its
        // view.
        registerReceiver(getActivity());
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout_fabu_list);
        recyclerView_fabu_list = (RecyclerView) view.findViewById(R.id.recyclerView_guge_list);
        iv_nodata_biaoxing = (ImageView) view.findViewById(R.id.iv_nodata_biaoxing);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);


        bt_denglu = (Button) view.findViewById(R.id.bt_denglu);

        // Kept for the response parser; show() reads the stored state again on its own.
        dengluZhuangTai = ToolsUtils.getInstance().getDengluZhuangTai(getActivity());

        setRefreshLayout();//刷新设置
        // The adapter and layout manager must exist before show(), which attaches them in the
        // logged-in case.
        mainFabuAdapter = new MainFabuAdapter(getActivity(), mOnItemToShuyeClickListener);
        linearLayoutManager = new LinearLayoutManager(getActivity());


        show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_guanzhu;
    }

    @Override
    protected void initData() {

    }


    /**
     * Switches between list mode and login-button mode. Each logged-in call shows the wait dialog,
     * reloads page 1 (its answer replaces the rows), and installs the refresh and item listeners
     * again.
     */
    private void show() {
        // Reads the stored login state directly rather than the dengluZhuangTai field.
        if (ToolsUtils.getInstance().getDengluZhuangTai(getActivity())) {
            bt_denglu.setVisibility(View.GONE);
            recyclerView_fabu_list.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            tv_nodata.setVisibility(View.GONE);
            iv_nodata_biaoxing.setVisibility(View.GONE);


            recyclerView_fabu_list.setLayoutManager(linearLayoutManager);
            recyclerView_fabu_list.setAdapter(mainFabuAdapter);

            //加载等待框
            Transparent.showJiaZaiMessage(getActivity(), "加载中...", false);
            //加载关注发布List
            getFabuXiangqin(1, shaiXuanMap, refreshLayout);
            //刷新初始化
            jiasaifubuList();

            //recyclerView——item点击事件
            mainFabuAdapter.setOnItemClickListener(new MainFabuAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, int viewType) {

                    // position indexes mData directly. This holds because the adapter is always
                    // given mData itself through setList.
                    ToolsUtils.getInstance().tiaozhunToFabuXingqin(getActivity(), mData.get(position), viewType);

                }
            });

        } else {
            bt_denglu.setVisibility(View.VISIBLE);
            tv_nodata.setVisibility(View.GONE);
            iv_nodata_biaoxing.setVisibility(View.GONE);
            recyclerView_fabu_list.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);

            bt_denglu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    ToastUtils.showToast(getActivity(), "还没登录，请先登录", Toast.LENGTH_LONG);
                    // When the login broadcast arrives, the receiver calls show() again, which
                    // hides this button and loads the list.
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.TO_MAIN_GUANZHU_FABU_LIST);
                    startActivity(intent);
                }
            });
        }

    }

    //获取关注发布List
    public void getFabuXiangqin(int pageindex, Map<String, String> searchMap, RefreshLayout refreshLayout) {


        // The pageindex parameter shadows the field: inside the callbacks it always means the page
        // this request asked for, and the field is written only through MainGuanzhuFragment.this.
        String url = VolleyHttpPath.getguanzhufabuList();

        // Written into the shared map, so the map holds the page of the latest request.
        searchMap.put("pageindex", "" + pageindex);
        if (userInfo != null) {
            searchMap.put("user_phone", userInfo.getUser_phone());
            searchMap.put("user_id", "" + userInfo.getUser_id());
        }
        VolleyHttpRequest.String_requestPost(url, searchMap, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String jsonData) {
                Log.i(TAG, "String response=====" + jsonData.length());
                try {
                    // A missing or non-numeric "code", or text that does not parse, jumps to the
                    // catch below.
                    JSONObject jsonObject = new JSONObject(ToolsUtils.cleanJson(jsonData));
                    //获取code码
                    int code = jsonObject.getInt("code");
                    // Page 1's answer replaces the rows, so a refresh that fails keeps them.
                    if (pageindex == 1) {
                        // Clearing runs before code is checked, so any page-1 answer that parses
                        // empties the list; for example, a 500 on page 1 leaves mData empty, skips
                        // the toast below and shows the empty-state views.
                        mData.clear();
                        Log.i(TAG, "if (pageindex == 1)：mData===" + mData.size());
                    }
                    if (code == 200) {
                        //获取json数组中的data 数据
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObjectdata = jsonArray.getJSONObject(i);
                            MucaiFabuInfo mucaiFabuInfo = WEBUtil.getInstance().JSONToMucaiFabuInfo(jsonObjectdata);
                            //是登录状态，再保存收藏数据
                            if (dengluZhuangTai) {
                                ShoucanInfo shoucanInfo = new ShoucanInfo();
                                // The cache id joins user id and post id as text, e.g. user 12 and
                                // post "34" give "1234".
                                shoucanInfo.setShoucang_id(userInfo.getUser_id() + jsonObjectdata.getString("mucaixx_id"));
                                shoucanInfo.setUser_id(userInfo.getUser_id());
                                shoucanInfo.setMucaixx_id(jsonObjectdata.getString("mucaixx_id"));

                                // A missing isshoucan throws and stops the loop, but rows added
                                // before it stay in mData and are still shown below.
                                shoucanInfo.setIsShoucan(jsonObjectdata.getInt("isshoucan"));
                                //保存收藏信息到缓存表
                                Model.getInstance().getShoucanDao().addShoucan(shoucanInfo);


                            }

                            mData.add(mucaiFabuInfo);
                            Log.i(TAG, "for (int i = 0; i < jsonArray.length()==iiii===" + i);
                        }
                        // Any 200 answer moves the counter, even one with an empty data array;
                        // e.g. a load-more that asked for page 3 and got 200 sets it to 3, so the
                        // next load-more asks for 4.
                        MainGuanzhuFragment.this.pageindex = pageindex;

                    } else if (code == 500) {
                        // A 500 is treated as the end of the list; the toast shows only when rows
                        // are already held, so an empty follow list gets no end message.
                        if (mData.size() > 0) {
                            ToastUtils.showToast(getActivity(), "没有了,到底了！", Toast.LENGTH_LONG);
                            Log.i(TAG, " if (code == 500) if (mData.size===" + mData.size());
                        }
                    }


                    // Page 1 ends the pull-to-refresh and the wait dialog, and later pages end the
                    // load-more; codes other than 200 and 500 still end them as successes.
                    if (pageindex == 1) {
                        refreshLayout.finishRefresh();//结束刷新
                        Log.i(TAG, " refreshLayout.finishRefresh();//结束刷新=pageindex==" + pageindex);
                        Transparent.dismiss();
                    } else if (pageindex > 1) {
                        refreshLayout.finishLoadMore();//结束加载
                        Log.i(TAG, "  refreshLayout.finishLoadMore();//结束加载=pageindex==" + pageindex);

                    }


                } catch (JSONException e) {
                    // The refresh or load-more is marked as failed, but execution continues after
                    // the catch, so the adapter update below still runs.
                    e.printStackTrace();

                    // 加载数据有误
                    ToastUtils.showToast(getActivity(), "JSON错误：" + e.toString(), Toast.LENGTH_LONG);
                    if (pageindex == 1) {
                        refreshLayout.finishRefresh(false);//结束刷新
                        Transparent.dismiss();
                    } else if (pageindex > 1) {
                        refreshLayout.finishLoadMore(false);//结束加载
                    }
                }
                Log.i(TAG, "JSON ->mData=====" + mData.size());
                // The whole list is redrawn for each page, not just the rows appended.
                mainFabuAdapter.setList(mData);/*
             *   关注数据加载
             */
                mainFabuAdapter.notifyDataSetChanged();
                // Reached after every parsed or failed parse, whatever the page or code, so the
                // wait dialog is always closed here.
                Transparent.dismiss();

                // The empty-state views follow mData, so they appear whenever page 1 brings no
                // rows or a code other than 200.
                if (mData.size() > 0) {
                    iv_nodata_biaoxing.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.GONE);

                } else {
                    iv_nodata_biaoxing.setVisibility(View.VISIBLE);
                    tv_nodata.setVisibility(View.VISIBLE);
                }

            }


            @Override
            public void reqError(String message) {
                // A network error leaves mData and the adapter as they were; only the dialog and
                // the refresh state are closed, as failures.
                ToastUtils.showToast(getActivity(), "网络错误：" + message, Toast.LENGTH_LONG);
                if (pageindex == 1) {
                    Transparent.dismiss();
                    refreshLayout.finishRefresh(false);//结束刷新

                } else if (pageindex > 1) {
                    refreshLayout.finishLoadMore(false);//结束加载

                }
            }
        });
    }

    /*
    *   设置是否允许刷新
    */
    public void setRefreshLayout() {
        refreshLayout.setPrimaryColorsId(R.color.button_baijin, R.color.white);
        // Both gestures stay enabled throughout; whether the list has ended is shown only by the
        // toast in the response handler.
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能


    }

    public void jiasaifubuList() {
        // 刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the field first means a load-more started before this answer arrives
                // asks for page 2.
                pageindex = 1;
                getFabuXiangqin(1, shaiXuanMap, refreshLayout);
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The counter moves on only when the page's rows arrive, e.g. after a refresh the
                // first load-more sends pageindex 2 until page 2 comes back with rows.
                getFabuXiangqin(pageindex + 1, shaiXuanMap, refreshlayout);

            }
        });
    }

    private void registerReceiver(Activity context) {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
        dengluReceiver_denlu = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The user who just logged in is the one whose follows are listed and cached.
                userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(ToolsUtils.getInstance().getUserPhone(getActivity()));
                dengluZhuangTai = ToolsUtils.getInstance().getDengluZhuangTai(getActivity());
                // show() then reloads page 1 with the new user's phone and id.
                show();
            }
        };


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ChangLiang.DENGLU_GUANGBO);
        instance.registerReceiver(dengluReceiver_denlu, intentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if lazyInitView ran, so a fragment whose view was never built
        // has nothing to unregister.
        if (dengluReceiver_denlu != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dengluReceiver_denlu);
        }
    }

}
