/*
 * Lets a signed-in user change the password. Three fields are checked locally, then the old and
 * new passwords are hashed with the saved phone and posted with the account's id and token. The
 * SubmitButton carries the flow's visible state: every local or server failure calls
 * doResult(false) and then chongzhiBT to reset it, while success calls doResult(true). On success
 * the saved login state is rewritten, a local broadcast reports the user as logged out, and
 * LoginActivity replaces this screen.
 */
package com.gartedor.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.PasswordEditText;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.StatusBarUtil;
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

public class GenggaiMimaActivity extends MyBaseActivity {

    //标题栏
    private Toolbar toolbar;

    private PasswordEditText et_jiu_pws;
    private PasswordEditText et_new_pws;
    private PasswordEditText et_yes_new_wps;

    private SubmitButton bt_yes_gengai;
    private boolean isEditTextYes=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genggai_mima);
        // The title text is handed to the base activity's setBiaotiText before the views are
        // looked up.
        setBiaotiText("更改密码");
        initView();
        StatusBarUtil.setStatusBarDarkTheme(this,true);
        setOnClick();
    }

    private void initView(){
    toolbar= (Toolbar) findViewById(R.id.toolbar_usershuye_biaotilan);

    et_jiu_pws= (PasswordEditText) findViewById(R.id.et_jiu_pws);
    et_new_pws= (PasswordEditText) findViewById(R.id.et_new_pws);
    et_yes_new_wps= (PasswordEditText) findViewById(R.id.et_yes_new_wps);

    bt_yes_gengai= (SubmitButton) findViewById(R.id.bt_buttou_yes);

        // Each hint is drawn at 12 sp through setEditTextHintSize, which changes only the hint and
        // not the size of typed text.
        setEditTextHintSize(et_jiu_pws,"原来的密码",12);
        setEditTextHintSize(et_new_pws,"6到12位的新密码",12);
        setEditTextHintSize(et_yes_new_wps,"重复新密码",12);

    }

    /**
     * Wraps the hint in a span covering every character and sets it as a SpannedString, so only
     * the hint is drawn at textSize. Text typed later keeps the view's own size. The exclusive
     * flags keep the span from growing at its edges, which has no effect on a fixed hint.
     */
    public static void setEditTextHintSize(EditText editText,String hint,int textSize){
        SpannableString ss = new SpannableString(hint);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize,true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));


    }

    private void setOnClick(){
        bt_yes_gengai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only lengths are checked here. Both the old and new passwords must be 6 to 12
                // characters, since >5 and <13 accept 6 and 12 and reject 5 and 13.
                int jiuMimaChangdu=et_jiu_pws.getText().toString().length();
                int xinMimaChangdu=et_new_pws.getText().toString().length();

                if (jiuMimaChangdu>5&&jiuMimaChangdu<13){
                    if (xinMimaChangdu>5&&xinMimaChangdu<13){
                        // The confirm field gets no length check of its own, but it must equal the
                        // new password, which already passed the 6 to 12 check.
                        if (et_yes_new_wps.getText().toString().equals(et_new_pws.getText().toString())){

                            gengGaiMimaToKu();

                        }else {
                            ToastUtils.showToast(GenggaiMimaActivity.this,"两次新密码不一样",Toast.LENGTH_LONG);
                            et_yes_new_wps.startShakeAnimation();
                            // Every local rejection runs the same order: toast, shake the
                            // offending field, mark the button failed, then reset it so it can be
                            // pressed again.
                            bt_yes_gengai.doResult(false);
                            ToolsUtils.getInstance().chongzhiBT(bt_yes_gengai);
                        }
                    }else {
                        ToastUtils.showToast(GenggaiMimaActivity.this,"新密码填错了，是6-12位。",Toast.LENGTH_LONG);
                        et_new_pws.startShakeAnimation();
                        bt_yes_gengai.doResult(false);
                        ToolsUtils.getInstance().chongzhiBT(bt_yes_gengai);
                    }
                }else {
                    ToastUtils.showToast(GenggaiMimaActivity.this,"旧密码填错了，是6-12位。",Toast.LENGTH_LONG);
                    et_jiu_pws.startShakeAnimation();
                    bt_yes_gengai.doResult(false);
                    ToolsUtils.getInstance().chongzhiBT(bt_yes_gengai);
                }

            }
        });

    }

    private void gengGaiMimaToKu(){

        //手机号
        String userPhone= ToolsUtils.getInstance().getUserPhone(this);

        // The stored account is found by the saved phone, and its user_id and user_token go into
        // the request.
        UserInfo account = Model.getInstance().getUserAccountDao().getAccountByUserphone(userPhone);
        //旧密码
        String userPswJiu=ToolsUtils.getMd5(userPhone,et_jiu_pws.getText().toString());

        //新密码
        String userPswNew=ToolsUtils.getMd5(userPhone,et_yes_new_wps.getText().toString());

        // Only getMd5 results, each computed with the saved phone, go into params. The new hash is
        // taken from the confirm field, which the click handler already required to match the
        // new-password field.
        Map<String, String> params= new HashMap<>();

        params.put("user_id",account.getUser_id());
        params.put("user_psw_jiu",userPswJiu);
        params.put("user_psw_new",userPswNew);
        params.put("user_token",account.getUser_token());

        VolleyHttpRequest.String_requestPost(VolleyHttpPath.gengaimima(), params, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String t) {

                try {

                    JSONObject jsonObject=new JSONObject(t);

                    // The reply's integer code picks the outcome: 200 success, 501 the new
                    // password equals the old, 500 the old password is wrong, 400 the token is
                    // rejected. Each is tested with its own if.
                    int code=jsonObject.getInt("code");

                    if (code==200){
                        bt_yes_gengai.doResult(true);
                        ToastUtils.showToast(GenggaiMimaActivity.this,"密码更改成功，请重新登录！",Toast.LENGTH_LONG);
                        // The saved state is updated with false and the new hash before the logout
                        // broadcast goes out and this screen finishes.
                        ToolsUtils.getInstance().baoCunDengluZhuangtai(
                                GenggaiMimaActivity.this,false,userPhone,userPswNew);
                        fazonDengluZhuangtaiGuangbo(false);
                        Intent intent=new Intent(GenggaiMimaActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    if (code==501){
                        bt_yes_gengai.doResult(false);
                        ToolsUtils.getInstance().chongzhiBT(bt_yes_gengai);
                        ToastUtils.showToast(GenggaiMimaActivity.this,"新的密码和原来密码一样",Toast.LENGTH_LONG);
                    }

                    if (code==500){
                        bt_yes_gengai.doResult(false);
                        ToolsUtils.getInstance().chongzhiBT(bt_yes_gengai);
                        ToastUtils.showToast(GenggaiMimaActivity.this,"原来密码填错了",Toast.LENGTH_LONG);
                    }

                    if (code==400){
                        bt_yes_gengai.doResult(false);
                        ToolsUtils.getInstance().chongzhiBT(bt_yes_gengai);
                        ToastUtils.showToast(GenggaiMimaActivity.this,"你的TOKEN错误，请重新登录",Toast.LENGTH_LONG);
                        // On a token error the login screen is opened, but this activity is not
                        // finished as it is on success, so it stays beneath the login screen.
                        Intent intent=new Intent(GenggaiMimaActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }

                }catch (JSONException e){

                    // A reply that isn't JSON, or that has no integer code, ends here and resets
                    // the button like any other failure.
                    e.printStackTrace();
                    bt_yes_gengai.doResult(false);
                    ToolsUtils.getInstance().chongzhiBT(bt_yes_gengai);
                    ToastUtils.showToast(GenggaiMimaActivity.this,"JSON解析错误",Toast.LENGTH_LONG);

                }



            }

            @Override
            public void reqError(String t) {
                // Every transport failure is reported as having no network, whatever the error
                // text t holds.
                bt_yes_gengai.doResult(false);
                ToolsUtils.getInstance().chongzhiBT(bt_yes_gengai);
                ToastUtils.showToast(GenggaiMimaActivity.this,"没有网络了",Toast.LENGTH_LONG);
            }
        });

    }


    //通过本地广播推送登陆状态
    public void fazonDengluZhuangtaiGuangbo(boolean dengluZhunagtai) {

        // Sent through LocalBroadcastManager, so only receivers in this app registered for
        // ChangLiang.DENGLU_GUANGBO get the flag under IS_DENGLU_ZHUNTAI.
        Intent intent = new Intent(ChangLiang.DENGLU_GUANGBO);

        intent.putExtra(ChangLiang.IS_DENGLU_ZHUNTAI, dengluZhunagtai);
        //发送广播
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }
}
