/*
 * Shows one user's profile page: header fields from the UserInfo passed in the starting Intent,
 * three counters, and a pager of three fragments with two tab strips bound to the same ViewPager.
 * onCreate first reads the cached ShuLianDataInfo for the profile's phone. A recent enough entry
 * fills the counters directly; otherwise getShuyeIofo fetches them, writes them back to the cache
 * and rebuilds both tab strips. The fields fabulian, shoncanlian and guanzhulian feed Lian, which
 * rebuilds mDataList, so a change to the counts reaches the tabs only after Lian and both
 * initMagicIndicator calls run. A scroll listener and the refresh header's moving callback share
 * mOffset and mScrollY to fade the toolbar and shift the header image, and the follow button edits
 * the own profile, asks for login, or toggles following through setGuanzhu.
 */
package com.gartedor.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.gartedor.R;
import com.gartedor.fabu.adapter.ComFragmentAdapter;
import com.gartedor.model.Model;
import com.gartedor.model.bean.ShuLianDataInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.ColorFlipPagerTitleView;
import com.gartedor.myView.JudgeNestedScrollView;
import com.gartedor.user.Fragment.FabuFragment;
import com.gartedor.user.Fragment.GuanzhuFragment;
import com.gartedor.user.Fragment.ShoucanFragment;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.GlideEngine;
import com.gartedor.util.GlideRoundTransform;
import com.gartedor.util.StatusBarUtil;
import com.gartedor.util.StatusBarUtil_new;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;

public class UserShuyeActivity extends AppCompatActivity {
    String TAG = "UserShuyeActivity";
    SmartRefreshLayout refreshLayout; //刷新控件
    MagicIndicator magicIndicator;
    MagicIndicator magicIndicatorTitle;
    ViewPager viewPager;
    TextView tv_shuye_user_name;
    TextView tv_zhuye_com_name;
    TextView tv_zhuye_phone;
    TextView tv_userzhuye_guanzhu;
    TextView tv_com_dizi;
    TextView tv_com_muaoshu;
    JudgeNestedScrollView scrollView;
    /**
     * Half of the refresh header's pull offset, written by onHeaderMoving; the header image's
     * translation is always mOffset - mScrollY, so the pull and the scroll listeners each keep the
     * other's part.
     */
    private int mOffset = 0;
    /**
     * Scroll position clamped to at most h (170dp in px) by the scroll listener; drives the
     * toolbar fade and the header image shift.
     */
    private int mScrollY = 0;
    RelativeLayout buttonBarLayout;
    Toolbar toolbar;
    ImageView iv_header_baijin;
    ImageView iv_zhuye_touxian;
    /**
     * Tab titles for both indicators; empty at first, so getCount returns 0 until Lian fills it
     * with three entries.
     */
    private List<SpannableString> mDataList = Arrays.asList();
    /**
     * Counts shown in the tab titles; they stay 0 until the cache or the network supplies values.
     */
    private int fabulian = 0;
    private int guanzhulian = 0;
    private int shoncanlian = 0;
    /**
     * Toolbar height, set in dealWithViewPager after the toolbar is laid out; it stays 0 before
     * that.
     */
    int toolBarPositionY = 0;
    /**
     * Follow label of the viewed user, taken from the cache or the response; only set when the
     * profile belongs to someone else.
     */
    private String guanzhu_zhuangtai;
    UserInfo userInfo;
    ImageView toolbar_touxian;
    TextView toolbar_username;
    ImageView ivBack;
    /**
     * True when the viewed profile's phone equals the phone stored for the current user, meaning
     * the user is looking at their own page.
     */
    boolean isdenglu;
    /**
     * Login state read from ToolsUtils; decides what the follow button does.
     */
    boolean dengluZhuangTai;
    TextView tv_fenshi;
    TextView tv_baishoucan;
    TextView tv_liulanlian;
    /**
     * Current user's phone, sent as the viewer in getShuyeIofo and as the follower in setGuanzhu.
     */
    String mYuserPhone;
    ProgressBar pb_guanzhu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除所设置主题的actionbar
        setContentView(R.layout.activity_user_shuye);
        // Must run right after setContentView: every later step, including the status bar padding
        // on toolbar, uses the view fields it fills.
        setView();
        //沉浸式使用：
        StatusBarUtil_new.immersive(this);
        //这行就是设置沉浸式的高度啦
        StatusBarUtil_new.setPaddingSmart(this, toolbar);//toolbar是你头部的布局控件
        //沉浸式结束
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // The profile to show comes only from this Intent extra; every later step reads userInfo.
        userInfo = (UserInfo) getIntent().getSerializableExtra(ChangLiang.TO_SHUYE_Intent);
        mYuserPhone = ToolsUtils.getInstance().getUserPhone(this);
        isdenglu = mYuserPhone.equals(userInfo.getUser_phone());
        dengluZhuangTai = ToolsUtils.getInstance().getDengluZhuangTai(UserShuyeActivity.this);
        // Cached counters for this profile, keyed by the profile's phone.
        ShuLianDataInfo dataByUserphone = Model.getInstance().getShuLianDataDao().getShulianDataByUserphone(userInfo.getUser_phone());
        if (dataByUserphone != null) {
            Long genxinT = dataByUserphone.getGenxinTime();
            Long dangqianShijian = ToolsUtils.getInstance().getCurTimeLong();
            // The cache is used only when its stored update time is at most 3000 behind the
            // current time from getCurTimeLong. Example: stored 1000, now 5000, difference 4000 >
            // 3000, so the network is asked instead.
            if ((dangqianShijian - genxinT) > 3000L) {
                getShuyeIofo();
                Log.i(TAG, "111");

            } else {
                // Fresh cache: counters and follow label are filled at once and the tab titles are
                // rebuilt without a request.
                showShuLianData(dataByUserphone);
                Lian();
                initMagicIndicator();
                initMagicIndicatorTitle();
                Log.i(TAG, "222");
            }

        } else {
            getShuyeIofo();
            Log.i(TAG, "333");
        }
        // Runs on every path; when a request was started, the counts are still 0 here, and the
        // response later rebuilds the titles with the real numbers.
        Lian();
        // initView sets the pager adapter and builds both tab strips again from the current
        // mDataList.
        initView();

