/*
 * Shows a phone-and-password login screen and, after a successful login, sends the user on to
 * whichever screen opened it. onCreate reads the caller's phone number, user info and a routing
 * code from the intent, and stores the code in the static ChangLiang.TIAO_ZUAN, which
 * showTizhiDenglu and tiaozhuan both read. Tapping the login button checks the input locally;
 * login then posts the phone and a hashed password with Volley and parses the JSON reply. On
 * success the account is stored, the login state is saved and broadcast, and tiaozhuan runs once
 * the button's result animation ends. Every failure path shows a toast and resets the button.
 */
package com.gartedor.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gartedor.R;
import com.gartedor.fabu.activity.FabuShoucanListActivity;
import com.gartedor.fabu.activity.FabuYindaoActivity;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.ClearEditText;
import com.gartedor.myView.PasswordEditText;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.PhoneIdUtil;
import com.gartedor.util.StatusBarUtil;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.WEBUtil;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;
import com.unstoppable.submitbuttonview.SubmitButton;
import com.unstoppable.submitbuttonview.SubmitButton.OnResultEndListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    /*---------------手机号码---------------*/
    @InjectView(R.id.et_sousuo_edit)
    ClearEditText et_login_shoujihao;
    /*---------------密码---------------*/
    @InjectView(R.id.et_login_pws)
    PasswordEditText et_login_pws;
    /*---------------还没注册账号？立即注册！---------------*/
    @InjectView(R.id.tv_shuce_new)
    TextView tv_shuce_new;
    /*---------------忘记密码---------------*/
    @InjectView(R.id.tv_wanji_pws)
    TextView tv_wanji_pws;
    /*---------------登录按钮---------------*/
    @InjectView(R.id.bt_buttou_yes)
    SubmitButton bt_login;
    @InjectView(R.id.cl_login)
    ConstraintLayout cl_login;
    @InjectView(R.id.progressBar2)
    ProgressBar progressBar2;
    /*---------------提示登录内容---------------*/
    @InjectView(R.id.tv_tizhi_text)
    TextView tv_tizhi_text;
    /*---------------接收传入参数---------------*/
    //手机号码
    String InUserphone;
    /*---------------传入的用户信息---------------*/
    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setRootViewFitsSystemWindows(this,false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //状态栏使用深色文字图标
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        //绑定黄油刀
        ButterKnife.inject(this);
        //接收传入的用户手机号码
        Intent intent = getIntent();
        // Null when the caller passed no phone; showShoujihao then falls back to the saved number.
        InUserphone = intent.getStringExtra(ChangLiang.USER_PHONE);
        // May be null. login replaces it with the parsed account on success, and tiaozhuan passes
        // it on.
        userInfo = (UserInfo) intent.getSerializableExtra(ChangLiang.TO_SHUYE_Intent);
        // Kept in a static field, so the value outlives this activity and is shared with any other
        // code that reads ChangLiang.TIAO_ZUAN. It defaults to 0 when the extra is absent, and
        // with 0 tiaozhuan only finishes.
        ChangLiang.TIAO_ZUAN = intent.getIntExtra(ChangLiang.TO_DENGLU_ACTIVITY, 0);
        // Must run after ButterKnife.inject and after TIAO_ZUAN is set, because it writes to
        // tv_tizhi_text based on that code.
        showTizhiDenglu();
        initClick();
        showShoujihao();

    }

    /**
     * Prefills the phone field. The intent's number is used whenever it is non-null, even if it is
     * empty. Otherwise a saved number is used only when it has more than 10 characters: an
     * 11-digit number is shown, while an empty or shorter saved string leaves the field blank.
     */
    public void showShoujihao() {
        if (InUserphone != null) {
            et_login_shoujihao.setText(InUserphone);
        } else {
            String savedPhone = ToolsUtils.getInstance().getUserPhone(this);
            if (savedPhone != null) {
                if (savedPhone.length() > 10) {
                    et_login_shoujihao.setText(savedPhone);
                }
            }
        }
    }

    /**
     * Wires up the three clickable views. The login handler checks phone length, then phone
     * format, then password length, and calls login only when all three pass.
     */
    public void initClick() {
        tv_shuce_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*---------------跳转到注册界面---------------*/
                Intent intent = new Intent(LoginActivity.this, ZhuceActivity.class);
                startActivity(intent);
            }
        });
        tv_wanji_pws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*---------------跳转到找回密码界面---------------*/
                Intent intent = new Intent(LoginActivity.this, ChongzhiMimaActiviyt.class);
                startActivity(intent);
            }
        });
        /*---------------登录---------------*/
        bt_login.setOnClickListener(new View.OnClickListener() {
            // These are fields of the listener rather than locals, but onClick assigns each one
            // before reading it, so no value carries over from one tap to the next.
            boolean shoujihaoPanduan, password_length_se, password_length_bi;

            @Override
            public void onClick(View v) {
                int shoujiHaoChangdu = et_login_shoujihao.getText().toString().length();
                // The entry must be exactly 11 characters before the format check in
                // shoujiHaoPanduou runs; a 10-character entry goes straight to the length toast.
                if (shoujiHaoChangdu == 11) {
                    shoujihaoPanduan = ToolsUtils.getInstance().
                            shoujiHaoPanduou(et_login_shoujihao.getText().toString());
                    if (shoujihaoPanduan) {
                        // Together with the next check this accepts passwords of 6 to 12
                        // characters. Length 6 passes both tests (5 < 6 and 13 > 6); length 13
                        // fails the second.
                        password_length_se = 5
                                < et_login_pws.getText().toString().length();
                        password_length_bi = 13
                                > et_login_pws.getText().toString().length();
                        if (password_length_se && password_length_bi) {
                            login();
                        } else {
                            ToastUtils.showToast(LoginActivity.this,
                                    "密码错了，密码是6~12位之间，你检查一下重新输入", Toast.LENGTH_LONG);
                            shakeAnimation(et_login_pws, 4);
                            // Shows the failed state on the button. Each failure path then sets
                            // its own end listener, so when this result ends the button resets
                            // rather than running an earlier listener's action.
                            bt_login.doResult(false);
                            bt_login.setOnResultEndListener(new OnResultEndListener() {
                                @Override
                                public void onResultEnd() {
                                    bt_login.reset();
                                }
                            });
                        }
                    } else {
                        ToastUtils.showToast(LoginActivity.this, "手机号码错误，你检查一下重新输入",
                                Toast.LENGTH_LONG);
                        shakeAnimation(et_login_shoujihao, 4);
                        bt_login.doResult(false);
                        bt_login.setOnResultEndListener(new OnResultEndListener() {
                            @Override
                            public void onResultEnd() {
                                bt_login.reset();
                            }
                        });
                    }
                } else {
                    ToastUtils.showToast(LoginActivity.this, "手机号码是11位，你检查一下重新输入",
                            Toast.LENGTH_LONG);
                    shakeAnimation(et_login_shoujihao, 4);
                    bt_login.doResult(false);
                    bt_login.setOnResultEndListener(new OnResultEndListener() {
                        @Override
                        public void onResultEnd() {
                            bt_login.reset();
                        }
                    });
                }
            }
        });
    }

    /**
     * Routes after a successful login by comparing TIAO_ZUAN with each ChangLiang code. The tests
     * are separate ifs, not else-if, and each matching branch ends in finish. A code of 0 only
     * closes the screen, and most other codes open a list, settings or other screen. The two
     * TO_SET_* codes that return data set RESULT_OK first. A code that matches none leaves the
     * activity open.
     */
    public void tiaozhuan() {
        if (ChangLiang.TIAO_ZUAN == 0) {
            finish();
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.SHOUCAN_LIST) {
            tv_tizhi_text.setText("请你先登录，才能查看收藏列表");
            Intent intent = new Intent(this, FabuShoucanListActivity.class);
            // userInfo here is the account parsed in login, not the one received from the intent,
            // because reqSuccess overwrote it before this listener runs.
            intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
            intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.SHOUCAN_LIST);
            startActivity(intent);
            finish();
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.FABU_LIST) {
            Intent intent = new Intent(this, FabuShoucanListActivity.class);
            intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
            intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.FABU_LIST);
            startActivity(intent);
            finish();
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.GUANZHU_LIST) {
            Intent intent = new Intent(this, FabuShoucanListActivity.class);
            intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
            intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.GUANZHU_LIST);
            startActivity(intent);
            finish();
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.FENSHI_LIST) {
            Intent intent = new Intent(this, FabuShoucanListActivity.class);
            intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
            intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.FENSHI_LIST);
            startActivity(intent);
            finish();
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_ZHUYE) {
            Intent intent = new Intent(this, UserShuyeActivity.class);
            intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
            startActivity(intent);
            finish();
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_SHEZHI) {
            Intent intent = new Intent(this, ShezhiActivity.class);
            startActivity(intent);
            finish();
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_TOUXVIAN) {
            Intent intent = new Intent(this, TouXiangActivity.class);
            startActivity(intent);
            finish();
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_QIAOXI) {
            Intent intent = new Intent(this, XiaoxiActivity.class);
            startActivity(intent);
            finish();
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_SET_SHOUCAN) {
            // setResult must come before finish so the caller receives RESULT_OK and the "second"
            // extra in its result callback.
            Intent intent = new Intent();
            intent.putExtra("second", "我是第二页的信息！");
            setResult(RESULT_OK, intent);//返回时携带数据
            finish();
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_SHEZHI_ZILIAO) {
            Intent intent = new Intent(this, ShezhiActivity.class);
            startActivity(intent);
            finish();
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_SET_GUANZHU) {
            Intent intent = new Intent();
            intent.putExtra("second", "我是第二页的信息！");
            setResult(RESULT_OK, intent);//返回时携带数据
            finish();
        }
        // This code closes the screen without setting a result, unlike TO_SET_GUANZHU above.
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_SET_GUANZHU_LIST) {
            finish();
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_FABU) {
            Intent intent = new Intent(this, FabuYindaoActivity.class);
            startActivity(intent);
            finish();
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_GUIGE) {
            Intent intent = new Intent(this, GuigeActivity.class);
            intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
            startActivity(intent);
            finish();
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_MAIN_GUANZHU_FABU_LIST) {
            finish();
        }
    }

    /**
     * Sets the prompt above the form to name the feature that needs a login. An unlisted code,
     * including the default 0, leaves the layout's own text in place.
     */
    private void showTizhiDenglu() {
        if (ChangLiang.TIAO_ZUAN == ChangLiang.SHOUCAN_LIST) {
            tv_tizhi_text.setText("请你先登录\n才能查看收藏列表");
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.FABU_LIST) {
            tv_tizhi_text.setText("请你先登录\n才能查看发布列表");
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.GUANZHU_LIST) {
            tv_tizhi_text.setText("请你先登\n才能查看关注列表");
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.FENSHI_LIST) {
            tv_tizhi_text.setText("请你先登录\n才能查看粉丝列表");
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_ZHUYE) {
            tv_tizhi_text.setText("请你先登录\n才能查看我的主页");
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_SHEZHI) {
            tv_tizhi_text.setText("请你先登录\n才能打开设置");
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_TOUXVIAN) {
            tv_tizhi_text.setText("请你先登录\n才能更改头像");
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_QIAOXI) {
            tv_tizhi_text.setText("请你先登录\n才能查看消息列表");
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_FABU) {
            tv_tizhi_text.setText("请你先登录\n才能发布");
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_SET_SHOUCAN) {
            tv_tizhi_text.setText("请你先登录\n才能收藏信息");
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_SET_GUANZHU) {
            tv_tizhi_text.setText("请你先登录\n才能关注TA");
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_SET_GUANZHU_LIST) {
            tv_tizhi_text.setText("请你先登录\n才能关注TA");
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_GUIGE) {
            tv_tizhi_text.setText("请你先登录\n才能查看常用规格");
        }
        if (ChangLiang.TIAO_ZUAN == ChangLiang.TO_MAIN_GUANZHU_FABU_LIST) {
            tv_tizhi_text.setText("请你先登录\n才能查看关注信息");
        }
    }

    /**
     * Sends the login request. The password never goes into the map as typed; only the value
     * ToolsUtils.getMd5 builds from both the phone number and the password is sent. That same
     * value is what baoCunDengluZhuangtai saves in every outcome.
     */
    public void login() {
        Map<String, String> map = new HashMap<String, String>();
        String userPsw = ToolsUtils.getMd5(et_login_shoujihao.getText().toString(),
                et_login_pws.getText().toString());
        map.put("user_phone", et_login_shoujihao.getText().toString());
        map.put("user_psw", userPsw);
        // Both callbacks capture userPsw but read the phone field again, so the phone that gets
        // saved is whatever the field holds when the reply arrives.
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.login(), map,
                new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String result) {
                        try {
                            // The raw body goes through ToolsUtils.cleanJson before parsing. Only
                            // codes 200 and 500 are handled below.
                            JSONObject jsonObject = new JSONObject(ToolsUtils.cleanJson(result));
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                // Runs before the token and account are read, so it has already
                                // happened even if parsing below throws.
                                ToolsUtils.getInstance().delPhoneIMEI(PhoneIdUtil.getDeviceId(LoginActivity.this));
                                String userToken = jsonObject.getString("user_token");
                                // Only the first element of data is used. An empty array makes
                                // getJSONObject(0) throw JSONException, which the catch block
                                // treats as a failed login.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                userInfo = WEBUtil.getInstance()
                                        .JsonToUserInfo(jsonArray.getJSONObject(0), userToken);
                                // The account is stored before the login state is saved and before
                                // the broadcast goes out.
                                Model.getInstance().getUserAccountDao()
                                        .addAccount(userInfo);
                                ToolsUtils.getInstance().baoCunDengluZhuangtai(LoginActivity.this, true,
                                        et_login_shoujihao.getText().toString(), userPsw);
                                WEBUtil.getInstance().getShulianDataIofo(userInfo);
                                // Broadcasts true so other parts of the app that listen for the
                                // login broadcast learn of the login.
                                fazonDengluZhuangtaiGuangbo(true);
                                bt_login.doResult(true);
                                ToastUtils.showToast(LoginActivity.this, "登录成功", Toast.LENGTH_LONG);
                                // Navigation waits until the success result ends, so the user sees
                                // the animation before tiaozhuan finishes this activity.
                                bt_login.setOnResultEndListener(new OnResultEndListener() {
                                    @Override
                                    public void onResultEnd() {
                                        tiaozhuan();
                                    }
                                });
                            } else if (code == 500) {
                                // A 500 reply saves the state as logged out, still together with
                                // the entered phone and the hashed password.
                                ToolsUtils.getInstance().baoCunDengluZhuangtai(LoginActivity.this, false,
                                        et_login_shoujihao.getText().toString(), userPsw);
                                ToastUtils.showToast(LoginActivity.this, "手机号码或密码错误", Toast.LENGTH_LONG);
                                bt_login.doResult(false);
                                bt_login.setOnResultEndListener(new OnResultEndListener() {
                                    @Override
                                    public void onResultEnd() {
                                        bt_login.reset();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A missing key or malformed body counts as a failed login: the state
                            // is saved as false, the button shows failure and then resets, and the
                            // exception text appears in the toast.
                            ToolsUtils.getInstance().baoCunDengluZhuangtai(LoginActivity.this, false,
                                    et_login_shoujihao.getText().toString(), userPsw);
                            e.printStackTrace();
                            bt_login.doResult(false);
                            bt_login.setOnResultEndListener(new OnResultEndListener() {
                                @Override
                                public void onResultEnd() {
                                    bt_login.reset();
                                }
                            });
                            ToastUtils.showToast(LoginActivity.this, "JSON解析错误：" + e, Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void reqError(String result) {
                        // A transport failure is handled like a rejected login, with the error
                        // text appended to the toast.
                        ToolsUtils.getInstance().baoCunDengluZhuangtai(LoginActivity.this, false,
                                et_login_shoujihao.getText().toString(), userPsw);
                        bt_login.doResult(false);
                        bt_login.setOnResultEndListener(new OnResultEndListener() {
                            @Override
                            public void onResultEnd() {
                                bt_login.reset();
                            }
                        });
                        ToastUtils.showToast(LoginActivity.this, "网络错误" + result, Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * Sends an intent with action ChangLiang.DENGLU_GUANGBO and a boolean IS_DENGLU_ZHUNTAI extra.
     * Through LocalBroadcastManager it reaches only receivers registered with that manager in this
     * process. The application context keeps the manager from holding this activity.
     */
    public void fazonDengluZhuangtaiGuangbo(boolean denglu) {
        Intent intent = new Intent(ChangLiang.DENGLU_GUANGBO);
        intent.putExtra(ChangLiang.IS_DENGLU_ZHUNTAI, denglu);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 输入错误时的晃动动画
     *
     * @param view  要晃动的控件
     * @param count 晃动次数
     */
    private void shakeAnimation(View view, int count) {
        // Moves the view horizontally by up to 10 px with no vertical change; the interpolator
        // turns this into an oscillation.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator(count) follows sin(2π·count·t), so the offset swings between -10 and
        // +10 px. With count 4 over 500 ms, each back-and-forth cycle takes 125 ms and the view
        // ends where it started.
        translateAnimation.setInterpolator(new CycleInterpolator(count));
        translateAnimation.setDuration(500);
        view.setAnimation(translateAnimation);
    }

}
