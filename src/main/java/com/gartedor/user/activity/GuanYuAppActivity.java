/*
 * Shows the app version, opens two web pages, and places an admin entry behind an image. Tapping
 * that image opens a dialog whose password is checked by a login request against a fixed phone
 * account. The version comes from PackageManager, and each link opens WEBActivity with its URL in
 * the ChangLiang.WEB_URL extra. A 200 login reply that also carries user_token and data starts
 * HoutaiActivity, and the back image just finishes the activity.
 */
package com.gartedor.user.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.gartedor.R;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.StatusBarUtil;
import com.gartedor.util.StatusBarUtil_new;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuanYuAppActivity extends AppCompatActivity {

    Toolbar toolbar;

    ImageView iv_toHoutai;
    TextView tv_banben,tv_qieyi,tv_yinshi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去头部栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // As elsewhere, the no-title feature is requested before setContentView, since features
        // can't be added after content.
        setContentView(R.layout.activity_guan_yu_app);

        toolbar= (Toolbar)findViewById(R.id.toolbar_usershuye_biaotilan);

        StatusBarUtil_new.immersive(this);
        StatusBarUtil_new.setPaddingSmart(this, toolbar);
        StatusBarUtil.setStatusBarDarkTheme(this,true);

        initView();

        ImageView iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

    }


    /**
     * Reads versionName for this app's own package. Any exception, including a missing package, is
     * logged and turns into null, which setText shows as empty text.
     */
    public static String getAppVersionName(Context context) {
        String versionName;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
            versionName = null;
        }
        return versionName;
    }

    public void initView(){

        tv_banben= (TextView) findViewById(R.id.tv_banben);
        tv_banben.setText(getAppVersionName(GuanYuAppActivity.this));
        tv_qieyi= (TextView) findViewById(R.id.tv_qieyi);
        tv_yinshi= (TextView) findViewById(R.id.tv_yinshi);
        iv_toHoutai= (ImageView) findViewById(R.id.iv_tohoutai);

        // The two text links differ only in the URL placed under WEB_URL for WEBActivity.
        tv_qieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(GuanYuAppActivity.this,WEBActivity.class);

                intent.putExtra(ChangLiang.WEB_URL,"http://www.app-host.example/xieyi.html");

                startActivity(intent);

            }
        });

        tv_yinshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(GuanYuAppActivity.this,WEBActivity.class);

                intent.putExtra(ChangLiang.WEB_URL,"http://www.app-host.example/yinsi.html");

                startActivity(intent);

            }
        });

        iv_toHoutai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                genggeiDialog();

            }
        });

    }

    /**
     * The dialog view is inflated with no parent and passed to setView. The EditText is final so
     * the positive-button listener can read it when clicked.
     */
    public void genggeiDialog(){
        //初始化对话框
        //初始化控件
        View dialogView = this.getLayoutInflater().inflate(R.layout.houtai_dialog_view,null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.dialog_edit);
        AlertDialog.Builder builder=new AlertDialog.Builder(GuanYuAppActivity.this).setTitle("进入后台管理系统").setView(dialogView)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //当取消按钮被点击的时候,自动调用此方法
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //当确定按钮被点击的时候,自动调用此方法
                        //拿到edittext中的text文本
                        login(editText.getText().toString());



                        // The dialog closes right after login is called, before any reply arrives,
                        // so the outcome shows up later as a toast or as a new activity.
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The typed password is hashed by getMd5 together with the fixed phone, then posted with that
     * phone to the regular login endpoint. Only the reply decides whether the admin screen opens.
     */
    public void login(String mima){

        Map<String, String> params= new HashMap<>();
//        用户登录
        String userPsw= ToolsUtils.getMd5("13800000000",mima);

        params.put("user_phone","13800000000");
        params.put("user_psw",userPsw);

        VolleyHttpRequest.String_requestPost(VolleyHttpPath.login(), params, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String t) {
                try {
                    // Unlike the password-change screen, this reply passes through cleanJson
                    // before it is parsed.
                    JSONObject jsonObject= new JSONObject(ToolsUtils.cleanJson(t));
                    int code=jsonObject.getInt("code");

                    // Only codes 200 and 500 are handled, so any other code ends without a
                    // message.
                    if(code==200){
                        // 返回里缺少 user_token 或 data 时抛出 JSONException
                        jsonObject.getString("user_token");
                        jsonObject.getJSONArray("data");

                        //进入后台
                        Intent intent = new Intent(GuanYuAppActivity.this,HoutaiActivity.class);

                        startActivity(intent);

                    }else if (code==500){

                        ToastUtils.showToast(GuanYuAppActivity.this,"密码错误",Toast.LENGTH_LONG);

                    }

                }catch (JSONException e){
                    // A missing code, user_token or data ends here, and the exception text is
                    // appended to the toast.
                    ToastUtils.showToast(GuanYuAppActivity.this,"JSON解析错误："+e,Toast.LENGTH_LONG);
                }



            }

            @Override
            public void reqError(String t) {
                // The error text from the request layer is appended to the toast as it stands.
                ToastUtils.showToast(GuanYuAppActivity.this,"网络错误"+t,Toast.LENGTH_LONG) ;
            }

        });


    }

}
