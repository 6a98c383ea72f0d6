/*
 * Shows a paged list of MucaiFabuInfo entries under a filter panel that slides out of the way
 * after a query. Each filter label opens a grid dialog of preset options from a ChangLiang array.
 * In most of these dialogs the last option lets the user type a value, which is checked against
 * limits. The query button turns the labels into shaiXuanMap entries and posts page 1 to
 * VolleyHttpPath.shaiquanFabu(); pull-to-refresh and load-more reuse the same map. Replies fill
 * mData, the list shared with MainFabuAdapter, and a one-time tip dialog is shown until the user
 * agrees, tracked through SPUtil.
 */
package com.gartedor.fabu.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.Dialog.Transparent;
import com.gartedor.R;
import com.gartedor.fabu.adapter.ConstellationAdapter;
import com.gartedor.fabu.adapter.MainFabuAdapter;
import com.gartedor.model.Model;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.ShoucanInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.ClearEditText;
import com.gartedor.user.Fragment.LazyFragment;
import com.gartedor.user.activity.UserShuyeActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.SPUtil;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the two LazyFragment hooks overridden here, only lazyInitView does work; initData is empty
 * and getLayoutId names the layout.
 */
public class MainShaixuanFranment extends LazyFragment {
    private TextView tv_shaixuan_zhushong;
    private TextView tv_shaixuan_caishong;
    private TextView tv_shaixuan_changdu;
    private TextView tv_shaixuan_kuandu;
    private TextView tv_shaixuan_houdu;
    private TextView tv_shaixuan_jinji;
    private TextView tv_shaixuan_pinpai;
    private ConstraintLayout cl_shaixuan_kuandu;
    private ConstraintLayout cl_shaixuan_houdu;
    private ConstraintLayout cl_shaixuan_jinji;
    private Button bt_shaixuan_caqin;
    private ConstraintLayout cl_shaiquan;
    /**
     * 0 while the filter panel is down, 1 after the query button has sent a query; the button
     * reads it to choose between querying and lowering the panel.
     */
    private int isShangshen = 0;
    private int shangshen = 0;
    private int xiajian = 1;
    ObjectAnimator shangshenAnimator;
    ObjectAnimator xiajianAnimator;
    LinearLayoutManager linearLayoutManager;
    private MainFabuAdapter mainFabuAdapter;
    RecyclerView recyclerView_fabu_list;
    /**
     * The only list behind the adapter; page-1 replies clear it, later pages append to it, and
     * network failures leave it as it was.
     */
    private ArrayList<MucaiFabuInfo> mData = new ArrayList<>();
    SmartRefreshLayout refreshLayout;
    /**
     * Pages start at 1. Page 1 replaces the list, and higher pages add to it. Set by a refresh and
     * by each page whose rows arrive (a query's page 1 included); load-more asks for the next.
     */
    private int pageindex=1;
    /**
     * Request parameters for every query, refresh and load-more. getShaiquanMAP writes the filter
     * keys and getFabuXiangqin adds pageindex and user_id; a key stays until it is removed.
     */
    Map<String, String> shaiXuanMap = new HashMap<>();
    ImageView iv_nodata_biaoxing;
    TextView tv_nodata;
    UserInfo userInfo;//当前用户信息
    /**
     * Login state, read once in lazyInitView; when true, each reply row also stores a favourite
     * state built from userInfo.
     */
    boolean dengluZhuangTai ;

    /**
     * 返回一个实例
     * @return
     */
    public static MainShaixuanFranment getInstance() {
        return new MainShaixuanFranment();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The key is spelled "userIofo", and whoever builds the arguments must use that exact
        // string; a null user only keeps user_id out of the request.
        userInfo = (UserInfo) getArguments().getSerializable("userIofo");
    }

