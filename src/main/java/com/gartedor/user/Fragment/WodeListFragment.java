/*
 * Shows one of four lists on a user's profile (saved posts, the user's own posts, people they
 * follow, or their followers), chosen by an int argument and loaded page by page from a server
 * through Volley. onAttach reads the profile user and the list type. onCreateView then calls
 * lazyInitView, which sets up the list, picks the adapter, requests page 1 and hooks load-more to
 * the shared pageindex. Each fetch parses the JSON reply and adds the rows both to a field list
 * and to the adapter. Deleting a row goes through a confirm dialog and then a server call, and a
 * success updates a local count store, broadcasts the change and removes the row. Follow buttons
 * switch the follow status on the server and relabel themselves from the reply code.
 */
package com.gartedor.user.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.oss.OSS;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.Listener.OnFabuShoucanItemClickListener;
import com.gartedor.Listener.OnItemzShoucanFabuDelClickListener;
import com.gartedor.Listener.OnItenFabuSetTopClickListener;
import com.gartedor.MyApplication;
import com.gartedor.R;
import com.gartedor.alibaba.AlibabaUtil;
import com.gartedor.fabu.activity.FabuActivity;
import com.gartedor.model.Model;
import com.gartedor.model.bean.GuanzhuInfo;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.NormalDecoration;
import com.gartedor.user.activity.SetTopActivity;
import com.gartedor.user.activity.UserShuyeActivity;
import com.gartedor.user.adapter.FabuShoucanAdapter;
import com.gartedor.user.adapter.ZhuyeGuanzhuAdapter;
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

/**
 * Every field below is shared by all list types; which ones matter depends on LIST_TYPE.
 */
public class WodeListFragment extends Fragment {

    /**
     * Set again by each lazyInitView call, and every fetch callback switches its progress, empty
     * and error views.
     */
    EasyRecyclerView recyclerView;
    /**
     * Rows of the saved and published lists, gathered across pages. A fetch reads its size only to
     * decide whether a 500 reply means the list is empty; the adapter keeps its own copy of the
     * rows.
     */
    final ArrayList<MucaiFabuInfo> data = new ArrayList<>();
    /**
     * Shared by every list type. Page 1 is requested directly, and each load-more adds one before
     * requesting, so the first scroll asks for page 2. A new view starts it again at 1.
     */
    int pageindex = 1;

