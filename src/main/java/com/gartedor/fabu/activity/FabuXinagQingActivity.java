/*
 * Shows one MucaiFabuInfo listing passed in through the intent: an image banner, a stacked image
 * list with full-screen preview, text details, the poster's profile and avatar, a dial dialog, and
 * a shoucan toggle. onCreate resolves the current user from the saved phone, records the view
 * through WEBUtil, binds the views, fills them in showView and wires the clicks in
 * initClickListener. A toggle click runs qiehuanShoucan, which flips the local DAO row and the
 * icon first, and then setShouCang, which posts to the server and reverts both on a failure code,
 * an unparsable reply or a network error. When the user is logged out, the toggle goes through
 * LoginActivity for a result, and onActivityResult reloads the user before it runs the same two
 * steps.
 */
package com.gartedor.fabu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.gartedor.Dialog.Transparent;
import com.gartedor.R;
import com.gartedor.fabu.adapter.ImageNetAdapter;
import com.gartedor.model.Model;
import com.gartedor.model.bean.DataBean;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.ShoucanInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.MyScrollView;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.user.activity.UserShuyeActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.GlideEngine;
import com.gartedor.util.GlideRoundTransform;
import com.gartedor.util.StatusBarUtil;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.WEBUtil;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FabuXinagQingActivity extends Activity {
    private String TAG = "FabuXinagQingActivity";
    /**
     * These view fields are assigned by FabuXinagQingActivity$$ViewInjector, so they stay
     * package-visible and are null until ButterKnife.inject runs.
     */
    Banner banner;
    MyScrollView sv_myscrollview;
    RelativeLayout rl_fabuxiangqin_biaotilan;
    TextView tv_xintgqin_biaotilan;
    ImageView iv_fabu_xiangqin_fanhui;
    LinearLayout ll_tupian ;
    TextView tv_xiangqin_biaoti;
    TextView tv_xiangqin_yan_ji;
    TextView tv_xisngqin_caishong;
    TextView tv_xiangqin_jiage;
    TextView tv_xiangqin_changdu;
    TextView tv_xiangqin_guige;
    TextView tv_xiangqin_chanku;
    TextView tv_xifangqin_candi;
    TextView tv_xiangqin_fabushijian;
    TextView tv_xiangqin_liulanlian;
    TextView tv_xiangqin_miaoshu;
    TextView tv_xiangqin_user_name;
    TextView tv_xiangqin_phone;
    TextView tv_xiangqin_comname;
    TextView tv_xiangqin_to_shuye;
    ImageView iv_xiangqin_user_img;
    ImageView iv_xiangqin_shoucan;
    Button bt_xiangqin_lianqi;
    ImageView iv_xiangqin_usershuye;
    /**
     * Built from the listing's image string; its item clicks open the preview at the clicked
     * banner position.
     */
    ImageNetAdapter imageNetAdapter ;
    List<String> imgStringToList;
    /**
     * Preview entries built from imgStringToList. Both the banner clicks and the inline image
     * clicks pass their index into this list.
     */
    List<LocalMedia> spListLocalMedia;
    /**
     * Read from the intent in onCreate and used by every display and toggle method. setShouCang
     * rewrites its isshoucan value once the server confirms a change.
     */
    private  MucaiFabuInfo  mucaiFabuInfo;
    /**
     * Reloaded in onActivityResult after a login, so the toggle uses the account that just signed
     * in.
     */
    private UserInfo my_userInfo;
    private String user_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu_xinag_qing);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // Runs after setContentView, because the injector looks up every view id inside the layout
        // that is already set.
        ButterKnife.inject(this);
        user_phone = ToolsUtils.getInstance().getUserPhone(this);
        my_userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(user_phone);
        // Every later step dereferences this listing, so the intent must carry it under
        // ChangLiang.FABUQINGQIN_Intent.
        mucaiFabuInfo = (MucaiFabuInfo) getIntent().getSerializableExtra(ChangLiang.FABUQINGQIN_Intent);
        // Records a browse entry on every open, whether or not the user is logged in.
        WEBUtil.getInstance().addLiulangjilu(mucaiFabuInfo);
        if ( ToolsUtils.getInstance().getDengluZhuangTai(this) ){

            WEBUtil.getInstance().addCakanXiaoxi(my_userInfo,mucaiFabuInfo);
        }

        // The banner and the inline list below both come from the same getMucaixx_img string,
        // parsed separately.
        imageNetAdapter = new ImageNetAdapter(DataBean.getBannerList(mucaiFabuInfo.getMucaixx_img()));
        banner.setAdapter(imageNetAdapter);
        banner.setIndicator(new RoundLinesIndicator(this));
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(15));
        sv_myscrollview.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int indexY) {
                // Converting to px and back yields roughly indexY again; scrollDp is compared as a
                // dp scroll offset.
                int scrollPx = ToolsUtils.dip2px(FabuXinagQingActivity.this, indexY);
                int scrollDp = ToolsUtils.px2dp(FabuXinagQingActivity.this, scrollPx);
                // The title bar appears once the offset passes 10 and is hidden at 10 or less.
                if (scrollDp > 10) {
                    rl_fabuxiangqin_biaotilan.setVisibility(View.VISIBLE);
                }else{
                    rl_fabuxiangqin_biaotilan.setVisibility(View.GONE);
                }

                // Below 510, scrollDp / 2 stays at most 254, so the alpha and Color.argb values
                // remain within 0..255. Example: scrollDp = 200 gives a bar alpha of 100, red text
                // alpha of 100 and a back-button alpha of 155.
                if (scrollDp <510) {
                    rl_fabuxiangqin_biaotilan.getBackground().setAlpha(scrollDp / 2);
                    int alpha = (scrollDp) / 2;
                    tv_xintgqin_biaotilan.setTextColor(Color.argb(alpha, 255, 0, 0));
                    iv_fabu_xiangqin_fanhui.getBackground().setAlpha(255-alpha);
                }else{
                    rl_fabuxiangqin_biaotilan.getBackground().setAlpha(255);
                    tv_xintgqin_biaotilan.setTextColor(Color.argb(255, 255, 0, 0));
                    iv_fabu_xiangqin_fanhui.getBackground().setAlpha(1);
                }
            }
        });

        imgStringToList = ToolsUtils.getInstance().imgStringToList(mucaiFabuInfo.getMucaixx_img());
        spListLocalMedia = ToolsUtils.getInstance().getListLocalMediaByListUrl(imgStringToList);
        // Adds one ImageView per parsed URL to ll_tupian; an empty list adds nothing.
        for (int i = 0; i < imgStringToList.size(); i++) {
            ImageView iv = new ImageView(this);
            // The 10 px top padding separates the stacked images.
            iv.setPadding(0,10,0,0);
            ll_tupian.addView(iv);
            Glide.with(this).load(imgStringToList.get(i)).into(iv);
            // The anonymous listener needs an effectively final copy of the index, so a click on
            // image i opens the preview at entry i of spListLocalMedia.
            int finalI = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureSelector.create(FabuXinagQingActivity.this)
                            .themeStyle(R.style.picture_default_style)// xml设置主题
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//屏幕方向
                            .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                            .loadImageEngine(GlideEngine.createGlideEngine())// 外部预览
                            .openExternalPreview(finalI, spListLocalMedia);
                }
            });
        }
        // showView fills the texts once all fields are bound. initClickListener runs last because
        // it uses imageNetAdapter, which is created above.
        showView();
        initClickListener();
    }

    private void initClickListener() {

        ImageView iv_fabu_xiangqin_fanhui = findViewById(R.id.iv_fabu_xiangqin_fanhui);
        iv_fabu_xiangqin_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This listener and the one on iv_xiangqin_usershuye both open UserShuyeActivity with the
        // poster's UserInfo.
        tv_xiangqin_to_shuye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent  intent = new Intent(FabuXinagQingActivity.this, UserShuyeActivity.class);
                intent.putExtra(ChangLiang.TO_SHUYE_Intent,mucaiFabuInfo.getUserInfo());
                startActivity(intent);
            }
        });

        // A logged-in user flips the state locally and then syncs it. Otherwise LoginActivity
        // starts with ChangLiang.REQUEST_CODE_SHOUCAN, and the toggle continues in
        // onActivityResult.
        iv_xiangqin_shoucan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToolsUtils.getInstance().getDengluZhuangTai(FabuXinagQingActivity.this)){

                    qiehuanShoucan();
                    setShouCang();
                }else {
                    Intent intent = new Intent(FabuXinagQingActivity.this, LoginActivity.class);
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY,ChangLiang.TO_SET_SHOUCAN);
                    startActivityForResult(intent, ChangLiang.REQUEST_CODE_SHOUCAN);
                }

            }
        });
        bt_xiangqin_lianqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lianxiDialog();
            }
        });

        iv_xiangqin_usershuye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent = new Intent(FabuXinagQingActivity.this, UserShuyeActivity.class);
                intent.putExtra(ChangLiang.TO_SHUYE_Intent,mucaiFabuInfo.getUserInfo());
                startActivity(intent);
            }
        });
        /**
         *  图片点击事件监听
         */
        imageNetAdapter.setOnItemClickListener(new ImageNetAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                PictureSelector.create(FabuXinagQingActivity.this)
                        .themeStyle(R.style.picture_default_style)// xml设置主题
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//屏幕方向
                        .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部预览
                        .openExternalPreview(position, spListLocalMedia);
            }
        });
        iv_xiangqin_user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a one-element list from the avatar URL, without the ChangLiang.SUOLIE
                // suffix that showView adds, so the preview opens at index 0. The local
                // spListLocalMedia hides the field of the same name.
                List<String> strings = new ArrayList<>();
                String userImg = mucaiFabuInfo.getUserInfo().getUser_img();
                strings.add(VolleyHttpPath.getTouxianPhotoUrl() + userImg);
                List<LocalMedia> spListLocalMedia = ToolsUtils.getInstance().getListLocalMediaByListUrl(strings);
                PictureSelector.create(FabuXinagQingActivity.this)
                        .themeStyle(R.style.picture_default_style)// xml设置主题
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//屏幕方向
                        .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部预览
                        .openExternalPreview(0, spListLocalMedia);
            }
        });
    }

    //通过拨号界面拨打电话
    public void lianxiDialog() {
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View view = getLayoutInflater().inflate(R.layout.dialog_liandfqi_view, null);  //链接对话框
        TextView bodaButton = view.findViewById(R.id.button_boda);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)//设置对话框的内容
                .create();
        dialog.show();
        //给播打电话按钮添加监听
        bodaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number from getMucaixx_faburen already
                // filled in, without placing the call. The dialog closes right after the dialer
                // starts.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mucaiFabuInfo.getMucaixx_faburen()));
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the DAO state for this user and listing id and flips it. State 1 is written as 0 and
     * shows the shoucan icon. State 0 is written as 1 and shows shoucan_2. State 2 inserts a new
     * row with state 1. Any other value changes nothing.
     */
    private void qiehuanShoucan() {
        int  isShoucan = Model.getInstance().getShoucanDao().isShoucan(my_userInfo.getUser_id(),""+mucaiFabuInfo.getMucaixx_id());

        //1已经收藏，0已取消收藏，2登陆后没收藏过
        if (isShoucan ==1){
            Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(),""+mucaiFabuInfo.getMucaixx_id(),0);
            iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan);

        }else if (isShoucan ==0){

            iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan_2);
            Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(),""+mucaiFabuInfo.getMucaixx_id(),1);
        }
        if (isShoucan ==2){

            ShoucanInfo shoucanInfo= new ShoucanInfo();
            // The new record is favourited, as the icon shows.
            shoucanInfo.setIsShoucan(1);
            shoucanInfo.setUser_id(my_userInfo.getUser_id());
            shoucanInfo.setMucaixx_faburen(mucaiFabuInfo.getMucaixx_faburen());
            shoucanInfo.setMucaixx_id(""+mucaiFabuInfo.getMucaixx_id());
            shoucanInfo.setShoucang_id(my_userInfo.getUser_id()+mucaiFabuInfo.getMucaixx_id());
            Model.getInstance().getShoucanDao().addShoucan(shoucanInfo);
            iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan_2);
            Log.i("FabuXinagQingActivity", "onClick  if (shoucan == 2)==" + my_userInfo.getUser_id()+mucaiFabuInfo.getMucaixx_id());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only RESULT_OK together with the shoucan request code continues, so a cancelled login
        // leaves the state and the icon unchanged.
        if (resultCode == RESULT_OK) {

            if (requestCode == ChangLiang.REQUEST_CODE_SHOUCAN) {
                ToastUtils.showToast(this,"收藏成功",Toast.LENGTH_LONG);
                // The user who just logged in is the one the favourite belongs to.
                user_phone = ToolsUtils.getInstance().getUserPhone(this);
                my_userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(user_phone);
                // Same two steps as the click path: first the local flip, then the server sync.
                qiehuanShoucan();
                setShouCang();
            }

        }

    }

    private void showView() {
        // Chooses between two layouts of the spec text. For example, with jinji_qiao 20 and
        // jinji_da 30 the first branch shows "径级：20--30Ø". With hou 18 and kuan 100 the second
        // branch shows "厚：18mm  宽：100mm".
        if (mucaiFabuInfo.getMucaixx_yan_ji().equals("原木")) {
            tv_xintgqin_biaotilan.setText("原木  " + mucaiFabuInfo.getMucaixx_caichong());
            tv_xiangqin_yan_ji.setText("原木  " + mucaiFabuInfo.getMucaixx_caichong());
            tv_xiangqin_guige.setText("径级：" + mucaiFabuInfo.getMucaixx_jinji_qiao() + "--" + mucaiFabuInfo.getMucaixx_jinji_da() +"Ø");
        }else {
            tv_xintgqin_biaotilan.setText(mucaiFabuInfo.getMucaixx_jicai_info() + "  "+mucaiFabuInfo.getMucaixx_caichong());
            tv_xiangqin_yan_ji.setText(mucaiFabuInfo.getMucaixx_jicai_info() + "  "+ mucaiFabuInfo.getMucaixx_caichong());
            tv_xiangqin_guige.setText("厚："+mucaiFabuInfo.getMucaixx_hou() + "mm  宽："+mucaiFabuInfo.getMucaixx_kuan()+"mm");
        }

        tv_xiangqin_biaoti.setText(mucaiFabuInfo.getMucaxxi_biaoti());


        tv_xiangqin_jiage.setText(mucaiFabuInfo.getMucaixx_jiage());

        tv_xiangqin_changdu.setText("长度：" + mucaiFabuInfo.getMucaixx_chang() + "m");
        tv_xiangqin_chanku.setText("存货仓库：" + mucaiFabuInfo.getMucaixx_canku());
        tv_xifangqin_candi.setText("产地：" + mucaiFabuInfo.getMucaixx_chandi());

         tv_xiangqin_fabushijian.setText("发布时间：" + ToolsUtils.getInstance().timeToText(mucaiFabuInfo.getMucaixx_time()));
        tv_xiangqin_liulanlian.setText("浏览量："+mucaiFabuInfo.getMucaixx_liulan());
        tv_xiangqin_miaoshu.setText(mucaiFabuInfo.getMucaixx_nairon());

        UserInfo userInfo = mucaiFabuInfo.getUserInfo();


        // A Java null and the literal text "null" are both treated as no name. In that case the
        // name slot shows getMucaixx_faburen and the phone is left blank.
        if (userInfo.getUser_name()!=null&&!userInfo.getUser_name().equals("null")) {
            tv_xiangqin_user_name.setText(userInfo.getUser_name());
            tv_xiangqin_phone.setText(userInfo.getUser_phone());
        }else{
            tv_xiangqin_user_name.setText(mucaiFabuInfo.getMucaixx_faburen());
            tv_xiangqin_phone.setText("");
        }

        // Uses the same null and "null" test as the name; a missing company name shows as empty
        // text.
        if (userInfo.getUser_comname()!=null&&!userInfo.getUser_comname().equals("null")) {
            tv_xiangqin_comname.setText(userInfo.getUser_comname());
        }else{

            tv_xiangqin_comname.setText("");
        }

        boolean dengluZhuangTai = ToolsUtils.getInstance().getDengluZhuangTai(this);
        Log.i("FabuXinagQingActivity", "dengluZhuangTai==" + dengluZhuangTai);
        // Only a logged-in user gets the icon from the DAO; otherwise the layout's default icon
        // stays.
        if (dengluZhuangTai){



            int  isShoucan = Model.getInstance().getShoucanDao().isShoucan(my_userInfo.getUser_id(),""+mucaiFabuInfo.getMucaixx_id());

            // For state 2, the icon is set to shoucan only when the listing's isshoucan is not 1.
            // When it is 1, the layout default is kept.
            if (isShoucan ==2&& mucaiFabuInfo.getIsshoucan()!=1){

                iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan);
            }
            //1已经收藏，0已取消收藏，2登陆后没收藏过
            if (isShoucan ==1){

                iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan_2);
            }
            if (isShoucan ==0){
                iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan);
            }
        }

        // Loads the avatar from the base URL plus the image name plus ChangLiang.SUOLIE,
        // center-crops it and then rounds it with radius 40. The placeholder shows while loading
        // and on error.
        Glide.with(this).load(VolleyHttpPath.getTouxianPhotoUrl() + userInfo.getUser_img() + ChangLiang.SUOLIE)
                .transform(new CenterCrop(),new GlideRoundTransform(this,40))
                .placeholder(R.drawable.app_ic_hui_yuan)
                .error(R.drawable.app_ic_hui_yuan)
                .into(iv_xiangqin_user_img);
    }

    /**
     * Sends the favourite toggle to the server; the icon and local state were already flipped by
     * qiehuanShoucan.
     */
    public void setShouCang() {
        // Clicks are disabled until a reply arrives, so a second toggle cannot start during the
        // request. Both callbacks turn clicks back on.
        iv_xiangqin_shoucan.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("mucaixx_id", mucaiFabuInfo.getMucaixx_id() + "");
        params.put("user_id", my_userInfo.getUser_id() + "");
        params.put("mucaixx_faburen", mucaiFabuInfo.getMucaixx_faburen());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.setshoucan(), params, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {

                    Log.i("FabuXinagQingActivity", "reqSuccess(String response)=="+response);
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // A 500 reply means adding failed, so the shoucan icon and DAO state 0 are
                    // restored. A 501 reply means cancelling failed, so shoucan_2 and state 1 are
                    // restored.
                    if (code == 500) {
                        Transparent.showChengGongMessage(FabuXinagQingActivity.this,"收藏失败");
                        iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan);
                        Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(),""+mucaiFabuInfo.getMucaixx_id(),0);
                    } else if (code == 501) {
                        iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan_2);
                        Transparent.showChengGongMessage(FabuXinagQingActivity.this,"取消收藏失败");
                        Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(),""+mucaiFabuInfo.getMucaixx_id(),1);
                    }

                    // A 200 reply marks the listing as 1, raises the count through
                    // gengaiShoucanShulian with true and sends the count broadcast. A 201 reply
                    // does the reverse with 0 and false. Any other code changes nothing but the
                    // clickable flag.
                    if (code == 200) {
                        mucaiFabuInfo.setIsshoucan(1);
                        Model.getInstance().getShuLianDataDao().gengaiShoucanShulian(user_phone,true);
                        ToolsUtils.getInstance().fazonGenggaiShulianGuangbo(FabuXinagQingActivity.this);
                        Log.i("shulian", "发布详情  =  " + "添加收藏");
                    }
                    if (code == 201) {
                        mucaiFabuInfo.setIsshoucan(0);
                        Model.getInstance().getShuLianDataDao().gengaiShoucanShulian(user_phone,false);
                        ToolsUtils.getInstance().fazonGenggaiShulianGuangbo(FabuXinagQingActivity.this);
                        Log.i("shulian", "发布详情  =  " + "取消收藏");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    // An unparsable reply falls back to the listing's isshoucan, which holds the
                    // last state the server confirmed or the value from the intent. For example,
                    // if it is 1, the shoucan_2 icon and state 1 come back with the cancel-failed
                    // message.
                    if (mucaiFabuInfo.getIsshoucan() ==1) {
                        iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan_2);
                        Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(), "" + mucaiFabuInfo.getMucaixx_id(), 1);
                        Transparent.showChengGongMessage(FabuXinagQingActivity.this,"取消收藏失败");
                    }else {

                        iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan);
                        Transparent.showChengGongMessage(FabuXinagQingActivity.this,"收藏失败");
                        Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(),""+mucaiFabuInfo.getMucaixx_id(),0);
                    }

                }
                // Runs after both the parsed reply and the JSON error path, so the icon becomes
                // clickable again either way.
                iv_xiangqin_shoucan.setClickable(true);
            }

            @Override
            public void reqError(String error) {
                // On a network error, clicks are re-enabled first, and then the icon and DAO state
                // are reverted from isshoucan, just as in the JSON error path.
                iv_xiangqin_shoucan.setClickable(true);
                if (mucaiFabuInfo.getIsshoucan() ==1) {
               iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan_2);
                    Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(), "" + mucaiFabuInfo.getMucaixx_id(), 1);
                    Transparent.showChengGongMessage(FabuXinagQingActivity.this,"取消收藏失败");
                }else {
               iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan);
                    Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(),""+mucaiFabuInfo.getMucaixx_id(),0);
                    Transparent.showChengGongMessage(FabuXinagQingActivity.this,"收藏失败");
                }

            }
        });
    }
}