    @Override
    public void lazyInitView(View rootView, Bundle savedInstanceState) {
        initView(rootView);

        initClick();
        shaiquanTisi();
        refreshLayout = rootView.findViewById(R.id.refreshLayout_fabu_list);
        recyclerView_fabu_list = rootView.findViewById(R.id.recyclerView_guge_list);
        iv_nodata_biaoxing = rootView.findViewById(R.id.iv_nodata_biaoxing);
        tv_nodata = rootView.findViewById(R.id.tv_nodata);
        dengluZhuangTai=ToolsUtils.getInstance().getDengluZhuangTai(getActivity());
        //主题色
        setRefreshLayout();

        // The item-to-user listener is a field initialised when the fragment is constructed, so it
        // already exists when the adapter is built here.
        mainFabuAdapter = new MainFabuAdapter(getActivity(),mOnItemToShuyeClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView_fabu_list.setLayoutManager(manager);
        recyclerView_fabu_list.setAdapter(mainFabuAdapter);
        jiasaifubuList();
        //跳转到详情
        mainFabuAdapter.setOnItemClickListener(new MainFabuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position,int viewType) {
                // position indexes mData, which the adapter shares through setList.
                ToolsUtils.getInstance().tiaozhunToFabuXingqin(getActivity(),mData.get(position),viewType);
            }
        });
    }
    /**
     * Opens UserShuyeActivity for the user shown on the tapped entry, passing that UserInfo as an
     * extra under ChangLiang.TO_SHUYE_Intent.
     */
    MainFabuAdapter.OnItemToShuyeClickListener mOnItemToShuyeClickListener = new MainFabuAdapter.OnItemToShuyeClickListener() {
        @Override
        public void onClickToShuye(UserInfo userInfo) {
            Intent intent = new Intent(getActivity(), UserShuyeActivity.class);
            intent.putExtra(ChangLiang.TO_SHUYE_Intent,userInfo);
            startActivity(intent);
        }
    };
    /**
     * 设置样式
     */
    public void setRefreshLayout(){
        refreshLayout.setPrimaryColorsId(R.color.button_baijin, R.color.white);
        //设置 SmartRefreshLayout 下拉刷新打开状态
        refreshLayout.setEnableRefresh(true);
        //设置 SmartRefreshLayout 上拉加载打开状态
        refreshLayout.setEnableLoadMore(true);
    }
    /**
     * 获取筛选数据
     * @param pageIndex
     */
    public void getFabuXiangqin(int pageIndex, final Map<String, String> xuanzeMap, final RefreshLayout refreshLayout){
        xuanzeMap.put("pageindex",""+pageIndex);
        // user_id is added only when a user was passed in, and once added it stays in the map.
        if (userInfo!=null)
            xuanzeMap.put("user_id",""+userInfo.getUser_id());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.shaiquanFabu(), xuanzeMap, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                Log.i(TAG, "String response====="+response.length());
                try {
                    // ToolsUtils.cleanJson runs on the raw body before parsing; a reply without
                    // "code" throws into the catch below.
                    JSONObject json = new JSONObject(ToolsUtils.cleanJson(response));
                    int code = json.getInt("code");
                    // A first-page answer starts the list over; a failed request keeps the rows.
                    if(pageIndex == 1){
                        mData.clear();

                        Log.i(TAG, "if (pageindex == 1)：mData===" +mData.size());
                    }
                    // Only code 200 moves pageindex. The rows are appended in the order the server
                    // sent them, each one converted by WEBUtil.
                    if (code == 200) {
                        JSONArray fabuArray = json.getJSONArray("data");
                        for (int i = 0; i < fabuArray.length(); i++) {
                            JSONObject jsonObject = fabuArray.getJSONObject(i);
                            MucaiFabuInfo mFabuInfo = WEBUtil.getInstance().JSONToMucaiFabuInfo(jsonObject);
                            //如果已经登录，将收藏状态插入到数据库
                            if (dengluZhuangTai){
                                ShoucanInfo shoucanInfo = new ShoucanInfo();
                                // The favourite id joins the user id and the item's mucaixx_id, so
                                // user 12 and item "345" give "12345".
                                shoucanInfo.setShoucang_id(userInfo.getUser_id()+jsonObject.getString("mucaixx_id"));
                                shoucanInfo.setUser_id(userInfo.getUser_id());
                                shoucanInfo.setMucaixx_id(jsonObject.getString("mucaixx_id"));
                                shoucanInfo.setIsShoucan(jsonObject.getInt("isshoucan"));
                                Model.getInstance().getShoucanDao().addShoucan(shoucanInfo);
                            }

                            mData.add(mFabuInfo);
                            Log.i(TAG, "for (int i = 0; i < jsonArray.length()==iiii===" +i);
                        }
                        pageindex = pageIndex;
                    }else if(code == 500){
                        if(mData.size() > 0) {
                            ToastUtils.showToast(getActivity(), "没有了,到底了！", Toast.LENGTH_LONG);
                            Log.i(TAG, " if (code == 500) if (mData.size===" + mData.size());
                        }
                    }

                    // Only page 1 closes the refresh header and the loading dialog; higher pages
                    // close the load-more footer.
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh();
                        Log.i(TAG, " refreshLayout.finishRefresh();//结束刷新=pageindex==" + pageIndex);
                        Transparent.dismiss();
                    } else if (pageIndex > 1) {
                        refreshLayout.finishLoadMore();
                        Log.i(TAG, "  refreshLayout.finishLoadMore();//结束加载=pageindex==" + pageIndex);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(),"JSON错误："+e.toString(),Toast.LENGTH_LONG);
                    // Rows parsed before a JSON error stay in mData and are still shown, because
                    // the adapter update follows the try block.
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh(false);
                        Transparent.dismiss();
                    } else if (pageIndex > 1) {
                        refreshLayout.finishLoadMore(false);
                    }

                }
                Log.i(TAG, "JSON ->mData====="+mData.size());
                // This runs after success and after bad JSON alike; the no-data image and text
                // show only while mData is empty.
                mainFabuAdapter.setList(mData);
                mainFabuAdapter.notifyDataSetChanged();
                Transparent.dismiss();
                if(mData.size()>0){
                    iv_nodata_biaoxing.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.GONE);
                }else {
                    iv_nodata_biaoxing.setVisibility(View.VISIBLE);
                    tv_nodata.setVisibility(View.VISIBLE);
                }
                // Both reply handlers end by sliding the panel up, including replies to refresh
                // and load-more, while isShangshen is changed only by the query button.
                shangshenAnimTrans(cl_shaiquan);
            }

            @Override
            public void reqError(String error) {
                // A network failure leaves mData and pageindex as they were, so a retried
                // load-more asks for the same page.
                ToastUtils.showToast(getActivity(),"网络错误："+error,Toast.LENGTH_LONG);
                if (pageIndex == 1) {
                    Transparent.dismiss();
                    refreshLayout.finishRefresh(false);
                } else if (pageIndex > 1) {
                    refreshLayout.finishLoadMore(false);
                }
                shangshenAnimTrans(cl_shaiquan);
            }
        });
    }
    /**
     * 加载数据
     */
    public void jiasaifubuList() {
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout ) {
                // Resetting to 1 makes the reply clear mData before it adds the first page.
                pageindex = 1;
                getFabuXiangqin(pageindex,shaiXuanMap,refreshlayout);
            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page counter moves forward only when the page's rows arrive.
                getFabuXiangqin(pageindex + 1,shaiXuanMap,refreshlayout);
            }
        });
    }

    /**
     * Must run before initClick, getShaiquanMAP and the animations, which all read these views.
     */
    private void initView(View rootView) {
        tv_shaixuan_zhushong = rootView.findViewById(R.id.tv_shaixuan_zhushong);
        tv_shaixuan_caishong = rootView.findViewById(R.id.tv_shaixuan_caishong);
        tv_shaixuan_changdu = rootView.findViewById(R.id.tv_shaixuan_changdu);
        tv_shaixuan_kuandu = rootView.findViewById(R.id.tv_shaixuan_kuandu);
        tv_shaixuan_houdu = rootView.findViewById(R.id.tv_shaixuan_houdu);
        tv_shaixuan_jinji = rootView.findViewById(R.id.tv_shaixuan_jinji);
        tv_shaixuan_pinpai = rootView.findViewById(R.id.tv_shaixuan_pinpai);
        cl_shaixuan_kuandu = rootView.findViewById(R.id.cl_shaixuan_kuandu);
        cl_shaixuan_houdu = rootView.findViewById(R.id.cl_shaixuan_houdu);
        cl_shaixuan_jinji = rootView.findViewById(R.id.cl_shaixuan_jinji);
        bt_shaixuan_caqin = rootView.findViewById(R.id.bt_shaixuan_caqin);
        cl_shaiquan = rootView.findViewById(R.id.cl_shaiquan);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_shaixuan;
    }

    /**
     * Each filter label opens a new dialog built from its own ChangLiang option array. The 径级
     * label uses getJinjiChoiceView, which has no typed entry; the other labels use
     * getCaizhiChoiceView.
     */
    private void initClick() {
        tv_shaixuan_zhushong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrays.asList only wraps the array; the dialog builder copies it into an
                // ArrayList before handing it to the adapter.
                final List<String> caizhiList = Arrays.asList(ChangLiang.SHAIQUAN_ZHUSHONG);
                final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
                dialog.setContentView(getCaizhiChoiceView(dialog,caizhiList,tv_shaixuan_zhushong));
                dialog.show();
            }
        });
        tv_shaixuan_caishong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> caizhiList = Arrays.asList(ChangLiang.SHAIQUAN_CAISHONG);
                final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
                dialog.setContentView(getCaizhiChoiceView(dialog,caizhiList,tv_shaixuan_caishong));
                dialog.show();
            }
        });
        tv_shaixuan_changdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> caizhiList = Arrays.asList(ChangLiang.SHAIQUAN_CHANG);
                final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
                dialog.setContentView(getCaizhiChoiceView(dialog,caizhiList,tv_shaixuan_changdu));
                dialog.show();
            }
        });
        tv_shaixuan_kuandu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> caizhiList = Arrays.asList(ChangLiang.SHAIQUAN_KUAN);
                final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
                dialog.setContentView(getCaizhiChoiceView(dialog,caizhiList,tv_shaixuan_kuandu));
                dialog.show();
            }
        });
        tv_shaixuan_houdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> caizhiList = Arrays.asList(ChangLiang.SHAIQUAN_HOU);
                final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
                dialog.setContentView(getCaizhiChoiceView(dialog,caizhiList,tv_shaixuan_houdu));
                dialog.show();
            }
        });
        tv_shaixuan_jinji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> caizhiList = Arrays.asList(ChangLiang.SHAIQUAN_JINJI);
                final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
                dialog.setContentView(getJinjiChoiceView(dialog,caizhiList,tv_shaixuan_jinji));
                dialog.show();
            }
        });
        tv_shaixuan_pinpai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> caizhiList = Arrays.asList(ChangLiang.SHAIQUAN_PINPAI);
                final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
                dialog.setContentView(getCaizhiChoiceView(dialog,caizhiList,tv_shaixuan_pinpai));
                dialog.show();
            }
        });
        bt_shaixuan_caqin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filters are read into the map on every tap, even when the tap only lowers the
                // panel.
                getShaiquanMAP();
                // A first tap sends page 1 and shows the loading dialog, and the reply raises the
                // panel. A second tap lowers the panel without a request. For example, with
                // isShangshen 0 a tap sends a request and sets it to 1; the next tap lowers the
                // panel and sets it back to 0.
                if (isShangshen==0){
                    isShangshen=1;
                    getFabuXiangqin(1,shaiXuanMap,refreshLayout);
                    // The loading dialog opens after the request is queued; the page-1 reply
                    // dismisses it.
                    Transparent.showJiaZaiMessage(getActivity(),"加载中...",false);
                }else {
                    setXiajianAnimTrans(cl_shaiquan);
                    isShangshen=0;
                }

                Log.i("shaiquan", shaiXuanMap.toString());
            }
        });

    }

    //筛选选择弹窗，选最后一项时手动输入
    private View getCaizhiChoiceView(final Dialog dialog , final List<String> list , final TextView textView){
        final List<String> caizhiList = new ArrayList<String>(list);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_caizhi_choice, null);
        GridView gridView = (GridView) view.findViewById(R.id.gv_caizhi_choice);
        final ClearEditText et_dialog_jita = (ClearEditText) view.findViewById(R.id.et_dialog_caizhi);
        Button bt_dialog_yes = (Button) view.findViewById(R.id.bt_dialog_caizhi_yes);
        final ConstellationAdapter constellationAdapter = new ConstellationAdapter(getActivity(), caizhiList);
        gridView.setAdapter(constellationAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //最后一项为其他，显示输入框
                if (position==caizhiList.size()-1){
                    et_dialog_jita.setVisibility(View.VISIBLE);
                    bt_dialog_yes.setVisibility(View.VISIBLE);
                    setDialogJiTaTextView(textView,et_dialog_jita);
                }else{
                    // A preset sets the label, marks the option checked in the adapter and closes
                    // the dialog; the input is also hidden and emptied.
                    textView.setText(caizhiList.get(position));
                    textView.setTextColor(getResources().getColor(R.color.ls_alpha_black));
                    dialog.dismiss();
                    constellationAdapter.setCheckItem(position);
                    et_dialog_jita.setVisibility(View.GONE);
                    bt_dialog_yes.setVisibility(View.GONE);
                    et_dialog_jita.setText("");

                }
                //根据所选材种显示或隐藏规格项
                if (tv_shaixuan_caishong==textView){
                    if (position==1){
                        cl_shaixuan_houdu.setVisibility(View.GONE);
                        cl_shaixuan_kuandu.setVisibility(View.GONE);
                        cl_shaixuan_jinji.setVisibility(View.VISIBLE);
                    }
                    if (position==0){
                        cl_shaixuan_jinji.setVisibility(View.GONE);
                        cl_shaixuan_kuandu.setVisibility(View.GONE);
                        cl_shaixuan_houdu.setVisibility(View.GONE);
                    }
                    if(position>1){
                        cl_shaixuan_jinji.setVisibility(View.GONE);
                        cl_shaixuan_kuandu.setVisibility(View.VISIBLE);
                        cl_shaixuan_houdu.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        bt_dialog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDialogQueDin(dialog,textView,et_dialog_jita);
            }
        });
        return view;
    }


    //径级选择弹窗
    private View getJinjiChoiceView(final Dialog dialog , final List<String> list , final TextView textView){
        final List<String> caizhiList = new ArrayList<String>(list);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_jinji, null);
        GridView gridView = (GridView) view.findViewById(R.id.gv_caizhi_choice);
        final ConstellationAdapter constellationAdapter = new ConstellationAdapter(getActivity(), caizhiList);
        gridView.setAdapter(constellationAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(caizhiList.get(position));
                textView.setTextColor(getResources().getColor(R.color.ls_alpha_black));
                dialog.dismiss();
                constellationAdapter.setCheckItem(position);
            }
        });
        return view;
    }

    /**
     * For each label, empty text leaves its key as it was, "不限" removes the key, and any other
     * text sets it. 主种 is sent as plain text, while the other labels go through getShaiquanText.
     * The 材种 block runs before the 宽度, 厚度 and 径级 blocks: "原木" empties the 宽度 and 厚度 labels so
     * their blocks below skip, and any other 材种 empties 径级 so its block skips.
     */
    private void getShaiquanMAP(){
        if(!(tv_shaixuan_zhushong.getText().toString()).equals("")){
            if (!(tv_shaixuan_zhushong.getText().toString()).equals("不限")){
                shaiXuanMap.put("mucaixx_caichong",tv_shaixuan_zhushong.getText().toString());
            }else {
                shaiXuanMap.remove("mucaixx_caichong");
            }
        }
        if(!(tv_shaixuan_caishong.getText().toString()).equals("")){
            if (!(tv_shaixuan_caishong.getText().toString()).equals("不限")){
                shaiXuanMap.put("guige_huozhong",getShaiquanText("guige_huozhong",tv_shaixuan_caishong));
                if((tv_shaixuan_caishong.getText().toString()).equals("原木")){
                    tv_shaixuan_houdu.setText("");
                    tv_shaixuan_kuandu.setText("");
                    shaiXuanMap.remove("guige_kuan");
                    shaiXuanMap.remove("guige_hou");
                }else {
                    tv_shaixuan_jinji.setText("");
                    shaiXuanMap.remove("guige_jinjida");
                    shaiXuanMap.remove("guige_jinjiqiao");
                }
            }else {
                shaiXuanMap.remove("guige_huozhong");
            }
        }
        if(!(tv_shaixuan_changdu.getText().toString()).equals("")){
            if (!(tv_shaixuan_changdu.getText().toString()).equals("不限")){
                shaiXuanMap.put("guige_chang",getShaiquanText("guige_chang",tv_shaixuan_changdu));
            }else {
                shaiXuanMap.remove("guige_chang");
            }
        }
        if(!(tv_shaixuan_kuandu.getText().toString()).equals("")){
            if (!(tv_shaixuan_kuandu.getText().toString()).equals("不限")){
                shaiXuanMap.put("guige_kuan",getShaiquanText("guige_kuan",tv_shaixuan_kuandu));
            }else {
                shaiXuanMap.remove("guige_kuan");
            }
        }
        if(!(tv_shaixuan_houdu.getText().toString()).equals("")){
            if (!(tv_shaixuan_houdu.getText().toString()).equals("不限")){
                shaiXuanMap.put("guige_hou",getShaiquanText("guige_hou",tv_shaixuan_houdu));
            }else {
                shaiXuanMap.remove("guige_hou");
            }
        }
        if(!(tv_shaixuan_pinpai.getText().toString()).equals("")){
            if (!(tv_shaixuan_pinpai.getText().toString()).equals("不限")){
                shaiXuanMap.put("guige_pinpai",getShaiquanText("guige_pinpai",tv_shaixuan_pinpai));
            }else {
                shaiXuanMap.remove("guige_pinpai");
            }
        }
        if(!(tv_shaixuan_jinji.getText().toString()).equals("")){
            if (!(tv_shaixuan_jinji.getText().toString()).equals("不限")){
                shaiXuanMap.put("guige_jinjiqiao",getShaiquanText("guige_jinjiqiao",tv_shaixuan_jinji));
            }else {
                shaiXuanMap.remove("guige_jinjiqiao");
            }
        }
    }

    /**
     * 生成筛选条件文本，去掉单位
     * @param name
     * @param textView
     * @return
     */
    private String getShaiquanText(String name,TextView textView){
        String shaiquanText = textView.getText().toString();
        String shaiquanZhi = shaiquanText;
        if (shaiquanText.contains("米"))
            shaiquanZhi = shaiquanText.substring(0,shaiquanText.length()-1);

        if (shaiquanText.contains("mm"))
            shaiquanZhi = shaiquanText.substring(0,shaiquanText.length()-2);
        return "\""+name+"\":"+"\""+shaiquanZhi+"\"";
    }
    /**
     * 筛选弹窗,设置输入框的提示和输入类型
     * @param textView
     */
    private void setDialogJiTaTextView(TextView textView,ClearEditText et_dialog_jita){
        // Picks the hint and keyboard by comparing the label's identity with each field. 长度 allows
        // decimals, 宽度 and 厚度 allow whole numbers only, and the other labels take free text. 径级
        // has no branch because its dialog has no input.
        if(textView==tv_shaixuan_changdu){
            et_dialog_jita.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_dialog_jita.setHint("请输入长度,不超过20米");
        }
        if(textView==tv_shaixuan_houdu){
            et_dialog_jita.setHint("请输入厚度,不超过300毫米");
            et_dialog_jita.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if(textView==tv_shaixuan_kuandu){
            et_dialog_jita.setHint("请输入宽度,不超过1000毫米");
            et_dialog_jita.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if(textView==tv_shaixuan_pinpai){
            et_dialog_jita.setHint("请输入品牌");
            et_dialog_jita.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        if(textView==tv_shaixuan_zhushong){
            et_dialog_jita.setHint("请输入树种");
            et_dialog_jita.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        if(textView==tv_shaixuan_caishong){
            et_dialog_jita.setHint("请输入材种");
            et_dialog_jita.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }
    /**
     * 筛选弹窗,设置确定
     * @param mDialog
     * @param textView
     */
    private void setDialogQueDin(Dialog mDialog,TextView textView,ClearEditText et_dialog_jita){
        // The dialog closes only when the check passes; otherwise a toast appears and the dialog
        // stays open. Numeric checks use strict less-than: 长度 below 21 accepts "20.5" and rejects
        // "21", and 厚度 below 301 and 宽度 below 1001 are parsed as ints. Empty or unparsable input
        // converts to 0 and passes, so the label shows the unit alone. Text labels need at least
        // two characters.
        if(textView==tv_shaixuan_changdu){
            if (convertToFloat(et_dialog_jita.getText().toString())<21){
                textView.setText(et_dialog_jita.getText().toString()+"米");
                textView.setTextColor(getResources().getColor(R.color.ls_alpha_black));
                mDialog.dismiss();
            }else {
                ToastUtils.showToast(getActivity(),"输入的长度超过20米了",Toast.LENGTH_LONG);
            }
        }
        if(textView==tv_shaixuan_houdu){
            if (convertToInt(et_dialog_jita.getText().toString())<301){
                // getShaiquanText later strips this "mm" suffix by cutting two characters.
                textView.setText(et_dialog_jita.getText().toString()+"mm");
                textView.setTextColor(getResources().getColor(R.color.ls_alpha_black));
                mDialog.dismiss();
            }else {
                ToastUtils.showToast(getActivity(),"输入的厚度超过300毫米了",Toast.LENGTH_LONG);
            }
        }
        if(textView==tv_shaixuan_kuandu){
            if (convertToInt(et_dialog_jita.getText().toString())<1001){
                textView.setText(et_dialog_jita.getText().toString()+"mm");
                textView.setTextColor(getResources().getColor(R.color.ls_alpha_black));
                mDialog.dismiss();
            }else {
                ToastUtils.showToast(getActivity(),"输入的宽度超过1000毫米了",Toast.LENGTH_LONG);
            }
        }
        if(textView==tv_shaixuan_pinpai){
            if(et_dialog_jita.getText().toString().length()>1){
                textView.setText(et_dialog_jita.getText().toString());
                textView.setTextColor(getResources().getColor(R.color.ls_alpha_black));
                mDialog.dismiss();
            }else {
                ToastUtils.showToast(getActivity(),"必须至少两个字！！",Toast.LENGTH_LONG);
            }
        }
        if(textView==tv_shaixuan_zhushong){
            if(et_dialog_jita.getText().toString().length()>1){
                textView.setText(et_dialog_jita.getText().toString());
                textView.setTextColor(getResources().getColor(R.color.ls_alpha_black));
                mDialog.dismiss();
            }else {
                ToastUtils.showToast(getActivity(),"必须至少两个字！！",Toast.LENGTH_LONG);
            }
        }
        if(textView==tv_shaixuan_caishong){
            if(et_dialog_jita.getText().toString().length()>1){
                textView.setText(et_dialog_jita.getText().toString());
                textView.setTextColor(getResources().getColor(R.color.ls_alpha_black));
                mDialog.dismiss();
            }else {
                ToastUtils.showToast(getActivity(),"必须至少两个字！！",Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Animates translationY over 500 ms from its current value to minus getShaiquanHeight, so a
     * call while the panel is already up ends at the offset computed at that moment. The button
     * shows 重新查询 only once the animation ends.
     */
    private void shangshenAnimTrans(View view){
        shangshenAnimator = ObjectAnimator.ofFloat(view, "translationY", -getShaiquanHeight(view));
        shangshenAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bt_shaixuan_caqin.setText("重新查询");
            }
        });
        shangshenAnimator.setDuration(500);
        shangshenAnimator.start();
    }
    /**
     * Starts from minus the height computed now and ends at 0, and the button text changes back
     * when the animation ends.
     */
    private void setXiajianAnimTrans(View view){
        xiajianAnimator = ObjectAnimator.ofFloat(view, "translationY", -getShaiquanHeight(view),0);
        xiajianAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bt_shaixuan_caqin.setText("查   询");
            }
        });
        xiajianAnimator.setDuration(500);
        xiajianAnimator.start();
    }

    //计算筛选区域需要上移的高度
    private int getShaiquanHeight(View view) {
        int shaiquanHeight=0;
        if (!tv_shaixuan_caishong.getText().toString().equals("不限")&&!tv_shaixuan_caishong.getText().toString().equals("")){
            int caishongHeight = tv_shaixuan_caishong.getHeight()-tv_shaixuan_caishong.getHeight();

            if (tv_shaixuan_caishong.getText().toString().equals("原木")){
                shaiquanHeight = view.getHeight()
                        -bt_shaixuan_caqin.getHeight()
                        - ToolsUtils.dip2px(getActivity(),24)+caishongHeight;
                Log.i("shaiquan","==getShaiquanHeight高=原木=="+shaiquanHeight);
            }else{
                shaiquanHeight = view.getHeight()
                        -bt_shaixuan_caqin.getHeight()
                        - ToolsUtils.dip2px(getActivity(),24)+caishongHeight*2;
                Log.i("shaiquan","==getShaiquanHeight高=！！！！原木=="+shaiquanHeight+
                        "--caishong.getHeight()"+tv_shaixuan_caishong.getHeight());
            }

        }else{
            shaiquanHeight = view.getHeight()
                    -bt_shaixuan_caqin.getHeight()
                    - ToolsUtils.dip2px(getActivity(),24);
            Log.i("shaiquan","==getShaiquanHeight高=不限=="+shaiquanHeight+
                    "--caishong.getHeight()"+tv_shaixuan_caishong.getHeight());
        }


        return shaiquanHeight;
    }



    /**
     * Null or empty input gives 0, and text that does not parse also gives 0. For example, "12.5"
     * gives 12.5 and "abc" gives 0.0, and callers treat 0 as within range.
     */
    public static float convertToFloat(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0.0f;
        }
        try {
            return Float.parseFloat(s);
        } catch (Exception ex) {

        }
        return 0.0f;
    }
    /**
     * Integer.parseInt rejects decimals, so "3.5" gives 0 in the same way as empty or non-numeric
     * input.
     */
    public static int convertToInt(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (Exception ex) {

        }
        return 0;
    }

    //筛选提示窗口只弹出一次
    private void shaiquanTisi(){
        boolean isShaiquanTisi = SPUtil.getInstance().getShaiquanTisiDialog(getActivity());
        if(!isShaiquanTisi)
            startDialog();
    }
    /**
     * The dialog cannot be cancelled by the user, so the agree text is the only way to close it,
     * and the flag is saved before cancel().
     */
    private void startDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        final Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_shaiquan_tisi);
            window.setGravity(Gravity.CENTER);
            TextView agree = (TextView) window.findViewById(R.id.tv_agree);
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtil.getInstance().setShaiquanTisiDialog(getActivity(),true);
                    alertDialog.cancel();
                }
            });
        }
    }
}
