/*
 * Shows the logged-in user's profile and lets the user edit it, save it to the server, change the
 * password or log out. onCreate injects the views and reads the stored phone number. show() then
 * loads the matching UserInfo from the local account DAO and fills the text views, and initClick()
 * wires each row to a dialog or another screen. The edit dialogs change only the on-screen text.
 * baocunShezhi() later reads every text view, leaves out those still showing their placeholder
 * string and posts the rest; on success it stores the account with its new token and broadcasts
 * the change.
 */
package com.gartedor.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.GlideRoundTransform;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;
import com.unstoppable.submitbuttonview.SubmitButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShezhiActivity extends MyBaseActivity {
    @InjectView(R.id.iv_shezhi_touxian)
    ImageView iv_shezhi_touxian;
    @InjectView(R.id.v_shezhi_name)
    View v_shezhi_name;
    @InjectView(R.id.v_shezhi_gongshi)
    View v_shezhi_gongshi;
    @InjectView(R.id.v_shezhi_dizhi)
    View v_shezhi_dizhi;
    @InjectView(R.id.v_shezhi_jianjie)
    View v_shezhi_jianjie;
    @InjectView(R.id.v_shezhi_liaxing)
    View v_shezhi_liaxing;
    @InjectView(R.id.v_shezhi_tuicu)
    View v_shezhi_tuicu;
    @InjectView(R.id.tv_shezhi_name)
    TextView tv_shezhi_name;
    @InjectView(R.id.tv_shezhi_gongsi_name)
    TextView tv_shezhi_gongsi_name;
    @InjectView(R.id.tv_shezhi_dizhi)
    TextView tv_shezhi_dizhi;
    @InjectView(R.id.tv_shezhi_jianjie)
    TextView tv_shezhi_jianjie;
    @InjectView(R.id.tv_shezhi_gongci_laixin)
    TextView tv_shezhi_gongci_laixin;
    @InjectView(R.id.bt_fabu_yes)
    SubmitButton bt_shezhi_baocunshezhi;
    @InjectView(R.id.v_shezhi_gengai_pws)
    View v_shezhi_gengai_pws;

    //本地储存的用户信息
    private UserInfo userInfo;
    //修改信息时用到的信息
    UserInfo newUserInfo = new UserInfo();
    /**
     * Phone number of the logged-in user, read once in onCreate. It keys the DAO lookup in show()
     * and is sent as USER_PHONE when saving.
     */
    private String shoujihao;
    /**
     * Type codes passed to genggeiDialog and isGenggaiText to choose which placeholder string a
     * text view is compared with. The five values only need to differ from each other.
     */
    private int NAME=1;
    private int GONGSI_NAME=2;
    private int DIZHI=3;
    private int JIANJIE=4;
    private int LAIQIN=5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shezhi);
        setBiaotiText("设置");
        // Injection has to follow setContentView so the ids exist, and it has to precede show()
        // and initClick(), which both use the injected fields.
        ButterKnife.inject(this);
        shoujihao= ToolsUtils.getInstance().getUserPhone(this);
        // show() must run before initClick() because initClick copies the userInfo reference that
        // show() loads.
        show();
        initClick();

    }
    public void show(){
        // When no one is logged in, userInfo stays null and the text views keep their layout text.
        // baocunShezhi then stops at its null check.
        if (ToolsUtils.getInstance().getDengluZhuangTai(this)){
            userInfo=Model.getInstance().getUserAccountDao().getAccountByUserphone(shoujihao);
            if (userInfo!=null){
                // A value stored as the literal string "null" is skipped, so that view keeps the
                // text the layout gave it.
                if (!userInfo.getUser_name().equals("null"))
                tv_shezhi_name.setText(userInfo.getUser_name());
                if (!userInfo.getUser_comname().equals("null"))
                tv_shezhi_gongsi_name.setText(userInfo.getUser_comname());
                if (!userInfo.getUser_dizhi().equals("null"))
                tv_shezhi_dizhi.setText(userInfo.getUser_dizhi());
                if (!userInfo.getUser_miaoshu().equals("null"))
                tv_shezhi_jianjie.setText(userInfo.getUser_miaoshu());
                if (!userInfo.getUser_type().equals("null"))
                tv_shezhi_gongci_laixin.setText(userInfo.getUser_type());
                // The avatar URL joins the server photo path, the stored image name and the
                // ChangLiang.SUOLIE suffix. Glide center-crops the image, then applies
                // GlideRoundTransform with 50, and shows the member icon while loading and on
                // error.
                if (!userInfo.getUser_img().equals("null"))
                Glide.with(this)
                        .load(VolleyHttpPath.getTouxianPhotoUrl()+userInfo.getUser_img()+ChangLiang.SUOLIE)
                        .transform(new CenterCrop(), new GlideRoundTransform(this,50))
                        .placeholder(R.drawable.app_ic_hui_yuan).error(R.drawable.app_ic_hui_yuan)
                        .into(iv_shezhi_touxian);
            }
        }
    }
    public void initClick(){
        bt_shezhi_baocunshezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baocunShezhi();
            }
        });
        // Tapping the avatar opens TouXiangActivity and leaves this screen open underneath.
        iv_shezhi_touxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(ShezhiActivity.this, TouXiangActivity.class);
                startActivity(i);
            }
        });
        v_shezhi_tuicu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTuichuDialog();
            }
        });
        bt_shezhi_baocunshezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baocunShezhi();
            }
        });
        v_shezhi_gengai_pws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the avatar row, opening the password screen finishes this activity, so
                // going back from there does not return here.
                Intent i=new Intent(ShezhiActivity.this,GenggaiMimaActivity.class);
                startActivity(i);
                finish();
            }
        });
        // Assigning the reference makes the field newUserInfo the same object as userInfo, which
        // is null when not logged in. This replaces the empty UserInfo created with the activity.
        newUserInfo=userInfo;
        v_shezhi_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row passes its own text view and type code, so the dialog writes straight
                // back into that view and compares it with the matching placeholder.
                genggeiDialog(tv_shezhi_name,"设置名字","真实名字客户容易记住哦",NAME);
            }
        });
        v_shezhi_gongshi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                genggeiDialog(tv_shezhi_gongsi_name, "设置公司名称","要填真实的公司名称哦",GONGSI_NAME);
            }
        });
        v_shezhi_dizhi.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                genggeiDialog(tv_shezhi_dizhi,"设置地址","",DIZHI);

            }
        });
        v_shezhi_jianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genggeiDialog(tv_shezhi_jianjie,"公司简介","介绍公司牛X的主营产品，让客户更容易了解你的产品",JIANJIE);
            }
        });
        v_shezhi_liaxing.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                    // The company-type row offers a fixed list of choices instead of free text.
                    danqianDialog();
            }
        });
    }
    /**
     * Returns false only when s equals the placeholder string resource for the given type, which
     * marks a field the user never filled in. Any other text counts as changed. For example, type
     * NAME with s equal to getString(R.string.shezhi_name) gives false, and a type code outside 1
     * to 5 always gives true.
     */
    public boolean isGenggaiText(String s,int type){
        if (type==NAME)
            if (s.equals(getString(R.string.shezhi_name)))return false;
        if (type==GONGSI_NAME)
            if (s.equals(getString(R.string.shezhi_gongsi_name)))return false;
        if (type==DIZHI)
            if (s.equals(getString(R.string.shezhi_dizhi)))return false;
        if (type==JIANJIE)
            if (s.equals(getString(R.string.shezhi_jianjie)))return false;
        if (type==LAIQIN)
            if (s.equals(getString(R.string.shezhi_gongci_laixin)))return false;
        return true;
    }
    public void baocunShezhi(){
        // This local variable hides the field of the same name but refers to the same userInfo
        // object. The setters below therefore edit the loaded account in place before the request
        // is sent.
        UserInfo newUserInfo=userInfo;
        // Without a logged-in account (show() left userInfo null) there is nothing to save.
        if (userInfo == null) {
            ToastUtils.showToast(ShezhiActivity.this, "请先登录", Toast.LENGTH_LONG);
            bt_shezhi_baocunshezhi.doResult(false);
            ToolsUtils.getInstance().chongzhiBT(bt_shezhi_baocunshezhi);
            return;
        }
        // Id, phone and token always go into the request. Each profile field is added only when
        // its text differs from its placeholder, so an untouched field is left out of the params
        // and the object.
        Map<String, String> params = new HashMap<String, String>();
        params.put(ChangLiang.USER_ID, userInfo.getUser_id());
        params.put(ChangLiang.USER_PHONE, shoujihao);
        params.put(ChangLiang.USER_TOKEN, userInfo.getUser_token());
        if(isGenggaiText(tv_shezhi_name.getText().toString(),NAME)){
            params.put(ChangLiang.USER_NAME,tv_shezhi_name.getText().toString());
            newUserInfo.setUser_name(tv_shezhi_name.getText().toString());}
        if(isGenggaiText(tv_shezhi_gongsi_name.getText().toString(),GONGSI_NAME)){
            params.put(ChangLiang.USER_COMNAME,tv_shezhi_gongsi_name.getText().toString());
            newUserInfo.setUser_comname(tv_shezhi_gongsi_name.getText().toString());}
        if(isGenggaiText(tv_shezhi_dizhi.getText().toString(),DIZHI)){
            params.put(ChangLiang.USER_DIZI,tv_shezhi_dizhi.getText().toString());
            newUserInfo.setUser_dizhi(tv_shezhi_dizhi.getText().toString());}
        if(isGenggaiText(tv_shezhi_jianjie.getText().toString(),JIANJIE)){
            params.put(ChangLiang.USER_MIAOSHU,tv_shezhi_jianjie.getText().toString());
            newUserInfo.setUser_miaoshu(tv_shezhi_jianjie.getText().toString());}
        if(isGenggaiText(tv_shezhi_gongci_laixin.getText().toString(),LAIQIN)){
            params.put(ChangLiang.USER_TYPE,tv_shezhi_gongci_laixin.getText().toString());
            newUserInfo.setUser_type(tv_shezhi_gongci_laixin.getText().toString());}

        // The request runs asynchronously. For each handled outcome the callbacks report through
        // the SubmitButton by calling doResult and then chongzhiBT.
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.gengaiziliao(), params, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    // The body goes through cleanJson before parsing. A body that cannot be
                    // parsed, or has no integer code, throws JSONException and ends in the catch
                    // below.
                    JSONObject jo=new JSONObject(ToolsUtils.cleanJson(result));
                    int code = jo.getInt("code");

                    // On 200 the server returns a new token, which is stored on the edited object
                    // before addAccount writes it through the DAO. Later saves send USER_TOKEN
                    // from this same object, so they carry the new token. The broadcast then tells
                    // listening screens that the profile changed.
                    if(code==200){
                    String token=jo.getString(ChangLiang.USER_TOKEN);
                        newUserInfo.setUser_token(token);
                        //更新用户信息
                    Model.getInstance().getUserAccountDao().addAccount(newUserInfo);
                        //按钮成功动画
                        bt_shezhi_baocunshezhi.doResult(true);
                        ToolsUtils.getInstance().chongzhiBT(bt_shezhi_baocunshezhi);
                        //广播更改了资料
                        fazonGengaiZiLiaoGuanbo();
                    }
                    // On 500 the change is reported as failed, through a toast and the error
                    // animation.
                    if (code==500){
                    ToastUtils.showToast(ShezhiActivity.this, "更改资料没有成功", Toast.LENGTH_LONG);
                        //按钮错误动画
                        bt_shezhi_baocunshezhi.doResult(false);
                        ToolsUtils.getInstance().chongzhiBT(bt_shezhi_baocunshezhi);
                    }
                    // 400 is handled as an expired login: the user is sent to LoginActivity and
                    // this screen closes.
                    if (code==400){
                        ToastUtils.showToast(ShezhiActivity.this, "请重新登录", Toast.LENGTH_LONG);
                        //按钮错误动画
                        bt_shezhi_baocunshezhi.doResult(false);
                        ToolsUtils.getInstance().chongzhiBT(bt_shezhi_baocunshezhi);
                        Intent i=new Intent(ShezhiActivity.this,LoginActivity.class);
                        startActivity(i);
                        finish();
                    }

                } catch (JSONException e) {
                    // Parsing failures reset the button like the other error paths, and the
                    // exception text goes into the toast.
                    e.printStackTrace();
                    //按钮错误动画
                    bt_shezhi_baocunshezhi.doResult(false);
                    ToastUtils.showToast(ShezhiActivity.this, "JSON错误"+e, Toast.LENGTH_LONG);
                    ToolsUtils.getInstance().chongzhiBT(bt_shezhi_baocunshezhi);

                }
            }
            @Override
            public void reqError(String error) {
                //按钮错误动画
                bt_shezhi_baocunshezhi.doResult(false);
                // Network failures reach reqError with a message that is appended to the toast
                // text.
                ToastUtils.showToast(ShezhiActivity.this, "网络错误"+error, Toast.LENGTH_LONG);
                ToolsUtils.getInstance().chongzhiBT(bt_shezhi_baocunshezhi);

            }
        });

    }
    /**
     * 发送一条登录状态广播，让所有应用界面更新登录状态
     */
    public void fazonDengluZhuangtaiGuangbo(boolean zhuangtai) {
        // The boolean extra lets receivers registered for DENGLU_GUANGBO tell a login from a
        // logout.
        Intent intent = new Intent(ChangLiang.DENGLU_GUANGBO);
        intent.putExtra(ChangLiang.IS_DENGLU_ZHUNTAI, zhuangtai);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 发送一条资料已更改的广播
     */
    public void fazonGengaiZiLiaoGuanbo() {
        // Carries no extras, only the GENGAIZILIAO_GUANBO action.
        Intent intent = new Intent(ChangLiang.GENGAIZILIAO_GUANBO);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    private void showTuichuDialog(){

        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle("退出登录")
                .setMessage("确定退出登录？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout saves a false login state for the current phone with a null last
                        // argument. It then broadcasts false before opening the login screen and
                        // closing this one.
                        ToolsUtils.getInstance().baoCunDengluZhuangtai(ShezhiActivity.this,false, ToolsUtils.getInstance().getUserPhone(ShezhiActivity.this),null);
                        fazonDengluZhuangtaiGuangbo(false);
                        ToastUtils.showToast(ShezhiActivity.this, "退出成功", Toast.LENGTH_LONG);
                        Intent i=new Intent(ShezhiActivity.this,LoginActivity.class);
                        startActivity(i);
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();//设置取消时消失对话框


                    }
                }).create().show();
    }

    /**
     * Builds a free-text edit dialog for one profile field. The current text is copied into the
     * editor only when it is not the placeholder for type, so an unfilled field opens empty.
     * Confirming writes the editor text back into tv_shezhi without saving anything, and
     * baocunShezhi sends it later.
     */
    public void genggeiDialog(final TextView tv_shezhi,String title,String tixing, final int type){
        View view = getLayoutInflater().inflate(R.layout.half_dialog_view, null);

        final EditText editText=(EditText)view.findViewById(R.id.et_dialog) ;
        TextView tv=(TextView)view.findViewById(R.id.tv_dialog_tishi);
        tv.setText(tixing);

        // Allows line breaks in the entered text.
        editText.setSingleLine(false);
        if(isGenggaiText(tv_shezhi.getText().toString(),type))editText.setText(tv_shezhi.getText().toString());
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(view)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();//设置取消时消失对话框

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Once this text differs from the placeholder, isGenggaiText counts the
                        // field as changed and baocunShezhi includes it.
                        tv_shezhi.setText(editText.getText().toString());
                        dialog.dismiss();
                    }
                }).create().show();
    }
    public void danqianDialog(){


        // Index 1 is shown as preselected, but only a tap writes a value. Each tap puts the chosen
        // label into the text view at once, and both buttons only dismiss the dialog. A chosen
        // label no longer matches the LAIQIN placeholder, so it is sent on save.
        final String[] items={"加工","贸易","加工兼贸易"};
        new AlertDialog.Builder(this)
                .setTitle("公司类型")
                .setSingleChoiceItems(items, 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_shezhi_gongci_laixin.setText(items[which]);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();//设置取消时消失对话框

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