    private UserInfo userInfo;
    /**
     * Read in onAttach and compared with the constants below. The fragment lifecycle runs onAttach
     * before onCreateView, so it is set by the time lazyInitView branches on it.
     */
    private int LIST_TYPE;
    /**
     * LIST_TYPE is matched against these values; SHOUCAN_LIST and FABU_LIST are also handed to
     * FabuShoucanAdapter and showDelDialog to choose their behaviour.
     */
    private int SHOUCAN_LIST = 1;
    private int FABU_LIST = 2;
    private int GUANZHU_LIST = 3;
    private int FENSHI_LIST = 4;
    private int BAISHOUCAN_LIST = 5;
    /**
     * Created by lazyInitView for the saved and published lists; the delete callbacks remove rows
     * from it directly.
     */
    private FabuShoucanAdapter fabuShoucanAdapter;
    /**
     * Rows of the follow and follower lists in adapter order. Item clicks read
     * guandata.get(position), so each page has to be added here and to the adapter in the same
     * order.
     */
    final ArrayList<GuanzhuInfo> guandata = new ArrayList<>();
    private ZhuyeGuanzhuAdapter adapter;
    /**
     * The follow row last tapped; setGuanzhu writes its new status into this field when the server
     * answers.
     */
    private GuanzhuInfo mdata;
    /**
     * Assigned in onCreateView after lazyInitView. It is read only by delFabuTupianOSS, which runs
     * after a delete has already succeeded.
     */
    private OSS oss;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_zhuye_shoucan, null);
        lazyInitView(view, null);//初始化控件
        oss = AlibabaUtil.getInstance().getOSS(getActivity());

        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments must hold the profile user under the key "userIofo", spelled exactly like
        // this, together with the list type; every request later reads userInfo.
        userInfo = (UserInfo) getArguments().getSerializable("userIofo");
        LIST_TYPE = getArguments().getInt(ChangLiang.TO_DENGLU_ACTIVITY);
    }

    /**
     * Makes str bold and coloured from index num to its end. For example, with num 10 on
     * "不再收藏这条发布？\n"+name, the nine characters and the line break fill indexes 0 to 9, so the style
     * starts at the first character of name. With num 5 on "确定删除？\n"+name it starts at the line
     * break.
     */
    public SpannableString setTextString(int num, String str) {
        SpannableString s = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF4500"));//颜色
        s.setSpan(new StyleSpan(Typeface.BOLD), num, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//粗体
        s.setSpan(span, num, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Given to the adapter of the published list, so a row's delete button opens the dialog in
     * FABU_LIST mode.
     */
    OnItemzShoucanFabuDelClickListener onItemzFabuDelClickListener = new OnItemzShoucanFabuDelClickListener() {
        @Override
        public void onClickDel(MucaiFabuInfo mucaiFabuInfo) {
            showDelDialog(FABU_LIST, mucaiFabuInfo);
        }
    };
    /**
     * Given to the adapter of the saved list, so a row's delete button opens the dialog in
     * SHOUCAN_LIST mode.
     */
    OnItemzShoucanFabuDelClickListener onItemzShoucanDelClickListener = new OnItemzShoucanFabuDelClickListener() {
        @Override
        public void onClickDel(MucaiFabuInfo mucaiFabuInfo) {
            showDelDialog(SHOUCAN_LIST, mucaiFabuInfo);
        }
    };
    /**
     * The dialog and its button act on the listType given. Only FABU_LIST and SHOUCAN_LIST set a
     * title, message and button text. Any other value leaves all three null.
     */
    private void showDelDialog(int listType,final  MucaiFabuInfo mucaiFabuInfo) {
        String mTitle = null;
        //提示内容
        SpannableString mMessage = null;
        //左边按钮及监听
        String mPositiveText = null;
        String name;
        // The title is shown unless it is null or the literal text "null"; otherwise the content
        // field is used.
        if (mucaiFabuInfo.getMucaxxi_biaoti()!=null&&!mucaiFabuInfo.getMucaxxi_biaoti().equals("null")){
            name = mucaiFabuInfo.getMucaxxi_biaoti();
        }else {
            name = mucaiFabuInfo.getMucaixx_nairon();
        }
        if (listType==FABU_LIST){
            mTitle="删除发布";
            mPositiveText="删除";
            mMessage=setTextString(5,"确定删除？\n"+name);
        }
        if (listType==SHOUCAN_LIST){
            mTitle="取消收藏";
            mPositiveText="取消收藏";
            mMessage=setTextString(10,"不再收藏这条发布？\n"+name);
        }
        // Built on getActivity(), so the fragment has to be attached when the delete is tapped.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setPositiveButton(mPositiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listType is checked again here to call the matching server delete. The
                        // dialog closes at once and does not wait for the request.
                        if (listType==FABU_LIST){
                                delFabuByData(mucaiFabuInfo);
                        }
                        if (listType==SHOUCAN_LIST){
                                delShoucanData(mucaiFabuInfo);

                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Sends the post id. Code 200 deletes the post's images from OSS, lowers the local published
     * count, broadcasts the change and removes the row. Code 500 shows a toast. Any other code, or
     * a failed request, changes nothing.
     */
    public void delFabuByData(final MucaiFabuInfo mucaiFabuInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("mucaixx_id", mucaiFabuInfo.getMucaixx_id()+"");
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.delFabu(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    int code=object.getInt("code");

                    if (code == 200){
                        // The image field holds a JSON object of image names, which
                        // delFabuTupianOSS takes apart.
                        delFabuTupianOSS(mucaiFabuInfo.getMucaixx_img());
                        Model.getInstance().getShuLianDataDao().gengaiFabuShulian(userInfo.getUser_phone(), false);
                        ToolsUtils.getInstance().fazonGenggaiShulianGuangbo(getActivity());
                        fabuShoucanAdapter.remove(mucaiFabuInfo);
                        fabuShoucanAdapter.notifyDataSetChanged();
                        Log.e("PutObject", "开始删除==200="+result);
                    }
                    if (code == 500){
                        ToastUtils.showToast(getActivity(),"没删除，可能网络有问题",Toast.LENGTH_LONG);
                        Log.e("PutObject", "开始删除==500="+result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void reqError(String ex) {
            }

        });
    }
    /**
     * Expects a JSON object keyed "1", "2" and so on up to its size. Each name gets "tupian/" in
     * front and is deleted from OSS, and the first three names also have a thumbnail with
     * ChangLiang.SUOLIE added to delete. For example, five keys lead to five full-size deletes and
     * three thumbnail deletes.
     */
    public void delFabuTupianOSS(String tupianID) {

        try {
            JSONObject jsonObject=new JSONObject(tupianID);
            // The keys start at 1, so the loop runs from 1 up to and including length(). A missing
            // key makes getString throw, which is caught below and stops the deletes that remain.
            for (int i=1;i<jsonObject.length()+1;i++){
                String img=jsonObject.getString(i+"");
                String mImageName= "tupian/"+img;
                AlibabaUtil.getInstance().delOSSTupian(oss,mImageName);//删除黑边2图
                if (i<4){
                    AlibabaUtil.getInstance().delOSSTupian(oss,mImageName+ChangLiang.SUOLIE);//删除小图
                }
                Log.e("PutObject", "删除==JSONArray ="+tupianID);
            }
            Log.e("PutObject", "==JSONArray ="+tupianID+"////"+jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("PutObject", "==JSONArray 错="+tupianID+"/e.printStackTrac//"+e.toString());
        }
    }

    /**
     * Posts the image id to the server and ignores the reply, whether it succeeds or fails.
     */
    public void delFabuTupian(String tupianID) {
        Map<String, String> map = new HashMap<>();
        map.put("user_img", tupianID);
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.delFabuTupian(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {

            }

            @Override
            public void reqError(String ex) {
            }
        });
    }

    /**
     * Sends the profile user's id and the post id. Unlike delFabuByData, any code other than 500
     * counts as success and removes the row.
     */
    public void delShoucanData(final MucaiFabuInfo mucaiFabuInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userInfo.getUser_id());
        map.put("mucaixx_id", mucaiFabuInfo.getMucaixx_id()+"");
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.delShoucan(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    int code=object.getInt("code");

                    if (code == 500){
                        ToastUtils.showToast(getActivity(),"取消收藏失败，可能网络有问题",Toast.LENGTH_LONG);
                    }else {
                        // On success it lowers the local saved count for the profile user's phone
                        // and broadcasts the change.
                        Model.getInstance().getShuLianDataDao().gengaiShoucanShulian(userInfo.getUser_phone(), false);
                        ToolsUtils.getInstance().fazonGenggaiShulianGuangbo(getActivity());
                        fabuShoucanAdapter.remove(mucaiFabuInfo);
                        fabuShoucanAdapter.notifyDataSetChanged();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void reqError(String ex) {
            }
        });
    }

    /**
     * Starts the list over for a new view. It resets paging and rows, gives EasyRecyclerView its
     * progress, error and empty views, then picks the adapter by LIST_TYPE, shows progress,
     * requests page 1 and registers load-more. A LIST_TYPE outside 1 to 4 matches no branch, so no
     * adapter is set and nothing is requested.
     */
    public void lazyInitView(View view, Bundle savedInstanceState) {
        Log.d("ShoucanFragment", "----void lazyInitView----"+data.toString());
        // A new view lists again from page 1, with no rows kept from the old one.
        pageindex = 1;
        data.clear();
        guandata.clear();
        // The empty view is inflated on each call; each list type below sets its own text.
        View v_bkg = View.inflate(getActivity(), R.layout.view_empty, null);
        TextView tv_kongbai = (TextView) v_bkg.findViewById(R.id.tv_kongbai);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setErrorView(R.layout.view_error);
        recyclerView.setProgressView(R.layout.view_progress);
        // Adds a divider in mainGrayF8 whose thickness is the dimen "one", turned into pixels by
        // getDimension.
        recyclerView.addItemDecoration(new NormalDecoration(ContextCompat.getColor(getActivity(),R.color.mainGrayF8),(int) getActivity().getResources().getDimension(R.dimen.one)));

        if (LIST_TYPE == SHOUCAN_LIST || LIST_TYPE == FABU_LIST) {
            if (LIST_TYPE == SHOUCAN_LIST) {
                fabuShoucanAdapter = new FabuShoucanAdapter(getActivity(), onItemzShoucanDelClickListener, SHOUCAN_LIST);
                // The adapter is set before the fetch so that the callback finds
                // fabuShoucanAdapter in place.
                recyclerView.setAdapter(fabuShoucanAdapter);
                recyclerView.showProgress();
                tv_kongbai.setText("没有收藏内容哦！");
                recyclerView.setEmptyView(v_bkg);
                getShoucanInfo(1);// 2.获取网络数据
            }
            if (LIST_TYPE == FABU_LIST) {
                fabuShoucanAdapter = new FabuShoucanAdapter(getActivity(), onItemzFabuDelClickListener, FABU_LIST);
                recyclerView.setAdapter(fabuShoucanAdapter);
                recyclerView.showProgress();
                tv_kongbai.setText("还没发布信息，去发布");
                // For the published list, the empty view works as a button that opens
                // FabuActivity.
                tv_kongbai.setBackgroundResource(R.drawable.button_baijin);
                tv_kongbai.setTextColor(getResources().getColor(R.color.unread_hint_color));
                tv_kongbai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), FabuActivity.class);
                        startActivity(intent);
                    }
                });
                recyclerView.setEmptyView(v_bkg);
                getFabuInfo(1);// 2.获取网络数据
            }
            // These handlers are registered once either branch has created fabuShoucanAdapter, and
            // both list types share them.
            fabuShoucanAdapter.setMyOnItemClickListener(new OnFabuShoucanItemClickListener() {
                @Override
                public void onClickListener(MucaiFabuInfo mucaiFabuInfo, int viewType) {
                    // Passes the row together with the adapter's view type, so the detail screen
                    // opened by ToolsUtils knows which layout the row came from.
                    ToolsUtils.getInstance().tiaozhunToFabuXingqin(getActivity(), mucaiFabuInfo, viewType);
                }
            });

            fabuShoucanAdapter.setOnItenSetTopClickListener(new OnItenFabuSetTopClickListener() {

                @Override
                public void onClickSetTop(MucaiFabuInfo mucaiFabuInfo) {
                    // Opens SetTopActivity with the whole row as a serialized extra under
                    // ChangLiang.MUCAIFABU_INFO.
                    Intent intent = new Intent(getActivity(), SetTopActivity.class);
                    intent.putExtra(ChangLiang.MUCAIFABU_INFO, mucaiFabuInfo);
                    startActivity(intent);
                }
            });

            fabuShoucanAdapter.setNoMore(R.layout.view_no_more);
            // One listener serves both lists, so onMoreShow checks LIST_TYPE again to pick the
            // request.
            fabuShoucanAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
                @Override
                public void onMoreShow() {
                    Log.d("ShoucanFragment", "----fabuShoucanAdapter.setMore------pageindex-"+pageindex+"--DATA--"+data.toString());
                    pageindex++;
                    if (LIST_TYPE == SHOUCAN_LIST) {
                        getShoucanInfo(pageindex);
                    }
                    if (LIST_TYPE == FABU_LIST) {
                        getFabuInfo(pageindex);
                    }
                }
                @Override
                public void onMoreClick() {
                    Log.d("ShoucanFragment", "----fabuShoucanAdapter. onMoreClick() ----pageindex-"+pageindex);
                }
            });

        }
        if (LIST_TYPE == GUANZHU_LIST || LIST_TYPE == FENSHI_LIST) {
            adapter = new ZhuyeGuanzhuAdapter(getActivity(), onItemGuanzhuClickListener);
            recyclerView.setAdapter(adapter);
            recyclerView.showProgress();
            if (LIST_TYPE == GUANZHU_LIST) {
                tv_kongbai.setText("没有你关注的人");
                recyclerView.setEmptyView(v_bkg);
                getGuanzhuInfo(1);// 2.获取网络数据
            }
            if (LIST_TYPE == FENSHI_LIST) {
                tv_kongbai.setText("没有粉丝哦");
                recyclerView.setEmptyView(v_bkg);
                getFenshiInfo(1);// 2.获取网络数据
            }
            //点击关注人
            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Log.d("ShoucanFragment", "----setOnItemClickListener----" + data.toString());
                    Intent intent = new Intent(getActivity(), UserShuyeActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, guandata.get(position).getBaiguanzhu_userInfo());
                    startActivity(intent);
                }
            });
            adapter.setNoMore(R.layout.view_no_more);
            // Follows the same paging rule as the saved and published lists and uses the same
            // pageindex field.
            adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
                @Override
                public void onMoreShow() {
                    Log.d("ShoucanFragment", "----adapter.setMore------pageindex-"+pageindex+"--DATA--"+data.toString());
                    pageindex++;
                    if (LIST_TYPE == GUANZHU_LIST) {
                        getGuanzhuInfo(pageindex);
                    }
                    if (LIST_TYPE == FENSHI_LIST) {
                        getFenshiInfo(pageindex);
                    }

                }

                @Override
                public void onMoreClick() {
                    Log.d("ShoucanFragment", "----adapter. onMoreClick() ----pageindex-"+pageindex);
                }
            });

        }


    }

    /**
     * Posts the page number and the profile user's id. Code 200 parses each row with
     * JSONToShoucanList into both data and a list local to this call, and that local list is
     * always handed to addAll, even when it is empty. Parse or network errors show the error view.
     */
    public void getShoucanInfo(int pageindex) {
        Log.d("ShoucanFragment", "---- void getShoucanInfo() ----" + "" + pageindex);
        final ArrayList<MucaiFabuInfo> mydata = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("pageindex", "" + pageindex);
        map.put("user_id", userInfo.getUser_id());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.shoucanlist(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    // Here and in getFabuInfo the response passes through ToolsUtils.cleanJson
                    // before parsing. The follow lists parse the raw text.
                    JSONObject object = new JSONObject(ToolsUtils.cleanJson(result));
                    int acode = object.getInt("code");
                    if (acode == 200) {
                        JSONArray ja = object.getJSONArray("data");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jsonObject = ja.getJSONObject(i);
                            MucaiFabuInfo mucaiFabuInfo = WEBUtil.getInstance().JSONToShoucanList(jsonObject);
                            data.add(mucaiFabuInfo);
                            mydata.add(mucaiFabuInfo);
                        }

                    }
                    // The empty view appears only when nothing has loaded yet. For example, a 500
                    // on page 1 with no rows shows it, while a 500 on page 3 after twenty rows
                    // leaves those rows on screen.
                    if (acode == 500&&data.size()==0) {
                        recyclerView.showEmpty();
                    }
                    fabuShoucanAdapter.addAll(mydata);
                } catch (JSONException e) {
                    e.printStackTrace();
                    recyclerView.showError();
                }

            }

            @Override
            public void reqError(String ex) {
                recyclerView.showError();
            }

        });
    }

    /**
     * Works like getShoucanInfo, but it asks for posts whose publisher is the profile user's phone
     * and parses rows with JSONToMucaiFabuInfo. Inside the callback, pageindex is this parameter,
     * which is why the log shows the page that was requested.
     */
    public void getFabuInfo(int pageindex) {
        final ArrayList<MucaiFabuInfo> mydata = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("pageindex", "" + pageindex);
        map.put("mucaixx_faburen", userInfo.getUser_phone());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.getfabuinfo(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(ToolsUtils.cleanJson(result));
                    int acode = object.getInt("code");
                    if (acode == 200) {
                        JSONArray ja = object.getJSONArray("data");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jsonObject = ja.getJSONObject(i);
                            MucaiFabuInfo mucaiFabuInfo = WEBUtil.getInstance().JSONToMucaiFabuInfo(jsonObject);
                            mydata.add(mucaiFabuInfo);
                            data.add(mucaiFabuInfo);
                        }
                        Log.d("ShoucanFragment", "----acode == 200----FABU--pageindex-"+pageindex+"--DATA--"+data.size());
                    }
                    if (acode == 500&&data.size()==0) {
                        recyclerView.showEmpty();
                    }
                    fabuShoucanAdapter.addAll(mydata);

                } catch (JSONException e) {
                    e.printStackTrace();
                    recyclerView.showError();
                }
            }

            @Override
            public void reqError(String ex) {
                recyclerView.showError();
            }

        });

    }

    /**
     * Sends the logged-in user's phone from ToolsUtils and the profile user's phone as
     * guanzhu_user_phone. Each row becomes a GuanzhuInfo wrapping a UserInfo, added to guandata
     * and to a list local to this call.
     */
    public void getGuanzhuInfo(int pageindex) {
        String userPhone= ToolsUtils.getInstance().getUserPhone(getActivity());
        final ArrayList<GuanzhuInfo> mydata = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("pageindex", "" + pageindex);
        map.put("user_phone", userPhone);//当前登陆用户
        map.put("guanzhu_user_phone", userInfo.getUser_phone());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.guanzhuList(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int acode = object.getInt("code");
                    if (acode == 200) {
                        JSONArray ja = object.getJSONArray("data");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jsonObject = ja.getJSONObject(i);
                            GuanzhuInfo guanzhuInfo = new GuanzhuInfo();
                            // The status comes from the key "guanzhu_suantai" as spelled here;
                            // setGuanzhu acts on the values 0 to 3.
                            guanzhuInfo.setGuanzhu_zhuangtai(jsonObject.getInt("guanzhu_suantai"));
                            guanzhuInfo.setUser_phone(jsonObject.getString("guanzhu_user_phone"));

                            // This local userInfo hides the field inside the loop, so the field
                            // still holds the profile owner.
                            UserInfo userInfo = new UserInfo();
                            userInfo.setUser_id(jsonObject.getString("user_id"));
                            userInfo.setUser_phone(jsonObject.getString("user_phone"));
                            userInfo.setUser_name(jsonObject.getString("user_name"));
                            userInfo.setUser_comname(jsonObject.getString("user_comname"));
                            userInfo.setUser_type(jsonObject.getString("user_type"));
                            userInfo.setUser_img(jsonObject.getString("user_img"));
                            userInfo.setUser_reg_time(jsonObject.getString("user_reg_time"));
                            userInfo.setUser_miaoshu(jsonObject.getString("user_miaoshu"));
                            userInfo.setUser_dizhi(jsonObject.getString("user_dizhi"));
                            // Every getString throws on a missing key. That ends parsing of the
                            // page and shows the error view, and rows parsed earlier in the page
                            // stay in guandata without reaching the adapter.
                            guanzhuInfo.setBaiguanzhu_userInfo(userInfo);
                            guandata.add(guanzhuInfo);
                            mydata.add(guanzhuInfo);
                            Log.d("ShoucanFragment", "----getGuanzhuInfo------pageindex-"+pageindex+"--DATA--"+data.toString());
                        }
                    }
                    // The empty view appears only when no follow rows have loaded, so a 500 on a
                    // later page keeps the earlier rows.
                    if (acode == 500&&guandata.size()==0) {
                        recyclerView.showEmpty();
                    }
                    adapter.addAll(mydata);

                } catch (JSONException e) {
                    e.printStackTrace();
                    recyclerView.showError();
                }
            }

            @Override
            public void reqError(String ex) {
                recyclerView.showError();
            }

        });

    }
    /**
     * Works like getGuanzhuInfo, but sends the profile user's phone as baiguanzhu_user_phone to
     * the follower-list path. Rows are parsed the same way and go into the same guandata.
     */
    public void getFenshiInfo(int pageindex) {
        String userPhone= ToolsUtils.getInstance().getUserPhone(getActivity());
        final ArrayList<GuanzhuInfo> mydata = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("pageindex", "" + pageindex);
        map.put("user_phone", userPhone);
        map.put("baiguanzhu_user_phone", userInfo.getUser_phone());//被关注人
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.fenshilist(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int acode = object.getInt("code");
                    if (acode == 200) {
                        JSONArray ja = object.getJSONArray("data");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jsonObject = ja.getJSONObject(i);
                            GuanzhuInfo guanzhuInfo = new GuanzhuInfo();
                            guanzhuInfo.setGuanzhu_zhuangtai(jsonObject.getInt("guanzhu_suantai"));
                            guanzhuInfo.setUser_phone(jsonObject.getString("guanzhu_user_phone"));

                            UserInfo userInfo = new UserInfo();
                            userInfo.setUser_id(jsonObject.getString("user_id"));
                            userInfo.setUser_phone(jsonObject.getString("user_phone"));
                            userInfo.setUser_name(jsonObject.getString("user_name"));
                            userInfo.setUser_comname(jsonObject.getString("user_comname"));
                            userInfo.setUser_type(jsonObject.getString("user_type"));
                            userInfo.setUser_img(jsonObject.getString("user_img"));
                            userInfo.setUser_reg_time(jsonObject.getString("user_reg_time"));
                            userInfo.setUser_miaoshu(jsonObject.getString("user_miaoshu"));
                            userInfo.setUser_dizhi(jsonObject.getString("user_dizhi"));
                            guanzhuInfo.setBaiguanzhu_userInfo(userInfo);
                            guandata.add(guanzhuInfo);
                            mydata.add(guanzhuInfo);
                            Log.d("ShoucanFragment", "----getGuanzhuInfo------pageindex-"+pageindex+"--DATA--"+data.toString());
                        }
                    }
                    if (acode == 500&&guandata.size()==0) {
                        recyclerView.showEmpty();
                    }
                    adapter.addAll(mydata);

                } catch (JSONException e) {
                    e.printStackTrace();
                    recyclerView.showError();
                }
            }

            @Override
            public void reqError(String ex) {
                recyclerView.showError();
            }

        });

    }
    /**
     * The tapped row is stored in mdata before the request, because the callback in setGuanzhu
     * writes the new status there.
     */
    ZhuyeGuanzhuAdapter.OnItemGuanzhuClickListener onItemGuanzhuClickListener = new ZhuyeGuanzhuAdapter.OnItemGuanzhuClickListener() {
        @Override
        public void onClickGuanzhu(GuanzhuInfo guanzhu, TextView tv_item_guanzhu) {
            //关注或取消关注
            mdata = guanzhu;
            setGuanzhu(mdata, tv_item_guanzhu);
        }
    };

    /**
     * Posts the viewer's phone and the row user's phone to a single endpoint, and the reply code
     * tells which action took place. On 200, status 3 becomes 2 and 0 becomes 1; on 201, status 2
     * becomes 3 and 1 becomes 0. Other codes and failures change neither the label nor the status.
     */
    public void setGuanzhu(final GuanzhuInfo guanzhuInfo, final TextView tv) {
        // Read before the request, so the branches below act on the status the row had when it was
        // tapped.
        final int guanzhu_zhuangtai = guanzhuInfo.getGuanzhu_zhuangtai();

        Map<String, String> map = new HashMap<>();
        String userPhone= ToolsUtils.getInstance().getUserPhone(getActivity());
        map.put("guanzhu_user_phone", userPhone);
        map.put("baiguanzhu_user_phone", guanzhuInfo.getBaiguanzhu_userInfo().getUser_phone());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.guanzhu(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultcode = jsonObject.getInt("code");
                    if (resultcode==200){
                        // For example, a row with status 0 is tapped and the server answers 200,
                        // so the label changes and mdata gets 1. A second tap with a 201 reply
                        // then takes status 1 back to 0.
                        if (guanzhu_zhuangtai==3) {
                            tv.setText("已互关");
                            tv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.picture_color_4d));
                            tv.setBackgroundResource(R.drawable.guanzhu_buttou_baijin);
                            tv.setPadding(50, 15, 50, 15);
                            mdata.setGuanzhu_zhuangtai(2);

                        } else
                        if (guanzhu_zhuangtai==0) {
                            tv.setText("已关注");
                            tv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.picture_color_4d));
                            tv.setBackgroundResource(R.drawable.guanzhu_buttou_baijin);
                            tv.setPadding(50, 15, 50, 15);
                            mdata.setGuanzhu_zhuangtai(1);

                        }
                        // The local follow count for the viewer's phone goes up on every 200,
                        // whatever the old status was, and a broadcast tells other screens.
                        Model.getInstance().getShuLianDataDao().gengaiGuanzhuShulian(userPhone, true);
                        ToolsUtils.getInstance().fazonGenggaiShulianGuangbo(getActivity());
                    }
                    if (resultcode==201){
                        if (guanzhu_zhuangtai==2) {
                            tv.setText("回关");
                            tv.setBackgroundResource(R.drawable.button_baijin);
                            tv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.setting_bg_nor));
                            tv.setPadding(50, 15, 50, 15);
                            mdata.setGuanzhu_zhuangtai(3);

                        } else
                        if (guanzhu_zhuangtai==1) {
                            tv.setText("关注");
                            tv.setBackgroundResource(R.drawable.button_baijin);
                            tv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.setting_bg_nor));
                            tv.setPadding(50, 15, 50, 15);
                            mdata.setGuanzhu_zhuangtai(0);

                        }
                        // The count goes down on every 201 in the same way, followed by the same
                        // broadcast.
                        Model.getInstance().getShuLianDataDao().gengaiGuanzhuShulian(userPhone, false);
                        ToolsUtils.getInstance().fazonGenggaiShulianGuangbo(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void reqError(String ex) {

            }

        });

    }

}
