/*
 * Runs a phone-number registration flow: the user enters a number, solves a picture code drawn in
 * the app, requests a six-digit SMS code, then sets a password and submits. onCreate binds the
 * views, wires the click handlers and text watchers, draws the first picture code and creates a
 * 60-second resend timer. Sending the SMS generates the code locally and keeps it in fields
 * together with the target number and the send time. The register button rechecks the input
 * against those fields before posting the number and a hash of number and password. Server replies
 * 200, 300 and 500 lead to the login screen, a reset of the form, or a retry.
 */
package com.gartedor.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gartedor.R;
import com.gartedor.myView.ClearEditText;
import com.gartedor.myView.PasswordEditText;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.PhoneIdUtil;
import com.gartedor.util.QudaoUtil;
import com.gartedor.util.StatusBarUtil;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.YanzhenngMaUtils;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;
import com.unstoppable.submitbuttonview.SubmitButton;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class ZhuceActivity extends Activity {
    /**
     * From here to tv_yinshi_xieyi, the fields are filled by ButterKnife.inject in onCreate and
     * are null before that call.
     */
    ClearEditText et_zhuce_shoujihao;
    ClearEditText et_duanqin_yanzhen;
    PasswordEditText et_password;
    TextView tv_getDuanxinYanzhenma;
    SubmitButton bt_zhuce;
    TextView textView10;
    RadioButton radioButton;
    ClearEditText et_tupian_yanzhen;
    ImageView iv_tupianyenzheng;
    ImageView iv_duanxinyanzheng_yes;
    ImageView iv_tupianyanzheng_yes;
    ProgressBar progressBar;
    TextView tv_zhuce_xieyi;
    TextView tv_yinshi_xieyi;
    /**
     * Created in onCreate and set to null in onDestroy, which is why the SMS callbacks check it
     * for null before cancelling.
     */
    TimeCount duanxinDaojishi;
    private Bitmap bitmap;
    /**
     * Text of the picture code currently on screen. Each call to getTuXinYanZhengMa replaces it,
     * so an answer typed for an older image stops matching.
     */
    private String code;
    /**
     * Also overwritten with a fresh random value after a 300 reply, so a code that was already
     * delivered no longer passes.
     */
    private String yanZhengMa;//短信验证码
    private String yanZhengPhone;//短信验证码发送到的手机号
    /**
     * Set only when the SMS gateway replies with Code "OK". It stays null until then, and
     * jianchaDuanxinYanzhengma treats null as expired.
     */
    private Long YanZhengShijian;//短信验证码发送时间
    private boolean isDuanxinYanZheng_yes = false;
    private boolean isTupianYanZheng_yes = false;
    private boolean isShoujiHao_yes = false;//手机号输入正确
    private Context context;//上下文
    /**
     * Number that the server last rejected with 300. Both click handlers compare the entry against
     * it. It starts as a fixed number and is replaced by each number that gets rejected.
     */
    private String zhuceShibai_phone = "13300000000";//注册失败的手机号
    /**
     * Set to true only on a successful send and never set back to false, so later checks rest on
     * the send time and the phone-number match.
     */
    private boolean isFaShong = false;//是否发送了短信


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuce);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // Must run before initClick, getTuXinYanZhengMa and TextListener, because all of them
        // touch the bound views.
        ButterKnife.inject(this);
        context = this;
        initClick();

        // Drawing the first picture code here makes code non-null before the SMS handler calls
        // equals on it.
        getTuXinYanZhengMa();
        // Runs about 60 seconds with one tick per second. It is created before any click can start
        // it.
        duanxinDaojishi = new TimeCount(60000, 1000);  //短信间的那个倒计时
        TextListener();
    }

    /**
     * 设置点击事件
     */
    public void initClick() {
        // Both agreement links open WEBActivity with the page address passed under
        // ChangLiang.WEB_URL.
        tv_zhuce_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhuceActivity.this, WEBActivity.class);
                intent.putExtra(ChangLiang.WEB_URL, "http://www.app.example/TCMC/xieyi.html");
                startActivity(intent);
            }
        });
        tv_yinshi_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhuceActivity.this, WEBActivity.class);
                intent.putExtra(ChangLiang.WEB_URL, "http://www.app.example/TCMC/yinsi.html");
                startActivity(intent);
            }
        });
        //发送验证码到手机短信
        tv_getDuanxinYanzhenma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //[a]首先判断手机号是11位
                if (et_zhuce_shoujihao.getText().toString().length() != 11) {
                    ToastUtils.showToast(ZhuceActivity.this, "手机号码必须11位，请重新输入", Toast.LENGTH_LONG);
                    return;
                }
                //[a1]判断手机号是否正确
                boolean flag = ToolsUtils.getInstance().shoujiHaoPanduou(et_zhuce_shoujihao.getText().toString());
                if (!flag) {
                    ToastUtils.showToast(ZhuceActivity.this, "手机号码错误，请重新输入", Toast.LENGTH_LONG);
                    return;
                }

                //[c]图片验证码必须正确
                if (!code.equals(et_tupian_yanzhen.getText().toString())) {
                    ToastUtils.showToast(ZhuceActivity.this, "图片验证码不正确，请重新输入", Toast.LENGTH_LONG);
                    return;
                }

                if (et_zhuce_shoujihao.getText().toString().equals(zhuceShibai_phone)) {
                    //等于注册失败的那个号码
                    ToastUtils.showToast(ZhuceActivity.this, "这个手机号已被注册过，请重新输入手机号码", Toast.LENGTH_LONG);
                    return;
                }
                //发送短信
                duanxinDaojishi.start();
                getDuxinYanZhengMa();
            }
        });
        //图片验证码更新
        iv_tupianyenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新获取图片验证码
                getTuXinYanZhengMa();
            }
        });
        // Each failed check calls doResult(false) to show the failure state and chongzhiBT to
        // restore the button a second later, then toasts the reason. The picture code is not
        // rechecked here, because it was only required to send the SMS.
        bt_zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //[a]首先判断手机号是11位
                if (et_zhuce_shoujihao.getText().toString().length() != 11) {
                    bt_zhuce.doResult(false);
                    chongzhiBT();
                    ToastUtils.showToast(ZhuceActivity.this, "你输入的手机号码不是11位，请重新输入", Toast.LENGTH_LONG);
                    return;
                }
                //[a1]判断手机号是否正确
                boolean flag = ToolsUtils.getInstance().shoujiHaoPanduou(et_zhuce_shoujihao.getText().toString());
                if (!flag) {
                    bt_zhuce.doResult(false);
                    chongzhiBT();
                    ToastUtils.showToast(ZhuceActivity.this, "手机号码不正确，请重新输入", Toast.LENGTH_LONG);
                    return;
                }
                //[a2]判断手机号是否已注册过
                if (et_zhuce_shoujihao.getText().toString().equals(zhuceShibai_phone)) {
                    bt_zhuce.doResult(false);
                    chongzhiBT();
                    ToastUtils.showToast(ZhuceActivity.this, "刚刚注册时这个手机号码已经被注册，请重新输入", Toast.LENGTH_LONG);
                    return;
                }
                //[b1]是否发送了短信验证码
                if (!isFaShong) {
                    bt_zhuce.doResult(false);
                    chongzhiBT();
                    ToastUtils.showToast(ZhuceActivity.this, "请先发送短信验证码", Toast.LENGTH_LONG);
                    return;
                }
                //[b]短信验证码必须正确
                if (!jianchaDuanxinYanzhengma()) {
                    bt_zhuce.doResult(false);
                    chongzhiBT();
                    ToastUtils.showToast(ZhuceActivity.this, "短信验证码不正确，请重新输入", Toast.LENGTH_LONG);
                    return;
                }

                //[d]注册的密码
                int mimaChangdu = et_password.getText().toString().length();
                if (!(mimaChangdu >= 6 && mimaChangdu <= 12)) {
                    bt_zhuce.doResult(false);
                    chongzhiBT();
                    ToastUtils.showToast(ZhuceActivity.this, "密码必须是6到12位之间", Toast.LENGTH_LONG);
                    return;
                }

                shuCe();
            }
        });
    }

    /**
     * 发送用户信息->服务器注册
     */
    public void shuCe() {

        // The password is never sent as typed: getMd5 derives user_psw from the phone number and
        // the password together.
        Map<String, String> map = new HashMap<>();
        //md5加密
        String userPsw = ToolsUtils.getMd5(et_zhuce_shoujihao.getText().toString(), et_password.getText().toString());
        map.put("user_phone", et_zhuce_shoujihao.getText().toString());
        map.put("user_psw", userPsw);
        // Sends the channel name from QudaoUtil along with the registration.
        map.put("user_qudao", QudaoUtil.getQudaoName(this));
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.shuce(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String r) {
                try {
                    // The reply goes through cleanJson before parsing. A missing or non-integer
                    // "code" throws JSONException and lands in the catch below. The local code
                    // hides the picture-code field inside this callback.
                    JSONObject jo = new JSONObject(ToolsUtils.cleanJson(r));
                    int code = jo.getInt("code");
                    // A code other than 200, 300 or 500 matches no branch, so the button gets
                    // neither doResult nor a reset.
                    if (code == 200) {
                        //按设备ID清除记录
                        ToolsUtils.getInstance().delPhoneIMEI(PhoneIdUtil.getDeviceId(context));
                        ToastUtils.showToast(ZhuceActivity.this, "注册成功！", Toast.LENGTH_LONG);
                        bt_zhuce.doResult(true);
                        //跳转登陆页面
                        bt_zhuce.setOnResultEndListener(new SubmitButton.OnResultEndListener() {
                            @Override
                            public void onResultEnd() {
                                Intent intent = new Intent(ZhuceActivity.this, LoginActivity.class);
                                //传递参数
                                intent.putExtra(ChangLiang.USER_PHONE, et_zhuce_shoujihao.getText().toString());
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else if (code == 300) {
                        ToastUtils.showToast(ZhuceActivity.this, "这个手机号已被注册过，请换别的手机号重新注册！", Toast.LENGTH_LONG);
                        bt_zhuce.doResult(false);
                        //清空已输入的值
                        et_tupian_yanzhen.setText("");
                        et_duanqin_yanzhen.setText("");

                        //重新获取图片验证码
                        getTuXinYanZhengMa();

                        // cancel does not call onFinish, so the text and clickability are restored
                        // by hand here.
                        duanxinDaojishi.cancel();
                        tv_getDuanxinYanzhenma.setText("发送验证码");
                        tv_getDuanxinYanzhenma.setClickable(true);

                        //重新生成6位随机验证码
                        int yan = new SecureRandom().nextInt(900000) + 100000;
                        yanZhengMa = yan + "";

                        // Storing the rejected number lets both click handlers refuse it locally
                        // without sending another request.
                        zhuceShibai_phone = et_zhuce_shoujihao.getText().toString();

                        //控件状态复原
                        chongzhiBT();
                    } else if (code == 500) {
                        ToastUtils.showToast(ZhuceActivity.this, "注册失败！可能是服务器太忙了，一会再试", Toast.LENGTH_LONG);
                        bt_zhuce.doResult(false);
                        chongzhiBT();
                    }
                } catch (JSONException e) {
                    // A parse failure is handled the same way as a failed registration.
                    e.printStackTrace();
                    ToastUtils.showToast(ZhuceActivity.this, "JSON解析失败，注册不成功！", Toast.LENGTH_LONG);
                    bt_zhuce.doResult(false);
                    //控件状态复原
                    chongzhiBT();
                }
            }

            @Override
            public void reqError(String error) {
                // Network errors restore the button the same way as the 500 reply.
                ToastUtils.showToast(ZhuceActivity.this, "注册失败！可能是网络有问题", Toast.LENGTH_LONG);
                bt_zhuce.doResult(false);
                //控件状态复原
                chongzhiBT();
            }
        });
    }

    /**
     * 生成图片验证码
     */
    public void getTuXinYanZhengMa() {
        //重新获取图片验证码
        bitmap = YanzhenngMaUtils.getInstance().createBitmap();
        code = YanzhenngMaUtils.getInstance().getCode();
        iv_tupianyenzheng.setImageBitmap(bitmap);
    }


    /**
     * 点击后获取手机短信的验证码
     */
    public void getDuxinYanZhengMa() {

        //获得随机6位验证码
        int yan = new SecureRandom().nextInt(900000) + 100000;
        yanZhengMa = yan + "";
        yanZhengPhone = et_zhuce_shoujihao.getText().toString();
        //调用发送短信验证码接口
        try {
            // The third argument, 1, is passed to getYanZhengMaURL as it stands.
            String url = ToolsUtils.getYanZhengMaURL(et_zhuce_shoujihao.getText().toString(), yanZhengMa, 1);
            VolleyHttpRequest.String_requestGet(url, new VolleyHandler<String>() {
                @Override
                public void reqSuccess(String r) {
                    Log.i("zhuce_log", "短信回执=r" + r);

                    try {
                        JSONObject jsonObject = new JSONObject(r);
                        // Only a "Code" value equal to "OK" counts as sent. It sets isFaShong and
                        // stamps the send time that opens the five-minute window. Any other value,
                        // or a parse error, cancels the timer and re-enables the link.
                        if (jsonObject.getString("Code").equals("OK")) {
                            isFaShong = true;
                            YanZhengShijian = ToolsUtils.getInstance().getCurTimeLong();
                        } else {
                            ToastUtils.showToast(ZhuceActivity.this, "验证码发送失败了，请重新发送", Toast.LENGTH_LONG);
                            // The reply may arrive after onDestroy has set the timer to null,
                            // hence the null check.
                            if (duanxinDaojishi != null) {
                                duanxinDaojishi.cancel();
                            }
                            tv_getDuanxinYanzhenma.setText("发送验证码");
                            tv_getDuanxinYanzhenma.setClickable(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(ZhuceActivity.this, "验证码发送失败了，请重新发送", Toast.LENGTH_LONG);
                        if (duanxinDaojishi != null) {
                            duanxinDaojishi.cancel();
                        }
                        tv_getDuanxinYanzhenma.setText("发送验证码");
                        tv_getDuanxinYanzhenma.setClickable(true);
                    }
                }

                @Override
                public void reqError(String error) {
                    ToastUtils.showToast(ZhuceActivity.this, "验证码发送失败了，请重新发送", Toast.LENGTH_LONG);
                    //停止并重置定时器（页面已关闭时onDestroy已取消并置空）
                    if (duanxinDaojishi != null) {
                        duanxinDaojishi.cancel();
                    }
                    tv_getDuanxinYanzhenma.setText("发送验证码");
                    tv_getDuanxinYanzhenma.setClickable(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "没有网络了", Toast.LENGTH_LONG);
            //停止并重置定时器
            duanxinDaojishi.cancel();
            tv_getDuanxinYanzhenma.setText("发送验证码");
            tv_getDuanxinYanzhenma.setClickable(true);
        }
    }

    /**
     * 检查短信验证码，并显示绿标
     */
    public boolean jianchaDuanxinYanzhengma() {

        // Expiry is checked before the code. A difference of exactly 300000 still passes and
        // 300001 fails, in whatever units getCurTimeLong returns. A null send time means no
        // successful send yet.
        long currentTime = ToolsUtils.getInstance().getCurTimeLong();
        //验证码5分钟内有效
        if (YanZhengShijian == null || (currentTime - YanZhengShijian) > 300000L) {
            ToastUtils.showToast(ZhuceActivity.this, "验证码过期了，请重新发送验证码", Toast.LENGTH_LONG);
            isDuanxinYanZheng_yes = false;
            return false;
        }

        //验证码只对发送到的那个手机号有效
        if (et_duanqin_yanzhen.getText().toString().equals(yanZhengMa) && et_zhuce_shoujihao.getText().toString().equals(yanZhengPhone)) {
            iv_duanxinyanzheng_yes.setVisibility(View.VISIBLE);
            isDuanxinYanZheng_yes = true;
            return true;
        } else {
            iv_duanxinyanzheng_yes.setVisibility(View.GONE);
            isDuanxinYanZheng_yes = false;
            ToastUtils.showToast(ZhuceActivity.this, "短信验证码错误，请重新输入！", Toast.LENGTH_LONG);
            return false;
        }
    }

    /**
     * 检查图片验证码，并显示绿标
     */
    public void jianchaTupianYanzhengma() {

        // Exact match against the code of the image on screen. The watcher only calls this once
        // four characters are typed.
        if (et_tupian_yanzhen.getText().toString().equals(code)) {
            iv_tupianyanzheng_yes.setVisibility(View.VISIBLE);
            isTupianYanZheng_yes = true;
        } else {
            iv_tupianyanzheng_yes.setVisibility(View.GONE);
            isTupianYanZheng_yes = false;
            ToastUtils.showToast(ZhuceActivity.this, "图片验证码错误！", Toast.LENGTH_LONG);
        }
    }


    private void TextListener() {
        et_duanqin_yanzhen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs only at exactly six characters, so typing the sixth digit may
                // show an expiry or mismatch toast. Any other length hides the tick without a
                // toast.
                if (s.toString().length() == 6) {
                    jianchaDuanxinYanzhengma();
                } else {
                    iv_duanxinyanzheng_yes.setVisibility(View.GONE);
                }
            }
        });

        et_tupian_yanzhen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // At any length other than four, the tick is hidden and no toast appears.
                if (s.toString().length() == 4) {
                    jianchaTupianYanzhengma();
                } else {
                    iv_tupianyanzheng_yes.setVisibility(View.GONE);
                }
            }
        });

        et_zhuce_shoujihao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Format is evaluated only at eleven characters. At other lengths the flag keeps
                // its previous value.
                if (s.toString().length() == 11) {
                    isShoujiHao_yes = ToolsUtils.getInstance().shoujiHaoPanduou(s.toString());
                }
            }
        });
    }


    //定义我们的计时器类
    class TimeCount extends CountDownTimer {
        /**
         * onTick disables the link and shows the remaining seconds; with 45300 ms left, integer
         * division shows 45. onFinish restores the color, the text and clickability.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {//参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Runs only when the full countdown ends, not after cancel.
            tv_getDuanxinYanzhenma.setTextColor(getResources().getColor(R.color.asr_edit_color_p));
            tv_getDuanxinYanzhenma.setText("发送验证码");
            tv_getDuanxinYanzhenma.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_getDuanxinYanzhenma.setText((millisUntilFinished / 1000) + "秒后再发送");
            tv_getDuanxinYanzhenma.setClickable(false);
            tv_getDuanxinYanzhenma.setTextColor(getResources().getColor(R.color.red));
        }
    }

    //退出时取消倒计时
    @Override
    public void onDestroy() {
        // Cancelling before nulling stops ticks from touching views after destroy. The null then
        // tells late callbacks that the timer is gone.
        if (duanxinDaojishi != null) {
            duanxinDaojishi.cancel();
            duanxinDaojishi = null;
        }
        super.onDestroy();
    }

    /**
     * 把控件状态复原
     */
    public void chongzhiBT() {

        // The reset is delayed 1000 ms so the failure state from doResult(false) shows first. Each
        // call posts its own reset, so several quick failures queue several resets.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bt_zhuce.reset();
            }
        }, 1000); // 1000ms delay
    }


}