        // Fills the header texts and avatars from userInfo; it needs the views from setView and
        // isdenglu from above.
        showData();
    }

    private void Lian() {
        // Entry order 0, 1, 2 matches the fragment order in getFragments, so title index and page
        // index line up.
        mDataList = Arrays.asList(setTextString(0, fabulian), setTextString(1, shoncanlian), setTextString(2, guanzhulian));
    }

    public void showShuLianData(ShuLianDataInfo shuLianDataInfo) {
        // Concatenating with "" makes each cached value a String, so it is shown as text.
        tv_baishoucan.setText("" + shuLianDataInfo.getBaishoncanlian());
        tv_fenshi.setText("" + shuLianDataInfo.getFenzhilian());
        tv_liulanlian.setText("" + shuLianDataInfo.getZhongliaolanlian());
        fabulian = shuLianDataInfo.getFabulian();
        shoncanlian = shuLianDataInfo.getShoncanlian();
        guanzhulian = shuLianDataInfo.getGuanzhulian();
        // On the own profile the button keeps the text set by showData, so the cached follow label
        // is applied only for other users.
        if (!isdenglu) {
            tv_userzhuye_guanzhu.setText(shuLianDataInfo.getGuanzhusuantai());
            guanzhu_zhuangtai = shuLianDataInfo.getGuanzhusuantai();
        }
    }


    /**
     * 设置文本
     */
    public SpannableString setTextString(int index, int shulian) {
        // Only indexes 0 to 2 are handled, one per tab.
        String lianji_name = null;
        if (index == 0) {
            lianji_name = "发布 " + shulian;
        }
        if (index == 1) {
            lianji_name = "收藏 " + shulian;
        }
        if (index == 2) {
            lianji_name = "关注 " + shulian;
        }
        SpannableString spannableString = new SpannableString(lianji_name);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF4500"));
        // Each label is two characters plus a space, so the span from 2 to the end covers the
        // space and the number. Example: "发布 12" has length 5, so [2,5) covers " 12" and only that
        // part becomes bold and orange-red.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, 2, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public void showData() {
        // A field holding the text "null" counts as unset; the name then falls back to the phone,
        // and the phone line is cleared so it is not shown twice.
        if (!userInfo.getUser_name().equals("null")) {
            toolbar_username.setText(userInfo.getUser_name());
            tv_shuye_user_name.setText(userInfo.getUser_name());
            tv_zhuye_phone.setText(userInfo.getUser_phone());
        } else {
            toolbar_username.setText(userInfo.getUser_phone());
            tv_shuye_user_name.setText(userInfo.getUser_phone());
            tv_zhuye_phone.setText("");
        }
        if (!userInfo.getUser_dizhi().equals("null")) {
            tv_com_dizi.setText(userInfo.getUser_dizhi());
        } else {
            tv_com_dizi.setText("还没填写地址呢");
        }
        if (!userInfo.getUser_miaoshu().equals("null")) {
            tv_com_muaoshu.setText(userInfo.getUser_miaoshu());
        } else {
            tv_com_muaoshu.setText("他没详细介绍自己的公司");
        }

        // Company name falls back first to the user name, then to the phone when both are "null".
        if (!userInfo.getUser_comname().equals("null")) {
            tv_zhuye_com_name.setText(userInfo.getUser_comname());
        } else {
            if (!userInfo.getUser_name().equals("null")) {
                tv_zhuye_com_name.setText(userInfo.getUser_name());
            } else {
                tv_zhuye_com_name.setText(userInfo.getUser_phone());
            }
        }

        // Own profile: the button offers editing when logged in, otherwise the follow label; the
        // progress bar is hidden since no follow state is awaited here.
        if (isdenglu) {
            if (dengluZhuangTai) {
                pb_guanzhu.setVisibility(View.GONE);
                tv_userzhuye_guanzhu.setText("编辑资料");
            } else {
                pb_guanzhu.setVisibility(View.GONE);
                tv_userzhuye_guanzhu.setText("关注TA");
            }
        }
        // Avatar URL is the photo base path, the image name and the ChangLiang.SUOLIE suffix; the
        // same picture goes into the toolbar and into the header, both cropped and rounded with
        // radius 40.
        Glide.with(UserShuyeActivity.this).load(VolleyHttpPath.getTouxianPhotoUrl() + userInfo.getUser_img() + ChangLiang.SUOLIE)
                .transform(new CenterCrop(), new GlideRoundTransform(UserShuyeActivity.this, 40))
                .placeholder(R.drawable.app_ic_hui_yuan)
                .error(R.drawable.app_ic_hui_yuan)
                .into(toolbar_touxian);
        Glide.with(UserShuyeActivity.this).load(VolleyHttpPath.getTouxianPhotoUrl() + userInfo.getUser_img() + ChangLiang.SUOLIE)
                .transform(new CenterCrop(), new GlideRoundTransform(UserShuyeActivity.this, 40))
                .placeholder(R.drawable.app_ic_hui_yuan)
                .error(R.drawable.app_ic_hui_yuan)
                .into(iv_zhuye_touxian);
    }


    /**
     * Only looks up views and wires the back button; it must run before any method that reads
     * these fields.
     */
    private void setView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_usershuye_biaotilan);
        toolbar_username = (TextView) findViewById(R.id.toolbar_list_laiqin);
        iv_header_baijin = (ImageView) findViewById(R.id.iv_header_baijin);
        toolbar_touxian = (ImageView) findViewById(R.id.toolbar_list_laiqin_tupian);
        iv_zhuye_touxian = (ImageView) findViewById(R.id.iv_zhuye_touxian);
        tv_shuye_user_name = (TextView) findViewById(R.id.tv_shuye_user_name);
        tv_zhuye_com_name = (TextView) findViewById(R.id.tv_zhuye_com_name);
        tv_zhuye_phone = (TextView) findViewById(R.id.tv_zhuye_phone);
        tv_userzhuye_guanzhu = (TextView) findViewById(R.id.tv_userzhuye_guanzhu);
        tv_com_dizi = (TextView) findViewById(R.id.tv_com_dizi);
        tv_com_muaoshu = (TextView) findViewById(R.id.tv_com_muaoshu);
        tv_baishoucan = findViewById(R.id.tv_baishoucan);
        tv_liulanlian = findViewById(R.id.tv_liulanlian);
        tv_fenshi = findViewById(R.id.tv_fenshi);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        magicIndicator = ((MagicIndicator) findViewById(R.id.magic_indicator));
        magicIndicatorTitle = ((MagicIndicator) findViewById(R.id.magic_indicator_title));
        scrollView = (JudgeNestedScrollView) findViewById(R.id.sv_myscrollview);
        buttonBarLayout = (RelativeLayout) findViewById(R.id.buttonBarLayout);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        pb_guanzhu = findViewById(R.id.pb_guanzhu);

        // Same view as ivBack; clicking it closes the page.
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initView() {
        //设置是否启用下拉刷新功能
        refreshLayout.setEnableRefresh(true);
        //添加刷新头部监听， 下拉刷新做相应操作
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull to refresh always re-fetches from the network, ignoring the cache age; the
                // response handler finishes the refresh.
                getShuyeIofo();
            }
        });
        // Four cases: own page and logged in opens settings; own page and logged out opens login
        // aimed at the settings; other page and logged in toggles following; other page and logged
        // out opens login first.
        tv_userzhuye_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isdenglu) {
                    if (dengluZhuangTai) {
                        Intent intent = new Intent(UserShuyeActivity.this, ShezhiActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(UserShuyeActivity.this, LoginActivity.class);
                        intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.TO_SHEZHI_ZILIAO);
                        startActivity(intent);
                    }
                } else {
                    //判断是否登陆，没登陆就去登陆，如果已经登陆就关注
                    if (dengluZhuangTai) {
                        setGuanzhu();
                    } else {
                        Intent intent = new Intent(UserShuyeActivity.this, LoginActivity.class);
                        intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.TO_SET_GUANZHU);
                        // Started for a result so onActivityResult can run the follow after login
                        // succeeds.
                        startActivityForResult(intent, ChangLiang.REQUEST_CODE_SHOUCAN);
                    }
                }
            }
        });
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                // Example: a pull offset of 200 px gives mOffset 100, so with mScrollY 0 the
                // header image moves down 100 px, half as far as the pull.
                mOffset = offset / 2;
                iv_header_baijin.setTranslationY(mOffset - mScrollY);
                // Toolbar fades out while pulling: percent 0.5 gives alpha 0.5, and any percent of
                // 1 or more gives alpha 0.
                toolbar.setAlpha(1 - Math.min(percent, 1));
            }
        });
        // Posted so it runs after layout; before that the toolbar and indicator heights read as 0.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                dealWithViewPager();
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            int lastScrollY = 0;
            // Scroll distance over which the toolbar fades in, 170dp converted to px.
            int h = SmartUtil.dp2px(170);
            // Color with its alpha byte cleared, so the scroll position can supply the alpha.
            int color = ContextCompat.getColor(getApplicationContext(), R.color.top_grade_color) & 0x00ffffff;

            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int l, int t, int oldl, int oldt) {
                //指示器滚到标题栏下方时显示悬浮的指示器
                int[] location = new int[2];
                magicIndicator.getLocationOnScreen(location);
                // Once the in-page indicator's top rises above the toolbar bottom, the floating
                // copy is shown and the scroll view's setNeedScroll flag is switched off;
                // scrolling back down reverses both.
                if (location[1] < toolBarPositionY) {
                    magicIndicatorTitle.setVisibility(View.VISIBLE);
                    scrollView.setNeedScroll(false);
                } else {
                    magicIndicatorTitle.setVisibility(View.GONE);
                    scrollView.setNeedScroll(true);
                }
                // Fading only runs while the previous position was below h; the event that first
                // crosses h clamps t to h, so the toolbar ends fully opaque and later events past
                // h leave it alone.
                if (lastScrollY < h) {
                    t = Math.min(h, t);
                    mScrollY = (t > h) ? h : t;
                    buttonBarLayout.setAlpha(1f * mScrollY / h);
                    // Example: with h = 510 px and t = 255, mScrollY is 255, buttonBarLayout alpha
                    // is 0.5 and the background alpha byte is 255 * 255 / 510 = 127 over the top
                    // grade color.
                    toolbar.setBackgroundColor(((255 * mScrollY / h) << 24) | color);
                    iv_header_baijin.setTranslationY(mOffset - mScrollY);
                }
                // White back icon only at the very top, where the toolbar is transparent; any
                // scroll switches to black.
                if (t == 0) {
                    ivBack.setImageResource(R.mipmap.back_white);
                } else {
                    ivBack.setImageResource(R.mipmap.back_black);
                }
                // Stores the clamped t when the fade ran, otherwise the raw t, which decides
                // whether the next event fades.
                lastScrollY = t;
            }
        });
        iv_zhuye_touxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> ImageUrlList = new ArrayList<>();
                // Preview uses the full image path without the SUOLIE suffix that the avatars use.
                ImageUrlList.add(VolleyHttpPath.getTouxianPhotoUrl() + userInfo.getUser_img());
                List<LocalMedia> localMediaLis = ToolsUtils.getInstance().getListLocalMediaByListUrl(ImageUrlList);
                // Opens PictureSelector's external preview at position 0 of the one-item list,
                // portrait only, loading through the Glide engine.
                PictureSelector.create(UserShuyeActivity.this)
                        .themeStyle(R.style.picture_default_style) // xml设置主题
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//动态获取竖屏 横屏
                        .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .openExternalPreview(0, localMediaLis);
                Log.d("PutObject", "localMediaLis): " + localMediaLis.get(0).getPath());
            }
        });

        // Toolbar and its content start fully transparent; the scroll listener raises them.
        buttonBarLayout.setAlpha(0);
        toolbar.setBackgroundColor(0);
        // Three pages from getFragments, each given this profile's userInfo.
        viewPager.setAdapter(new ComFragmentAdapter(getSupportFragmentManager(), getFragments()));
        //定义最大缓存页面数量
        viewPager.setOffscreenPageLimit(10);
        initMagicIndicator();
        initMagicIndicatorTitle();
    }

    //重写这个方法，如果已经登陆了还需要关注就返回一个值来判断回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Runs only for RESULT_OK on REQUEST_CODE_SHOUCAN, the code used when login was needed
        // before following.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == ChangLiang.REQUEST_CODE_SHOUCAN) {
            // The toast is shown before setGuanzhu's request answers.
            ToastUtils.showToast(UserShuyeActivity.this, "关注成功", Toast.LENGTH_LONG);
            // The user who just logged in is the one who follows.
            mYuserPhone = ToolsUtils.getInstance().getUserPhone(this);
            // Both values change with the login, so they are read again before setGuanzhu uses
            // them.
            dengluZhuangTai = ToolsUtils.getInstance().getDengluZhuangTai(this);
            setGuanzhu();
        }
    }

    private void dealWithViewPager() {
        // Also the threshold the scroll listener compares the indicator position against.
        toolBarPositionY = toolbar.getHeight();
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Pager fills the screen below the toolbar and one indicator strip. Example: 1920 px
        // screen, 150 px toolbar, 120 px indicator gives 1920 - 150 - 120 + 1 = 1651 px.
        layoutParams.height = ToolsUtils.getScreenHeightPx(getApplicationContext()) - toolBarPositionY -
                magicIndicator.getHeight() + 1;
        viewPager.setLayoutParams(layoutParams);
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        FabuFragment fabuFragment = FabuFragment.getInstance();
        ShoucanFragment shoucanFragment = ShoucanFragment.getInstance();
        GuanzhuFragment guanzhuFragment = GuanzhuFragment.getInstance();
        // One Bundle under the key "userIofo" is shared by all three fragments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("userIofo", userInfo);
        fabuFragment.setArguments(bundle);
        shoucanFragment.setArguments(bundle);
        guanzhuFragment.setArguments(bundle);
        // Order publish, favorites, follow matches the title order built by Lian.
        fragments.add(fabuFragment);
        fragments.add(shoucanFragment);
        fragments.add(guanzhuFragment);
        return fragments;
    }


    private void initMagicIndicator() {
        // A new navigator is built on every call and reads mDataList at that moment, which is why
        // the counts need this call again after they change.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        // Adjust mode spreads the three titles across the full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                //显示文字
                simplePagerTitleView.setText(mDataList.get(index));
                //未选中颜色
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(UserShuyeActivity.this, R.color.mainBlack));
                // Normal and selected colors are the same, so the red line indicator alone marks
                // the current tab.
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(UserShuyeActivity.this, R.color.mainBlack));
                //字体大小
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps to the page without the sliding animation.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Fixed-width line, 20dp wide and 2dp high with 3dp rounded corners, in mainRed.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(UserShuyeActivity.this, R.color.mainRed));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Ties the strip to the pager so swiping moves the indicator and tapping a title changes
        // the page.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initMagicIndicatorTitle() {
        // Same setup as initMagicIndicator, for the floating strip shown when the page is scrolled
        // up; both are bound to the same pager so they stay in step.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                //显示文字
                simplePagerTitleView.setText(mDataList.get(index));
                //未选中颜色
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(UserShuyeActivity.this, R.color.mainBlack));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(UserShuyeActivity.this, R.color.mainBlack));
                //字体大小
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(UserShuyeActivity.this, R.color.mainRed));
                return indicator;
            }
        });
        magicIndicatorTitle.setNavigator(commonNavigator);
        // Binding both strips to one pager keeps their selected tab the same.
        ViewPagerHelper.bind(magicIndicatorTitle, viewPager);
    }

    /**
     * 获取对方的信息
     */
    public void getShuyeIofo() {
        // Shows the spinner on the follow button until the request answers either way.
        pb_guanzhu.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        // Sends the viewer's phone along with the viewed user, so the response can carry the
        // follow label between the two.
        map.put("my_user_phone", mYuserPhone);
        map.put("user_phone", userInfo.getUser_phone());
        map.put("user_id", userInfo.getUser_id());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.zhuyeIofo(), map, new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i(TAG, "JSONObject(response)4444=" + response + "状态" + guanzhu_zhuangtai);
                    // Only code 200 changes the views and the cache; any other code leaves them as
                    // they were.
                    if (jsonObject.getInt("code") == 200) {
                        ShuLianDataInfo shuLianDataInfo = new ShuLianDataInfo();
                        // Text views take the values as strings, while the cached object takes
                        // them again as ints.
                        tv_baishoucan.setText(jsonObject.getString(ChangLiang.baishoncanlian));
                        tv_fenshi.setText(jsonObject.getString(ChangLiang.fenzhilian));
                        tv_liulanlian.setText(jsonObject.getString(ChangLiang.zhongliaolanlian));

                        fabulian = jsonObject.getInt(ChangLiang.fabulian);
                        shoncanlian = jsonObject.getInt(ChangLiang.shoncanlian);
                        guanzhulian = jsonObject.getInt(ChangLiang.guanzhulian);
                        Log.i(TAG, "JSONObject(response)=" + response + "状态" + guanzhu_zhuangtai);

                        shuLianDataInfo.setUser_phone(userInfo.getUser_phone());
                        shuLianDataInfo.setBaishoncanlian(jsonObject.getInt(ChangLiang.baishoncanlian));
                        shuLianDataInfo.setFenzhilian(jsonObject.getInt(ChangLiang.fenzhilian));
                        shuLianDataInfo.setZhongliaolanlian(jsonObject.getInt(ChangLiang.zhongliaolanlian));
                        shuLianDataInfo.setFabulian(jsonObject.getInt(ChangLiang.fabulian));
                        shuLianDataInfo.setShoncanlian(jsonObject.getInt(ChangLiang.shoncanlian));
                        shuLianDataInfo.setGuanzhulian(jsonObject.getInt(ChangLiang.guanzhulian));
                        // Update time stamped now; onCreate compares it with the current time to
                        // decide whether to fetch again.
                        shuLianDataInfo.setGenxinTime(ToolsUtils.getInstance().getCurTimeLong());
                        shuLianDataInfo.setGuanzhusuantai(jsonObject.getString(ChangLiang.guanzhusuantai));
                        // Stores the fresh counters for this profile's phone so a page opened
                        // again shortly after can skip the request.
                        Model.getInstance().getShuLianDataDao().addShuLianData(shuLianDataInfo);
                        // Follow label is applied only when the page belongs to someone else,
                        // matching showShuLianData.
                        if (!isdenglu) {
                            tv_userzhuye_guanzhu.setText(jsonObject.getString(ChangLiang.guanzhusuantai));
                            guanzhu_zhuangtai = jsonObject.getString(ChangLiang.guanzhusuantai);
                            Log.i(TAG, " if (!isdenglu)=" + response + "状态" + guanzhu_zhuangtai);
                        }
                        // Rebuilds the titles with the new counts and rebuilds both navigators so
                        // they show them.
                        Lian();
                        initMagicIndicator();
                        initMagicIndicatorTitle();

                    }
                } catch (JSONException e) {
                    // A malformed response leaves the views unchanged; the refresh and spinner are
                    // still finished below.
                    e.printStackTrace();
                    Log.i(TAG, "JSONObject(response)555=" + e + "状态" + guanzhu_zhuangtai);
                }
                // Runs after any success response, parsed or not, so the pull-to-refresh header
                // never stays open.
                refreshLayout.finishRefresh();
                pb_guanzhu.setVisibility(View.GONE);
            }

            @Override
            public void reqError(String error) {
                // On a failed request the counters keep their previous values; only the refresh
                // and spinner are ended.
                refreshLayout.finishRefresh();
                pb_guanzhu.setVisibility(View.GONE);
                Log.i(TAG, "JSONObject(response)=666" + error + "状态" + guanzhu_zhuangtai);
            }
        });
    }

    /**
     * 关注公司或者取消关注
     */
    public void setGuanzhu() {
        // guanzhu_zhuangtai holds the status from the cache or the network, or null before either.
        pb_guanzhu.setVisibility(View.VISIBLE);
        // The current user is the follower and the viewed user is the one followed.
        Map<String, String> map = new HashMap<>();
        map.put("guanzhu_user_phone", mYuserPhone);
        map.put("baiguanzhu_user_phone", userInfo.getUser_phone());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.guanzhu(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // The same request toggles the follow state. Code 200 means now following:
                    // "回关" becomes "已互关" and "关注TA" becomes "已关注". Any other label, or no status
                    // yet (the page's fetch has not answered), is left as is.
                    if (code == 200) {
                        if ("回关".equals(guanzhu_zhuangtai)) {
                            tv_userzhuye_guanzhu.setText("已互关");
                            guanzhu_zhuangtai = "已互关";
                        } else if ("关注TA".equals(guanzhu_zhuangtai)) {
                            tv_userzhuye_guanzhu.setText("已关注");
                            guanzhu_zhuangtai = "已关注";
                        }
                        // Updates the cached follow count for the current user with true, then
                        // calls fazonGenggaiShulianGuangbo with this activity.
                        Model.getInstance().getShuLianDataDao().gengaiGuanzhuShulian(mYuserPhone, true);
                        ToolsUtils.getInstance().fazonGenggaiShulianGuangbo(UserShuyeActivity.this);
                    } else if (code == 201) {
                        if ("已互关".equals(guanzhu_zhuangtai)) {
                            tv_userzhuye_guanzhu.setText("回关");
                            guanzhu_zhuangtai = "回关";
                        } else if ("已关注".equals(guanzhu_zhuangtai)) {
                            tv_userzhuye_guanzhu.setText("关注TA");
                            guanzhu_zhuangtai = "关注TA";
                        }
                        Model.getInstance().getShuLianDataDao().gengaiGuanzhuShulian(mYuserPhone, false);
                        ToolsUtils.getInstance().fazonGenggaiShulianGuangbo(UserShuyeActivity.this);
                    }
                } catch (JSONException e) {
                    // On a parse error the label and cache stay as they were.
                    e.printStackTrace();
                }
                // Spinner is hidden after every success response, whatever its code.
                pb_guanzhu.setVisibility(View.GONE);
            }

            @Override
            public void reqError(String error) {
                // A failed request only hides the spinner; the label and cache are unchanged.
                pb_guanzhu.setVisibility(View.GONE);
            }
        });
    }


}
