/*
 * Provides a search screen: the user types a query or taps a past query shown as a tag, and
 * matching listings are fetched page by page from the server into a recycler list. Search history
 * lives in sousuoList, is stored as one comma-joined string in SharedPreferences and is shown
 * through tagAdapter. A search runs from the search button or a tag click: qinCuAdapter drops old
 * results, then lazyInitView sets up the list and calls getMucaiInfo. getMucaiInfo turns the edit
 * text into request parameters with getSousuoMap and appends the parsed reply to both data and the
 * adapter. The isGaiBian flag, set by the TextWatcher, gates the search button, and the Back key
 * hides the results panel before it closes the screen.
 */
package com.gartedor.fabu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.Listener.OnFabuShoucanItemClickListener;
import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.ClearEditText;
import com.gartedor.myView.NormalDecoration;
import com.gartedor.user.adapter.FabuShoucanAdapter;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.StatusBarUtil;
import com.gartedor.util.StatusBarUtil_new;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.WEBUtil;
import com.gartedor.util.ZhengZeUtil;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索功能
 */
public class SousuoActivity extends AppCompatActivity {

    private TagFlowLayout TagFlow_sousuo_jilu;
    private ClearEditText et_sousuo_edit;
    private TextView tv_toolbar_sonsuo;
    private ImageView iv_sousuo_jilu_del;
    LinearLayout ll_sousuo_fragment;
    private String sousuoGuanjianzhi;
    private boolean isGaiBian = false;       //面板输入是否改变，重新搜索
    TagAdapter<String> tagAdapter;

