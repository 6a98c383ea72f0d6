/*
 * An Android form screen that collects the values of a GuigeInfo and posts them to the server
 * through Volley, either as a new record or as a change to an existing one. The integer extra
 * isFabuguige picks the mode. onCreate reads the extras, binds the views in initView and wires the
 * listeners in clickListener. On submit, isShuru validates the views, getGiugeInfo copies them
 * into a fresh GuigeInfo, and addaGuigeInfoToSQL or qiugaiGuige posts it. On success, guigeGuanbo
 * sends a local broadcast. The category value "原木" switches the form between the jinji field and
 * the hou/kuan fields in every step: row visibility, validation, building the object, the request
 * map and prefilling.
 */
package com.gartedor.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.gartedor.Dialog.Transparent;
import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.fabu.adapter.ConstellationAdapter;
import com.gartedor.model.bean.GuigeInfo;
import com.gartedor.myView.ClearEditText;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加规格
 */
public class AddGuigeActivity extends MyBaseActivity {

    /**
     * Row containers. cl_hou, cl_kuan and cl_jinji are shown or hidden by the category choice; the
     * others are the tap targets that open the option dialogs.
     */
    private ConstraintLayout cl_caichong, cl_hou, cl_kuan, cl_jinji, cl_pinpai, cl_denji;
    private EditText et_addguige_chang, et_addguige_hou, et_addguige_kuan;
    private TextView tv_caizhong, tv_pingpai, tv_dengji, et_addguige_jinji_qiao;
    private Button bt_add_guige, cb_zilan_kuan;
    /**
     * Toggle state of cb_zilan_kuan. While it is true, the width field holds the literal text
     * "自然宽" instead of a number.
     */
    boolean isChecked=false;
    /**
     * Modes 0 and 1 both post an add. Mode 1 also returns the saved record to the caller and
     * closes. Mode 2 posts a modify that uses the id of the record passed in.
     */
    int isFabuguige=0;//0表示新增   1表示从发布页面新增   2表示修改
    private String user_id;
    /**
     * Taken from the intent (default 0) and only sent back in the broadcast, so a receiver can
     * match the item it refers to.
     */
    private int position;
    /**
     * Replaced by the "guige" extra in onCreate, so it can be null when the caller passes none.
     * Only mode 2 reads it, for prefilling and for the id.
     */
    private GuigeInfo guigeInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_guige);
        setBiaotiText("新增常用规格");
        setShandianVisibity(false);
        guigeInfo=new GuigeInfo();
        Intent intent=getIntent();
        user_id=intent.getStringExtra("user_id");
        // A missing extra falls back to 0, which means a plain add.
        isFabuguige=intent.getIntExtra("isFabuguige",0);
        position=intent.getIntExtra("position",0);
        guigeInfo= (GuigeInfo) intent.getSerializableExtra("guige");
        initView();
        clickListener();
        // The prefill must run after initView, because showGuige writes straight to the bound
        // views.
        if (isFabuguige==2){
            Log.i("guige", "if (isFabuguige == 2){=="+new Gson().toJson(guigeInfo));
            showGuige(guigeInfo);
        }
    }

    private void initView() {
        tv_caizhong = findViewById(R.id.tv_caizhong);
        tv_pingpai = findViewById(R.id.tv_pingpai);
        tv_dengji = findViewById(R.id.tv_dengji);
        cl_caichong = findViewById(R.id.cl_caichong);
        cl_hou = findViewById(R.id.cl_hou);
        cl_kuan = findViewById(R.id.cl_kuan);
        cl_jinji = findViewById(R.id.cl_jinji);
        cl_pinpai = findViewById(R.id.cl_pinpai);
        cl_denji = findViewById(R.id.cl_denji);
        et_addguige_chang = (EditText) findViewById(R.id.et_addguige_chang);
        et_addguige_hou = (EditText) findViewById(R.id.et_addguige_hou);
        et_addguige_kuan = (EditText) findViewById(R.id.et_addguige_kuan);
        et_addguige_jinji_qiao = (TextView) findViewById(R.id.et_addguige_jinji_qiao);
        bt_add_guige = (Button) findViewById(R.id.bt_add_guige);
        cb_zilan_kuan = (Button) findViewById(R.id.cb_zilan_kuan);
    }

    private void clickListener() {
        cl_caichong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option dialog is built new on every tap, so a highlighted choice does not
                // carry over from one opening to the next.
                List<String> list = Arrays.asList(ChangLiang.GUIFE_CAIZHONG);
                Dialog dialog = new Dialog(AddGuigeActivity.this, R.style.common_dialog);
                dialog.setContentView(getCaizhiChoiceView(dialog, list, tv_caizhong));
                dialog.show();
            }
        });
        cl_pinpai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = Arrays.asList(ChangLiang.GUIFE_PINPAI);
                Dialog dialog = new Dialog(AddGuigeActivity.this, R.style.common_dialog);
                dialog.setContentView(getCaizhiChoiceView(dialog, list, tv_pingpai));
                dialog.show();
            }
        });
        cl_denji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = Arrays.asList(ChangLiang.GUIFE_DENGJI);
                Dialog dialog = new Dialog(AddGuigeActivity.this, R.style.common_dialog);
                dialog.setContentView(getCaizhiChoiceView(dialog, list, tv_dengji));
                dialog.show();
            }
        });

        // The jinji dialog uses getJinjiChoiceView, whose grid has no custom-entry item.
        cl_jinji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list=Arrays.asList(ChangLiang.SHAIQUAN_JINJI);
                Dialog dialog = new Dialog(AddGuigeActivity.this, R.style.common_dialog);
                dialog.setContentView(getJinjiChoiceView(dialog,list,et_addguige_jinji_qiao));
                dialog.show();
            }
        });
        bt_add_guige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every check in isShuru passes. The three mode checks are
                // separate ifs, so a mode value other than 0, 1 or 2 sends nothing. The extra
                // getGiugeInfo calls inside the log lines build further copies from the same view
                // state.
                if (isShuru()) {
                    if (isFabuguige == 0) {
                        addaGuigeInfoToSQL(getGiugeInfo());
                        Log.i("guige", "提交按钮==0==" + new Gson().toJson(getGiugeInfo()));
                    }
                    if (isFabuguige == 2) {//2表示修改
                        // The id comes from the object received in the intent, because
                        // getGiugeInfo never sets an id.
                        qiugaiGuige(guigeInfo.getGuige_id(), getGiugeInfo());
                        Log.i("guige", "提交按钮==2==" + new Gson().toJson(getGiugeInfo()));
                    }
                    if (isFabuguige == 1) {//发布页面
                        addaGuigeInfoToSQL(getGiugeInfo());
                        Log.i("guige", "提交按钮==1==" + new Gson().toJson(getGiugeInfo()));
                    }
                }
            }
        });
        // Checking fills the width field with "自然宽", so the empty-width check in isShuru passes.
        // Unchecking clears the field, so a width must be typed again.
        cb_zilan_kuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isChecked){
                    isChecked=false;
                    cb_zilan_kuan.setTextColor(getResources().getColor(R.color.maintab_background));
                    cb_zilan_kuan.setBackground(getResources().getDrawable(R.drawable.jiaodian));
                    et_addguige_kuan.setText("");
                }else{
                    isChecked=true;
                    cb_zilan_kuan.setTextColor(getResources().getColor(R.color.asr_cursor_color));
                    et_addguige_kuan.setText("自然宽");
                    cb_zilan_kuan.setBackground(getResources().getDrawable(R.drawable.luse_baijin));
                }
            }
        });
    }

    /**
     * Builds the content of an option dialog as a grid over a copy of the list. The last item
     * opens an inline text box for a custom value; any other item writes its text into textView,
     * darkens it and closes the dialog. When the target is the category label, the tapped position
     * also switches the rows. Position 0 shows the jinji row, and any other position, including
     * the custom item, shows hou and kuan. Validation and submission compare the text with "原木",
     * so the two agree only while "原木" is the first entry of the category array.
     */
    private View getCaizhiChoiceView(Dialog dialog, List<String> list, final TextView textView) {
        final List<String> datas = new ArrayList<>(list);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_caizhi_choice, null);
        GridView gridView = (GridView) contentView.findViewById(R.id.gv_caizhi_choice);
        final ClearEditText et_dialog_caizhi = (ClearEditText) contentView.findViewById(R.id.et_dialog_caizhi);
        final Button bt_dialog_caizhi_yes = (Button) contentView.findViewById(R.id.bt_dialog_caizhi_yes);
        final ConstellationAdapter constellationAdapter = new ConstellationAdapter(this, datas);
        gridView.setAdapter(constellationAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // With n entries, only the first n-1 are presets; tapping the last one picks
                // nothing until the confirm button accepts typed text.
                if (position == datas.size() - 1) {
                    // 最后一项为自定义输入
                    et_dialog_caizhi.setVisibility(View.VISIBLE);
                    bt_dialog_caizhi_yes.setVisibility(View.VISIBLE);
                } else {
                    textView.setText(datas.get(position));
                    textView.setTextColor(getResources().getColor(R.color.ls_alpha_black));
                    dialog.dismiss();
                    // The check mark is set after dismiss, so it only matters if this same dialog
                    // instance is shown again.
                    constellationAdapter.setCheckItem(position);
                    et_dialog_caizhi.setVisibility(View.GONE);
                    bt_dialog_caizhi_yes.setVisibility(View.GONE);
                    et_dialog_caizhi.setText("");
                }
                // A reference comparison: the row switch applies only to the dialog built for
                // tv_caizhong, not the brand or grade dialogs.
                if (tv_caizhong == textView) {
                    if (position == 0) {
                        cl_hou.setVisibility(View.GONE);
                        cl_kuan.setVisibility(View.GONE);
                        cl_jinji.setVisibility(View.VISIBLE);
                    } else {
                        cl_jinji.setVisibility(View.GONE);
                        cl_kuan.setVisibility(View.VISIBLE);
                        cl_hou.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        bt_dialog_caizhi_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A custom value needs more than one character: a one-character entry shows the
                // toast and keeps the dialog open, and a two-character entry is accepted. The rows
                // stay as they were set when the custom item was tapped, which is the hou/kuan
                // layout.
                if (et_dialog_caizhi.getText().toString().length() > 1) {
                    textView.setText(et_dialog_caizhi.getText().toString());
                    textView.setTextColor(getResources().getColor(R.color.ls_alpha_black));
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast(AddGuigeActivity.this, "必须至少两个字！！", Toast.LENGTH_LONG);
                }
            }
        });
        return contentView;
    }

    /**
     * Same grid dialog as getCaizhiChoiceView but with no custom entry, so every item picks a
     * value. The dialog_jinji layout uses the same grid id, gv_caizhi_choice.
     */
    private View getJinjiChoiceView(Dialog dialog, List<String> list, final TextView textView){
        final List<String> datas = new ArrayList<>(list);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_jinji, null);
        GridView gridView = (GridView) contentView.findViewById(R.id.gv_caizhi_choice);
        final ConstellationAdapter constellationAdapter = new ConstellationAdapter(this, datas);
        gridView.setAdapter(constellationAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    textView.setText(datas.get(position));
                    textView.setTextColor(getResources().getColor(R.color.ls_alpha_black));
                    dialog.dismiss();
                    constellationAdapter.setCheckItem(position);

            }
        });
        return contentView;
    }

    //判断输入是否正确
    private boolean isShuru() {
        // The checks run in screen order, and the first one that fails shakes its row and stops.
        // The labels fail while they still show the exact placeholder text that showGuige(null)
        // writes, so those strings must match each other.
        if (tv_caizhong.getText().toString().equals("请选择木材种类")) {
            ToolsUtils.getInstance().startShakeAnimation(cl_caichong);
            return false;
        }
        if (et_addguige_chang.getText().toString().equals("")) {
            ToolsUtils.getInstance().startShakeAnimation(et_addguige_chang);
            return false;
        } else {
            // Only the fields of the visible branch are required: "原木" needs jinji, and any other
            // category needs both hou and kuan. The hidden fields are not checked.
            if (tv_caizhong.getText().toString().equals("原木")) {
                if (et_addguige_jinji_qiao.getText().toString().equals("")) {
                    ToolsUtils.getInstance().startShakeAnimation(et_addguige_jinji_qiao);
                    return false;
                }
            } else {
                if (et_addguige_hou.getText().toString().equals("")) {
                    ToolsUtils.getInstance().startShakeAnimation(et_addguige_hou);
                    return false;
                }
                if (et_addguige_kuan.getText().toString().equals("")) {
                    ToolsUtils.getInstance().startShakeAnimation(et_addguige_kuan);
                    return false;
                }

            }
        }
        if (tv_pingpai.getText().toString().equals("请选择木材品牌")) {
            ToolsUtils.getInstance().startShakeAnimation(cl_pinpai);
            return false;
        }
        if (tv_dengji.getText().toString().equals("请选择木材等级")) {
            ToolsUtils.getInstance().startShakeAnimation(cl_denji);
            return false;
        }
        return true;
    }

    //添加规格到数据库
    private void addaGuigeInfoToSQL(GuigeInfo info) {
        // The map sends user_id, category, length, brand and grade. For the branch fields it sends
        // either guige_jinjiqiao or guige_kuan plus guige_hou, never both, which mirrors
        // getGiugeInfo.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", info.getUser_id());
        map.put("guige_huozhong", info.getGuige_huozhong());
        map.put("guige_chang", info.getGuige_chang());
        if (info.getGuige_huozhong().equals("原木")) {
            map.put("guige_jinjiqiao", info.getGuige_jinjiqiao());
        } else {
            map.put("guige_kuan", info.getGuige_kuan());
            map.put("guige_hou", info.getGuige_hou());
        }
        map.put("guige_pinpai", info.getGuige_pinpai());
        map.put("guige_dengji", info.getGuige_dengji());
        // The request is asynchronous; the callbacks run later and use the same info object, which
        // receives the server's id.
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.addGuige(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // On code 200, the string in "data" is stored as the new record's id
                        // before the record is returned or broadcast.
                        info.setGuige_id(jsonObject.getString("data"));
                        // Mode 1 returns the saved record as the "addguige" result, broadcasts it
                        // and closes. Otherwise (mode 0, since mode 2 posts through qiugaiGuige)
                        // it shows a message, resets the form for another entry and stays open.
                        if (isFabuguige==1){
                            Intent intent=new Intent();
                            intent.putExtra("addguige",info);
                            setResult(RESULT_OK,intent);
                            guigeGuanbo(info,true);
                            Log.i("guige", "addaGuigeInfoToSQL==1==" + new Gson().toJson(info));
                            finish();
                        } else {
                            Log.i("guige", "addaGuigeInfoToSQL==0，2==" + new Gson().toJson(getGiugeInfo()));
                            Transparent.showInfoMessage(AddGuigeActivity.this, "新增规格成功了");
                            showGuige(null);
                            guigeGuanbo(info,true);
                        }
                    } else if (code == 500) {
                        Transparent.showErrorMessage(AddGuigeActivity.this, "新增规格失败了，返回500");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Transparent.showErrorMessage(AddGuigeActivity.this, "新增规格失败了,JSON错误");
                }
            }

            @Override
            public void reqError(String error) {
                Transparent.showErrorMessage(AddGuigeActivity.this, "新增规格失败了，网络错误" + error);
                Log.i("guige", "reqError==" + error+"//map=="+new Gson().toJson(map));
            }
        });
    }

    //规格更新广播
    public void guigeGuanbo(GuigeInfo info,boolean isAdd) {
        // Sends a local broadcast with the record, the position from the intent and whether it was
        // added (true) or modified (false). Only receivers in this app process registered for
        // ChangLiang.GUIGE_GUANGBO get it.
        Intent intent = new Intent(ChangLiang.GUIGE_GUANGBO);
        intent.putExtra(ChangLiang.GUIGEINFO, info);
        intent.putExtra("position",position);
        intent.putExtra("isAdd",isAdd);
        LocalBroadcastManager.getInstance(AddGuigeActivity.this).sendBroadcast(intent);
        Log.i("guige", "发送规格更新广播==1==" + new Gson().toJson(info));
    }

    //修改规格后发送到服务器
    private void qiugaiGuige(final String id, final GuigeInfo info) {
        // The same map as in addaGuigeInfoToSQL, plus guige_id to name the record being changed.
        Map<String, String> map = new HashMap<String, String>();
        map.put("guige_id", id);
        map.put("user_id", info.getUser_id());
        map.put("guige_huozhong", info.getGuige_huozhong());
        map.put("guige_chang", info.getGuige_chang());
        if (info.getGuige_huozhong().equals("原木")) {
            map.put("guige_jinjiqiao", info.getGuige_jinjiqiao());
        } else {
            map.put("guige_kuan", info.getGuige_kuan());
            map.put("guige_hou", info.getGuige_hou());
        }
        map.put("guige_pinpai", info.getGuige_pinpai());
        map.put("guige_dengji", info.getGuige_dengji());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.qiugaiGuige(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        ToastUtils.showToast(AddGuigeActivity.this, "已经修改了规格");
                        // getGiugeInfo built a copy without an id, so the id is put back before
                        // the broadcast; otherwise a receiver could not match the record. The
                        // screen closes only on success; on failure it stays open so the user can
                        // retry.
                        info.setGuige_id(id);
                        guigeGuanbo(info,false);
                        finish();
                    } else if (code == 500) {
                        ToastUtils.showToast(AddGuigeActivity.this, "修改规格失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(AddGuigeActivity.this, "修改规格失败了");
                }
            }

            @Override
            public void reqError(String error) {
                Transparent.showErrorMessage(AddGuigeActivity.this, "修改规格失败了，网络错误" + error);
                Log.i("guige", "reqError==ID" + id+"//map=="+new Gson().toJson(map));
            }
        });
    }
    /**
     * Null resets the form: placeholder labels in the hint color, all three variable rows hidden
     * and every input cleared, which makes isShuru block submission again. A non-null record fills
     * the labels and inputs and shows the rows for its category.
     */
    private void showGuige(GuigeInfo guigeInfo){
        if (guigeInfo==null){
            tv_caizhong.setText("请选择木材种类");
            tv_dengji.setText("请选择木材等级");
            tv_pingpai.setText("请选择木材品牌");
            tv_caizhong.setTextColor(getResources().getColor(R.color.asr_edit_line_color));
            tv_dengji.setTextColor(getResources().getColor(R.color.asr_edit_line_color));
            tv_pingpai.setTextColor(getResources().getColor(R.color.asr_edit_line_color));
            cl_hou.setVisibility(View.GONE);
            cl_kuan.setVisibility(View.GONE);
            cl_jinji.setVisibility(View.GONE);
            et_addguige_chang.setText("");
            et_addguige_hou.setText("");
            et_addguige_kuan.setText("");
            et_addguige_jinji_qiao.setText("");
            et_addguige_chang.setText("");
        }else{
            tv_caizhong.setText(guigeInfo.getGuige_huozhong());
            tv_caizhong.setTextColor(getResources().getColor(R.color.ls_alpha_black));
            // Here the row choice goes by the text "原木", like isShuru and getGiugeInfo, rather
            // than by the grid position used in getCaizhiChoiceView.
            if (guigeInfo.getGuige_huozhong().equals("原木")){
                cl_hou.setVisibility(View.GONE);
                cl_kuan.setVisibility(View.GONE);
                cl_jinji.setVisibility(View.VISIBLE);
                et_addguige_jinji_qiao.setText(guigeInfo.getGuige_jinjiqiao());
            }else{
                cl_hou.setVisibility(View.VISIBLE);
                cl_kuan.setVisibility(View.VISIBLE);
                cl_jinji.setVisibility(View.GONE);
                et_addguige_kuan.setText(guigeInfo.getGuige_kuan());
                et_addguige_hou.setText(guigeInfo.getGuige_hou());
            }
            et_addguige_chang.setText(guigeInfo.getGuige_chang());
            tv_pingpai.setText(guigeInfo.getGuige_pinpai());
            tv_pingpai.setTextColor(getResources().getColor(R.color.ls_alpha_black));
            tv_dengji.setText(guigeInfo.getGuige_dengji());
            tv_dengji.setTextColor(getResources().getColor(R.color.ls_alpha_black));
        }
    }
    /**
     * Reads the current view state into a new object with no id set. Only the fields of the active
     * branch are filled, so the other branch keeps whatever GuigeInfo holds by default.
     */
    private GuigeInfo getGiugeInfo(){
        GuigeInfo info=new GuigeInfo();
        info.setUser_id(user_id);
        if (tv_caizhong.getText().toString().equals("原木")){
            info.setGuige_huozhong("原木");
            info.setGuige_jinjiqiao(et_addguige_jinji_qiao.getText().toString());
        }else{
            info.setGuige_huozhong(tv_caizhong.getText().toString());
            info.setGuige_kuan(et_addguige_kuan.getText().toString());
            info.setGuige_hou(et_addguige_hou.getText().toString());
        }
        info.setGuige_chang(et_addguige_chang.getText().toString());
        info.setGuige_pinpai(tv_pingpai.getText().toString());
        info.setGuige_dengji(tv_dengji.getText().toString());
        return info;
    }
}
