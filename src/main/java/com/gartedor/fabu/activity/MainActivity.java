/*
 * Runs the home screen: a title bar with an avatar button, a search box and a publish button above
 * four swipeable pages whose tab strip is a MagicIndicator bound to the ViewPager. onCreate sets
 * up the window and status bar, binds views, reads the saved login flag and the stored user
 * record, wires clicks, registers two app-local broadcast receivers, builds the pages and then
 * loads the avatar. The login flag dengluZhuangTai is written by onCreate, the publish click and
 * the login receiver. Both receivers redraw the avatar and are unregistered in onDestroy, and the
 * back key asks before finishing.
 */
package com.gartedor.fabu.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gartedor.R;
import com.gartedor.fabu.adapter.ComFragmentAdapter;
import com.gartedor.fabu.fragment.MainGengduoFragment;
import com.gartedor.fabu.fragment.MainGuanzhuFragment;
import com.gartedor.fabu.fragment.MainQuanbuFragment;
import com.gartedor.fabu.fragment.MainShaixuanFranment;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.ColorFlipPagerTitleView;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.user.activity.WodeActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.GlideRoundTransform;
import com.gartedor.util.StatusBarUtil;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.volley.VolleyHttpPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MainActivity extends AppCompatActivity {

    //用到的权限
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.REQUEST_INSTALL_PACKAGES};
    private static final int OPEN_SET_REQUEST_CODE = 100;
    private static final String TAG = "MainActivity";
    ViewPager viewPager;
    MagicIndicator magicIndicator;
    ImageView iv_wode;//标题栏的我的按钮
    LinearLayout ll_sousuokuan;//标题栏的搜索框
    TextView tv_fabu;//标题栏发布按钮
    boolean dengluZhuangTai;


    /**
     * Empty until initView assigns the four titles. Their order must match the fragment order from
     * getFragments, because a title's index is the page it selects.
     */
    private List<String> mDataList = Arrays.asList();
    UserInfo my_userInfo;//登录用户的信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call
        // cannot move below it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉系统自带title
        setContentView(R.layout.activity_main);
        //设置状态栏颜色
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // Binding needs the layout already set, and it must come before ClickInfo and initView,
        // which dereference the bound fields.
        ButterKnife.inject(this);
        dengluZhuangTai = ToolsUtils.getInstance().getDengluZhuangTai(this);
        // The record found by the saved phone number is handed to every page through getFragments,
        // so it has to be read before initView.
        my_userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(ToolsUtils.getInstance().getUserPhone(this));//拿到用户的信息
        ClickInfo();//点击事件
        registerReceiver(this);//查看登录状态
        genggeiZiliaoGuanbo(this);//查看资料更改
        initView();


        // The user record is dereferenced only on the logged-in branch; a logged-out start shows
        // the plain wode icon.
        if (dengluZhuangTai) {
            // The URL is the photo base path, then the user's image name, then ChangLiang.SUOLIE.
            // The image is center-cropped, then rounded with the value 40, and app_ic_hui_yuan
            // shows both while loading and if the load fails.
            Glide.with(this)
                    .load(VolleyHttpPath.getTouxianPhotoUrl() + my_userInfo.getUser_img() + ChangLiang.SUOLIE)
                    .transform(
                            new CenterCrop(),
                            new GlideRoundTransform(this, 40))
                    .placeholder(R.drawable.app_ic_hui_yuan)
                    .error(R.drawable.app_ic_hui_yuan)
                    .into(iv_wode);

        } else {
            iv_wode.setImageResource(R.drawable.wode);
        }


    }


    private void initView() {

        mDataList = Arrays.asList("全部", "关注", "筛选", "更多");
        viewPager.setAdapter(new ComFragmentAdapter(getSupportFragmentManager(),
                getFragments()));
        // With four pages the farthest page is three away, so a limit of 10 keeps every page alive
        // once created instead of rebuilding distant ones.
        viewPager.setOffscreenPageLimit(10);
        initMagicIndicator();

    }

    /**
     * 获取各个页面的fragment
     */
    private List<Fragment> getFragments() {
        // The add order here fixes the page indices 0 to 3 that the titles in mDataList point at.
        List<Fragment> fragments = new ArrayList<>();


        MainQuanbuFragment quanbuFragment = MainQuanbuFragment.getInstance();
        MainGuanzhuFragment guanzhuFragment = MainGuanzhuFragment.getInstance();
        MainShaixuanFranment shaixuanFranment = MainShaixuanFranment.getInstance();
        MainGengduoFragment gengduoFragment = MainGengduoFragment.getInstance();

        // One Bundle carries the user record under the key userIofo and is given to all four
        // pages, so each page sees the record read in onCreate.
        Bundle bundle = new Bundle();
        bundle.putSerializable("userIofo", my_userInfo);
        quanbuFragment.setArguments(bundle);
        guanzhuFragment.setArguments(bundle);
        shaixuanFranment.setArguments(bundle);
        gengduoFragment.setArguments(bundle);

        fragments.add(quanbuFragment);
        fragments.add(guanzhuFragment);
        fragments.add(shaixuanFranment);
        fragments.add(gengduoFragment);


        return fragments;
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // mDataList is never set to null in this class, so the count is the list size,
                // four after initView.
                return mDataList == null ? 0 : mDataList.size();
            }

            // Called for each index from 0 up to getCount() minus one. Each title gets gray normal
            // and bright blue selected colors at text size 19.
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(MainActivity.this, R.color.gray_normal));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(MainActivity.this, R.color.holo_blue_bright));
                simplePagerTitleView.setTextSize(19);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false jumps straight to the tapped page without the
                        // smooth-scroll animation.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A single line under the titles, 3 dp high with 3 dp rounded ends and colored
                // mainRed. Its start edge accelerates and its end edge decelerates with factor 3.0
                // as it moves between tabs.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(3.0f));
                indicator.setColors(ContextCompat.getColor(MainActivity.this, R.color.mainRed));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // After setNavigator, this binding lets page scrolls and selections move the indicator,
        // while title taps move the pager through setCurrentItem.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public void ClickInfo() {
        iv_wode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WodeActivity.class);
                startActivity(intent);

            }
        });
        //搜素按钮的点击事件
        ll_sousuokuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, SousuoActivity.class);
                startActivity(intent);

            }
        });
        //发布按钮的点击事件
        tv_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again at tap time, because the user may have logged in or out
                // since onCreate.
                dengluZhuangTai = ToolsUtils.getInstance().getDengluZhuangTai(MainActivity.this);

                if (dengluZhuangTai) {
                    Intent intent = new Intent(MainActivity.this, FabuYindaoActivity.class);
                    startActivity(intent);
                } else {
                    // When logged out, a long toast shows and LoginActivity starts with
                    // TO_DENGLU_ACTIVITY set to TO_FABU.
                    ToastUtils.showToast(MainActivity.this, "还没登录，请先登录", Toast.LENGTH_LONG);
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.TO_FABU);
                    startActivity(intent);

                }
            }
        });

    }

    /**
     * 监听Activity登录状态
     *
     * @param activity
     */

    private BroadcastReceiver dengluReceiver_denlu;

    /**
     * The receiver is kept in dengluReceiver_denlu so onDestroy can unregister it from the same
     * app-local manager.
     */
    private void registerReceiver(Activity activity) {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(activity);
        dengluReceiver_denlu = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the IS_DENGLU_ZHUNTAI extra reads as false, so it is handled
                // as a logout and the plain icon comes back.
                dengluZhuangTai = intent.getBooleanExtra(ChangLiang.IS_DENGLU_ZHUNTAI, false);
                if (dengluZhuangTai) {
                    // This local my_userInfo hides the field, so the field and the page arguments
                    // keep the record read in onCreate.
                    UserInfo my_userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(ToolsUtils.getInstance().getUserPhone(MainActivity.this));//拿到用户的信息

                    Glide.with(MainActivity.this)
                            .load(VolleyHttpPath.getTouxianPhotoUrl() + my_userInfo.getUser_img() + ChangLiang.SUOLIE)
                            .transform(
                                    new CenterCrop(),
                                    new GlideRoundTransform(MainActivity.this, 40))
                            .placeholder(R.drawable.app_ic_hui_yuan)
                            .error(R.drawable.app_ic_hui_yuan)
                            .into(iv_wode);


                } else {
                    iv_wode.setImageDrawable(getDrawable(R.drawable.wode));
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ChangLiang.DENGLU_GUANGBO);
        mLocalBroadcastManager.registerReceiver(dengluReceiver_denlu, filter);
    }

    //更改资料后广播通知mainActivtiy更新用户头像
    private BroadcastReceiver ziliaoReceiver;

    public void genggeiZiliaoGuanbo(Activity activity) {

        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(activity);
        ziliaoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unlike the login receiver, this one ignores the login flag. It always re-reads
                // the record by the saved phone and reloads the avatar with the same URL and
                // transforms as onCreate.
                UserInfo my_userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(ToolsUtils.getInstance().getUserPhone(MainActivity.this));//拿到用户的信息

                Glide.with(MainActivity.this)
                        .load(VolleyHttpPath.getTouxianPhotoUrl() + my_userInfo.getUser_img() + ChangLiang.SUOLIE)
                        .transform(
                                new CenterCrop(),
                                new GlideRoundTransform(MainActivity.this, 40))
                        .placeholder(R.drawable.app_ic_hui_yuan)
                        .error(R.drawable.app_ic_hui_yuan)
                        .into(iv_wode);
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ChangLiang.GENGAIZILIAO_GUANBO);
        mLocalBroadcastManager.registerReceiver(ziliaoReceiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks skip a receiver that was never created, as when onCreate stopped before
        // registering it.
        if (dengluReceiver_denlu != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(dengluReceiver_denlu);

        }
        if (ziliaoReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(ziliaoReceiver);
        }
    }

    //退出的提醒
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back-key down event builds and shows a new confirm dialog. Only its positive button
        // calls finish; the negative button just lets the dialog close.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                new AlertDialog.Builder(this)
                        .setTitle("退出？")
                        .setMessage("可以按主页键隐藏到后台")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        }).show();
        }
        return false;
    }
    /**
     * Requests the whole permissions array under OPEN_SET_REQUEST_CODE only when at least one
     * entry is not granted, and the answer returns through onRequestPermissionsResult.
     */
    private void initPermissions() {
        if (lacksPermission(permissions)) {
            // 请求权限
            ActivityCompat.requestPermissions(this, permissions, OPEN_SET_REQUEST_CODE);
        }
    }
    /**
     * Walks the field array this.permissions in order and returns true at the first entry not
     * granted. It returns false only when all five are granted.
     */
    public boolean lacksPermission(String[] permissions) {

        for (String permission : this.permissions) {

            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {

                return true;

            }

        }

        return false;

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == OPEN_SET_REQUEST_CODE) {
            // An empty result array skips the loop, so nothing is requested again.
            if (grantResults.length > 0) {

                for (int i = 0; i < grantResults.length; i++) {
                    // The first denied entry triggers a fresh request for the whole array and ends
                    // the method. For example, results granted then denied request again at index
                    // 1.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        initPermissions();
                        return;
                    }
                }
            }
        }


    }
}
