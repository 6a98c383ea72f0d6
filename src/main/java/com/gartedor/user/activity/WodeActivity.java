/*
 * Renders the user's own profile screen in one of two forms, chosen by a stored login flag: a
 * guest form with login and register entries, or a signed-in form with name, company, avatar, five
 * counters and an unread badge. onCreate binds the views, registers three local broadcast
 * receivers, reads the flag and phone, looks up the account row, wires the click handlers and then
 * renders. Counter values come from a locally cached ShuLianDataInfo row when it is fresh, and
 * otherwise from a server POST whose reply is both shown and written back to that cache. The
 * receivers re-render on login changes, profile edits and counter changes, and onDestroy
 * unregisters them. The state they all share is dengluZhuangTai, userPhone, userInfo and the three
 * unread counts.
 */
package com.gartedor.user.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gartedor.R;
import com.gartedor.fabu.activity.FabuShoucanListActivity;
import com.gartedor.model.Model;
import com.gartedor.model.bean.ShuLianDataInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.GlideRoundTransform;
import com.gartedor.util.StatusBarUtil;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its view fields are package-private because WodeActivity$$ViewInjector in the same package
 * assigns them directly.
 */
public class WodeActivity extends Activity {
    /**
     * Set by ButterKnife.inject in onCreate and null before that call, so no method here may run
     * before injection.
     */
    ImageView tv_wode_touxian;
    ImageView iv_wode_shuyu;
    ImageView iv_wode_shoucan;
    ImageView iv_wode_fabu;
    ImageView iv_wode_guanzhu;
    TextView bt_wode_denglu;
    TextView bt_wode_zhuce;
    TextView tv_username;
    TextView tv_wode_gongsiname;
    TextView tv_wode_liaolanlian;
    TextView tv_wode_fensi_shulian;
    TextView tv_wode_shoucan_shulian;
    TextView tv_wode_fabau_shulian;
    TextView tv_wode_guanzhu_shulian;
    RelativeLayout rl_wode_baishoucan;
    RelativeLayout rl_wode_wodefenshi;
    RelativeLayout rl_wode_xitongxiaoqi;
    RelativeLayout rl_wode_shezhi;
    RelativeLayout rl_wode_fenxiang;
    RelativeLayout rl_wode_guangyu_app;
    TextView tv_qiegan;
    TextView tv_wode_user_phpne;
    TextView tv_wode_xiaoxishulian;
    RelativeLayout rl_wode_caiji_jisun;
    RelativeLayout rl_wode_guige;

    /**
     * Each receiver is created once in onCreate and kept so that onDestroy can unregister that
     * same instance.
     */
    private BroadcastReceiver dengluReceiver_denlu;
    private BroadcastReceiver ziliaoReceiver;
    private BroadcastReceiver shulianReceiver;

    /**
     * Account row found by userPhone. It may be null when no row matches, which showUserInfo
     * checks for but getwodedataIofo does not.
     */
    UserInfo userInfo;
    /**
     * Last cache row read in showWodeDataIofo; the server callback stores its own local object and
     * leaves this field unchanged.
     */
    private ShuLianDataInfo shuLianDataInfo;
    /**
     * Unread counts, filled from the cache or from the server reply and forwarded to
     * XiaoxiActivity; they stay 0 until one of those loads succeeds.
     */
    int fenshiweidulian;
    int baishoucangweidulian;
    int xiaoxiweidushulian;

