/*
 * Displays one JianchidanInfo passed in the intent: a title, summary figures and a list of rows.
 * onCreate chooses the title, then initView binds the views, showText fills the summaries and
 * lazyInitView attaches the row adapter. That order matters because the last two use the views
 * bound by initView.
 */
package com.gartedor.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.model.bean.JianchidanInfo;
import com.gartedor.user.adapter.JianchiDanAdapter;
import com.gartedor.util.ToolsUtils;

public class JianchidanActivity extends MyBaseActivity {


    JianchidanInfo jianchidanInfo;

    private TextView tv_jcd_shuzhong;
    private TextView tv_jcd_jiage;
    private TextView tv_jcd_jine;
    private TextView tv_jcd_caiji;
    private TextView tv_jcd_genshu;
    private TextView tv_jcd_time;
    private RecyclerView recycler_view;

    private JianchiDanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianchidan);
        setShandianVisibity(false);

        Intent intent=getIntent();
        // Required: it is dereferenced right away, and getBiaoti and getShuzhong must be non-null
        // because equals is called on them.
        jianchidanInfo= (JianchidanInfo) intent.getSerializableExtra("jianchidanInfo");

        // Title rule: a non-empty biaoti is used alone. Otherwise shuzhong is followed by the
        // formatted time, and when that is also empty only the formatted time is used. The same
        // suffix is appended each time.
        if(!jianchidanInfo.getBiaoti().equals("")){
            setBiaotiText(jianchidanInfo.getBiaoti()+"检尺单");
        }else{
            if(!jianchidanInfo.getShuzhong().equals("")){
                setBiaotiText(jianchidanInfo.getShuzhong()+ToolsUtils.getInstance().timeToText(jianchidanInfo.getTime())+"检尺单");
            }else{
                setBiaotiText(ToolsUtils.getInstance().timeToText(jianchidanInfo.getTime())+"检尺单");
            }
        }
        Log.i("caiji","检尺单"+new Gson().toJson(jianchidanInfo));

        // This later call overrides the false set above, so the base-class setting ends up
        // visible.
        setShandianVisibity(true);
        initView();
        showText();
        lazyInitView();
    }

    public void lazyInitView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        // The adapter receives the row list and the unit price, which it can use per row.
        adapter= new JianchiDanAdapter(JianchidanActivity.this, jianchidanInfo.getYuanmuCaijiLiajiToChanduInfoList(),jianchidanInfo.getJiage());
        recycler_view.setAdapter(adapter);
    }

    private void initView() {

        tv_jcd_shuzhong=findViewById(R.id.tv_jcd_shuzhong);
        tv_jcd_jiage=findViewById(R.id.tv_jcd_jiage);
        tv_jcd_jine=findViewById(R.id.tv_jcd_jine);
        tv_jcd_caiji=findViewById(R.id.tv_jcd_caiji);
        tv_jcd_genshu=findViewById(R.id.tv_jcd_genshu);
        tv_jcd_time=findViewById(R.id.tv_jcd_time);

        recycler_view=findViewById(R.id.recycler_view);
    }

    private void showText() {
        tv_jcd_shuzhong.setText(jianchidanInfo.getShuzhong());

        // The total volume is formatted by ToolsUtils first; setM3 then adds the unit.
        String caijiText=ToolsUtils.getInstance().setQiaoShuDianWeiShuToCaiji(this,jianchidanInfo.getZhongCaiji());
        tv_jcd_caiji.setText(setM3(caijiText));
        tv_jcd_jiage.setText(setM3(jianchidanInfo.getJiage()+"元/"));
        // Amount = unit price × total volume, as a float. For example, price 800 and volume 2.5
        // give 2000.0, which ToolsUtils then formats before the currency suffix is added.
        float jine_f=jianchidanInfo.getJiage()*jianchidanInfo.getZhongCaiji();
        String jineText=ToolsUtils.getInstance().setQiaoShuDianWeiShuToJine(this,jine_f);

        tv_jcd_jine.setText(jineText+"元");
        tv_jcd_genshu.setText(jianchidanInfo.getZhongGenshu()+"根");
        tv_jcd_time.setText(ToolsUtils.getInstance().timeToText(jianchidanInfo.getTime()));
    }

    /**
     * Appends "m3" and styles only its final character. For "1.23" the text becomes "1.23m3" with
     * length 6, so both spans cover index 5 to 6, the "3", drawn raised at 70% size.
     */
    private SpannableString setM3(String chageText){
        chageText=chageText+"m3";
        int textlenth=chageText.length();
        SpannableString spannableString=new SpannableString(chageText);
        SuperscriptSpan superscriptSpan = new SuperscriptSpan();

        RelativeSizeSpan relativeSizeSpan=new RelativeSizeSpan(0.7f);


        spannableString.setSpan(relativeSizeSpan, textlenth-1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(superscriptSpan, textlenth-1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return  spannableString;

    }

}
