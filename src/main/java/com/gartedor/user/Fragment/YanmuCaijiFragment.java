/*
 * Runs a log tally screen. The user sets a log length, a start and end diameter, and a single or
 * double step. The fragment builds one row per diameter, and the count entered on each row gives a
 * row volume from caijiBiao and totals for the length. Each length's rows are saved as a draft
 * through SPUtil after each row or count change, and the totals shown are read back from that
 * draft. changList holds the known lengths as float text, and yuanmuCaijiInfoListToChan holds the
 * rows of the length on screen and is the list given to the adapter, so later code refills it in
 * place. On open the stored drafts are reloaded and the first length is restored; the price dialog
 * joins all drafts into one JianchidanInfo, stores it through Model's DAO and opens
 * JianchidanActivity, and the back key asks whether to keep or delete the drafts.
 */
package com.gartedor.user.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gartedor.R;
import com.gartedor.fabu.adapter.ConstellationAdapter;
import com.gartedor.model.Model;
import com.gartedor.model.bean.JianchidanInfo;
import com.gartedor.model.bean.YuanmuCaijiInfo;
import com.gartedor.model.bean.YuanmuCaijiLiajiInfo;
import com.gartedor.myView.ClearEditText;
import com.gartedor.user.activity.JianchidanActivity;
import com.gartedor.user.activity.JianchidanLiebianActivity;
import com.gartedor.user.adapter.YuanmuCaijiAbapter;
import com.gartedor.util.SPUtil;
import com.gartedor.util.ScreenSizeUtils;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YanmuCaijiFragment extends Fragment {

    /**
     * Created in lazyInitView around the shared row list; Listener registers the count callbacks
     * on it, and each change to the rows elsewhere ends with adapter.notifyDataSet() so the list
     * is redrawn.
     */
    private YuanmuCaijiAbapter adapter;

    private Button ll_button_lishidan;
    private Button bt_add_jian_ci_dan;
    private LinearLayout bt_ll_add_jinji;
    private EditText et_biaoti;
    private EditText et_shuzhong;
    private TextView et_chan;
    private EditText et_jinji_qiao;
    private EditText et_jinji_da;
    private TextView tv_zhonggenshu;
    private TextView tv_zhongcaiji;
    private RadioButton rb_set_jinji_dan;
    private RadioButton rb_set_jinji_shuan;
    RecyclerView recyclerView;
    /**
     * Timestamp string taken once in onCreateView. It is stamped on every per-length draft and on
     * the tally sheet, and it is used as the title when the title field is empty, so all drafts
     * saved while this view lives share it.
     */
    private String time ;
    private List<YuanmuCaijiInfo> yuanmuCaijiInfoListToAbapter = new ArrayList<>();
    /**
     * Rows of the length shown in et_chan, one per diameter. Apart from the restore in
     * onCreateView, which runs before the adapter exists, it is changed only with clear, add,
     * addAll and sort, never reassigned, so the list handed to the adapter in lazyInitView stays
     * the same object.
     */
    private List<YuanmuCaijiInfo> yuanmuCaijiInfoListToChan = new ArrayList<>();
    private Map<Integer,YuanmuCaijiLiajiInfo> mapYuanmuCaiji_LiajiInfo = new HashMap<>();

    /**
     * Snapshot of the stored drafts taken once in onCreateView; its keys are length strings and
     * its values are JSON text. It is not reloaded later, so its emptiness reflects the state at
     * open, and that decides branches in the length grid and in the sheet button.
     */
    Map<String,?> jianchidanMAP;
    private void initView(View view) {
        et_biaoti = (EditText) view.findViewById(R.id.et_biaoti);
        et_shuzhong = (EditText) view.findViewById(R.id.et_shuzhong);
        et_chan = (TextView) view.findViewById(R.id.et_chan);
        et_jinji_qiao = (EditText) view.findViewById(R.id.et_jinji_qiao);
        et_jinji_da = (EditText) view.findViewById(R.id.et_jinji_da);
        tv_zhonggenshu = (TextView) view.findViewById(R.id.tv_zhonggenshu);
        tv_zhongcaiji = (TextView) view.findViewById(R.id.tv_zhongcaiji);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        bt_ll_add_jinji = (LinearLayout) view.findViewById(R.id.bt_ll_add_jinji);
        bt_add_jian_ci_dan = (Button) view.findViewById(R.id.ll_button_jiang);
        rb_set_jinji_dan = (RadioButton) view.findViewById(R.id.rb_set_jinji_dan);
        rb_set_jinji_shuan = (RadioButton) view.findViewById(R.id.rb_set_jinji_shuan);
        ll_button_lishidan = (Button) view.findViewById(R.id.ll_button_lishidan);
        // With double mode checked, initYuanmuCaijiInfo steps by 2 and raises an odd start
        // diameter by one until the user picks single mode.
        rb_set_jinji_shuan.setChecked(true);
        et_jinji_qiao.setText("8");
        ToolsUtils.getInstance().setHint(et_biaoti, "建议输入车号或客户名字", 13);

        bt_ll_add_jinji.setVisibility(View.GONE);
    }

    public static YanmuCaijiFragment newInstance() {
        return new YanmuCaijiFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yanmu_caiji, container, false);
        // Taken before any draft is built, because setYuanmuCaijiLiaji and getSPJianchidan both
        // read it.
        time = ToolsUtils.getInstance().getTimeStampToString();
        initView(view);

        // Each key of the stored drafts map becomes an entry of changList in the map's iteration
        // order; that order decides which length is shown first and the order of lengths in the
        // sheet.
        jianchidanMAP = SPUtil.getInstance().getAllYanmuCaiji(getActivity());
        Log.i("caiji", "onCreateView-129 --MAP== "+new Gson().toJson(jianchidanMAP));
        if(!jianchidanMAP.isEmpty()) {
            Iterator iterator = jianchidanMAP.keySet().iterator();
            while (iterator.hasNext()) {
                changList.add((String) iterator.next());
                Log.i("caiji", "onCreateView-136 --MAP== ");
            }
            if (changList.size() > 0) {
                // Restores the first listed length: the first per-length record gives the title,
                // species and totals, and that length's rows give the start and end diameters from
                // their first and last row.
                JianchidanInfo jianchidanInfo = getSPJianchidan(jianchidanMAP);
                YuanmuCaijiLiajiInfo yuanmuCaijiLiajiInfo = jianchidanInfo.getYuanmuCaijiLiajiToChanduInfoList().get(0);
                et_chan.setText(changList.get(0));
                // Replacing the row list here happens before lazyInitView, so the adapter is
                // created with the restored rows rather than the empty initial list.
                yuanmuCaijiInfoListToChan = getSPYanmuCaijiInfo(jianchidanInfo, Float.parseFloat(changList.get(0)));
                Log.i("caiji", "onCreateView-140 --MAP== " + new Gson().toJson(jianchidanInfo));
                et_jinji_qiao.setText(yuanmuCaijiInfoListToChan.get(0).getYuanmuJinji() + "");
                // setText replaces the whole text, so the end-diameter watcher sees start 0 and
                // does not rebuild the rows from this restored value.
                et_jinji_da.setText(yuanmuCaijiInfoListToChan.get(yuanmuCaijiInfoListToChan.size() - 1).getYuanmuJinji() + "");
                et_biaoti.setText(yuanmuCaijiLiajiInfo.getYuanmuBiaoti());
                et_shuzhong.setText(yuanmuCaijiLiajiInfo.getYuanmuShuzhong());
                // These totals belong to the restored length only, not to all stored lengths
                // together.
                tv_zhongcaiji.setText(ToolsUtils.setM3("" + yuanmuCaijiLiajiInfo.getYuanmuCaiji()));
                tv_zhonggenshu.setText(yuanmuCaijiLiajiInfo.getYuanmuGenshu() + "根");
                bt_ll_add_jinji.setVisibility(View.VISIBLE);
            }

        } else {
            Log.i("caiji", "onCreateView-132 --MAP== ");
        }
        // Listener() uses adapter, so it must run after lazyInitView().
        lazyInitView();
        Listener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //处理返回按钮点击事件
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        tuicuDialog();
                        return true;//自己处理掉返回事件，不然会直接退出
                    }
                }
                // Other keys, and the release of the back key, are left to the default handling.
                return false;
            }
        });
    }

    /**
     * Known lengths as float text such as "4.0" or "2.5", in the same form as the draft keys. It
     * feeds the length grid and sets the order in which getSPJianchidan reads the drafts; entries
     * are added only when absent.
     */
    List<String> changList = new ArrayList<>();
    /**
     * Reads the length field. An empty field gives 0, which is also what lazyInitView hands the
     * adapter when no length was restored; text that is not a number makes parseFloat throw.
     */
    public float getChang() {
        if (et_chan.getText().toString().equals("")) {

            return 0;
        } else {
            return Float.parseFloat(et_chan.getText().toString());
        }
    }

    /**
     * Builds the rows for the current length from the start diameter (6 when empty) to the end
     * diameter inclusive. Double mode steps by 2 and raises an odd start to the next even number;
     * single mode steps by 1 but raises an even start to the next odd one. Example: start 8, end
     * 14 gives rows 8, 10, 12, 14 in double mode and 9 through 14 in single mode.
     */
    private void initYuanmuCaijiInfo() {
        int qiqiao = 6;
        if(!et_jinji_qiao.getText().toString().equals("")){
            qiqiao = Integer.parseInt( et_jinji_qiao.getText().toString());
        }
        int ceng = 2;

        if (rb_set_jinji_shuan.isChecked()) {
            ceng = 2;
            if(isQishu(qiqiao)) {
                qiqiao++;
            }
        }
        if (rb_set_jinji_dan.isChecked()) {
            ceng = 1;
            if(!isQishu(qiqiao)) {
                qiqiao++;
            }
        }

        if (!et_chan.getText().toString().equals("")) {
            if (!et_jinji_da.getText().toString().equals("")) {
                // The stored draft for this length is only tested for null here. When it has rows,
                // new diameters are merged into the rows already on screen, skipping any the list
                // already contains by YuanmuCaijiInfo's equals, then sorted by its natural order,
                // so counts already entered on existing rows stay.
                YuanmuCaijiLiajiInfo yuanmuCaijiLiajiInfo = SPUtil.getInstance().getYanmuLaiji(getActivity(),getChang());
                if(yuanmuCaijiLiajiInfo.getYuanmuCaijiInfoList()!=null){
                    int jinji_da = Integer.parseInt(et_jinji_da.getText().toString());
                    for (int j = qiqiao; j < (jinji_da + 1); j += ceng) {
                        YuanmuCaijiInfo yuanmuCaijiInfo = new YuanmuCaijiInfo();
                        yuanmuCaijiInfo.setYuanmuJinji(j);
                        yuanmuCaijiInfo.setYuanmuChang(getChang());
                        if(!yuanmuCaijiInfoListToChan.contains(yuanmuCaijiInfo)){
                            yuanmuCaijiInfoListToChan.add(yuanmuCaijiInfo);
                        }
                    }
                    Collections.sort(yuanmuCaijiInfoListToChan);
                    // The normalised length joins changList once, and the whole row list, not only
                    // the added rows, is saved as the draft for this length.
                    if (!changList.contains(setTextChang(et_chan.getText().toString()))) changList.add(setTextChang(et_chan.getText().toString()));
                    SPUtil.getInstance().baocunYanmuLaiji(getActivity(),setYuanmuCaijiLiaji(yuanmuCaijiInfoListToChan));

                }else {
                    // With no stored rows for this length, the on-screen list is discarded and
                    // rebuilt from the diameter range alone.
                    yuanmuCaijiInfoListToChan.clear();
                    int jinji_da = Integer.parseInt(et_jinji_da.getText().toString());
                    for (int j = qiqiao; j < (jinji_da + 1); j += ceng) {
                        YuanmuCaijiInfo yuanmuCaijiInfo = new YuanmuCaijiInfo();
                        yuanmuCaijiInfo.setYuanmuJinji(j);
                        yuanmuCaijiInfo.setYuanmuChang(getChang());
                        yuanmuCaijiInfoListToChan.add(yuanmuCaijiInfo);
                    }
                    if (!changList.contains(setTextChang(et_chan.getText().toString()))) changList.add(setTextChang(et_chan.getText().toString()));
                    SPUtil.getInstance().baocunYanmuLaiji(getActivity(),setYuanmuCaijiLiaji(yuanmuCaijiInfoListToChan));

                }
                // Rows are redrawn and the add-diameter button appears; the totals labels are left
                // as they were.
                adapter.notifyDataSet();
                bt_ll_add_jinji.setVisibility(View.VISIBLE);

            } else {
                ToastUtils.showToast(getActivity(), "原木长度还没输入呢！！");
            }

        } else {
            ToastUtils.showToast(getActivity(), "原木长度还没输入呢！！");
        }

    }
    /**
     * Writes a length as SPUtil keys its draft (the float as text), so "4" becomes "4.0", "2.50"
     * becomes "2.5", and each matches its draft and the lengths kept in changList.
     */
    private String setTextChang(String chang){
        if(chang.contains(".")){

            return Float.parseFloat(chang) + "";
        }else {
            return chang+".0";
        }
    }

    /**
     * Packs a row list into the per-length draft that SPUtil saves: length from the field, the
     * session time, the title or the time when the title is empty, and the species. Totals are
     * recomputed from every row on each call rather than adjusted, so a caller only has to update
     * the changed row first. Example: rows holding 3 logs (volume 0.135) and 2 logs (0.32) give 5
     * logs and 0.455.
     */
    private YuanmuCaijiLiajiInfo setYuanmuCaijiLiaji( List<YuanmuCaijiInfo> yuanmuCaijiInfoList){
        YuanmuCaijiLiajiInfo yuanmuCaijiLiajiInfo = new YuanmuCaijiLiajiInfo();
        yuanmuCaijiLiajiInfo.setYuanmuChang(getChang());
        yuanmuCaijiLiajiInfo.setYuanmuTime(time);
        if(!et_biaoti.getText().toString().equals("")) {
            yuanmuCaijiLiajiInfo.setYuanmuBiaoti(et_biaoti.getText().toString());
        }else {
            yuanmuCaijiLiajiInfo.setYuanmuBiaoti(time);
        }
        yuanmuCaijiLiajiInfo.setYuanmuCaijiInfoList(yuanmuCaijiInfoList);
        yuanmuCaijiLiajiInfo.setYuanmuShuzhong(et_shuzhong.getText().toString());
        float CaijiChang=0;
        int GenshuChang=0;
        for (int i = 0; i < yuanmuCaijiInfoList.size(); i++) {
            GenshuChang += yuanmuCaijiInfoList.get(i).getYuanmuGenshu();
            CaijiChang += yuanmuCaijiInfoList.get(i).getYuanmuCaiji();
        }
        yuanmuCaijiLiajiInfo.setYuanmuCaiji(CaijiChang);
        yuanmuCaijiLiajiInfo.setYuanmuGenshu(GenshuChang);
        return yuanmuCaijiLiajiInfo;
    }
    /***
     * 添加长度到长度动态列表
     */
    private void addChangList(String newChang){
        // Parsing and writing the value back as float text turns "4" into "4.0", the form the
        // other entries use; the entry is added only when absent, checked inside a loop over the
        // current entries.
        float chang = Float.parseFloat(newChang);
        for(int i=0 ;i<changList.size();i++) {
            if (!changList.contains(chang + "")) {
                changList.add(chang + "");
            }
        }
    }


    /**
     * The three count callbacks share one order: update the row, recompute its volume with
     * caijiBiao, save the list the adapter passes back as the draft, then show totals.
     * setShowZhongGengshuCaiji reads the totals back from the saved draft, so the save must come
     * first.
     */
    private void Listener() {
        ll_button_lishidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), JianchidanLiebianActivity.class);
                startActivity(intent);
            }
        });
        bt_add_jian_ci_dan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The price dialog opens unless nothing was stored at open and no rows are on
                // screen; the dialog itself builds the sheet from a fresh read of storage.
                if(jianchidanMAP.isEmpty()&&yuanmuCaijiInfoListToChan.size()==0) {
                    ToastUtils.showToast(getActivity(),"还没开始检尺，没有数据");
                }else {
                    toJianchidanDialog();
                }
            }
        });
        bt_ll_add_jinji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addJinjiDialog();
            }
        });
        et_chan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChangDialog();

            }
        });
        adapter.setOnTextGenshuListener(new YuanmuCaijiAbapter.onTextGenshuListener() {
            @Override
            public void onTextChanged(int genshu,YuanmuCaijiInfo yuanmuCaijiInfo,List<YuanmuCaijiInfo> yuanmuCaijiInfoList) {
                yuanmuCaijiInfo.setYuanmuGenshu(genshu);
                // The volume uses the row's own length and diameter, not the length field, so each
                // row keeps the length it was built with.
                yuanmuCaijiInfo.setYuanmuCaiji(caijiBiao(yuanmuCaijiInfo.getYuanmuChang(), yuanmuCaijiInfo.getYuanmuJinji(),yuanmuCaijiInfo.getYuanmuGenshu()));
                SPUtil.getInstance().baocunYanmuLaiji(getActivity(),setYuanmuCaijiLiaji(yuanmuCaijiInfoList));
                setShowZhongGengshuCaiji();
            }
        });
        adapter.setOnItemGenshuJiaClickListener(new YuanmuCaijiAbapter.OnItemGenshuJiaClickListener() {
            @Override
            public void onClickGenshuJia(YuanmuCaijiInfo yuanmuCaijiInfo, List<YuanmuCaijiInfo> yuanmuCaijiInfoList, EditText tv_gengshu) {
                // Example: a 10 cm row at 4 m with 2 logs becomes 3 logs and a volume of 3 × 0.045
                // = 0.135.
                int Genshu = yuanmuCaijiInfo.getYuanmuGenshu() + 1;
                tv_gengshu.setText(Genshu + "");//根数
                yuanmuCaijiInfo.setYuanmuGenshu(Genshu);
                yuanmuCaijiInfo.setYuanmuCaiji(caijiBiao(yuanmuCaijiInfo.getYuanmuChang(), yuanmuCaijiInfo.getYuanmuJinji(), yuanmuCaijiInfo.getYuanmuGenshu()));
                SPUtil.getInstance().baocunYanmuLaiji(getActivity(),setYuanmuCaijiLiaji(yuanmuCaijiInfoList));
                setShowZhongGengshuCaiji();
                Log.i("caiji","根数加接口="+"yuanmuCaijiInfoList="+new Gson().toJson(yuanmuCaijiInfoList));
            }
        });
        adapter.setOnItemGenshuJiangClickListener(new YuanmuCaijiAbapter.OnItemGenshuJiangClickListener() {
            @Override
            public void onClickGenshuJiang(YuanmuCaijiInfo yuanmuCaijiInfo, List<YuanmuCaijiInfo> yuanmuCaijiInfoList, EditText tv_gengshu) {
                int Genshu = yuanmuCaijiInfo.getYuanmuGenshu();
                // At zero the click does nothing, so this button never takes a count below 0 and
                // never saves.
                if (Genshu == 0) {

                } else {
                    Genshu = Genshu - 1;
                    tv_gengshu.setText(Genshu + "");//根数
                    yuanmuCaijiInfo.setYuanmuGenshu(Genshu);
                    yuanmuCaijiInfo.setYuanmuCaiji(caijiBiao(yuanmuCaijiInfo.getYuanmuChang(), yuanmuCaijiInfo.getYuanmuJinji(), yuanmuCaijiInfo.getYuanmuGenshu()));
                    SPUtil.getInstance().baocunYanmuLaiji(getActivity(),setYuanmuCaijiLiaji(yuanmuCaijiInfoList));
                    setShowZhongGengshuCaiji();
                    Log.i("caiji","根数减接口="+"适配器"+new Gson().toJson(yuanmuCaijiInfo)+"  ///  ");
                }

            }
        });
        // Switching to single mode fills in each diameter from start to end with step 1 that the
        // rows lack, without the odd-start adjustment that initYuanmuCaijiInfo applies. Example:
        // rows 8, 10, 12 with start 8 and end 12 gain 9 and 11, sorting puts them in place, and
        // existing counts stay.
        rb_set_jinji_dan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_chan.getText().toString().equals("")) {
                    if (!et_jinji_da.getText().toString().equals("")) {
                        int jinji_da = Integer.parseInt(et_jinji_da.getText().toString());
                        // An empty start diameter defaults to 6, as in initYuanmuCaijiInfo.
                        int jinji_qiao = 6;
                        if (!et_jinji_qiao.getText().toString().equals("")) {
                            jinji_qiao = Integer.parseInt(et_jinji_qiao.getText().toString());
                        }
                        for (int j = jinji_qiao ; j < (jinji_da + 1); j++) {
                            YuanmuCaijiInfo yuanmuCaijiInfo = new YuanmuCaijiInfo();
                            yuanmuCaijiInfo.setYuanmuJinji(j);
                            yuanmuCaijiInfo.setYuanmuChang(getChang());
                            if(!yuanmuCaijiInfoListToChan.contains(yuanmuCaijiInfo)){
                                yuanmuCaijiInfoListToChan.add(yuanmuCaijiInfo);
                            }
                        }
                        Collections.sort(yuanmuCaijiInfoListToChan);

                        SPUtil.getInstance().baocunYanmuLaiji(getActivity(),setYuanmuCaijiLiaji(yuanmuCaijiInfoListToChan));
                        adapter.notifyDataSet();
                    }
                }

            }
        });
        // Switching to double mode drops odd-diameter rows that still have a zero count. Odd rows
        // that already have counts are kept. A length with no stored rows has nothing to drop.
        rb_set_jinji_shuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_chan.getText().toString().equals("")) {
                    if (!et_jinji_da.getText().toString().equals("")) {
                        // The on-screen rows are cleared first and are refilled only from the
                        // stored draft for this length once it has been filtered.
                        yuanmuCaijiInfoListToChan.clear();
                        YuanmuCaijiLiajiInfo yuanmuCaijiLiajiInfo = SPUtil.getInstance().getYanmuLaiji(getActivity(),getChang());
                        List<YuanmuCaijiInfo> list=yuanmuCaijiLiajiInfo.getYuanmuCaijiInfoList();
                        if(list!=null&&list.size()>0) {
                            for (int j = 0; j < list.size(); j++) {
                                if(list.get(j).getYuanmuJinji()%2==1){
                                    if(list.get(j).getYuanmuGenshu()==0){
                                       list.remove(list.get(j));
                                   }
                                }
                            }
                            // The filtered list is saved back as the draft before it is copied
                            // into the on-screen list.
                            SPUtil.getInstance().baocunYanmuLaiji(getActivity(),setYuanmuCaijiLiaji(list));
                            yuanmuCaijiInfoListToChan.addAll(list);
                            adapter.notifyDataSet();
                        }
                    }
                }

            }
        });

        et_jinji_da.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //改变之前，start值代表输入开始的位置， count 代表选择的字符串的长度，一般为0 ， after 改变后字符串的长度
                Log.i("caiji"," beforeTextChanged=="+s+"/start="+start+"/ count="+count+"/ after="+after);


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //这里已经是改变后的数字
                Log.i("caiji","onTextChanged=="+s+"/start="+start+"before"+before+"/ count="+count);

                // Rows are built only when a second digit is typed at position 1, as when "1" then
                // "6" gives "16". A one-digit value builds nothing, and replacing the whole text,
                // by setText or a paste into an empty field, reports start 0 and also builds
                // nothing.
                if(s.toString().length()==2&&start==1) {
                    initYuanmuCaijiInfo();
                }else {
                    // Three or more digits only show a warning, and no rows are built for them.
                    if(s.toString().length()>2){
                        ToastUtils.showToast(getActivity(),"径级大于1米这里不能计算哦");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_jinji_qiao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Joins the stored drafts into one tally sheet. Time, title and species come from the fields
     * as they are now; each length in changList is looked up in the map in order and parsed from
     * JSON into a per-length record with its rows, so lengths in the map but not in changList are
     * left out. Sheet totals are summed over the lengths; for example 0.455 and 0.2 give 0.655.
     * With an empty map the per-length list and totals are left unset.
     */
    private JianchidanInfo getSPJianchidan( Map<String,?> jianchiMAP) {
        JianchidanInfo jianchidanInfo = new JianchidanInfo();
        List< YuanmuCaijiLiajiInfo> yuanmuCaijiLiajiInfoList =new ArrayList<>();
        jianchidanInfo.setTime(time);
        jianchidanInfo.setBiaoti(et_biaoti.getText().toString());
        jianchidanInfo.setShuzhong(et_shuzhong.getText().toString());
        Log.i("caiji","changList=="+new Gson().toJson(changList));
        if(!jianchiMAP.isEmpty()) {
            int zhongGenshu=0;
            float zhongCaiji=0;

            for (int i=0;i<changList.size();i++) {
                String json  = (String) jianchiMAP.get(changList.get(i));
                YuanmuCaijiLiajiInfo yuanmuCaijiLiaji = new YuanmuCaijiLiajiInfo();
                List< YuanmuCaijiInfo> yuanmuCaijiInfoList =new ArrayList<>();
                try {

                    JSONObject  object = new JSONObject(json);
                    yuanmuCaijiLiaji.setYuanmuCaiji((float) object.getDouble("yuanmuCaiji"));
                    yuanmuCaijiLiaji.setYuanmuChang((float) object.getDouble("yuanmuChang"));
                    yuanmuCaijiLiaji.setYuanmuTime(object.getString("yuanmuTime"));
                    yuanmuCaijiLiaji.setYuanmuGenshu(object.getInt("yuanmuGenshu"));
                    yuanmuCaijiLiaji.setYuanmuShuzhong(object.getString("yuanmuShuzhong"));
                    yuanmuCaijiLiaji.setYuanmuBiaoti(object.getString("yuanmuBiaoti"));
                    JSONArray jsonArray = object.getJSONArray("yuanmuCaijiInfoList");

                    for (int j = 0; j < jsonArray.length(); j++) {
                        YuanmuCaijiInfo yuanmuCaijiInfo = new YuanmuCaijiInfo();

                        JSONObject  itemObject= (JSONObject) jsonArray.get(j);
                        yuanmuCaijiInfo.setYuanmuCaiji((float) itemObject.getDouble("yuanmuCaiji"));
                        yuanmuCaijiInfo.setYuanmuChang((float) itemObject.getDouble("yuanmuChang"));
                        yuanmuCaijiInfo.setYuanmuGenshu(itemObject.getInt("yuanmuGenshu"));
                        yuanmuCaijiInfo.setYuanmuJinji(itemObject.getInt("yuanmuJinji"));
                        yuanmuCaijiInfoList.add(yuanmuCaijiInfo);
                    }

                    yuanmuCaijiLiaji.setYuanmuCaijiInfoList(yuanmuCaijiInfoList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                zhongCaiji+=yuanmuCaijiLiaji.getYuanmuCaiji();
                zhongGenshu+=yuanmuCaijiLiaji.getYuanmuGenshu();
                yuanmuCaijiLiajiInfoList.add(yuanmuCaijiLiaji);
            }

            jianchidanInfo.setYuanmuCaijiLiajiToChanduInfoList(yuanmuCaijiLiajiInfoList);
            jianchidanInfo.setZhongGenshu(zhongGenshu);
            jianchidanInfo.setZhongCaiji(zhongCaiji);
        }
        return jianchidanInfo;
    }
    /**
     * Returns the rows of the first per-length record whose length equals chang as an exact float
     * comparison. No match gives an empty list; only a null sheet gives null.
     */
    private List<YuanmuCaijiInfo> getSPYanmuCaijiInfo( JianchidanInfo jianchidanInfo,float chang) {
        if(jianchidanInfo!=null) {
            List<YuanmuCaijiLiajiInfo> yuanmuCaijiLiajiInfoList = jianchidanInfo.getYuanmuCaijiLiajiToChanduInfoList();
            List<YuanmuCaijiInfo> yuanmuCaijiInfoList= new ArrayList<>();

            for (int i=0;i<yuanmuCaijiLiajiInfoList.size();i++) {
                YuanmuCaijiLiajiInfo yuanmuCaijiLiajiInfo=yuanmuCaijiLiajiInfoList.get(i);
                if(yuanmuCaijiLiajiInfo.getYuanmuChang()==chang){
                    yuanmuCaijiInfoList.addAll(yuanmuCaijiLiajiInfo.getYuanmuCaijiInfoList());
                    break;
                }
            }
            return yuanmuCaijiInfoList;
        }
        return null;
    }

    /***
     * 显示列表总根数，总材积
     */
    private void setShowZhongGengshuCaiji(){
        // Shows the stored draft's count and its volume formatted by ToolsUtils.setM3 for the
        // length in the field, so a change that has not been saved yet would not show here.
        YuanmuCaijiLiajiInfo yuanmuCaijiLiajiInfo = SPUtil.getInstance().getYanmuLaiji(getActivity(),getChang());
        tv_zhonggenshu.setText(yuanmuCaijiLiajiInfo.getYuanmuGenshu() + "根");
        tv_zhongcaiji.setText(ToolsUtils.setM3(yuanmuCaijiLiajiInfo.getYuanmuCaiji() + ""));
    }

    /**
     * Attaches a vertical list and an adapter given the current length and the shared row list; it
     * must run after the restore in onCreateView, which replaces that list.
     */
    public void lazyInitView() { //初始化方法
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new YuanmuCaijiAbapter(getActivity(),getChang(), yuanmuCaijiInfoListToChan);
        recyclerView.setAdapter(adapter);//设置适配器
    }
    /**
     * Asks for a price in a centred dialog that is 60% of the screen width and at least 20% of its
     * height. Confirming rebuilds the sheet from a fresh read of all drafts rather than the
     * snapshot taken at open, so lengths tallied in this session are included as long as changList
     * lists them.
     */
    private void toJianchidanDialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.NormalDialogStyle); // 创建自定义样式dialog

        View setview = View.inflate(getActivity(), R.layout.dialog_add_jinji, null); // dialog布局
        TextView tv_qiqiao = (TextView) setview.findViewById(R.id
                .bt_dialog_qiqiao); // 取消
        TextView tv_queding = (TextView) setview.findViewById(R
                .id.bt_dialog_queding); // 确定
        ClearEditText et_set_jinji = (ClearEditText) setview.findViewById(R
                .id.et_set_jinji); // 输入框
        TextView tv_dialog_biaoti = (TextView) setview.findViewById(R.id.tv_dialog_biaoti); //标题
        TextView tv_dialog_tishi = (TextView) setview.findViewById(R.id.tv_dialog_tishi);
        dialog.setCanceledOnTouchOutside(true);
// 按空白处可以取消
        setview.setMinimumHeight((int) (ScreenSizeUtils.getInstance(getContext()).getScreenHeight() * 0.2f));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtils.getInstance(getContext()).getScreenWidth() * 0.6f);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;//将对话框置于屏幕中间
        dialog.setContentView(setview);
        dialogWindow.setAttributes(lp);
        tv_dialog_biaoti.setText("请设定原木价格");
        tv_dialog_tishi.setText("输入价格(元/"+ToolsUtils.M3()+")");

        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The price is parsed as a whole number, and an empty field leaves it unset. The
                // sheet is stored through the DAO before JianchidanActivity receives it as an
                // extra, and the drafts are left in place.
                JianchidanInfo jianchidanInfo = getSPJianchidan(SPUtil.getInstance().getAllYanmuCaiji(getActivity()));
                String  jiage = et_set_jinji.getText().toString();
                if(jiage!=null&&jiage.length()>0){
                    jianchidanInfo.setJiage(Integer.parseInt(jiage));
                }
                Model.getInstance().getJianchiDanDao().addJianchiDan(jianchidanInfo);
                Intent intent = new Intent(getActivity(), JianchidanActivity.class);
                intent.putExtra("jianchidanInfo",jianchidanInfo);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        tv_qiqiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Adds one diameter to the current length. The rows are taken from the stored draft, so when
     * the diameter is already there the tv_tici hint shows for 3 seconds, the dialog stays open
     * and nothing changes.
     */
    private void addJinjiDialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.NormalDialogStyle); // 创建自定义样式dialog
        View setview = View.inflate(getActivity(), R.layout.dialog_add_jinji_1, null); // dialog
        TextView tv_qiqiao = (TextView) setview.findViewById(R.id
                .bt_dialog_qiqiao); // 取消
        TextView tv_queding = (TextView) setview.findViewById(R
                .id.bt_dialog_queding); // 确定
        ClearEditText et_set_jinji = (ClearEditText) setview.findViewById(R
                .id.et_set_jinji); // 输入框
        TextView tv_dialog_biaoti = (TextView) setview.findViewById(R.id.tv_dialog_biaoti); //标题
        TextView tv_dialog_tishi = (TextView) setview.findViewById(R.id.tv_dialog_tishi);
        TextView  tv_tici= (TextView) setview.findViewById(R.id.tv_tici);
        tv_tici.setVisibility(View.INVISIBLE);
        dialog.setCanceledOnTouchOutside(true);
// 按空白处可以取消
        setview.setMinimumHeight((int) (ScreenSizeUtils.getInstance(getContext()).getScreenHeight() * 0.2f));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtils.getInstance(getContext()).getScreenWidth() * 0.6f);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;//将对话框置于屏幕中间
        dialog.setContentView(setview);
        dialogWindow.setAttributes(lp);
        tv_dialog_biaoti.setText("增加一个径级");
        tv_dialog_tishi.setText("输入径级(cm)");


        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String  jinji = et_set_jinji.getText().toString();
                if(jinji!=null&&jinji.length()>0) {
                    int jinjiZhi=Integer.parseInt(jinji);
                    YuanmuCaijiLiajiInfo yuanmuCaijiLiajiInfo = SPUtil.getInstance().getYanmuLaiji(getActivity(), getChang());
                    List<YuanmuCaijiInfo> list = yuanmuCaijiLiajiInfo.getYuanmuCaijiInfoList();
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getYuanmuJinji() == jinjiZhi) {
                            tv_tici.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable(){
                                @Override
                                public void run() {
                                    tv_tici.setVisibility(View.INVISIBLE);
                                }
                            }, 3000);
                            return ;
                        }
                    }
                    // A new row starts with 0 logs and 0 volume. After sorting, the stored list
                    // replaces the on-screen rows and is saved; for example rows 8, 10, 12 plus 11
                    // become 8, 10, 11, 12.
                    YuanmuCaijiInfo yuanmuCaijiInfo  = new YuanmuCaijiInfo();
                    yuanmuCaijiInfo.setYuanmuJinji(jinjiZhi);
                    yuanmuCaijiInfo.setYuanmuGenshu(0);
                    yuanmuCaijiInfo.setYuanmuChang(getChang());
                    yuanmuCaijiInfo.setYuanmuCaiji(0);
                    list.add(yuanmuCaijiInfo);
                    Collections.sort(list);
                    yuanmuCaijiInfoListToChan.clear();
                    yuanmuCaijiInfoListToChan.addAll(list);
                    SPUtil.getInstance().baocunYanmuLaiji(getActivity(),setYuanmuCaijiLiaji(yuanmuCaijiInfoListToChan));
                    adapter.notifyDataSet();
                    dialog.dismiss();
                }else {
                    ToastUtils.showToast(getActivity(),"没输入径级");
                    dialog.dismiss();
                }
            }
        });
        tv_qiqiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 设置长度
     */
    private void setChangDialog(){

        // Lets the user pick a known length from a grid built on changList or type a new one, in a
        // centred dialog that is 75% of the screen width.
        final Dialog dialog = new Dialog(getActivity(), R.style.NormalDialogStyle); // 创建自定义样式dialog

        View setview = View.inflate(getActivity(), R.layout.dialog_set_chang, null); // dialog布局
        TextView tv_qiqiao = (TextView) setview.findViewById(R.id
                .bt_dialog_qiqiao); // 取消
        TextView tv_queding = (TextView) setview.findViewById(R
                .id.bt_dialog_queding); // 确定
        ClearEditText et_set_chang = (ClearEditText) setview.findViewById(R
                .id.et_set_chang); // 输入框
        GridView gv_chan = (GridView) setview.findViewById(R
                .id.gv_chan); // 列表
        ConstellationAdapter constellationAdapter = new ConstellationAdapter(getActivity(),changList);
        gv_chan.setAdapter(constellationAdapter);

        dialog.setCanceledOnTouchOutside(true);
// 按空白处可以取消
        setview.setMinimumHeight((int) (ScreenSizeUtils.getInstance(getContext()).getScreenHeight() * 0.2f));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtils.getInstance(getContext()).getScreenWidth() * 0.75f);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;//将对话框置于屏幕中间
        dialog.setContentView(setview);
        dialogWindow.setAttributes(lp);
        gv_chan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The branch depends on the snapshot from onCreateView. With nothing
                        // stored at open, the rows come from the draft for the picked length;
                        // otherwise the sheet is rebuilt from storage and the picked length's rows
                        // are taken from it. In both branches the start and end fields take the
                        // first and last row.
                        if(jianchidanMAP.isEmpty()) {
                            et_chan.setText(changList.get(position));
                            yuanmuCaijiInfoListToChan.clear();
                            YuanmuCaijiLiajiInfo yuanmuCaijiLiajiInfo = SPUtil.getInstance().getYanmuLaiji(getActivity(),getChang());
                            List<YuanmuCaijiInfo> list=yuanmuCaijiLiajiInfo.getYuanmuCaijiInfoList();

                            if(list!=null) {
                                yuanmuCaijiInfoListToChan.addAll(list);
                                et_jinji_qiao.setText(list.get(0).getYuanmuJinji() + "");
                                et_jinji_da.setText(list.get(list.size() - 1).getYuanmuJinji() + "");
                            }
                        }else {
                            et_chan.setText(changList.get(position));
                            yuanmuCaijiInfoListToChan.clear();
                            yuanmuCaijiInfoListToChan.addAll(getSPYanmuCaijiInfo(getSPJianchidan(SPUtil.getInstance().getAllYanmuCaiji(getActivity())),Float.parseFloat(changList.get(position))));
                            et_jinji_qiao.setText(yuanmuCaijiInfoListToChan.get(0).getYuanmuJinji() + "");
                            et_jinji_da.setText(yuanmuCaijiInfoListToChan.get(yuanmuCaijiInfoListToChan.size()-1).getYuanmuJinji() + "");
                            bt_ll_add_jinji.setVisibility(View.VISIBLE);
                        }
                        Log.i("caiji","对话框已有长度  MAP=="+new Gson().toJson((SPUtil.getInstance().getAllYanmuCaiji(getActivity()))));
                        Log.i("caiji","对话框已有长度  LAI=="+new Gson().toJson((SPUtil.getInstance().getYanmuLaiji(getActivity(),getChang()))));


                        // Rows and totals are refreshed only after the list has been refilled in
                        // place.
                        adapter.notifyDataSet();
                        setShowZhongGengshuCaiji();
                        dialog.dismiss();
                    }
                }

        );
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When lengths are already known, a typed length that is already listed is refused
                // and the dialog stays open, sending the user to the grid.
                if(changList.size()>0) {
                    // The typed length is normalised by setTextChang ("4" becomes "4.0", "2.50"
                    // becomes "2.5"), so an existing length is recognised and the user is sent to
                    // the grid instead.
                    String chongfu=setTextChang(et_set_chang.getText().toString());
                    if(!chongfu.contains(".")){
                        chongfu=chongfu+".0";
                    }
                    for (String changg : changList) {
                        if (changList.contains(chongfu)) {
                            ToastUtils.showToast(getActivity(), "请选择已有长度");
                            return;
                        } else {
                            if (!et_set_chang.getText().toString().equals("")) {
                                // Choosing a new length clears the rows shown, the end diameter
                                // and the totals. The rows are built later, when the end diameter
                                // is typed.
                                et_chan.setText(et_set_chang.getText().toString());
                                yuanmuCaijiInfoListToChan.clear();
                                adapter.notifyDataSet();
                                bt_ll_add_jinji.setVisibility(View.GONE);
                                et_jinji_da.setText("");
                                tv_zhongcaiji.setText("");
                                tv_zhonggenshu.setText("");
                                dialog.dismiss();
                            }

                        }

                    }
                }else {
                    // With no known lengths, the typed length is shown, addChangList is called,
                    // and the end diameter is cleared, so typing it afterwards builds the rows.
                    if (!et_set_chang.getText().toString().equals("")) {
                        et_chan.setText(et_set_chang.getText().toString());
                        addChangList(et_set_chang.getText().toString());
                        et_jinji_da.setText("");
                        dialog.dismiss();
                    }
                }

            }
        });
        tv_qiqiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Asks before leaving, reusing the price layout with its hint and input hidden. Drafts are
     * saved on each row or count change, so tv_baocunbingtuicu only finishes the activity and
     * leaves the drafts for onCreateView to reload next time; tv_bubaocun first deletes them
     * through SPUtil.
     */
    public void tuicuDialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.NormalDialogStyle); // 创建自定义样式dialog

        View setview = View.inflate(getActivity(), R.layout.dialog_add_jinji, null);
        TextView tv_bubaocun = (TextView) setview.findViewById(R.id
                .bt_dialog_qiqiao); // 取消
        TextView tv_baocunbingtuicu = (TextView) setview.findViewById(R
                .id.bt_dialog_queding); // 确定
        ClearEditText et_set_jinji = (ClearEditText) setview.findViewById(R
                .id.et_set_jinji); // 输入框
        TextView tv_dialog_biaoti = (TextView) setview.findViewById(R.id.tv_dialog_biaoti); //标题
        TextView tv_dialog_tishi = (TextView) setview.findViewById(R.id.tv_dialog_tishi);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(setview);
        tv_dialog_biaoti.setText("是否保存当前检尺单");
        tv_dialog_tishi.setVisibility(View.GONE);
        et_set_jinji.setVisibility(View.GONE);
        tv_bubaocun.setText("不保存退出");
        tv_baocunbingtuicu.setText("保存并退出");

        tv_baocunbingtuicu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        tv_bubaocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtil.getInstance().delYanmuLaiji(getActivity());
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show();

    }
    /***
     * 计算原木材积
     *
     * @param chang      原木长
     * @param jinji      检尺径
     * @param genshu 根数
     * @return 材积
     */
    private float caijiBiao(float chang, int jinji, int genshu) {
        float biaojishu = 0;
        int xiaoshuWei;
        BigDecimal bg;
        double D =0;
        // For 4 to 12 cm, D = jinji + 0.45 × chang + 0.2. Example: 10 cm at 4 m gives D = 12.0 and
        // 144 × 4 × 0.7854 / 10000 = 0.04524, rounded to 0.045.
        if (jinji>3&&jinji < 13) {
            D = jinji + 0.45 * (chang) + 0.2;
            xiaoshuWei = 3;
            // From 4 to 6 cm the volume of one log rounds to four decimals; from 7 to 12 cm it
            // rounds to three.
            if (jinji > 3 && jinji < 7) {
                xiaoshuWei = 4;
            }
            biaojishu = (float) (D * D * chang * 0.7854 / 10000);
            bg = new BigDecimal(biaojishu);
            biaojishu = bg.setScale(xiaoshuWei, BigDecimal.ROUND_HALF_UP).floatValue();
        } else if (jinji > 12) {
            D = jinji + 0.5 * (chang) + chang * chang * 0.005 +
                    0.000125 * (chang) * (14 - chang) * (14 - chang) * (jinji - 10);
            biaojishu = (float) (D * D * chang * 0.7854 / 10000);
            bg = new BigDecimal(biaojishu);
            biaojishu = bg.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        }
        // The volume of one log is rounded before it is multiplied by the count, so 3 logs of
        // 0.045 give 0.135. Diameters of 3 cm or less leave it at 0, so their volume is 0 whatever
        // the count.
        return biaojishu*genshu;
    }


    /**
     * 判断是否为奇数
     */
    public boolean isQishu(int num) {
        // Java's % keeps the sign, so a negative odd number gives -1 and counts as not odd; 0
        // counts as even.
        if ((num % 2) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the rows' diameters into an int array in list order; an empty list gives an empty
     * array.
     */
    private int[] getintArray(List<YuanmuCaijiInfo> yuanmuCaijiInfoList) {
        int[] ss = new int[yuanmuCaijiInfoList.size()];
        for (int j = 0; j < yuanmuCaijiInfoList.size(); j++) {
            ss[j] = yuanmuCaijiInfoList.get(j).getYuanmuJinji();
        }
        return ss;
    }


}
