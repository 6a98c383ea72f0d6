/*
 * Shows the account's collected entries as a paged list. lazyInitView resets paging, builds the
 * EasyRecyclerView with its empty, error and progress views, and requests page 1; whenever the
 * adapter shows its load-more footer, pageindex is raised and the next page requested.
 * getMucaiInfo posts the page number and the stored phone, turns each returned row into a
 * ShoucanInfo holding a MucaiFabuInfo with its publisher's UserInfo, and appends the rows to both
 * data and the adapter. A row tap looks the row up in data by adapter position and opens
 * UserShuyeActivity for its user, while the adapter's guanzhu callback opens the entry's detail
 * screen.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.GuigeInfo;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.ShoucanInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.NormalDecoration;
import com.gartedor.user.activity.UserShuyeActivity;
import com.gartedor.user.adapter.BaiShoucanXiaoxiAapter;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToolsUtils;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaishoucanXiaoxiFragment extends LazyFragment {

    EasyRecyclerView recyclerView;
    public BaiShoucanXiaoxiAapter adapter;
    /**
     * Returns a fresh instance with no arguments set.
     */
    public static BaishoucanXiaoxiFragment getInstance() {
        return new BaishoucanXiaoxiFragment();
    }
    /**
     * Every row loaded so far, across pages, in adapter order; item clicks index into it by
     * adapter position, so it and the adapter must be filled together and in the same order.
     */
    final ArrayList<ShoucanInfo> data = new ArrayList<>();
    UserInfo userInfo;
    /**
     * Last page requested; onMoreShow raises it before each further request.
     */
    int pageindex = 1;
    @Override
    public void lazyInitView(View rootView, Bundle savedInstanceState) {
        Log.d("ShoucanFragment", "----void lazyInitView----"+data.toString());
        // A new view lists again from page 1, with no rows kept from the old one.
        pageindex = 1;
        data.clear();
        recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));//这里用线性显示 类似于listview
        View view_empty = View.inflate(getActivity(), R.layout.view_empty, null);
        ((TextView)view_empty.findViewById(R.id.tv_kongbai)).setText("收藏列表为空");
        recyclerView.setEmptyView(view_empty);
        recyclerView.setErrorView(R.layout.view_error);
        recyclerView.setProgressView(R.layout.view_progress);
        // Divider between rows in the mainGrayF8 color, as thick as the dimen one.
        recyclerView.addItemDecoration(new NormalDecoration(ContextCompat.getColor(mActivity,R.color.mainGrayF8), (int) mActivity.getResources().getDimension(R.dimen.one)));
        adapter = new BaiShoucanXiaoxiAapter(mActivity,onItemGuanzhuClickListener);
        recyclerView.setAdapter(adapter);
        // The progress view stays until the first response swaps in rows, the empty view or the
        // error view.
        recyclerView.showProgress();
        getMucaiInfo(1);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                Log.d("ShoucanFragment", "----setOnItemClickListener----"+data.toString());
                Intent intent = new Intent(getActivity(),UserShuyeActivity.class);
                // Passes the UserInfo built from the row's user_* fields to the profile screen.
                intent.putExtra(ChangLiang.TO_SHUYE_Intent,data.get(position).getMucaiFabuInfo().getUserInfo());
                startActivity(intent);
            }
        });
        adapter.setNoMore(R.layout.view_no_more);
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                Log.d("ShoucanFragment", "----adapter.setMore------pageindex-"+pageindex+"--DATA--"+data.toString());
                // Raised before the request, so the footer shown after page 1 asks for page 2.
                pageindex++;
                getMucaiInfo(pageindex);
                ToolsUtils.getInstance().baocunYiduGetShijian(getActivity(),true,false,false);
            }

            @Override
            public void onMoreClick() {
                // A tap on the more footer only makes this call; it requests no page.
                ToolsUtils.getInstance().baocunYiduGetShijian(getActivity(),true,false,false);
            }
        });

    }

    /**
     * Handed to the adapter in lazyInitView, which calls it with the tapped row's ShoucanInfo.
     */
    BaiShoucanXiaoxiAapter.OnItemGuanzhuClickListener onItemGuanzhuClickListener = new BaiShoucanXiaoxiAapter.OnItemGuanzhuClickListener() {
        @Override
        public void onClickGuanzhu(ShoucanInfo shoucanInfo) {
            // For the detail screen the entry's publisher is the local account found through the
            // stored phone number; the collector is put back for the row afterwards. parseInt
            // throws if mucaixx_type is not numeric.
            UserInfo shoucanRen = shoucanInfo.getMucaiFabuInfo().getUserInfo();
            shoucanInfo.getMucaiFabuInfo().setUserInfo(Model.getInstance().getUserAccountDao().getAccountByUserphone(ToolsUtils.getInstance().getUserPhone(getActivity())));
            int mycaixx_type=Integer.parseInt(shoucanInfo.getMucaiFabuInfo().getMucaixx_type());
            ToolsUtils.getInstance().tiaozhunToFabuXingqin(getActivity(),shoucanInfo.getMucaiFabuInfo(),mycaixx_type);
            shoucanInfo.getMucaiFabuInfo().setUserInfo(shoucanRen);
        }
    };

    /**
     * The parameter shadows the field; callers pass the page to load, and the field and data stay
     * unchanged until the response arrives.
     */
    public void getMucaiInfo(final int pageindex){
        Log.d("ShoucanFragment", "---- void getShoucanInfo() ----"+pageindex);
        // Holds only this page's rows, so the adapter receives just the new page while data keeps
        // every page.
        final  ArrayList<ShoucanInfo> mydata = new ArrayList<>();
        Map map = new HashMap();
        // Sent as a string, for example page 2 as "2".
        map.put("pageindex",""+pageindex);
        map.put("user_phone",ToolsUtils.getInstance().getUserPhone(getActivity()));
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.baishoucanlist(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    // The response passes through ToolsUtils.cleanJson before parsing; any key
                    // missing below makes getString or getInt throw JSONException, which lands in
                    // the catch.
                    JSONObject jsonObject = new JSONObject(ToolsUtils.cleanJson(response));
                    int code = jsonObject.getInt("code");
                    // Only code 200 carries rows; each element of the data array becomes one
                    // ShoucanInfo.
                    if (code==200){
                        JSONArray json = jsonObject.getJSONArray("data");
                        for (int i=0;i<json.length();i++){
                            JSONObject jobject = json.getJSONObject(i);
                            ShoucanInfo shoucanInfo = new ShoucanInfo();
                            shoucanInfo.setShoucang_id(jobject.getString("shoucang_id"));
                            shoucanInfo.setIsweidu(jobject.getInt("isweidu"));
                            shoucanInfo.setShoucang_time(jobject.getString("shoucang_time"));

                            MucaiFabuInfo mucaiFabuInfo = new MucaiFabuInfo();
                            mucaiFabuInfo.setMucaixx_id(jobject.getInt("mucaixx_id"));
                            mucaiFabuInfo.setMucaixx_faburen(jobject.getString("mucaixx_faburen"));
                            mucaiFabuInfo.setMucaxxi_biaoti(jobject.getString("mucaxxi_biaoti"));
                            mucaiFabuInfo.setMucaixx_nairon(jobject.getString("mucaixx_nairon"));
                            mucaiFabuInfo.setMucaixx_img(jobject.getString("mucaixx_img"));

                            mucaiFabuInfo.setMucaixx_yan_ji(jobject.getString("mucaixx_yan_ji"));
                            mucaiFabuInfo.setMucaixx_jicai_info(jobject.getString("mucaixx_jicai_info"));
                            mucaiFabuInfo.setMucaixx_caichong(jobject.getString("mucaixx_caichong"));
                            mucaiFabuInfo.setMucaixx_chang(jobject.getString("mucaixx_chang"));

                            mucaiFabuInfo.setMucaixx_kuan(jobject.getString("mucaixx_kuan"));
                            mucaiFabuInfo.setMucaixx_hou(jobject.getString("mucaixx_hou"));
                            mucaiFabuInfo.setMucaixx_jinji_qiao(jobject.getString("mucaixx_jinji_qiao"));
                            mucaiFabuInfo.setMucaixx_canku(jobject.getString("mucaixx_canku"));
                            mucaiFabuInfo.setMucaixx_jiage(jobject.getString("mucaixx_jiage"));
                            mucaiFabuInfo.setMucaixx_liulan(jobject.getString("mucaixx_liulan"));

                            mucaiFabuInfo.setMucaixx_time(jobject.getString("mucaixx_time"));
                            mucaiFabuInfo.setMucaixx_istop(jobject.getString("mucaixx_istop"));
                            mucaiFabuInfo.setMucaixx_jinji_da(jobject.getString("mucaixx_jinji_da"));
                            mucaiFabuInfo.setMucaixx_chandi(jobject.getString("mucaixx_chandi"));
                            mucaiFabuInfo.setMucaixx_type(jobject.getString("mucaixx_type"));
                            mucaiFabuInfo.setMucaixx_weizhi(jobject.getString("mucaixx_weizhi"));

                            // The spec list arrives as a JSON string inside the row and is parsed
                            // with Gson into GuigeInfo objects.
                            String mucaixx_guige = jobject.getString("mucaixx_guige");
                            Gson gson = new Gson();
                            List<GuigeInfo> guigeList = gson.fromJson(mucaixx_guige, new TypeToken<List<GuigeInfo>>() {
                            }.getType());
                            mucaiFabuInfo.setGuigeInfoList(guigeList);

                            // The row's user_* fields make up the publisher attached to the entry.
                            UserInfo fabuUserInfo = new UserInfo();
                            fabuUserInfo.setUser_id(jobject.getString("user_id"));
                            fabuUserInfo.setUser_phone(jobject.getString("user_phone"));
                            fabuUserInfo.setUser_name(jobject.getString("user_name"));
                            fabuUserInfo.setUser_comname(jobject.getString("user_comname"));
                            fabuUserInfo.setUser_img(jobject.getString("user_img"));
                            fabuUserInfo.setUser_miaoshu(jobject.getString("user_miaoshu"));
                            fabuUserInfo.setUser_dizhi(jobject.getString("user_dizhi"));

                            mucaiFabuInfo.setUserInfo(fabuUserInfo);
                            shoucanInfo.setMucaiFabuInfo(mucaiFabuInfo);
                            data.add(shoucanInfo);
                            mydata.add(shoucanInfo);
                        }
                    }else{
                        // Code 500 with nothing loaded yet shows the empty view; on a later page
                        // it changes no view state.
                        if (code==500&&data.size()==0){
                            recyclerView.showEmpty();
                        }
                    }
                    // Runs for every parsed response, so a page without rows still passes an empty
                    // list to the adapter.
                    adapter.addAll(mydata);
                }catch (JSONException e){
                    e.printStackTrace();
                    // Swaps the list for the error view; a failed request does the same in
                    // reqError.
                    recyclerView.showError();
                }
            }
            @Override
            public void reqError(String error) {
                recyclerView.showError();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires arguments, which may hold a UserInfo under "userIofo" (none when nobody has
        // logged in yet); the list itself goes by the stored phone.
        userInfo = (UserInfo) getArguments().getSerializable("userIofo");
        Log.d("ShoucanFragment", "----void onAttach----"+userInfo);
    }

    @Override
    protected void initData() {

    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baishoucan_xiaoxi;
    }
}