    /**
     * The single switch that dengluZhuangtai and most click handlers branch on; the login receiver
     * overwrites it.
     */
    boolean dengluZhuangTai;
    /**
     * Key for both the account lookup and the counters cache lookup.
     */
    String userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);

        // Must come before everything below, because dengluZhuangtai and initClicf dereference the
        // bound view fields.
        ButterKnife.inject(this);
        // Registers the three local receivers that re-render this screen later; onDestroy
        // unregisters them.
        registerReceiver(this);
        genggeiZiliaoGuanbo(this);
        genggeiShulianDataGuanbo(this);

        // The flag and phone come from values stored through ToolsUtils, and the phone then keys
        // the account lookup, so userInfo may be null if nothing matches.
        dengluZhuangTai = ToolsUtils.getInstance().getDengluZhuangTai(this);
        userPhone = ToolsUtils.getInstance().getUserPhone(this);
        userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(userPhone);
        // Handlers read dengluZhuangTai when clicked, not when registered, so they follow later
        // login broadcasts without being wired again.
        initClicf();
        dengluZhuangtai(dengluZhuangTai);
    }

    /**
     * Switches visibility and content between the signed-in and guest forms. It is called from
     * onCreate and again from the login and profile receivers, so it must give the right result
     * when run repeatedly on an already rendered screen.
     */
    public void dengluZhuangtai(boolean dLzhuangTai) {
        if (dLzhuangTai) {
            showUserInfo(userInfo);
            bt_wode_denglu.setVisibility(View.GONE);
            bt_wode_zhuce.setVisibility(View.GONE);
            tv_qiegan.setVisibility(View.GONE);
            tv_username.setVisibility(View.VISIBLE);
            tv_wode_gongsiname.setVisibility(View.VISIBLE);
            tv_wode_xiaoxishulian.setVisibility(View.VISIBLE);
            // The badge was just made visible; showWodeDataIofo then hides it when the unread sum
            // is 0, either immediately from the cache or later when the server replies.
            showWodeDataIofo();

        } else {
            bt_wode_denglu.setVisibility(View.VISIBLE);
            bt_wode_zhuce.setVisibility(View.VISIBLE);
            tv_qiegan.setVisibility(View.VISIBLE);
            tv_wode_user_phpne.setVisibility(View.GONE);
            // Context.getDrawable(int) needs API level 21 or later; this restores the default
            // avatar over any image Glide loaded earlier.
            tv_wode_touxian.setImageDrawable(getDrawable(R.drawable.app_ic_hui_yuan));
            tv_username.setVisibility(View.GONE);
            tv_wode_gongsiname.setVisibility(View.GONE);
            tv_wode_xiaoxishulian.setVisibility(View.GONE);

            // Guest placeholders: two counters get "--" and three get "-". The signed-in path
            // overwrites all five with numbers.
            tv_wode_liaolanlian.setText("--");
            tv_wode_fensi_shulian.setText("--");
            tv_wode_fabau_shulian.setText("-");
            tv_wode_guanzhu_shulian.setText("-");
            tv_wode_shoucan_shulian.setText("-");
        }
    }

    /**
     * 显示我的个人数据信息
     */
    private void showWodeDataIofo() {
        // No cache row means nothing is stored for this phone yet, so the values are fetched from
        // the server.
        shuLianDataInfo = Model.getInstance().getShuLianDataDao().getShulianDataByUserphone(userPhone);
        if (shuLianDataInfo == null) {
            getwodedataIofo();
        } else {
            long genxinTime = shuLianDataInfo.getGenxinTime();//取出上次存数据库的时间
            long curTimeLong = ToolsUtils.getInstance().getCurTimeLong();//获取当前时间
            // Example: stored at 10000 and now 12500 gives 2500, which is not above 3000, so
            // cached values are shown; now 14000 gives 4000, so the server is asked again.
            long cha_shijian = curTimeLong - genxinTime;
            if (cha_shijian > 3 * 1000) {//3秒钟以内不再进行数据读取，直接使用本地数据
                getwodedataIofo();
            } else {
                // Appending "" turns the int into a String; TextView.setText(int) would read a
                // bare int as a string resource id.
                tv_wode_liaolanlian.setText(shuLianDataInfo.getLiaolanlian() + "");
                tv_wode_fensi_shulian.setText(shuLianDataInfo.getFenzhilian() + "");
                tv_wode_fabau_shulian.setText(shuLianDataInfo.getFabulian() + "");
                tv_wode_guanzhu_shulian.setText(shuLianDataInfo.getGuanzhulian() + "");
                tv_wode_shoucan_shulian.setText(shuLianDataInfo.getShoncanlian() + "");
                //未读取信息
                fenshiweidulian = shuLianDataInfo.getFenshiweidulian();
                baishoucangweidulian = shuLianDataInfo.getBaishoucangweidulian();
                xiaoxiweidushulian = shuLianDataInfo.getXiaoxiweidushulian();
                // Example: 2 + 0 + 3 gives 5, so the badge shows "5"; 0 + 0 + 0 hides it.
                int weiduxinxiSum = fenshiweidulian
                        + baishoucangweidulian
                        + xiaoxiweidushulian;
                if (weiduxinxiSum > 0) {
                    tv_wode_xiaoxishulian.setVisibility(View.VISIBLE);
                    tv_wode_xiaoxishulian.setText(weiduxinxiSum + "");
                } else {
                    tv_wode_xiaoxishulian.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 从服务器获取个人数据
     */
    private void getwodedataIofo() {
        // Sends the user id and phone plus three last-viewed times read through ToolsUtils.
        // userInfo must be non-null here because both of its fields are read directly.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("user_phone", userInfo.getUser_phone());
        params.put("fenshiweidu_time", ToolsUtils.getInstance().getFenshiShangciCakanShijian(this));
        params.put("baishoucanweidu_time", ToolsUtils.getInstance().getBaiShoucanShangciCakanShijian(this));
        params.put("xiaoxiweidu_time", ToolsUtils.getInstance().getQiaoqiShangciCakanShijian(this));

        // The result is applied in the callback rather than returned. reqError does nothing, so on
        // failure the screen keeps whatever it showed before.
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.wodeDataIofo(), params, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String value) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    int code = jsonObject.getInt("code");
                    // Only code 200 changes anything. Any other code leaves both the cache and the
                    // screen as they were.
                    if (code == 200) {
                        // This local shadows the field of the same name. The next showWodeDataIofo
                        // reloads the row from the DAO instead of using this object.
                        ShuLianDataInfo shuLianDataInfo = new ShuLianDataInfo();
                        shuLianDataInfo.setUser_phone(userInfo.getUser_phone());
                        // All eight getInt reads run before the cache write, so a missing or
                        // non-numeric field throws JSONException with nothing stored or shown.
                        shuLianDataInfo.setLiaolanlian(jsonObject.getInt(ChangLiang.liaolanlian));
                        shuLianDataInfo.setFenzhilian(jsonObject.getInt(ChangLiang.fenzhilian));
                        shuLianDataInfo.setFabulian(jsonObject.getInt(ChangLiang.fabulian));
                        shuLianDataInfo.setGuanzhulian(jsonObject.getInt(ChangLiang.guanzhulian));
                        shuLianDataInfo.setShoncanlian(jsonObject.getInt(ChangLiang.shoncanlian));
                        shuLianDataInfo.setXiaoxiweidushulian(jsonObject.getInt(ChangLiang.xiaoxiweidushulian));
                        shuLianDataInfo.setBaishoucangweidulian(jsonObject.getInt(ChangLiang.baishoucangweidulian));
                        shuLianDataInfo.setFenshiweidulian(jsonObject.getInt(ChangLiang.fenshiweidulian));
                        // The 3000 freshness check in showWodeDataIofo compares against this
                        // stamp, so a refresh shortly after this reply reuses the stored row
                        // instead of posting again.
                        shuLianDataInfo.setGenxinTime(ToolsUtils.getInstance().getCurTimeLong());//更新数据时间
                        Model.getInstance().getShuLianDataDao().addShuLianData(shuLianDataInfo);

                        // The same fields are read back as text, so the labels show the JSON
                        // values exactly as sent, matching the ints just stored.
                        tv_wode_liaolanlian.setText(jsonObject.getString(ChangLiang.liaolanlian));
                        tv_wode_fensi_shulian.setText(jsonObject.getString(ChangLiang.fenzhilian));
                        tv_wode_fabau_shulian.setText(jsonObject.getString(ChangLiang.fabulian));
                        tv_wode_guanzhu_shulian.setText(jsonObject.getString(ChangLiang.guanzhulian));
                        tv_wode_shoucan_shulian.setText(jsonObject.getString(ChangLiang.shoncanlian));

                        // Kept in fields so the message-screen click can forward them.
                        fenshiweidulian = jsonObject.getInt(ChangLiang.fenshiweidulian);
                        baishoucangweidulian = jsonObject.getInt(ChangLiang.baishoucangweidulian);
                        xiaoxiweidushulian = jsonObject.getInt(ChangLiang.xiaoxiweidushulian);
                        int weiduxinxiSum = fenshiweidulian
                                + baishoucangweidulian
                                + xiaoxiweidushulian;
                        if (weiduxinxiSum > 0) {
                            tv_wode_xiaoxishulian.setVisibility(View.VISIBLE);
                            tv_wode_xiaoxishulian.setText(weiduxinxiSum + "");
                        } else {
                            tv_wode_xiaoxishulian.setVisibility(View.GONE);
                        }
                        Log.i("shulian", "我的服务器获得数量=" + shuLianDataInfo.getShoncanlian());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void reqError(String error) {
            }
        });
    }

    /**
     * Most handlers follow one pattern: when signed in, open the target screen, usually passing
     * userInfo; otherwise open LoginActivity with userInfo, a TO_DENGLU_ACTIVITY value that
     * differs per entry, and a toast. The register, login, baishoucan, caiji, fenxiang and
     * guanyu_app entries open without checking the flag. Passing userInfo through putExtra means
     * UserInfo must be Serializable or Parcelable.
     */
    public void initClicf() {
        bt_wode_zhuce.setOnClickListener(new View.OnClickListener() {
            //注册
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WodeActivity.this, ZhuceActivity.class);
                startActivity(intent);
            }
        });
        bt_wode_denglu.setOnClickListener(new View.OnClickListener() {
            //登录
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WodeActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        tv_wode_touxian.setOnClickListener(new View.OnClickListener() {
            //头像
            @Override
            public void onClick(View v) {
                // When not signed in, userInfo holds whatever the last lookup gave, possibly null,
                // and it is still attached.
                if (dengluZhuangTai) {
                    Intent intent = new Intent(WodeActivity.this, TouXiangActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WodeActivity.this, LoginActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.TO_TOUXVIAN);
                    startActivity(intent);
                    ToastUtils.showToast(WodeActivity.this, "你还没登录，请先登录", Toast.LENGTH_LONG);
                }
            }
        });
        rl_wode_shezhi.setOnClickListener(new View.OnClickListener() {
            //设置
            @Override
            public void onClick(View v) {
                if (dengluZhuangTai) {
                    Intent intent = new Intent(WodeActivity.this, ShezhiActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WodeActivity.this, LoginActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.TO_SHEZHI);
                    startActivity(intent);
                    ToastUtils.showToast(WodeActivity.this, "请先登录才能打开设置", Toast.LENGTH_LONG);
                }

            }
        });
        rl_wode_guige.setOnClickListener(new View.OnClickListener() {
            //常用规格
            @Override
            public void onClick(View v) {
                if (dengluZhuangTai) {
                    Intent intent = new Intent(WodeActivity.this, GuigeActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WodeActivity.this, LoginActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.TO_GUIGE);
                    startActivity(intent);
                    ToastUtils.showToast(WodeActivity.this, "请先登录才能打开常用规格", Toast.LENGTH_LONG);
                }

            }
        });

        iv_wode_shuyu.setOnClickListener(new View.OnClickListener() {
            //主页
            @Override
            public void onClick(View v) {
                if (dengluZhuangTai) {
                    Intent intent = new Intent(WodeActivity.this, UserShuyeActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WodeActivity.this, LoginActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.TO_ZHUYE);
                    startActivity(intent);
                    ToastUtils.showToast(WodeActivity.this, "请先登录才能打开主页", Toast.LENGTH_LONG);
                }

            }
        });
        iv_wode_shoucan.setOnClickListener(new View.OnClickListener() {
            //收藏列表
            @Override
            public void onClick(View v) {
                if (dengluZhuangTai) {
                    // Five entries share FabuShoucanListActivity and differ only in the
                    // TO_DENGLU_ACTIVITY value: SHOUCAN_LIST, FABU_LIST, GUANZHU_LIST, FENSHI_LIST
                    // or BAISHOUCAN_LIST.
                    Intent intent = new Intent(WodeActivity.this, FabuShoucanListActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.SHOUCAN_LIST);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WodeActivity.this, LoginActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.SHOUCAN_LIST);
                    startActivity(intent);
                    ToastUtils.showToast(WodeActivity.this, "请先登录", Toast.LENGTH_LONG);
                }

            }
        });
        iv_wode_fabu.setOnClickListener(new View.OnClickListener() {
            //发布列表
            @Override
            public void onClick(View v) {
                if (dengluZhuangTai) {
                    Intent intent = new Intent(WodeActivity.this, FabuShoucanListActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.FABU_LIST);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WodeActivity.this, LoginActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.FABU_LIST);
                    startActivity(intent);
                    ToastUtils.showToast(WodeActivity.this, "请先登录", Toast.LENGTH_LONG);
                }
            }
        });
        iv_wode_guanzhu.setOnClickListener(new View.OnClickListener() {
            //关注列表
            @Override
            public void onClick(View v) {
                if (dengluZhuangTai) {
                    Intent intent = new Intent(WodeActivity.this, FabuShoucanListActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.GUANZHU_LIST);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WodeActivity.this, LoginActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.GUANZHU_LIST);
                    startActivity(intent);
                    ToastUtils.showToast(WodeActivity.this, "请先登录", Toast.LENGTH_LONG);
                }

            }
        });

        rl_wode_wodefenshi.setOnClickListener(new View.OnClickListener() {
            //粉丝列表
            @Override
            public void onClick(View v) {
                if (dengluZhuangTai) {
                    Intent intent = new Intent(WodeActivity.this, FabuShoucanListActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.FENSHI_LIST);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(WodeActivity.this, "请先登录", Toast.LENGTH_LONG);
                    Intent intent = new Intent(WodeActivity.this, LoginActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.FENSHI_LIST);
                    startActivity(intent);
                }
            }
        });
        rl_wode_baishoucan.setOnClickListener(new View.OnClickListener() {
            //被收藏列表
            @Override
            public void onClick(View v) {
                // Opens in either login state and always carries BAISHOUCAN_LIST.
                Intent intent = new Intent(WodeActivity.this, FabuShoucanListActivity.class);
                intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.BAISHOUCAN_LIST);
                startActivity(intent);
            }
        });

        rl_wode_xitongxiaoqi.setOnClickListener(new View.OnClickListener() {
            //提醒消息
            @Override
            public void onClick(View v) {
                if (dengluZhuangTai) {
                    // The unread counts go out as int extras, keyed by the same ChangLiang names
                    // used for the JSON fields. They are whatever the last cache or server load
                    // set, or 0 if none has run yet.
                    Intent intent = new Intent(WodeActivity.this, XiaoxiActivity.class);
                    intent.putExtra(ChangLiang.fenshiweidulian, fenshiweidulian);
                    intent.putExtra(ChangLiang.baishoucangweidulian, baishoucangweidulian);
                    intent.putExtra(ChangLiang.xiaoxiweidushulian, xiaoxiweidushulian);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(WodeActivity.this, "请先登录", Toast.LENGTH_LONG);
                    Intent intent = new Intent(WodeActivity.this, LoginActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.TO_QIAOXI);
                    startActivity(intent);
                }
            }
        });
        rl_wode_caiji_jisun.setOnClickListener(new View.OnClickListener() {
            //材积计算
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WodeActivity.this, CaijiActivity.class);
                startActivity(intent);
            }
        });

        rl_wode_fenxiang.setOnClickListener(new View.OnClickListener() {
            //分享APP
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WodeActivity.this, FenxiangActivity.class);
                intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                startActivity(intent);
            }
        });

        rl_wode_guangyu_app.setOnClickListener(new View.OnClickListener() {
            //关于APP
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WodeActivity.this, GuanYuAppActivity.class);
                intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.TO_QIAOXI);
                startActivity(intent);
            }
        });
    }


    /**
     * A private one-argument overload that sits beside the platform registerReceiver methods
     * because its parameter list differs. The activity is used only to obtain the
     * LocalBroadcastManager.
     */
    private void registerReceiver(Activity activity) {
        //步骤1：实例化BroadcastReceiver子类 &  IntentFilter
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
        dengluReceiver_denlu = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra counts as a logout, because the default is false.
                dengluZhuangTai = intent.getBooleanExtra(ChangLiang.IS_DENGLU_ZHUNTAI, false);
                if (dengluZhuangTai) {
                    // Phone and userInfo are reloaded only on login. On logout they keep their old
                    // values, and only the guest form is rendered.
                    userPhone = ToolsUtils.getInstance().getUserPhone(WodeActivity.this);
                    userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(userPhone);
                }
                dengluZhuangtai(dengluZhuangTai);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // 步骤3：为IntentFilter设置Action：用于接收同一频道下广播的Action
        intentFilter.addAction(ChangLiang.DENGLU_GUANGBO);

        // 步骤4：为BroadcastReceiver注册 IntentFilter
        broadcastManager.registerReceiver(dengluReceiver_denlu, intentFilter);
    }

    /**
     * 更改资料后，通过广播接收通知修改界面
     *
     * @param activity
     */
    public void genggeiZiliaoGuanbo(Activity activity) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
        ziliaoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The intent contents are ignored: the row is re-read from the DAO with the
                // current userPhone, and the screen is re-rendered with the current flag. When
                // signed in, this also reruns showWodeDataIofo, which may post to the server
                // again.
                userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(userPhone);
                dengluZhuangtai(dengluZhuangTai);
                Log.e("PutObject", "开始接收广播头像=");
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // 步骤3：为IntentFilter设置Action：用于接收同一频道下广播的Action
        intentFilter.addAction(ChangLiang.GENGAIZILIAO_GUANBO);

        // 步骤4：为BroadcastReceiver注册 IntentFilter
        broadcastManager.registerReceiver(ziliaoReceiver, intentFilter);
    }

    /**
     * 数量数据更改后，通过广播接收通知刷新界面
     *
     * @param activity
     */
    public void genggeiShulianDataGuanbo(Activity activity) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
        shulianReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs whatever the login flag is, and ignores the intent. Within 3000 of the last
                // store it shows the cached numbers, otherwise it refetches.
                showWodeDataIofo();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // 步骤3：为IntentFilter设置Action：用于接收同一频道下广播的Action
        intentFilter.addAction(ChangLiang.GENGGAI_SHULIAN_GUANBO);

        // 步骤4：为BroadcastReceiver注册 IntentFilter
        broadcastManager.registerReceiver(shulianReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover an onCreate that stopped before registration.
        // LocalBroadcastManager.getInstance returns the same per-application manager that
        // registration used.
        if (dengluReceiver_denlu != null) {
            //销毁登录广播事件
            LocalBroadcastManager.getInstance(this).unregisterReceiver(dengluReceiver_denlu);
        }

        if (ziliaoReceiver != null) {
            //更改资料后销毁事件
            LocalBroadcastManager.getInstance(this).unregisterReceiver(ziliaoReceiver);
        }
        if (shulianReceiver != null) {
            //数量数据更改后销毁事件
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shulianReceiver);
        }
    }

    public void showUserInfo(UserInfo userInfo) {
        // Example: a user_name of null or the literal text "null" puts the phone in the name slot
        // and hides the separate phone line; a real name shows both.
        if (userInfo != null) {
            if (userInfo.getUser_name() != null && !userInfo.getUser_name().equals("null")) {
                tv_username.setText(userInfo.getUser_name());
                tv_wode_user_phpne.setVisibility(View.VISIBLE);
                tv_wode_user_phpne.setText(userInfo.getUser_phone());
            } else {
                tv_username.setText(userInfo.getUser_phone());
                tv_wode_user_phpne.setVisibility(View.GONE);
            }
            // The company name uses the same null and "null" test, and otherwise falls back to a
            // fixed text.
            if (userInfo.getUser_comname() != null && !userInfo.getUser_comname().equals("null")) {
                tv_wode_gongsiname.setText(userInfo.getUser_comname());
            } else {
                tv_wode_gongsiname.setText("还没设置公司名称");
            }

            // With no image name the avatar keeps its current drawable. Otherwise the URL is the
            // photo base plus the image name plus SUOLIE, and Glide applies CenterCrop and then
            // GlideRoundTransform with 10, in that order. It shows app_ic_hui while loading and if
            // loading fails.
            if (userInfo.getUser_img() != null) {
                String userImgUrl = VolleyHttpPath.getTouxianPhotoUrl() + userInfo.getUser_img() + ChangLiang.SUOLIE;
                Glide.with(WodeActivity.this)
                        .load(userImgUrl)
                        .transform(new CenterCrop(), new GlideRoundTransform(WodeActivity.this, 10))
                        .placeholder(R.drawable.app_ic_hui)
                        .error(R.drawable.app_ic_hui)
                        .into(tv_wode_touxian);
            }
        }
    }
}
