/*
 * Creates an account for a phone number typed into a single field, then requests a notification to
 * that number. The button hands non-empty input to shuCe. shuCe posts the number with a derived
 * password value and a fixed channel label. A response code of 200 triggers getDuxinYanZhengMa,
 * which sends a GET request and reports the outcome in a toast.
 */
package com.gartedor.user.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gartedor.R;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HoutaiActivity extends AppCompatActivity {

    EditText addPhone;
    Button adduser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; requesting it afterwards
        // throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_houtai);
        initView();
        ClickListener();

    }



    private void initView() {
        addPhone=findViewById(R.id.et_add_phone);
        adduser=findViewById(R.id.bt_adduser);
    }

    private void ClickListener() {
        adduser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected; the text is sent as typed, without
                // trimming.
                if(!addPhone.getText().toString().equals("")){
                    shuCe(addPhone.getText().toString());
                }

            }
        });
    }

    public void shuCe(String phoneNumber){
        Map<String,String> map=new HashMap<>();
        // No one types the password: it is computed by ToolsUtils.getMd5 from the phone number and
        // a fixed second argument.
        String stringMD5 = ToolsUtils.getMd5(phoneNumber, "123456");
        map.put("user_phone",phoneNumber);
        map.put("user_psw", stringMD5);
        map.put("user_qudao","系统增加");
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.shuce(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String json) {
                try {
                    // The body goes through ToolsUtils.cleanJson before parsing.
                    String jsonStr= ToolsUtils.cleanJson(json);
                    JSONObject jsonObject=new JSONObject(jsonStr);
                    int code=jsonObject.getInt("code");
                    // 200 means the account was created and the notification request follows. 300
                    // means the number is already registered. Any other code gives no feedback.
                    if(code==200){

                        ToastUtils.showToast(HoutaiActivity.this,"注册成功！",Toast.LENGTH_LONG);
                        getDuxinYanZhengMa(phoneNumber);

                    } else if (code==300) {
                        ToastUtils.showToast(HoutaiActivity.this,"这个手机号已被注册过，请换别的手机号重新注册！",Toast.LENGTH_LONG);
                    }

                } catch (JSONException e) {
                    // A body that still fails to parse after cleaning is reported to the user as a
                    // failed registration.
                    e.printStackTrace();
                    ToastUtils.showToast(HoutaiActivity.this,"JSON解析失败，注册不成功！",Toast.LENGTH_LONG);
                }
            }

            @Override
            public void reqError(String error) {
                ToastUtils.showToast(HoutaiActivity.this,"注册失败！可能是网络有问题",Toast.LENGTH_LONG);
            }
        });

    }

    public void getDuxinYanZhengMa(String dxhaoma){
        try {
            // Succeeds only when the response's "Code" field, capital C unlike the registration
            // reply, equals "OK". Any other value, a parse failure or a request error shows the
            // same retry toast.
            VolleyHttpRequest.String_requestGet(ToolsUtils.getTongzhiURL(dxhaoma), new VolleyHandler<String>() {
                @Override
                public void reqSuccess(String json) {
                    try {
                        JSONObject jsonObject=new JSONObject(json);
                        String code=jsonObject.getString("Code");
                        if(code.equals("OK")){
                            ToastUtils.showToast(HoutaiActivity.this,"验证码发送成功",Toast.LENGTH_LONG);

                        }else{


                            ToastUtils.showToast(HoutaiActivity.this,"验证码发送失败了，请重新发送",Toast.LENGTH_LONG);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(HoutaiActivity.this,"验证码发送失败了，请重新发送",Toast.LENGTH_LONG);

                    }

                }

                @Override
                public void reqError(String error) {

                    ToastUtils.showToast(HoutaiActivity.this,"验证码发送失败了，请重新发送",Toast.LENGTH_LONG);


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(HoutaiActivity.this,"没有网络了",Toast.LENGTH_LONG);
        }

    }
}