    private FabuShoucanAdapter adapter;
    EasyRecyclerView recyclerView;
    /**
     * Holds every result loaded since the last clear, across all pages; getMucaiInfo appends to it
     * and checks its size to decide whether a 500 reply shows the empty view.
     */
    final ArrayList<MucaiFabuInfo> data = new ArrayList<>();
    /**
     * Number of the last requested page; lazyInitView resets it to 1 and each load-more callback
     * increments it before fetching.
     */
    int pageindex = 1;
    private String user_id;           //用户id
    private Toolbar toolbar_usershuye_biaotilan;  //修改状态栏
    /**
     * Search history, newest first and capped at 20 by baocunSousuoJilu; it backs tagAdapter, so
     * any change only appears after tagAdapter.notifyDataChanged().
     */
    List<String> sousuoList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sousuo);
        toolbar_usershuye_biaotilan = findViewById(R.id.toolbar_usershuye_biaotilan);
        StatusBarUtil_new.immersive(this);
        StatusBarUtil_new.setPaddingSmart(this, toolbar_usershuye_biaotilan);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // user_id stays null when no phone is stored or no account matches it, and getSousuoMap
        // still puts it into the request map.
        String phone = ToolsUtils.getInstance().getUserPhone(this);
        if (phone != null){
            UserInfo userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(phone);
            if (userInfo!=null){
                user_id = userInfo.getUser_id();
            }
        }

        // initView must run first, because setTapFlowLayout and setClick use the views it looks
        // up.
        initView();
        setTapFlowLayout();
        setClick();
    }
    private void initView() {
        TagFlow_sousuo_jilu = findViewById(R.id.tf_sousuo_jilu);
        et_sousuo_edit = findViewById(R.id.et_sousuo_edit);
        tv_toolbar_sonsuo = findViewById(R.id.tv_toolbar_sonsuo);
        iv_sousuo_jilu_del = findViewById(R.id.iv_sousuo_jilu_del);
        ll_sousuo_fragment = findViewById(R.id.ll_sousuo_fragment);

        et_sousuo_edit.setFocusable(true);                  //设置输入框可聚集
        et_sousuo_edit.setFocusableInTouchMode(true);       //设置触摸聚焦
        et_sousuo_edit.requestFocus();                      //请求焦点
        InputMethodManager imm = (InputMethodManager) et_sousuo_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the soft keyboard as soon as the screen appears, so the user can type straight
        // away.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public String getSousuoGuanjianZhi() {
        return et_sousuo_edit.getText().toString();
    }

    private void setClick() {
        //输入框输入监听
        et_sousuo_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("Sousuo",">beforeTextChanged>>CharSequence=" + s + "//start=" + start + "//count=" + count + "//after=" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("Sousuo",">onTextChanged>>CharSequence=" + s + "//start=" + start + "//before= " + before + "//count=" + count);
                // Any edit, including setText from a history tag click, marks the query as
                // changed; the search button needs this flag before it runs.
                isGaiBian = true;  //输入值改变
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("Sousuo","> afterTextChanged>>CharSequence=" + s);
            }
        });
        //删除按钮  监听
        et_sousuo_edit.setOnTextDelClickListener(new ClearEditText.OnTextDelClickListener() {
            @Override
            public void onTextDelClick() {  //输入框变空,并且List变空（recycler）
                ll_sousuo_fragment.setVisibility(View.GONE);
                qinCuAdapter();
                Log.i("Sousuo","shoucanFragment为null");
            }
        });
        //搜索按钮监听
        tv_toolbar_sonsuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_sousuo_edit.getText().toString().equals("")){//输入框不为空-可搜索
                    // Pressing search again without editing does nothing, so the same query is
                    // neither saved nor reloaded twice; the flag is cleared only after a search
                    // has started.
                    if (isGaiBian){             //布尔值默认为false，输入框输入内容后为true
                        // History is saved first, then old results are cleared, and only then is
                        // the panel shown and page 1 requested.
                        baocunSousuoJilu();
                        qinCuAdapter();
                        ll_sousuo_fragment.setVisibility(View.VISIBLE);
                        lazyInitView();            //输入框内容输入后才显示搜索列表。
                        isGaiBian = false;         //根据输入框来判断。
                        hideKeyboard(SousuoActivity.this);
                    }else {
                        Log.i("Sousuo","输入没改变");
                    }
                }else {
                    // With empty input no request is made; the box shakes instead.
                    et_sousuo_edit.startShakeAnimation();
                }
            }
        });
        //清空搜索记录
        iv_sousuo_jilu_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the whole preferences file, not only the history key, then empties the
                // in-memory list so the tags disappear at once.
                SharedPreferences sousuo_sp = getSharedPreferences(ChangLiang.SOUSUO_JILU_XML, MODE_PRIVATE);
                SharedPreferences.Editor editor=sousuo_sp.edit();
                editor.clear();
                editor.apply(); //提交修改数据(也可以用commit即时提交)
                sousuoList.clear();
                tagAdapter.notifyDataChanged();
            }
        });
    }

    //查询切换 清除数据
    public void qinCuAdapter() {
        // Before the first search the adapter does not exist yet, so nothing is cleared; data is
        // cleared only together with the adapter, which keeps the two in step.
        if (adapter != null) {
            adapter.clear();
            data.clear();
        }
    }

    private void setTapFlowLayout() {

        SharedPreferences sousuo_sp = getSharedPreferences(ChangLiang.SOUSUO_JILU_XML,MODE_PRIVATE);
        String sousuo = sousuo_sp.getString(ChangLiang.SOUSUO_JILU,null);  //没有为null
        //展示搜索记录
        Log.i("FabuActivity","读取以前="+sousuo);
        //封装到list
        if (sousuo != null){
            // Entries are stored joined by commas, so they are recovered by splitting, e.g. "a,b"
            // gives the tags a and b.
            String sousuo_all[] = sousuo.split(",");
            for (int j = 0; j < sousuo_all.length; j++) {
                sousuoList.add(sousuo_all[j]);
            }
        }

        //TagFlowlayout适配器
        tagAdapter = new TagAdapter<String>(sousuoList) {
            @Override
            public View getView(FlowLayout parent,int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(SousuoActivity.this)
                        .inflate(R.layout.item_tag_sousuo_jilu,parent,false);
                tv.setText(o);
                return tv;
            }
        };
        TagFlow_sousuo_jilu.setAdapter(tagAdapter);
        //tag搜索记录点击
        TagFlow_sousuo_jilu.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view,int position,FlowLayout parent) {
                Log.i("FabuActivity","点击了tag:"+position);
                ll_sousuo_fragment.setVisibility(View.VISIBLE);
                // setText fires the TextWatcher, so isGaiBian becomes true, and getSousuoMap later
                // reads this text; a tag search is not saved to history again and does not hide
                // the keyboard.
                et_sousuo_edit.setText(sousuoList.get(position));
                //修改后判断是否为空，然后清空适配器
                qinCuAdapter();
                lazyInitView();
                return false;
            }
        });
    }

    private void baocunSousuoJilu() {
        String sousuo = et_sousuo_edit.getText().toString();
        if (!sousuo.equals("")){          //不是空值
            // A query already in the history keeps its place rather than moving to the front.
            if (!sousuoList.contains(sousuo)){      //没重复值

                sousuoList.add(0,sousuo);
                // The list held at most 20 entries before the insert, so at most 21 now; removing
                // index 20 drops the oldest, e.g. 20 entries plus a new one leaves 20.
                if (sousuoList.size()>20){
                    sousuoList.remove(20);
                }
            }
        }
        Log.i("FabuActivity","baocunSousuoJilu()>sousuoList.add="+sousuoList.toString());
        // The whole list is written back each time, even when nothing new was added.
        sousuo = String.join(",",sousuoList);
        Log.i("FabuActivity","baocunSousuoJilu()>sousuo  = String.join="+sousuo);

        //保存搜索记录到
        SharedPreferences sp=getSharedPreferences(ChangLiang.SOUSUO_JILU_XML,MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(ChangLiang.SOUSUO_JILU,sousuo);
        editor.commit(); //提交修改
        tagAdapter.notifyDataChanged();
    }

    /**
     * Runs on every search and binds the recycler again with its empty, error and progress views;
     * the adapter is created once with no data and reused, so results change only through clear
     * and addAll.
     */
    private void listVies() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 搜索结果为空时的提示
        View emptyView = View.inflate(this,R.layout.view_empty,null);
        TextView tv_kongbai = emptyView.findViewById(R.id.tv_kongbai);
        tv_kongbai.setText("没搜到，换个关键字试试！");
        recyclerView.setEmptyView(emptyView);
        recyclerView.setErrorView(R.layout.view_error);
        recyclerView.setProgressView(R.layout.view_progress);
        recyclerView.addItemDecoration(new NormalDecoration(ContextCompat.getColor(this, R.color.mainGrayF8),
                (int) getResources().getDimension(R.dimen.one)));
        if (adapter==null){
            adapter = new FabuShoucanAdapter(SousuoActivity.this, null, ChangLiang.USER_ZHUYE_LIST);
        }
        recyclerView.setAdapter(adapter);
        // The progress view stays until the getMucaiInfo callback adds results or switches to the
        // empty or error view.
        recyclerView.showProgress();
    }


    //从网络获取数据后加载视图时调用
    public void lazyInitView() {
        // listVies has to run before the adapter is used below, because on the first search the
        // adapter is still null until listVies creates it.
        listVies();
        pageindex = 1;
        getMucaiInfo(1);
        adapter.setMyOnItemClickListener(new OnFabuShoucanItemClickListener() {
            @Override
            public void onClickListener(MucaiFabuInfo info,int viewType) {
                ToolsUtils.getInstance().tiaozhunToFabuXingqin(SousuoActivity.this,info,viewType);
            }
        });
        /**
         * 设置更多布局
         */
        adapter.setNoMore(R.layout.view_no_more);
        // Each time the load-more footer comes into view, the next page is requested and its items
        // are appended to the list.
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                pageindex++;
                getMucaiInfo(pageindex);
            }
            @Override
            public void onMoreClick() {

            }
        });
    }

    /**
     * Builds the POST parameters from the current text: page number, raw keyword and user id.
     * Whenever any rule below matches, the raw keyword is removed and a structured filter is sent
     * instead. E.g. text with a decimal number and 宽 sends mucaixx_kuan set to that number and no
     * sousuoGuanjianzhi.
     */
    private Map<String,String> getSousuoMap(int pageindex) {
        sousuoGuanjianzhi = this.et_sousuo_edit.getText().toString();
        Log.i("getSousuoMap","  getSousuoMap==sousuoGuanjianzhi="+sousuoGuanjianzhi);
        Map<String,String> sousuoMap = new HashMap<String,String>();
        sousuoMap.put("pageindex",""+pageindex);
        sousuoMap.put("sousuoGuanjianzhi",sousuoGuanjianzhi);
        sousuoMap.put("user_id",user_id);

        //正则表达式，取出数字-----------------------------长，米
        if (ZhengZeUtil.checkDecimals(sousuoGuanjianzhi) != null){
            if (ZhengZeUtil.isBaohan("长",sousuoGuanjianzhi) || ZhengZeUtil.isBaohan("米",sousuoGuanjianzhi)) {
                sousuoMap.put("mucaixx_chang", ZhengZeUtil.checkDecimals(sousuoGuanjianzhi));
                sousuoMap.remove("sousuoGuanjianzhi");//存在值则删除关键字选项
                Log.i("getSousuoMap","\"长\",sousuoGuanjianzhi");
            }
            if (ZhengZeUtil.isBaohan("宽",sousuoGuanjianzhi)) {
                sousuoMap.put("mucaixx_kuan", ZhengZeUtil.checkDecimals(sousuoGuanjianzhi));
                sousuoMap.remove("sousuoGuanjianzhi");
                Log.i("getSousuoMap","\"宽\",sousuoGuanjianzhi");
            }
            if (ZhengZeUtil.isBaohan("厚",sousuoGuanjianzhi)) {
                sousuoMap.put("mucaixx_hou", ZhengZeUtil.checkDecimals(sousuoGuanjianzhi));
                sousuoMap.remove("sousuoGuanjianzhi");
                Log.i("getSousuoMap","\"厚\",sousuoGuanjianzhi");
            }
        }
        //正则表达式，材质
        ZhengZeUtil.baohanXuhao = 0;
        ZhengZeUtil.findBaohanByArray(sousuoGuanjianzhi,ChangLiang.CAIZHI);
        Log.i("getSousuoMap"," sousuoMap.put(\"mucaixx_caichong+getBaohanByArray="+ZhengZeUtil.baohanXuhao);
        if (ZhengZeUtil.baohanXuhao > 0) {
            sousuoMap.put("mucaixx_caichong",ChangLiang.CAIZHI[ZhengZeUtil.baohanXuhao - 1]);
            sousuoMap.remove("sousuoGuanjianzhi");
            Log.i("getSousuoMap"," sousuoMap.put(\"mucaixx_caichong");
        }
        //正则表达式，产地
        ZhengZeUtil.baohanXuhao = 0;
        ZhengZeUtil.findBaohanByArray(sousuoGuanjianzhi,ChangLiang.CHANDI);
        Log.i("getSousuoMap"," sousuoMap.put(\"mucaixx_chandi+getBaohanByArray="+ZhengZeUtil.baohanXuhao);
        if (ZhengZeUtil.baohanXuhao > 0) {
            sousuoMap.put("mucaixx_chandi",ChangLiang.CHANDI[ZhengZeUtil.baohanXuhao - 1]);
            sousuoMap.remove("sousuoGuanjianzhi");
            Log.i("getSousuoMap"," sousuoMap.put(\"mucaixx_chandi");
        }
        //正则表达式，锯材
        ZhengZeUtil.baohanXuhao = 0;
        ZhengZeUtil.findBaohanByArray(sousuoGuanjianzhi,ChangLiang.JUCAI);
        Log.i("getSousuoMap"," sousuoMap.put(\"mucaixx_jicai_info+getBaohanByArray="+ZhengZeUtil.baohanXuhao);
        if (ZhengZeUtil.baohanXuhao > 0) {
            sousuoMap.put("mucaixx_jicai_info",ChangLiang.JUCAI[ZhengZeUtil.baohanXuhao - 1]);
            sousuoMap.remove("sousuoGuanjianzhi");
            Log.i("getSousuoMap"," sousuoMap.put(\"mucaixx_jicai_info");
        }
        //原木单独设置
        if (ZhengZeUtil.isBaohan("原木",sousuoGuanjianzhi)) {
            sousuoMap.put("mucaixx_yan_ji","原木");
            sousuoMap.remove("sousuoGuanjianzhi");
            Log.i("getSousuoMap","   sousuoMap.put(\"mucaixx_yan_ji\",\"原木");
        }
        return sousuoMap;
    }

    /*
     * 获取木材信息
     * */
    public void getMucaiInfo(int pageindex) {
        // mydata gets only this page's items, which are passed to addAll, while data keeps the
        // running total across pages.
        final ArrayList<MucaiFabuInfo> mydata = new ArrayList<>();
        Map<String,String> sousuoMap = getSousuoMap(pageindex);

        Log.i("getSousuoMap","void getMucaiInfo=="+sousuoMap.toString());
        Log.i("ShoucanFragment","----void getMucaiInfo---"+pageindex+"--DATA--"+data.size());

        VolleyHttpRequest.String_requestPost(VolleyHttpPath.sousuoFabu(),sousuoMap,new VolleyHandler<String>(){
            @Override
            public void reqSuccess(String response) {
                try {
                    //解析json
                    JSONObject jo = new JSONObject(ToolsUtils.cleanJson(response));
                    JSONArray jsonArray;   //最上层是数组
                    JSONObject jsonObj;    //第二层
                    int code = jo.getInt("code");
                    Log.i("getSousuoMap"," int code===="+code);
                    if (code == 200){      //查询成功

                        jsonArray = jo.getJSONArray("data");  //获取键值“data”的值
                        for (int i = 0; i < jsonArray.length(); i++){
                            jsonObj = jsonArray.getJSONObject(i);
                            MucaiFabuInfo mucaiFabuInfo = WEBUtil.getInstance().JSONToMucaiFabuInfo(jsonObj);
                            mydata.add(mucaiFabuInfo);
                            data.add(mucaiFabuInfo);
                        }
                    }else {
                        //判断查询是否为空
                        if (code == 500){
                            if(data.size() == 0){
                                recyclerView.showEmpty();
                            }
                        }
                    }
                    // Runs for every parsed reply, so a code other than 200 adds an empty list.
                    adapter.addAll(mydata);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply body shows the error view instead of leaving the progress
                    // view up.
                    recyclerView.showError();
                }
            }

            @Override
            public void reqError(String error) {
                recyclerView.showError();
            }
        });
    }

    //隐藏虚拟键盘
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window's decor view token, so the keyboard hides whichever view holds focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Since the count is reset to 0 whenever the panel is hidden, it only reaches 1 here: the
        // first Back hides the results, and a second Back, with the panel gone, finishes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ll_sousuo_fragment.getVisibility() == View.VISIBLE){//如果显示搜索界面
                backPressCount++;                            //返回次数累加
                if (backPressCount > 1){           //大于1次则关闭页面
                    finish();
                }else {
                    ll_sousuo_fragment.setVisibility(View.GONE);
                    backPressCount = 0;
                }
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back presses counted while the results panel is visible; onKeyDown resets it to 0 when it
     * hides the panel.
     */
    private int backPressCount=0;// 返回键次数
}
