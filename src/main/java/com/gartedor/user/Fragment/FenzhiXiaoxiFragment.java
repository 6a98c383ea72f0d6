/*
 * Lists, page by page, the entries that the fenshilist endpoint returns for the user passed in the
 * fragment's arguments, sent together with the locally stored phone. lazyInitView builds the list
 * and asks for page 1. Each time the load-more footer is shown, pageindex is raised, the next page
 * is requested and ToolsUtils.baocunYiduGetShijian is called. Each reply is turned field by field
 * into GuanzhuInfo objects holding a nested UserInfo, which are kept in guandata and added to the
 * adapter. Tapping a row opens UserShuyeActivity for that row's user, and tapping its follow
 * control calls WEBUtil.setGuanzhu only when logged in.
 */
package com.gartedor.user.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.R;
import com.gartedor.model.bean.GuanzhuInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.NormalDecoration;
import com.gartedor.user.activity.UserShuyeActivity;
import com.gartedor.user.adapter.FenzhiXiaoxiAdapter;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToastUtils;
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

public class FenzhiXiaoxiFragment extends LazyFragment {
    /**
     * Package-private: the view injector in this package assigns and clears it, and lazyInitView
     * also assigns it.
     */
    EasyRecyclerView recyclerView;


    /**
     * Returns a fragment with no arguments. The caller must set a bundle holding a UserInfo under
     * "userIofo" before the fragment is attached, because onAttach reads it.
     */
    public static FenzhiXiaoxiFragment getInstance() {
        return new FenzhiXiaoxiFragment();
    }
    //获取封装的参数
    UserInfo userInfo;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        userInfo = (UserInfo) getArguments().getSerializable("userIofo");
    }

    /**
     * All rows loaded so far, in the order they were added to the adapter. onItemClick indexes
     * into it by adapter position, so it has to stay in step with what addAll put into the
     * adapter.
     */
    final ArrayList<GuanzhuInfo> guandata = new ArrayList<>();

    private FenzhiXiaoxiAdapter adapter;

    /**
     * onMoreShow raises it, and nothing in this class lowers it. Each scroll therefore asks for
     * the page after the last one requested, whatever that request's outcome.
     */
    int pageindex=1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fenzhi_xiaoxi;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void lazyInitView(View view, Bundle savedInstanceState) {
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        View emptyView = View.inflate(getActivity(), R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_kongbai)).setText("还没有新的粉丝哦！");
        recyclerView.setEmptyView(emptyView);
        recyclerView.setErrorView(R.layout.view_error);
        recyclerView.setProgressView(R.layout.view_progress);
        recyclerView.addItemDecoration(new NormalDecoration(ContextCompat.getColor(mActivity, R.color.mainGrayF8),
                (int) mActivity.getResources().getDimension(R.dimen.one)));
        //初始化 Adapter
        adapter = new FenzhiXiaoxiAdapter(mActivity,onItemGuanzhuClickListener);
        recyclerView.setAdapter(adapter);

        //显示加载进度
        recyclerView.showProgress();

        // Page 1 is asked for directly. Because pageindex starts at 1, the first onMoreShow asks
        // for page 2.
        getFenshiInfo(1);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.d("ShoucanFragment","----setOnItemClickListener----FABU---"+guandata.toString());
                Intent intent = new Intent(getActivity(), UserShuyeActivity.class);
                // position indexes guandata. The row's nested UserInfo is passed to
                // UserShuyeActivity under ChangLiang.TO_SHUYE_Intent.
                intent.putExtra(ChangLiang.TO_SHUYE_Intent, guandata.get(position).getBaiguanzhu_userInfo());
                startActivity(intent); //启动
            }
        });
        adapter.setNoMore(R.layout.view_no_more);
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                pageindex++;
                Log.d("ShoucanFragment","----adapter.setMore----FABU--pageindex-"+pageindex+"--DATA--"+guandata.size() );
                getFenshiInfo(pageindex);
                // This runs right after the request is sent, not after its reply, with the flags
                // false, true, false.
                ToolsUtils.getInstance().baocunYiduGetShijian(getActivity(), false, true, false);
            }

            @Override
            public void onMoreClick() {
            }
        });

    }

    //网络请求数据
    public void getFenshiInfo(final int pageindex){

        // Two phones go into the request: the locally stored one as user_phone and the shown
        // user's as baiguanzhu_user_phone.
        String localPhone = ToolsUtils.getInstance().getUserPhone(getActivity());
        //临时变量
        final ArrayList<GuanzhuInfo> mydata = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("pageindex",""+pageindex);
        map.put("user_phone",localPhone);
        map.put("baiguanzhu_user_phone",userInfo.getUser_phone());

        VolleyHttpRequest.String_requestPost(VolleyHttpPath.fenshilist(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String r) {
                JSONObject json = null;
                try {
                    // The reply is parsed as it stands, without going through ToolsUtils.cleanJson.
                    json = new JSONObject(r);
                    int acode = json.getInt("code");
                    if (acode==200){
                        JSONArray res  = json.getJSONArray("data");
                        for (int i=0;i<res.length();i++){
                            JSONObject jo = res.getJSONObject(i);
                            GuanzhuInfo guanzhuInfo= new GuanzhuInfo();
                            // getInt and getString throw JSONException when a key is missing, so a
                            // single incomplete row sends the whole page to the error view. The
                            // status is read from the key "guanzhu_suantai".
                            guanzhuInfo.setGuanzhu_zhuangtai(jo.getInt("guanzhu_suantai"));
                            guanzhuInfo.setUser_phone(jo.getString("guanzhu_user_phone"));
                            guanzhuInfo.setIsWeidu(jo.getInt("isweidu"));
                            guanzhuInfo.setTime(jo.getString("time"));
                            //封装个人信息
                            UserInfo userInfo_baiguanzhu = new UserInfo();
                            userInfo_baiguanzhu.setUser_id(jo.getString("user_id"));
                            userInfo_baiguanzhu.setUser_phone(jo.getString("user_phone"));
                            userInfo_baiguanzhu.setUser_name(jo.getString("user_name"));
                            userInfo_baiguanzhu.setUser_comname(jo.getString("user_comname"));
                            userInfo_baiguanzhu.setUser_type(jo.getString("user_type"));
                            userInfo_baiguanzhu.setUser_img(jo.getString("user_img"));
                            userInfo_baiguanzhu.setUser_reg_time(jo.getString("user_reg_time"));
                            userInfo_baiguanzhu.setUser_miaoshu(jo.getString("user_miaoshu"));
                            userInfo_baiguanzhu.setUser_dizhi(jo.getString("user_dizhi"));
                            guanzhuInfo.setBaiguanzhu_userInfo(userInfo_baiguanzhu);

                            // Each row is added to guandata as it is parsed, while mydata collects
                            // only this page's rows for the single addAll that follows.
                            guandata.add(guanzhuInfo);
                            mydata.add(guanzhuInfo);
                            Log.d("ShoucanFragment","----getGuanzhuInfo------pageindex-"+pageindex+"--DATA--"+guandata.toString() );
                        }

                    }else {
                        // A 500 reply shows the empty view only while no rows have been loaded. On
                        // later pages mydata stays empty and the list keeps its rows.
                        if (acode==500&&guandata.size()==0){
                            recyclerView.showEmpty();
                        }
                    }
                    //把更新数据设置到适配器
                    adapter.addAll(mydata);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike FabuFragment, pageindex is not stepped back here, so the next scroll
                    // asks for the following page.
                    recyclerView.showError();
                }
            }
            @Override
            public void reqError(String reason) {
                // A network failure is handled the same way as a parse failure: the error view is
                // shown and pageindex is left unchanged.
                recyclerView.showError();
            }
        });
    }


    /**
     * The adapter passes in the tapped row and its follow TextView.
     */
    FenzhiXiaoxiAdapter.OnItemGuanzhuClickListener onItemGuanzhuClickListener = new FenzhiXiaoxiAdapter.OnItemGuanzhuClickListener() {
        @Override
        public void onClickGuanzhu(GuanzhuInfo guanzhuInfo, TextView guanzhu_tv) {
            // Only a logged-in user may change follow state. Otherwise a long toast asks the user
            // to log in first. WEBUtil receives the row, the TextView and the local phone.
            if (ToolsUtils.getInstance().getDengluZhuangTai(getActivity())){
                WEBUtil.getInstance().setGuanzhu(getActivity(),guanzhuInfo,guanzhu_tv, ToolsUtils.getInstance().getUserPhone(getActivity()));
            }else {
                ToastUtils.showToast(mActivity, "请先登录", Toast.LENGTH_LONG);
            }
        }
    };

}
