/*
 * Lists purchase-request posts from the server one page at a time, with an optional keyword
 * search. onCreate builds the views and calls lazyInitView(null), which fetches page 1 and
 * installs a load-more listener that raises pageindex and fetches the next page with the same
 * keyword. getQiugouInfoList posts the page number and keyword, then parses each item into both
 * the shared data list and a per-request list. Only the per-request list is appended to the
 * adapter. A search clears the adapter, data and pageindex before calling lazyInitView with the
 * typed text.
 */
package com.gartedor.fabu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.Listener.OnFabuShoucanItemClickListener;
import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.myView.ClearEditText;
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

/**
 * @说明 求购列表界面
 */
public class QiugouListActivity extends MyBaseActivity {
    public Activity mActivity;
    private EasyRecyclerView recyclerView;
    TextView tv_kongbai;
    private ClearEditText et_sousuo_edit;
    private TextView tv_toolbar_sonsuo;
    private View view_empty;
    /**
     * The first page is fetched with a literal 1, so the first load-more raises this value from 1
     * to 2.
     */
    private int pageindex=1;
    private FabuShoucanAdapter adapter;
    /**
     * Collects every item from every response of the current search. Its size alone decides
     * whether code 500 shows the empty view.
     */
    final  ArrayList<MucaiFabuInfo> data = new ArrayList<MucaiFabuInfo>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);

        initView();
        setBiaotiText("求购信息");
        lazyInitView(null);


    }

    private void initView() {

        et_sousuo_edit = (ClearEditText) this.findViewById(R.id.et_sousuo_edit);
        et_sousuo_edit.setHint("输入关键字搜索求购信息...");
        tv_toolbar_sonsuo = (TextView) this.findViewById(R.id.tv_toolbar_sonsuo);
        recyclerView = (EasyRecyclerView) this.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        view_empty = View.inflate(this,R.layout.view_empty,null);
        tv_kongbai=(TextView) view_empty.findViewById(R.id.tv_kongbai);
        tv_kongbai.setText("没找到求购信息哦！");
        // The adapter starts with no items, and rows arrive only through addAll in
        // getQiugouInfoList.
        adapter = new FabuShoucanAdapter(mActivity, null, ChangLiang.USER_ZHUYE_LIST);

        adapter.setNoMore(R.layout.view_no_more);


        recyclerView.setEmptyView(view_empty);

        recyclerView.setErrorView(R.layout.view_error);
        recyclerView.setProgressView(R.layout.view_progress);
        recyclerView.addItemDecoration(new NormalDecoration(ContextCompat.getColor(this, R.color.mainGrayF8), (int) getResources().getDimension(R.dimen.one)));
        recyclerView.setAdapter(adapter); //必须放在addItemDecoration后
        recyclerView.showProgress(); //开始的时候必须手动调用
        adapter.setMyOnItemClickListener(new OnFabuShoucanItemClickListener() {
            @Override
            public void onClickListener(MucaiFabuInfo mucaiFabuInfo, int viewType) {
                ToolsUtils.getInstance().tiaozhunToFabuXingqin(QiugouListActivity.this,mucaiFabuInfo,viewType);

            }
        });
        tv_toolbar_sonsuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string counts as no keyword, so text made only of spaces
                // still goes on to a search.
                if (et_sousuo_edit.getText().toString().equals("")){
                    et_sousuo_edit.setHint("还没输入关键字");
                    ToolsUtils.getInstance().startShakeAnimation(et_sousuo_edit);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            et_sousuo_edit.setHint("输入关键字搜索求购信息...");
                        }
                    }, 500);//0.5秒后置回原位


                }
                else {
                    // A keyword search starts again from page 1, with the shown rows and the
                    // collected items cleared.
                    adapter.removeAll();
                    data.clear();
                    pageindex=1;

                    // Read once here, so every later page of this search uses this exact text.
                    final String guanJianZhi=et_sousuo_edit.getText().toString();
                    lazyInitView(guanJianZhi);

                }
            }
        });


    }
    /**
     * The load-more listener captures guanJianZhi, so pages after the first keep the keyword of
     * the call that installed it. Null means no keyword.
     */
    public void lazyInitView(final String guanJianZhi) {

        getQiugouInfoList(1,guanJianZhi);

        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {


                // After page 1, the first onMoreShow sets pageindex to 2 and asks for page 2, the
                // next one asks for page 3, and so on.
                pageindex += 1;
                getQiugouInfoList(pageindex,guanJianZhi);
            }

            @Override
            public void onMoreClick() {

            }
        });



    }

    private void getQiugouInfoList(int pageIndex,String guanJianZhi) {

        // Holds only this response's items, so the adapter receives each page once while data
        // keeps the running total.
        final ArrayList<MucaiFabuInfo> mydata = new ArrayList<MucaiFabuInfo>();


        Map<String, String> params = new HashMap<String, String>();
        // Without a keyword the request carries only pageindex.
        if (guanJianZhi != null) {
            params.put("guanJianZhi", guanJianZhi);
        }

        params.put("pageindex", pageIndex + "");

        VolleyHttpRequest.String_requestPost(VolleyHttpPath.getQiugouInfoList(), params, new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String result) {

                        try {
                            // A parse failure, or a missing code or data entry, lands in the catch
                            // block and shows the error view.
                            JSONObject json = new JSONObject(ToolsUtils.cleanJson(result));
                            int code = json.getInt("code");
                            // For code 200, each element of the data array is converted by WEBUtil
                            // and added to both lists.
                            if (code == 200) {
                                JSONArray mucaiArray = json.getJSONArray("data");


                                for (int i = 0; i < mucaiArray.length(); i++) {

                                    JSONObject jsonObject =  mucaiArray.getJSONObject(i);

                                    MucaiFabuInfo fabuInfo = WEBUtil.getInstance().JSONToShoucanList(jsonObject);
                                    data.add(fabuInfo);
                                    mydata.add(fabuInfo);

                                }

                            }
                            else
                             if (code==500&&data.size()==0 ){
                                // For example, a 500 on page 2 after 10 items from page 1 leaves
                                // data at 10, so the list stays as it is.
                                recyclerView.showEmpty();
                            }
                            // Reached for every parsed code. For any code other than 200, mydata
                            // is empty and nothing is appended.
                            adapter.addAll(mydata);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            recyclerView.showError();
                        }


                    }

                    @Override
                    public void reqError(String error) {
                        // A failed request shows the error view even when earlier pages are
                        // already listed.
                        recyclerView.showError();
                    }
                }
        );
    }


}
