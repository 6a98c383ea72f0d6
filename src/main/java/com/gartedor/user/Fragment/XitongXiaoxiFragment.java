/*
 * Shows the signed-in user's system messages as a paged list that loads more pages as the user
 * scrolls. lazyInitView sets up the list and its empty, error and progress views, then requests
 * page 1. Each time the "more" footer is shown, pageindex goes up and the next page is requested.
 * getXitongXiaoxiInfo posts the page number and phone, parses each returned message into
 * XitongXiaoxiInfo, and appends it to both the data field and the adapter. Tapping a message's
 * view action records it as read in per-phone SharedPreferences and opens the detail page; tapping
 * the item opens a user page.
 */
package com.gartedor.user.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.R;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.model.bean.XitongXiaoxiInfo;
import com.gartedor.myView.NormalDecoration;
import com.gartedor.user.activity.UserShuyeActivity;
import com.gartedor.user.activity.XiaoxiCakanWEBActivity;
import com.gartedor.user.adapter.XitongXiaoxiAdapter;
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

/***
 * 系统消息
 */
public class XitongXiaoxiFragment extends LazyFragment {
    /**
     * Returns a fragment with no arguments set, but onAttach reads a UserInfo from getArguments,
     * so the caller must attach a Bundle first.
     */
    public static XitongXiaoxiFragment getInstance(){
        return new XitongXiaoxiFragment();
    }
    /**
     * Collects messages from every page loaded so far; the code reads it only to log it and to
     * check for a list that is empty on the first request.
     */
    final ArrayList<XitongXiaoxiInfo> data=new ArrayList<>();
    /**
     * Starts at 1 to match the first request; onMoreShow adds one before each request, so the
     * first scroll asks for page 2, then page 3.
     */
    int pageindex=1;
    public XitongXiaoxiAdapter adapter;
    EasyRecyclerView recyclerView;
    UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xitong_xiaoxi;
    }

    @Override
    public void lazyInitView(View rootView, Bundle savedInstanceState) {
        Log.d("ShoucanFragment","----void lazyInitView----"+data.toString());
        recyclerView=(EasyRecyclerView)rootView. findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Empty view shown when the first request returns no messages.
        View view= View.inflate(getActivity(),R.layout.view_empty,null);
        TextView tv=view.findViewById(R.id.tv_kongbai);
        tv.setText("现在没有系统消息");
        recyclerView.setEmptyView(view);
        recyclerView.setErrorView(R.layout.view_error);
        recyclerView.setProgressView(R.layout.view_progress);
        recyclerView.addItemDecoration(new NormalDecoration(ContextCompat.getColor(mActivity,R.color.mainGrayF8),(int)mActivity.getResources().getDimension(R.dimen.one)));
        adapter=new XitongXiaoxiAdapter(mActivity,onItemXiaoxiCakanClickListener);
        recyclerView.setAdapter(adapter);
        // The progress view stays up until the first response arrives.
        recyclerView.showProgress();
        getXitongXiaoxiInfo(1);
        adapter.setNoMore(R.layout.view_no_more);
        // Showing the footer requests the next page; baocunYiduGetShijian runs on every footer
        // show.
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                Log.d("ShoucanFragment","----adapter.setMore------pageindex-"+pageindex+"--DATA--"+data.toString());
                pageindex++;
                getXitongXiaoxiInfo(pageindex);
                ToolsUtils.getInstance().baocunYiduGetShijian(getActivity(),false,false,true);
            }

            @Override
            public void onMoreClick() {
                Log.d("ShoucanFragment","----adapter. onMoreClick() ---"+"-pageindex-"+pageindex);
            }
        });
        // getUserInfo is only filled in while parsing XIAOXI_TYPE_CAKAN messages, so for other
        // types this extra may be null.
        adapter.setOnMyItemClickListener(new XitongXiaoxiAdapter.OnMyItemClickListener() {
            @Override
            public void onClickListener(XitongXiaoxiInfo xitongXiaoxiInfo) {
                Intent intent = new Intent(getActivity(), UserShuyeActivity.class);
                Log.i("xiaoxi", "setOnMyItemClickListener"+new Gson().toJson(xitongXiaoxiInfo));
                intent.putExtra(ChangLiang.TO_SHUYE_Intent, xitongXiaoxiInfo.getUserInfo());
                startActivity(intent);
            }
        });
    }
    /**
     * A field initializer, so it already exists when lazyInitView passes it to the adapter's
     * constructor.
     */
    XitongXiaoxiAdapter.OnItemXiaoxiCakanClickListener onItemXiaoxiCakanClickListener = new XitongXiaoxiAdapter.OnItemXiaoxiCakanClickListener() {
        @Override
        public void onClickXiaoxiCakan(XitongXiaoxiInfo info) {
            //点击查看系统消息 内容之后 存个本地
            SharedPreferences sp= getActivity().getSharedPreferences(ChangLiang.BAOCUN_IS_CAKAN_XITONG_XIANOQI_XML+ ToolsUtils.getInstance().getUserPhone(getActivity()),Context.MODE_PRIVATE);
            SharedPreferences.Editor edit=sp.edit();
            edit.putBoolean(info.getXiaoxi_id(),true);
            // commit writes to disk before the detail activity starts, so the read flag is saved
            // before that screen opens.
            edit.commit();

            Intent intent=new Intent(getActivity(),XiaoxiCakanWEBActivity.class);
            intent.putExtra(ChangLiang.TO_XitongXiaoxiInfo,info);
            startActivity(intent);
            // Rebinds the visible rows so the adapter can show the message as read.
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * The parameter hides the field. mydata holds only this page's messages, so addAll appends
     * just the new page while data keeps every page.
     */
    private void getXitongXiaoxiInfo(int pageindex){
        final ArrayList<XitongXiaoxiInfo> mydata=new ArrayList<>();
        Map<String,String> map=new HashMap<>();
        map.put("pageindex",pageindex+"");
        map.put("user_phone", ToolsUtils.getInstance().getUserPhone(getActivity()));
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.xitongXiaoxiList(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                //解析
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int code=jsonObject.getInt("code");
                    // Code 200 carries a data array and code 500 means no more messages. Any other
                    // code falls through to addAll with an empty list.
                    if(code==200){
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        //有数据全加载
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject object=jsonArray.getJSONObject(i);
                             XitongXiaoxiInfo info=new XitongXiaoxiInfo();
                            info.setXiaoxi_id(object.getString("xiaoxi_id"));
                            info.setXiaoxi_biaoti(object.getString("xiaoxi_biaoti"));
                            info.setXiaoxi_nairon(object.getString("xiaoxi_nairon"));
                            info.setIsweidu(object.getString("isweidu"));
                            info.setXiaoxi_time(object.getString("xiaoxi_time"));
                            info.setXiaoxi_url(object.getString("xiaoxi_url"));
                            info.setXiaoxi_type(object.getString("xiaoxi_type"));
                            info.setXiaoxi_userphone(object.getString("xiaoxi_userphone"));

                            // Only XIAOXI_TYPE_CAKAN messages carry mucaixx_id, user_id, user and
                            // mucaixx. For each of the two arrays, only element 0 is read.
                            if (info.getXiaoxi_type().equals(ChangLiang.XIAOXI_TYPE_CAKAN)) {
                                info.setMucaixx_id(object.getString("mucaixx_id"));
                                info.setUser_id(object.getString("user_id"));
                                if (info.getUser_id() != null) {
                                    JSONArray user = object.getJSONArray("user");
                                    JSONObject userobj = user.getJSONObject(0);
                                    info.setUserInfo(WEBUtil.getInstance().JsonToUserInfo(userobj, null));//用户信息
                                }
                                // A JSON null for mucaixx comes back from getString as the text
                                // "null", and then no MucaiFabuInfo is attached.
                                if (!object.getString("mucaixx").equals("null")) {
                                    JSONArray array = object.getJSONArray("mucaixx");
                                    JSONObject mucaixxObject = array.getJSONObject(0);
                                    // Gson fills MucaiFabuInfo from the object's fields, matched
                                    // by name.
                                    MucaiFabuInfo mucaiFabuInfo = new Gson().fromJson(mucaixxObject.toString(), MucaiFabuInfo.class);
                                    info.setMucaiFabuInfo(mucaiFabuInfo);
                                }
                                Log.i("xiaoxi", "if (code == 200)==" + i + "---Xiaoxi_id==" + info.getXiaoxi_id());
                            }
                            data.add(info);
                            mydata.add(info);
                        }
                    }else if(code==500){
                        //没数据了 且第一次请求就没数据才显示empty
                        if(data.size()==0)
                            recyclerView.showEmpty();
                    }
                    // On a 500 response mydata is empty, so nothing is appended.
                    adapter.addAll(mydata);
                } catch (JSONException e) {
                    e.printStackTrace();
                    recyclerView.showError();
                    Log.i("xiaoxi", "catch (JSONException e)==" + e);
                }
            }

            @Override
            public void reqError(String error) {
                // A request failure shows the error view, whatever page was requested.
                recyclerView.showError();
                Log.i("xiaoxi", "reqError(String error)==" + error);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Bundle must hold a Serializable UserInfo under the key "userIofo", because the log
        // below calls toString on it.
        Bundle arguments=getArguments();
        userInfo= (UserInfo) arguments.getSerializable("userIofo");
        Log.d("ShoucanFragment","----void onAttach----"+userInfo.toString());
    }

    /**
     * Left empty; loading starts in lazyInitView.
     */
    @Override
    protected void initData() {

    }
}
