/*
 * Collects one board batch per calculation: length in metres, width and thickness in millimetres,
 * bundle count, pieces per bundle, loose pieces, unit price and species. It turns each batch into
 * a volume, piece count and amount, and adds these to running totals shown at the bottom.
 * onCreateView binds the widgets, takes one timestamp, attaches input listeners, builds the list
 * adapter and then wires the buttons, in that order. Each accepted calculation saves the entry and
 * the rewritten running-total record through the Model DAOs and inserts the entry into the
 * RecyclerView. The current entry, the last accepted entry, the first-click flag and the insert
 * position are shared between the click handler and the list.
 */
package com.gartedor.user.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.BancaiCaijiInfo;
import com.gartedor.model.bean.BancaiLeijiCaijiInfo;
import com.gartedor.myView.ClearEditText;
import com.gartedor.user.activity.BancaiLishiJisuanActivity;
import com.gartedor.user.adapter.BancaiCaijiRVAdapter;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @see 版材算方 - 版材采集
 */
public class BancaiCaijiFragment extends Fragment {

    /**
     * Title of the batch; when left empty, jishuan stores the timestamp as the title instead.
     */
    private EditText et_caiji_biaoti;

    /**
     * Labels that echo each input followed by its unit; showText keeps them in step as the user
     * types.
     */
    private TextView tv_caiji_chang,tv_caiji_kuan,tv_caiji_hou,tv_caiji_jianshu,tv_caiji_maijian,tv_caiji_lingsan,tv_caiji_danjia;
    private ClearEditText et_caiji_chang,et_caiji_kuan,et_caiji_hou,et_caiji_jianshu,et_caiji_maijian,et_caiji_lingsan,et_caiji_danjia;


    RecyclerView recyclerView;

    /**
     * Frames around each input; they get the focus background and are shaken when their required
     * field is empty.
     */
    private FrameLayout fl_chang,fl_kuan,fl_hou,fl_jianshu,fl_maijian,fl_lingsan,fl_danjia;

    private TextView tv_zhongcaiji,tv_zhong_jianshu,tv_zhong_genshu,tv_zhong_jine;

    /**
     * Running totals of volume, amount, bundles and pieces; they are only ever added to, so they
     * cover every accepted calculation of this fragment instance.
     */
    private float zhong_caiji =0;
    private float zhong_jine =0;
    private int zhong_jianshu = 0, zhong_gengshu = 0;

    private EditText ed_shuzhong;
    /**
     * Set to false and returned when a required field is empty; the success path returns the
     * literal true instead.
     */
    private boolean isShuru = true;

    /**
     * Entries saved under the current timestamp; this list is handed to the adapter when it is
     * built.
     */
    List<BancaiCaijiInfo>caijiByBiaoti = new ArrayList<>();


    /**
     * Taken once per onCreateView and written into every entry and total record, so all entries of
     * one session share it and getBancaiCaijiByTime can find them together.
     */
    private String timeStamp;

    /**
     * The entry built by the latest jishuan call, and the last entry that was accepted, kept for
     * the repeat check.
     */
    private BancaiCaijiInfo bancaiCaijiInfo,bancaiCaiJaijiInfo_linshi;

    /**
     * One total record per view; each accepted calculation overwrites its fields and passes it to
     * the DAO again.
     */
    private BancaiLeijiCaijiInfo bancai_LeijiCaijiInfo;

    public static BancaiCaijiFragment newInstance() {
        return new BancaiCaijiFragment();
    }

