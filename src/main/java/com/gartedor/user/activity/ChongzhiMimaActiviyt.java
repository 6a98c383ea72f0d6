/*
 * Runs a three-step password reset screen: phone number, then SMS code, then new password, with
 * showStep choosing which views are visible. Tapping the send button generates a four-digit code
 * on the device and requests an SMS through a URL built by ToolsUtils. The typed code is checked
 * locally against yanZhengMa within five minutes of YanZhengShijian. TimeCount hides the send
 * button for 60 seconds after a send and shows it again when it finishes. The new password is
 * hashed together with the phone number and posted; code 200 closes the screen, while 500, parse
 * errors or network errors return to step 1.
 */
package com.gartedor.user.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.myView.ClearEditText;
import com.gartedor.myView.MySubmitButton;
import com.gartedor.myView.PasswordEditText;
import com.gartedor.myView.YangzhengmaView;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.StatusBarUtil;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChongzhiMimaActiviyt extends MyBaseActivity {
    private MySubmitButton bt_buttou_yes;
    private MySubmitButton bt_buttou_chongzhi;
    private TextView tv_pnone_or_yanzhengma_text;//标题
    private TextView tv_yanzhengma_tisi;//验证码提示
    private YangzhengmaView yanzhengma_view;//输入验证码
    private ClearEditText et_shoujihao;//手机号
    private TextView tv_chongxin_fazhong;//重新发送
    private View view_hentia;//手机号下横线
    private View view_hentia2;//新密码下横线
    private PasswordEditText et_mima;//新密码
    private Toolbar toolbar;
    /**
     * Countdown built in onCreate; it is started only when an SMS send succeeds and cancelled on a
     * correct code or on timeout.
     */
    TimeCount duanxinDaojishi;
    /**
     * Holds the code from the latest getDuxinYanZhengMa call; each call overwrites it, so only the
     * most recent code can match.
     */
    private String yanZhengMa;
    /**
     * Stays null until the first successful send's button animation ends; onSucess subtracts it,
     * so the code view must only be reachable after step 2 has been shown by that same callback.
     */
    private Long YanZhengShijian;//开始发短信的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi_mima_activiyt);
        setBiaotiText("找回密码");
        initView();
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        textListener();
        // 60000 ms total with a 1000 ms tick, so onTick runs about once a second for one minute.
        duanxinDaojishi = new TimeCount(60000, 1000);

        initClick();
        // Runs after the listeners are set, so the first screen starts with the send button
        // disabled until the phone watcher sees a valid 11-digit number.
        showStep(1);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_usershuye_biaotilan);
        tv_pnone_or_yanzhengma_text = (TextView) findViewById(R.id.tv_pnone_or_yanzhengma_text);
        tv_yanzhengma_tisi = (TextView) findViewById(R.id.tv_yanzhengma_tisi);
        yanzhengma_view = (YangzhengmaView) findViewById(R.id.yanzhengma_view);
        et_shoujihao = (ClearEditText) findViewById(R.id.et_shoujihao);
        view_hentia = findViewById(R.id.view_hentia);
        view_hentia2 = findViewById(R.id.view_hentia2);
        bt_buttou_yes = (MySubmitButton) findViewById(R.id.bt_buttou_yes);
        tv_chongxin_fazhong = (TextView) findViewById(R.id.tv_chongxin_fazhong);
        yanzhengma_view.setTextSize(26);//设置验证码字体大小
        et_mima = (PasswordEditText) findViewById(R.id.et_mima);
        bt_buttou_chongzhi = (MySubmitButton) findViewById(R.id.bt_buttou_chongzhi);
        // Sizes only the hint, through a span, so the hint can be 13 dp whatever size the typed
        // text uses.
        setEditTextHintSize(et_shoujihao, "请输入手机号码", 13);
        setEditTextHintSize(et_mima, "请输入6至12位密码", 13);
    }

    private void initClick() {
        //提交手机号码
        bt_buttou_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDuxinYanZhengMa();
            }
        });

        //输入验证码，对比验证码
        yanzhengma_view.setOnInputListener(new YangzhengmaView.OnInputListener() {
            @Override
            public void onInput() {

            }

            @Override
            public void onSucess(String content) {
                // The limit is 1000*60*5 = 300000 ms; for a send at time t, a code entered at
                // t+301000 takes this branch. The age check comes before the comparison, so even a
                // correct code is rejected once it is too old.
                if (ToolsUtils.getInstance().getCurTimeLong() - YanZhengShijian > 1000 * 60 * 5) {//判断验证码是够超过5分钟
                    showStep(1);
                    // Cancelling is needed because showStep(1) shows bt_buttou_yes again, and each
                    // onTick would hide it; CountDownTimer.cancel does not call onFinish.
                    duanxinDaojishi.cancel();//取消倒计时
                    // showStep(1) has just hidden the hint, so it is shown again here to carry the
                    // timeout message.
                    tv_yanzhengma_tisi.setVisibility(View.VISIBLE);
                    tv_yanzhengma_tisi.setText("提示：你刚刚发送的验证码已经超过5分钟了，请你重新再发送一次");
                    ToastUtils.showToast(ChongzhiMimaActiviyt.this, "验证码超时，请重新再在发送", Toast.LENGTH_LONG);
                } else if (content.equals(yanZhengMa)) {
                    duanxinDaojishi.cancel();
                    showStep(3);
                    et_mima.setFocusable(true);//获得焦点
                    et_mima.requestFocus();
                } else {
                    ToastUtils.showToast(ChongzhiMimaActiviyt.this, "验证码错误，请重新输入", Toast.LENGTH_LONG);
                    shakeAnimation(yanzhengma_view, 4);//抖动效果
                }
            }
        });

        //提交重置密码到服务器
        bt_buttou_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chongzhimimaToFuwuqi();
            }
        });
    }

    //提交重置密码到服务器
    private void chongzhimimaToFuwuqi() {
        // The hash takes both the phone number and the password; the number typed in step 1 is
        // still in the hidden field, so the same number is used for the hash and for USER_PHONE.
        String password = ToolsUtils.getMd5(et_shoujihao.getText().toString(), et_mima.getText().toString());
        Map<String, String> map = new HashMap<>();
        map.put(ChangLiang.USER_PHONE, et_shoujihao.getText().toString());
        map.put(ChangLiang.USER_PSW, password);
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.chongzhimima(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int responseCode = jsonObject.getInt("code");
                    // Only 200 and 500 are handled; any other code leaves bt_buttou_chongzhi
                    // without a doResult call.
                    if (responseCode == 200) {
                        bt_buttou_chongzhi.doResult(true);
                        // The listener is attached after doResult, and finish runs only when the
                        // button's success animation ends.
                        bt_buttou_chongzhi.setOnResultEndListener(new MySubmitButton.OnResultEndListener() {
                            @Override
                            public void onResultEnd() {
                                ToastUtils.showToast(ChongzhiMimaActiviyt.this, "设置新密码成功了，请用新设置的密码登录", Toast.LENGTH_LONG);
                                finish();
                            }
                        });
                    }
                    if (responseCode == 500) {
                        bt_buttou_chongzhi.doResult(false);
                        ToastUtils.showToast(ChongzhiMimaActiviyt.this, "这个手机号还没注册", Toast.LENGTH_LONG);
                        bt_buttou_chongzhi.setOnResultEndListener(new MySubmitButton.OnResultEndListener() {
                            @Override
                            public void onResultEnd() {
                                // showStep(1) hides the hint and resets the send button, so the
                                // "not registered" hint is set visible afterward.
                                showStep(1);
                                tv_yanzhengma_tisi.setVisibility(View.VISIBLE);
                                tv_yanzhengma_tisi.setText("提示：这个手机号( " + et_shoujihao.getText().toString() + ")还没注册，你可以用这个手机号先注册.");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed sends the user back to step 1, so a fresh
                    // code must be requested before trying again.
                    bt_buttou_chongzhi.doResult(false);
                    ToastUtils.showToast(ChongzhiMimaActiviyt.this, "JSON解析错误请重新发送验证码", Toast.LENGTH_LONG);
                    bt_buttou_chongzhi.setOnResultEndListener(new MySubmitButton.OnResultEndListener() {
                        @Override
                        public void onResultEnd() {
                            showStep(1);
                        }
                    });
                }

            }

            @Override
            public void reqError(String error) {
                bt_buttou_chongzhi.doResult(false);
                ToastUtils.showToast(ChongzhiMimaActiviyt.this, "没有网络，请重新连接网络后重新再试", Toast.LENGTH_LONG);
                bt_buttou_chongzhi.setOnResultEndListener(new MySubmitButton.OnResultEndListener() {
                    @Override
                    public void onResultEnd() {
                        // Going back to step 1 means the old code is no longer used; a new send
                        // replaces yanZhengMa.
                        showStep(1);
                    }
                });
            }
        });
    }

    //发验证码，返回验证码
    public void getDuxinYanZhengMa() {
        // nextInt(9000) returns 0 to 8999, and adding 1000 gives 1000 to 9999, so the code always
        // has four digits: 0 becomes "1000" and 8999 becomes "9999". It is replaced before the
        // request, so a failed send still discards the earlier code.
        yanZhengMa = (new SecureRandom().nextInt(9000) + 1000) + "";//获得4位验证码
        try {
            // The third argument is passed through unchanged.
            String url = ToolsUtils.getYanZhengMaURL(et_shoujihao.getText().toString(), yanZhengMa, 2);//获得发送验证码的URL
            VolleyHttpRequest.String_requestGet(url, new VolleyHandler<String>() {
                @Override
                public void reqSuccess(String response) {
                    Log.i("guanbo", "reqSuccess(String response)" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Reads the key "Code" as a string; if that key is missing, getString
                        // throws and control goes to the catch below.
                        String code = jsonObject.getString("Code");
                        if (code.equals("OK")) {
                            bt_buttou_yes.doResult(true);//加载按钮成功样式
                            bt_buttou_yes.setOnResultEndListener(new MySubmitButton.OnResultEndListener() {
                                @Override
                                public void onResultEnd() {
                                    yanzhengma_view.setTextDel();
                                    showStep(2);
                                    tv_yanzhengma_tisi.setText("验证码已发送到" + et_shoujihao.getText().toString() + "，请在下方输入4位数字验证码");
                                    duanxinDaojishi.start();//开始计时
                                    // The five-minute window starts when the success animation
                                    // ends, not when the request was made.
                                    YanZhengShijian = ToolsUtils.getInstance().getCurTimeLong();//获得当前时间时间，为了计算验证码是否超时
                                }
                            });
                        } else if (code.equals("isv.BUSINESS_LIMIT_CONTROL")) {
                            tv_yanzhengma_tisi.setVisibility(View.VISIBLE);
                            tv_yanzhengma_tisi.setText("提示：你验证码发送太频繁了，系统规定同一手机号1分钟内发送1次，每小时5次，一天之内10次");
                            ToastUtils.showToast(ChongzhiMimaActiviyt.this, "你验证码发送太频繁了", Toast.LENGTH_LONG);
                            bt_buttou_yes.doResult(false);//加载按钮失败样式
                            bt_buttou_yes.setOnResultEndListener(new MySubmitButton.OnResultEndListener() {
                                @Override
                                public void onResultEnd() {
                                    // reset restores the send button so the user can retry with
                                    // the same number.
                                    bt_buttou_yes.reset();//还原按钮初始状态
                                }
                            });
                        }
                    } catch (JSONException e) {
                        ToastUtils.showToast(ChongzhiMimaActiviyt.this, "验证码发送失败了，请重新发送", Toast.LENGTH_LONG);
                        bt_buttou_yes.doResult(false);//加载按钮失败样式
                        bt_buttou_yes.setOnResultEndListener(new MySubmitButton.OnResultEndListener() {
                            @Override
                            public void onResultEnd() {
                                bt_buttou_yes.reset();
                            }
                        });
                    }
                }

                @Override
                public void reqError(String error) {
                    ToastUtils.showToast(ChongzhiMimaActiviyt.this, "没有网络，请连接网络后重新发送", Toast.LENGTH_LONG);
                    bt_buttou_yes.doResult(false);//加载按钮失败样式
                    bt_buttou_yes.setOnResultEndListener(new MySubmitButton.OnResultEndListener() {
                        @Override
                        public void onResultEnd() {
                            bt_buttou_yes.reset();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("guanbo", "JSONException=" + e.toString());
        }
    }

    //手机号输入文本框监听事件
    private void textListener() {
        et_shoujihao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The number is checked by shoujiHaoPanduou only when it is exactly 11 characters
                // long; any other length disables the button without checking.
                if (s.length() == 11) {//判断手机号是否为11位
                    if (ToolsUtils.getInstance().shoujiHaoPanduou(s.toString())) {
                        bt_buttou_yes.setButtonColor(getResources().getColor(R.color.btn_green_noraml));//改变提交按钮颜色为绿色
                        bt_buttou_yes.setClickable(true);//按钮可用
                    } else {
                        bt_buttou_yes.setButtonColor(getResources().getColor(R.color.btn_gray_normal));//改变提交按钮颜色为灰色
                        bt_buttou_yes.setClickable(false);//按钮禁用
                    }
                } else {
                    bt_buttou_yes.setButtonColor(getResources().getColor(R.color.btn_gray_normal));//改变提交按钮颜色为灰色
                    bt_buttou_yes.setClickable(false);//按钮禁用
                }
            }
        });

        //新密码输入文本框监听事件
        et_mima.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length must be above 5 and below 13, so 6 to 12 characters are accepted: 5
                // gives gray, 12 gives green and 13 gives gray.
                if (s.length() > 5 && s.length() < 13) {//判断密码是否在6到12位之间
                    bt_buttou_chongzhi.setButtonColor(getResources().getColor(R.color.btn_green_noraml));//改变提交按钮颜色为绿色
                    bt_buttou_chongzhi.setClickable(true);//按钮可用
                } else {
                    bt_buttou_chongzhi.setButtonColor(getResources().getColor(R.color.btn_gray_normal));//改变提交按钮颜色为灰色
                    bt_buttou_chongzhi.setClickable(false);//按钮禁用
                }
            }
        });
    }

    //控制控件显示和隐藏
    private void showStep(int step) {
        // Each step sets visibility explicitly for the views it uses; step values other than 1, 2
        // and 3 change nothing.
        if (step == 1) {//显示手机号
            tv_yanzhengma_tisi.setVisibility(View.GONE);
            yanzhengma_view.setVisibility(View.GONE);
            tv_chongxin_fazhong.setVisibility(View.GONE);
            et_shoujihao.setVisibility(View.VISIBLE);
            view_hentia.setVisibility(View.VISIBLE);
            bt_buttou_yes.setVisibility(View.VISIBLE);
            bt_buttou_yes.reset();//恢复成普通状态
            et_shoujihao.setFocusable(true);//获得焦点
            et_shoujihao.requestFocus();
            et_mima.setVisibility(View.GONE);
            bt_buttou_chongzhi.setVisibility(View.GONE);
            // Disabled after reset; because afterTextChanged runs only on edits, a number already
            // in the field keeps the button disabled until the user edits it.
            bt_buttou_yes.setClickable(false);//按钮禁用
            tv_pnone_or_yanzhengma_text.setText("通过手机找回密码");
        } else if (step == 2) {//显示输入短信验证码
            tv_yanzhengma_tisi.setVisibility(View.VISIBLE);
            yanzhengma_view.setVisibility(View.VISIBLE);
            tv_chongxin_fazhong.setVisibility(View.VISIBLE);
            // Raises the keyboard for the code view as soon as it appears, so the user can type at
            // once.
            yanzhengma_view.showSoftInput();//自动弹出软键盘
            et_shoujihao.setVisibility(View.GONE);
            view_hentia.setVisibility(View.GONE);
            bt_buttou_yes.setVisibility(View.GONE);
            et_mima.setVisibility(View.GONE);
            bt_buttou_chongzhi.setVisibility(View.GONE);
            tv_pnone_or_yanzhengma_text.setText("输入短信验证码");
        } else if (step == 3) {//显示输入密码
            tv_yanzhengma_tisi.setVisibility(View.VISIBLE);
            // Replaces the "code sent" hint left over from step 2.
            tv_yanzhengma_tisi.setText("请在下方输入你要重新设的6到12位的密码，完成重置后请用新密码登录");
            yanzhengma_view.setVisibility(View.GONE);
            tv_chongxin_fazhong.setVisibility(View.GONE);
            et_shoujihao.setVisibility(View.GONE);
            bt_buttou_yes.setVisibility(View.GONE);
            view_hentia2.setVisibility(View.VISIBLE);
            et_mima.setVisibility(View.VISIBLE);
            bt_buttou_chongzhi.setVisibility(View.VISIBLE);
            tv_pnone_or_yanzhengma_text.setText("输入新的密码");
        }
    }

    //设置EditText默认文本的字体大小
    public static void setEditTextHintSize(EditText editText, String hint, int textsize) {
        // The span covers the whole hint, 0 to its length, and the true flag makes textsize a dp
        // value, so 13 means 13 dp.
        SpannableString span = new SpannableString(hint);
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(textsize, true);
        span.setSpan(textSize, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(span));
    }

    /**
     * 验证码错误抖动
     *
     * @param counts 抖动次数
     */
    private void shakeAnimation(View view, int counts) {
        // Moves the view from 0 to 10 px sideways with no vertical movement.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator(counts) repeats the sine curve counts times over the 500 ms duration,
        // so 4 gives four back-and-forth swings in half a second.
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        view.setAnimation(translateAnimation);


    }

    //倒计时60秒函数
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Runs only when the full minute passes without cancel, which is while step 2 is still
            // on screen; it brings back the send button so the user can request a new code.
            tv_chongxin_fazhong.setText("");
            tv_chongxin_fazhong.setClickable(true);
            bt_buttou_yes.setClickable(true);
            bt_buttou_yes.setVisibility(View.VISIBLE);//显示重新发送
            bt_buttou_yes.reset();//变回普通状态
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Uses integer division of the remaining milliseconds, so 42500 ms shows "42秒后再发送".
            tv_chongxin_fazhong.setText(millisUntilFinished / 1000 + "秒后再发送");
            tv_chongxin_fazhong.setClickable(false);
            tv_chongxin_fazhong.setTextColor(getResources().getColor(R.color.red));
            // Hidden on every tick, so anything that shows the send button while the timer runs is
            // undone within a second.
            bt_buttou_yes.setVisibility(View.GONE);//隐藏重新发送
        }
    }

}