    private TextView bt_jisuan,bt_chongzhi,bt_lishi_caiji;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bancai_caiji, container, false);

        initView(view);

        // Must be set before any calculation, because jishuan copies it into every new entry.
        timeStamp = ToolsUtils.getInstance().getTimeStampToString();

        bancai_LeijiCaijiInfo =  new BancaiLeijiCaijiInfo();

        // initShow and the later steps use the widgets that initView has just found. ClickListener
        // runs last because it inserts into the adapter that lazyInitView creates.
        initShow();

        lazyInitView(view);

        ClickListener(view);


        return view;
    }

    private void initShow(){
        // Hint text for the title field, shown at size 13 through ToolsUtils.
        ToolsUtils.getInstance().setHint(et_caiji_biaoti, "建议输入车号或客户名字，没输入默认日期",13);

        showText(et_caiji_chang,tv_caiji_chang,"m");

        showText(et_caiji_kuan,tv_caiji_kuan,"mm");
        showText(et_caiji_hou,tv_caiji_hou,"mm");

        showText(et_caiji_jianshu,tv_caiji_jianshu,"件");
        showText(et_caiji_maijian,tv_caiji_maijian,"根(块)");
        showText(et_caiji_lingsan,tv_caiji_lingsan,"根(块)");
        showText(et_caiji_danjia,tv_caiji_danjia,"元/立方米");

        // Framed inputs highlight their frame. The title and species fields have no frame, so the
        // single-argument overload colours the EditText itself.
        isJiaodian(et_caiji_chang,fl_chang);
        isJiaodian(et_caiji_kuan,fl_kuan);
        isJiaodian(et_caiji_hou,fl_hou);
        isJiaodian(et_caiji_danjia,fl_danjia);
        isJiaodian(et_caiji_jianshu,fl_jianshu);
        isJiaodian(et_caiji_lingsan,fl_lingsan);
        isJiaodian(et_caiji_maijian,fl_maijian);
        isJiaodian(et_caiji_biaoti);
        isJiaodian(ed_shuzhong);

    }

    /**
     * Builds a fresh entry from the inputs. Length is parsed as a float and the other numbers as
     * ints. It stops at the first empty required field (length, width, thickness, bundles, pieces
     * per bundle), shakes that field's frame and returns false. Loose pieces and price are
     * optional and fall back to 0. Species is stored only when it is non-empty.
     */
    private boolean jishuan(){

        bancaiCaijiInfo = new BancaiCaijiInfo();
        bancaiCaijiInfo.setBccj_time(timeStamp);

        // An empty title falls back to the timestamp, so every saved entry has a title.
        String biaoti = et_caiji_biaoti.getText().toString();
        if (!biaoti.equals("")){
            bancaiCaijiInfo.setBccj_bianti(biaoti);
        }else {
            bancaiCaijiInfo.setBccj_bianti(timeStamp);
        }

        String chang = et_caiji_chang.getText().toString();
        if (!chang.equals("")){
            bancaiCaijiInfo.setBccj_chang(Float.parseFloat(chang));
        }else {
            isShuru = false;
            ToolsUtils.getInstance().startShakeAnimation(fl_chang);
            return isShuru;
        }

        String kuan = et_caiji_kuan.getText().toString();
        if (!kuan.equals("")){
            bancaiCaijiInfo.setBccj_kuan(Integer.parseInt(kuan));
        }else {
            isShuru = false;
            ToolsUtils.getInstance().startShakeAnimation(fl_kuan);
            return isShuru;
        }

        String hou = et_caiji_hou.getText().toString();
        if (!hou.equals("")){
            bancaiCaijiInfo.setBccj_hou(Integer.parseInt(hou));
        }else {
            isShuru = false;
            ToolsUtils.getInstance().startShakeAnimation(fl_hou);
            return isShuru;
        }


        String jianshu = et_caiji_jianshu.getText().toString();
        if (!jianshu.equals("")){
            bancaiCaijiInfo.setBccj_jianshu(Integer.parseInt(jianshu));
        }else {
            isShuru = false;
            ToolsUtils.getInstance().startShakeAnimation(fl_jianshu);
            return isShuru;
        }

        String maijian = et_caiji_maijian.getText().toString();
        if (!maijian.equals("")){
            bancaiCaijiInfo.setBccj_maijian(Integer.parseInt(maijian));
        }else {
            isShuru = false;
            ToolsUtils.getInstance().startShakeAnimation(fl_maijian);
            return isShuru;
        }

        String lingsan = et_caiji_lingsan.getText().toString();
        // Zero loose pieces is allowed, so an empty field does not block the calculation.
        if (!lingsan.equals("")){
            bancaiCaijiInfo.setBccj_lingsan(Integer.parseInt(lingsan));
        }else {
            bancaiCaijiInfo.setBccj_lingsan(0);
        }


        String danjia = et_caiji_danjia.getText().toString();
        if (!danjia.equals("")){
            bancaiCaijiInfo.setBccj_danjia(Integer.parseInt(danjia));
        }else {
            bancaiCaijiInfo.setBccj_danjia(0);
        }

        String shuzhong = ed_shuzhong.getText().toString();
        if (!shuzhong.equals("")){
            bancaiCaijiInfo.setBccj_shuzhong(shuzhong);
        }

        return true;

    }
    /**
     * True until the first accepted calculation. There is no earlier entry to compare against
     * before then.
     */
    boolean jicuan_cishu =true;
    private void ClickListener(View view) {

        bt_jisuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (jishuan()){

                    // Length in metres times width and thickness in millimetres gives m·mm², and
                    // 1e-6 converts that to cubic metres. Example: length 4, width 200, thickness
                    // 50, 3 bundles of 10 and 2 loose pieces give 32 pieces, 4×200×50×32 =
                    // 1,280,000, so the volume is 1.28.
                    float caiji = bancaiCaijiInfo.getBccj_chang() * bancaiCaijiInfo.getBccj_kuan() * bancaiCaijiInfo.getBccj_hou() * (bancaiCaijiInfo.getBccj_jianshu() * bancaiCaijiInfo.getBccj_maijian() + bancaiCaijiInfo.getBccj_lingsan()) * 1.e-6f;
                    // Amount is price times volume; at a price of 1000 the example above gives
                    // 1280.
                    float jine = bancaiCaijiInfo.getBccj_danjia() * caiji;
                    // Total pieces: 3 bundles × 10 per bundle + 2 loose = 32.
                    int genshu = bancaiCaijiInfo.getBccj_jianshu() * bancaiCaijiInfo.getBccj_maijian() + bancaiCaijiInfo.getBccj_lingsan();

                    int jianshu;
                    // Any loose pieces count as one more bundle, so 3 bundles plus 2 loose pieces
                    // gives 4.
                    if (bancaiCaijiInfo.getBccj_lingsan()>0){
                        jianshu = bancaiCaijiInfo.getBccj_jianshu()+1;
                    }else {
                        jianshu = bancaiCaijiInfo.getBccj_jianshu();
                    }

                    bancaiCaijiInfo.setBccj_caiji(caiji);
                    bancaiCaijiInfo.setBccj_genshu(genshu);
                    // Overwrites the typed bundle count, so the saved entry and the totals hold
                    // the adjusted 4, not the typed 3.
                    bancaiCaijiInfo.setBccj_jianshu(jianshu);
                    bancaiCaijiInfo.setBccj_jine(bancaiCaijiInfo.getBccj_danjia() * caiji);


                    // The first accepted calculation skips the repeat check, because no earlier
                    // entry exists yet.
                    if (jicuan_cishu){

                        bancaiCaiJaijiInfo_linshi = bancaiCaijiInfo;

                        zhong_caiji = zhong_caiji + caiji;
                        zhong_jine = zhong_jine + jine;
                        zhong_gengshu = zhong_gengshu + genshu;
                        zhong_jianshu = zhong_jianshu + jianshu;

                        tv_zhongcaiji.setText(ToolsUtils.getInstance().setQiaoShuDianWeiShuToCaiji(getActivity(), zhong_caiji));
                        tv_zhong_genshu.setText(""+ zhong_gengshu);
                        tv_zhong_jianshu.setText(""+ zhong_jianshu);
                        tv_zhong_jine.setText(ToolsUtils.getInstance().setQiaoShuDianWeiShuToJine(getActivity(),zhong_jine));

                        //存入总数据库
                        bancai_LeijiCaijiInfo.setBclj_biaoti(bancaiCaijiInfo.getBccj_bianti());

                        bancai_LeijiCaijiInfo.setBclj_zhong_caiji(zhong_caiji);
                        bancai_LeijiCaijiInfo.setBclj_zhong_genshu(zhong_gengshu);
                        bancai_LeijiCaijiInfo.setBclj_zhong_jianshu(zhong_jianshu);
                        bancai_LeijiCaijiInfo.setBclj_zhong_jine(zhong_jine);

                        bancai_LeijiCaijiInfo.setBclj_time(timeStamp);

                        // 存数据
                        Model.getInstance().getBancaiCaijiDao().addBancaiCaiji(bancaiCaijiInfo);

                        Model.getInstance().getBancaiCaijiLaijiDao().addBancaiCaiji_Laiji(bancai_LeijiCaijiInfo);

                        if (bancaiCaijiInfo != null){
                            // Reloads this session's entries from the DAO. The list is only logged
                            // here; the new entry reaches the adapter through addDataAt.
                            caijiByBiaoti = Model.getInstance().getBancaiCaijiDao().getBancaiCaijiByTime(bancaiCaijiInfo.getBccj_time());
                        }

                        Log.i("caiji", "if (jicuan_cishu) 111==" + caijiByBiaoti.size());

                        // The first entry goes to position 0, and later entries follow it at the
                        // positions counted by po.
                        adapter.addDataAt(0,bancaiCaijiInfo);

                        jicuan_cishu =false;

                        //这里清空数据
                        tv_caiji_jianshu.setText("");
                        et_caiji_jianshu.setText("");

                    }else{

                        // The new and previous entries are compared by their string forms. Both
                        // are fully computed by this point, so any equal form counts as a repeat
                        // and nothing is added.
                        if(!bancaiCaijiInfo.toString().equals(bancaiCaiJaijiInfo_linshi.toString())){

                            bancaiCaiJaijiInfo_linshi = bancaiCaijiInfo;

                            zhong_caiji = zhong_caiji + caiji;
                            zhong_jine = zhong_jine + jine;
                            zhong_gengshu = zhong_gengshu + genshu;
                            zhong_jianshu = zhong_jianshu + jianshu;

                            tv_zhongcaiji.setText(ToolsUtils.getInstance().setQiaoShuDianWeiShuToCaiji(getActivity(), zhong_caiji));
                            tv_zhong_genshu.setText(""+ zhong_gengshu);
                            tv_zhong_jianshu.setText(""+ zhong_jianshu);
                            tv_zhong_jine.setText(ToolsUtils.getInstance().setQiaoShuDianWeiShuToJine(getActivity(),zhong_jine));

                            //存入总数据库
                            bancai_LeijiCaijiInfo.setBclj_biaoti(bancaiCaijiInfo.getBccj_bianti());

                            bancai_LeijiCaijiInfo.setBclj_zhong_caiji(zhong_caiji);
                            bancai_LeijiCaijiInfo.setBclj_zhong_genshu(zhong_gengshu);
                            bancai_LeijiCaijiInfo.setBclj_zhong_jianshu(zhong_jianshu);
                            bancai_LeijiCaijiInfo.setBclj_zhong_jine(zhong_jine);

                            bancai_LeijiCaijiInfo.setBclj_time(timeStamp);

                            // 存数据
                            Model.getInstance().getBancaiCaijiDao().addBancaiCaiji(bancaiCaijiInfo);

                            Model.getInstance().getBancaiCaijiLaijiDao().addBancaiCaiji_Laiji(bancai_LeijiCaijiInfo);


                            if (bancaiCaijiInfo != null){
                                caijiByBiaoti = Model.getInstance().getBancaiCaijiDao().getBancaiCaijiByTime(bancaiCaijiInfo.getBccj_time());
                            }

                            Log.i("caiji", "if (jicuan_cishu) 222==" + caijiByBiaoti.size());

                            // po is raised before the insert, so the second accepted entry goes to
                            // position 1 and the third to 2. Entries then appear in the order they
                            // were calculated.
                            po = po + 1;
                            adapter.addDataAt(po,bancaiCaijiInfo);

                            //这里清空数据
                            tv_caiji_jianshu.setText("");
                            et_caiji_jianshu.setText("");
                        }else {
                            jicuan_cishu =false;
                            // Warns about the repeat and returns without touching the totals or
                            // the store.
                            ToastUtils.showToast(getActivity(),"输入没改变，请不要重复计算");
                            return;
                        }

                    }

                }else {
                    // Shown when jishuan returns false, after the empty field has already been
                    // shaken.
                    ToastUtils.showToast(getActivity(),"各项数值请输入完整");
                    return;
                }
            }
        });
        bt_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Drops the current entry, then opens the history screen.
                bancaiCaijiInfo = null;
                Intent intent=new Intent(getActivity(), BancaiLishiJisuanActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Fills the RecyclerView. On a fresh instance no entry exists yet, so the list starts empty.
     * If this instance already holds an entry, the list is reloaded using that entry's stored
     * time.
     */
    public void lazyInitView(View view) {

        if (bancaiCaijiInfo != null){
            caijiByBiaoti = Model.getInstance().getBancaiCaijiDao().getBancaiCaijiByTime(bancaiCaijiInfo.getBccj_time());
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter wraps caijiByBiaoti, and later entries are inserted into it with addDataAt.
        adapter = new BancaiCaijiRVAdapter(caijiByBiaoti,getActivity());
        recyclerView.setAdapter(adapter);

        Log.i("caiji", "lazyInitView(View view) 333==" +caijiByBiaoti.size());

    }

    /**
     * Position of the last inserted entry after the first one; it is raised before each later
     * insert.
     */
    int po = 0;

    private BancaiCaijiRVAdapter adapter;

    private void initView(View view) {

        recyclerView = view.findViewById(R.id.recycler_view);

        et_caiji_biaoti = view.findViewById(R.id.et_caiji_biaoti);

        tv_caiji_chang = view.findViewById(R.id.tv_caiji_chang);
        et_caiji_chang = view.findViewById(R.id.et_caiji_chang);

        tv_caiji_kuan = view.findViewById(R.id.tv_caiji_kuan);
        et_caiji_kuan = view.findViewById(R.id.et_caiji_kuan);

        tv_caiji_hou = view.findViewById(R.id.tv_caiji_hou);
        et_caiji_hou = view.findViewById(R.id.et_caiji_hou);

        tv_caiji_jianshu = view.findViewById(R.id.tv_caiji_jianshu);
        et_caiji_jianshu = view.findViewById(R.id.et_caiji_jianshu);

        tv_caiji_maijian = view.findViewById(R.id.tv_caiji_maijian);
        et_caiji_maijian = view.findViewById(R.id.et_caiji_maijian);

        tv_caiji_lingsan = view.findViewById(R.id.tv_caiji_lingsan);
        et_caiji_lingsan = view.findViewById(R.id.et_caiji_lingsan);

        tv_caiji_danjia = view.findViewById(R.id.tv_caiji_danjia);
        et_caiji_danjia = view.findViewById(R.id.et_qiaoshu_caiji);

        ed_shuzhong = view.findViewById(R.id.ed_shuzhong);

        bt_jisuan = view.findViewById(R.id.tv_jisuan);
        bt_chongzhi = view.findViewById(R.id.tv_chongzhi);

        tv_zhongcaiji = view.findViewById(R.id.tv_zhongcaiji);
        tv_zhong_jianshu = view.findViewById(R.id.tv_zhong_jianshu);
        tv_zhong_genshu = view.findViewById(R.id.tv_zhong_genshu);
        tv_zhong_jine = view.findViewById(R.id.tv_zhong_jine);

        fl_chang = view.findViewById(R.id.fl_chang);
        fl_kuan = view.findViewById(R.id.fl_kuan);
        fl_hou = view.findViewById(R.id.fl_hou);
        fl_jianshu = view.findViewById(R.id.fl_jianshu);
        fl_maijian = view.findViewById(R.id.fl_maijian);
        fl_lingsan = view.findViewById(R.id.fl_lingsan);
        fl_danjia = view.findViewById(R.id.fl_danjia);


    }


    /**
     * Mirrors the trimmed input into the label: the value in dark grey followed by the unit in
     * light grey, so typing 4 in the length field shows "4 m". When the input is empty, the label
     * is cleared, not left showing the unit alone.
     */
    public void showText(ClearEditText editText,TextView textView,String  danwei ){

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String shuru = editText.getText().toString().trim();

                textView.setText(shuru + danwei);

                String text = "<font color= \"#1C1C1C\"> "+shuru+" </font>"+"<font color= \"#9C9C9C\"> "+danwei+" </font>";

                textView.setText(Html.fromHtml(text));

                if (shuru.length()==0){
                    textView.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Switches the frame to the focus background while its input has focus, and back to the normal
     * background when focus leaves.
     */
    private void isJiaodian(EditText editText,FrameLayout frameLayout){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus){
                    frameLayout.setBackgroundResource(R.drawable.jiaodian);
                }else {
                    frameLayout.setBackgroundResource(R.drawable.fabu_nairon);
                }
            }
        });
    }

    /**
     * Same focus switch for inputs without a frame; the background is applied to the EditText
     * itself.
     */
    private void isJiaodian(EditText editText){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus){
                    editText.setBackgroundResource(R.drawable.jiaodian);
                }else {
                    editText.setBackgroundResource(R.drawable.fabu_nairon);
                }
            }
        });
    }

}
