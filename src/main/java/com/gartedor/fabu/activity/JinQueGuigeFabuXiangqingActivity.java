/*
 * Shows one posted listing that arrives as an intent extra: the poster's name and avatar, view
 * count, time, description and images. For one listing type it also shows specification rows,
 * species, location and price. Opening the page records a view through WEBUtil, and when logged in
 * it also adds a viewed message; it then fills the images, the text and the favourite icon. The
 * favourite toggle runs in two steps that share the icon and the local favourites table:
 * qiehuanShoucan flips the local state, then setShouCang posts it and restores the icon and table
 * if the request fails. A logged-out tap goes to login, and the same two steps run when that
 * activity returns RESULT_OK with the favourite request code.
 */
package com.gartedor.fabu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.gartedor.Dialog.Transparent;
import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.GuigeInfo;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.ShoucanInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.user.activity.UserShuyeActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.GlideEngine;
import com.gartedor.util.GlideRoundTransform;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.WEBUtil;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JinQueGuigeFabuXiangqingActivity extends MyBaseActivity
{

    /**
     * Listing read from the intent in onCreate; every display method and every favourite request
     * reads from it, and its isshoucan value is overwritten each time the server confirms a
     * toggle.
     */
    private MucaiFabuInfo mucaiFabuInfo;
    private TextView tv_biaoti;
    private TextView tv_user_comname;
    private TextView tv_user_name;
    private TextView tv_liaolanlian;
    private TextView tv_mucaixx_time;
    private TextView tv_mucaixx_nairon;
    private TextView tv_mucaixx_caichong;
    private TextView tv_mucaixx_weizi;
    private TextView tv_jiage;
    private ImageView iv_user_img;
    private ImageView iv_xiangqin_usershuye;
    private ImageView iv_xiangqin_shoucan;
    private Button bt_xiangqin_lianqi;
    private LinearLayout ll_tupian;
    private LinearLayout ll_guige;
    /**
     * Account found by the stored phone; it supplies user_id to the local favourites table and to
     * the request, and onActivityResult looks it up again after login.
     */
    private UserInfo my_userInfo;
    private ConstraintLayout cl_zhuye;
    /**
     * Also passed to the favourite-count update in setShouCang, so it must match my_userInfo.
     */
    private String user_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jin_que_guige_fabu_xiangqing);

        setBiaotiText("详情页");
        setShandianVisibity(false);
        // Views must be bound before showTupian and showData write into them.
        initView();
        user_phone = ToolsUtils.getInstance().getUserPhone(this);
        my_userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(user_phone);
        // The listing must be read before the two WEBUtil calls and the show methods, which all
        // use it.
        mucaiFabuInfo = (MucaiFabuInfo) getIntent().getSerializableExtra(ChangLiang.FABUQINGQIN_Intent);
        //添加浏览记录 添加我的消息

        if (ToolsUtils.getInstance().getDengluZhuangTai(this)){
            // Only a logged-in user gets the viewed message, since my_userInfo comes from the
            // stored phone of the logged-in account.
            WEBUtil.getInstance().addCakanXiaoxi(my_userInfo, mucaiFabuInfo);
        }

        // The browse record is added whether or not the user is logged in.
        WEBUtil.getInstance().addLiulangjilu(mucaiFabuInfo);

        showTupian();
        showData();
        // Listeners are attached last, after the icon state has been set by showData.
        initClick();

        Log.i("mucaiFabuInfo", "详情==" + new Gson().toJson(mucaiFabuInfo));

    }

    /**
     * Wires four click handlers. The avatar icon and the cl_zhuye area both open UserShuyeActivity
     * with the poster's UserInfo. The favourite icon and the contact button get their own
     * handlers.
     */
    private void initClick() {
        iv_xiangqin_usershuye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(JinQueGuigeFabuXiangqingActivity.this, UserShuyeActivity.class);
                intent.putExtra(ChangLiang.TO_SHUYE_Intent, mucaiFabuInfo.getUserInfo());
                startActivity(intent);

            }
        });
        iv_xiangqin_shoucan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //判断状态  未登录跳转登录界面登录   登录了直接收藏

                boolean dengluZhuangTai = ToolsUtils.getInstance().getDengluZhuangTai(JinQueGuigeFabuXiangqingActivity.this);

                // qiehuanShoucan must run first: it flips the local record and the icon before the
                // request. setShouCang then sends the change to the server and puts both back if
                // the server refuses.
                if (dengluZhuangTai)
                {
                    //收藏功能
                    qiehuanShoucan();
                    //设置收藏
                    setShouCang();

                }
                else
                {
                    //未登录 跳转登录
                    Intent intent = new Intent(JinQueGuigeFabuXiangqingActivity.this, LoginActivity.class);

                    // The extra and the request code tell the login screen to come back here;
                    // onActivityResult completes the favourite only when both REQUEST_CODE_SHOUCAN
                    // and RESULT_OK match.
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.TO_SET_SHOUCAN);
                    startActivityForResult(intent, ChangLiang.REQUEST_CODE_SHOUCAN);

                }

            }
        });

        bt_xiangqin_lianqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on each tap, so every tap shows a fresh one.
                lianxiDialog();
            }
        });
        cl_zhuye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(JinQueGuigeFabuXiangqingActivity.this, UserShuyeActivity.class);
                intent.putExtra(ChangLiang.TO_SHUYE_Intent, mucaiFabuInfo.getUserInfo());
                startActivity(intent);
            }
        });
    }

    private void initView()
    {
        tv_biaoti=findViewById(R.id.tv_biaoti);
        tv_user_comname=findViewById(R.id.tv_user_comname);
        tv_user_name=findViewById(R.id.tv_user_name);
        tv_liaolanlian=findViewById(R.id.tv_liaolanlian);
        tv_mucaixx_time=findViewById(R.id.tv_mucaixx_time);
        tv_mucaixx_nairon=findViewById(R.id.tv_mucaixx_nairon);
        tv_mucaixx_caichong=findViewById(R.id.tv_mucaixx_caichong);
        tv_mucaixx_weizi=findViewById(R.id.tv_mucaixx_weizi);
        tv_jiage=findViewById(R.id.tv_jiage);
        iv_user_img=findViewById(R.id.iv_user_img);
        iv_xiangqin_usershuye=findViewById(R.id.iv_xiangqin_usershuye);
        iv_xiangqin_shoucan=findViewById(R.id.iv_xiangqin_shoucan);
        bt_xiangqin_lianqi=findViewById(R.id.bt_xiangqin_lianqi);
        ll_tupian=findViewById(R.id.ll_tupian);
        ll_guige=findViewById(R.id.ll_guige);
        cl_zhuye=findViewById(R.id.cl_zhuye);

    }

    /**
     * Fills the text views, avatar and favourite icon from mucaiFabuInfo; the type branches decide
     * which views stay visible.
     */
    private void showData()
    {
        //加载图片 设置标题  显示时间
       UserInfo userInfo= mucaiFabuInfo.getUserInfo();
       // The text "null" counts as absent, the same as Java null. With a company name, the company
       // shows on top and the person's name, or the phone if there is none, shows below. Without
       // one, tv_user_name is hidden and the top line shows the name, or the phone. Example:
       // company "null", name null gives only the phone, in tv_user_comname.
       if (userInfo.getUser_comname()!=null&&!userInfo.getUser_comname().equals("null")){
           tv_user_comname.setText(userInfo.getUser_comname());
           if (userInfo.getUser_name()!=null&&!userInfo.getUser_name().equals("null")){
               tv_user_name.setText(userInfo.getUser_name());
           }else {
               tv_user_name.setText(userInfo.getUser_phone());
           }
       }else {
           tv_user_name.setVisibility(View.GONE);
           if (userInfo.getUser_name()!=null&&!userInfo.getUser_name().equals("null")) {
               tv_user_comname.setText(userInfo.getUser_name());
           }else {
               tv_user_comname.setText(userInfo.getUser_phone());
           }
       }

        // The read count is shown after the fixed prefix 阅读, for example 阅读12.
        tv_liaolanlian.setText("阅读"+mucaiFabuInfo.getMucaixx_liulan());
        tv_mucaixx_time.setText(ToolsUtils.getInstance().timeToText(mucaiFabuInfo.getMucaixx_time()));
       // Only the JINQUE_GUIGE type adds specification rows and fills title, species, location and
       // price; the two branches below hide those views for their types instead.
       if (mucaiFabuInfo.getMucaixx_type().equals(ChangLiang.MUCAIXX_TYPE_JINQUE_GUIGE)){
           showGuige();
           tv_biaoti.setText(mucaiFabuInfo.getMucaxxi_biaoti());
           tv_mucaixx_nairon.setText(mucaiFabuInfo.getMucaixx_nairon());
           tv_mucaixx_caichong.setText("树种："+mucaiFabuInfo.getMucaixx_caichong());
           // Location is the warehouse value followed by the position value, or the warehouse
           // alone when position is null or "null".
           if (mucaiFabuInfo.getMucaixx_weizhi()!=null&&!mucaiFabuInfo.getMucaixx_weizhi().equals("null")){
               tv_mucaixx_weizi.setText("货物位置："+mucaiFabuInfo.getMucaixx_canku()+mucaiFabuInfo.getMucaixx_weizhi());
           }else {
               tv_mucaixx_weizi.setText("货物位置："+mucaiFabuInfo.getMucaixx_canku());
           }

           // Price is shown with the per-cubic-metre unit, and the view is hidden when the price
           // is absent.
           if (mucaiFabuInfo.getMucaixx_jiage()!=null&&!mucaiFabuInfo.getMucaixx_jiage().equals("null")){
               tv_jiage.setText(mucaiFabuInfo.getMucaixx_jiage()+"元/米³");
           }else {
               tv_jiage.setVisibility(View.GONE);
           }
       }

        if (mucaiFabuInfo.getMucaixx_type().equals(ChangLiang.MUCAIXX_TYPE_JIANYI)){
            tv_mucaixx_weizi.setVisibility(View.GONE);
            tv_biaoti.setVisibility(View.GONE);
            tv_mucaixx_nairon.setText(mucaiFabuInfo.getMucaixx_nairon());
            tv_mucaixx_caichong.setVisibility(View.GONE);
            tv_jiage.setVisibility(View.GONE);
        }
        // QIUGOU hides the same views as JIANYI and also relabels the contact button.
        if (mucaiFabuInfo.getMucaixx_type().equals(ChangLiang.MUCAIXX_TYPE_QIUGOU)){
            tv_mucaixx_weizi.setVisibility(View.GONE);
            tv_biaoti.setVisibility(View.GONE);
            tv_mucaixx_nairon.setText(mucaiFabuInfo.getMucaixx_nairon());
            tv_mucaixx_caichong.setVisibility(View.GONE);
            tv_jiage.setVisibility(View.GONE);

            bt_xiangqin_lianqi.setText("立 即 联 系");
        }

        // Avatar URL is the base path, then the stored image name, then the SUOLIE suffix. The
        // image is center-cropped and then rounded with radius 40, and the same drawable is shown
        // while loading and on error.
        Glide.with(this).load(VolleyHttpPath.getTouxianPhotoUrl() + userInfo.getUser_img() + ChangLiang.SUOLIE).transform(new CenterCrop(), new GlideRoundTransform(this, 40)).placeholder(R.drawable.app_ic_hui_yuan).error(R.drawable.app_ic_hui_yuan).into(iv_user_img);

        //判断是否收藏
        boolean dengluZhuangTai = ToolsUtils.getInstance().getDengluZhuangTai(this);

        Log.i("FabuXinagQingActivity", "dengluZhuangTai==" +dengluZhuangTai);

        // Icon state is only decided when logged in; otherwise the icon keeps its layout image.
        if (dengluZhuangTai)
        {

            //登陆了 判断数据是否同步  同步了判断是否为收藏状态
            int shoucan = Model.getInstance().getShoucanDao().isShoucan(my_userInfo.getUser_id(), mucaiFabuInfo.getMucaixx_id() + "");
            // qiehuanShoucan treats 2 as no local record. With no record, the plain icon is set
            // only when the listing's own isshoucan is not 1; if it is 1, the icon is left as the
            // layout sets it.
            if (shoucan == 2 && mucaiFabuInfo.getIsshoucan() != 1)
            {
                iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan);
            }
            if (shoucan == 1)
            {
                iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan_2);
            }
            if (shoucan == 0)
            {
                iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan);
            }
        }

    }

    /**
     * Inflates one row per GuigeInfo and appends it to ll_guige in list order; an empty list adds
     * no rows.
     */
    private void showGuige()
    {
        List<GuigeInfo> guigeInfoList = mucaiFabuInfo.getGuigeInfoList();
        for (int i = 0; i < guigeInfoList.size(); i++)
        {
            GuigeInfo guigeInfo = guigeInfoList.get(i);

            View view = getLayoutInflater().inflate(R.layout.itme_fabu_xiangqin_guige,null);
            TextView tv_guige_huozhong = view.findViewById(R.id.tv_guige_huozhong);
            TextView tv_guige = view.findViewById(R.id.tv_guige);
            TextView tv_guige_pinpai = view.findViewById(R.id.tv_guige_pinpai);
            TextView tv_guige_dengji = view.findViewById(R.id.tv_guige_dengji);

            tv_guige_huozhong.setText(guigeInfo.getGuige_huozhong());
            tv_guige_pinpai.setText(guigeInfo.getGuige_pinpai());
            tv_guige_dengji.setText(guigeInfo.getGuige_dengji());

            // 原木 rows show length and diameter grade. Other goods show length in metres, thickness
            // in mm and width, where the width is either the literal 自然宽 or a number in mm.
            // Example: length 4, thickness 30, width 200 gives "4米 * 30mm * 200mm".
            if (!guigeInfo.getGuige_huozhong().equals("原木")){
                if (guigeInfo.getGuige_kuan().equals("自然宽")){
                    tv_guige.setText(guigeInfo.getGuige_chang()+"米 * "+guigeInfo.getGuige_hou()+"mm * 自然宽");
                }else {
                    tv_guige.setText(guigeInfo.getGuige_chang()+"米 * "+guigeInfo.getGuige_hou()+"mm * "+guigeInfo.getGuige_kuan()+"mm");
                }
            }else {
                tv_guige.setText(guigeInfo.getGuige_chang()+"米   径级："+guigeInfo.getGuige_jinjiqiao());
            }
            ll_guige.addView(view);
        }
    }

    /**
     * Built from the same URL list as the image views, so the index of a tapped image is its index
     * in this list for the preview.
     */
    List<LocalMedia> spListLocalMedia;
    private void showTupian()
    {
        //显示图片
        List<String> stringList = ToolsUtils.getInstance().imgStringToList(mucaiFabuInfo.getMucaixx_img());
        // The preview list is kept in a field because each click handler opens the preview with it
        // later.
        spListLocalMedia = ToolsUtils.getInstance().getListLocalMediaByListUrl(stringList);

        for (int i = 0; i < stringList.size(); i++)
        {
            ImageView imageView = new ImageView(this);
            // Adds 10 pixels of space above each image in the vertical stack.
            imageView.setPadding(0, 10, 0, 0);

            ll_tupian.addView(imageView);

            Glide.with(this).load(stringList.get(i)).into(imageView);
            // The anonymous listener needs an effectively final copy of the loop index.
            int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opens the full-screen preview of the whole list, starting at the tapped
                    // image, locked to portrait and loaded with Glide.
                    PictureSelector.create(JinQueGuigeFabuXiangqingActivity.this).themeStyle(R.style.picture_default_style)//主题样式设置 上下文,需要外部传入PictureSelector，
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .isNotPreviewDownload(true)//外部预览图片是否显示下载按钮
                            .loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(finalI, spListLocalMedia);


                }
            });
        }
    }

    /**
     * Only the button_boda view in the dialog layout gets a listener; the dialog is shown before
     * that listener is attached.
     */
    public void lianxiDialog(){
        View inflate = getLayoutInflater().inflate(R.layout.dialog_liandfqi_view, null);

        TextView tv_boda= inflate.findViewById(R.id.button_boda);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(inflate).create();
        dialog.show();
        tv_boda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the mucaixx_faburen value filled in, so the
                // user still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mucaiFabuInfo.getMucaixx_faburen()));

                startActivity(intent);

                // The dialog is closed once the dialer has been started.
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The success toast is shown before the favourite request is even sent; setShouCang still
        // reports a failure on its own.
        if (resultCode == Activity.RESULT_OK && requestCode == ChangLiang.REQUEST_CODE_SHOUCAN)
        {
            ToastUtils.showToast(this, "收藏成功", Toast.LENGTH_LONG);
            // The user who just logged in is the one the favourite belongs to.
            user_phone = ToolsUtils.getInstance().getUserPhone(this);
            // The phone and account read in onCreate were for the logged-out state, so both are
            // read again for the account that just logged in.
            my_userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(user_phone);

            //查看是否收藏时候是收藏状态  是收藏状态变成未收藏状态  反之
            qiehuanShoucan();
            //设置收藏
            setShouCang();


        }
    }

    /**
     * Reads the local favourite state for this user and listing and flips it. State 1 becomes 0
     * with the plain icon, state 0 becomes 1 with the filled icon, and state 2 (no record) creates
     * a favourited record. Any other value changes nothing.
     */
    private void qiehuanShoucan()
    {
        int shoucan = Model.getInstance().getShoucanDao().isShoucan(my_userInfo.getUser_id(), mucaiFabuInfo.getMucaixx_id() + "");
        if (shoucan == 1)
        {
            Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(), mucaiFabuInfo.getMucaixx_id() + "", 0);
            iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan);
        }
        else if (shoucan == 0)
        {
            iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan_2);
            Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(), mucaiFabuInfo.getMucaixx_id() + "", 1);
        }

        if (shoucan == 2)
        {
            //添加
            ShoucanInfo shoucanInfo = new ShoucanInfo();
            // The new record is favourited, as the icon shows.
            shoucanInfo.setIsShoucan(1);
            shoucanInfo.setUser_id(my_userInfo.getUser_id());
            shoucanInfo.setMucaixx_faburen(mucaiFabuInfo.getMucaixx_faburen());
            shoucanInfo.setMucaixx_id(mucaiFabuInfo.getMucaixx_id() + "");
            shoucanInfo.setShoucang_id(my_userInfo.getUser_id() + mucaiFabuInfo.getMucaixx_id());
            // A new record is written only in the no-record case, so repeated taps update that
            // record rather than adding another.
            Model.getInstance().getShoucanDao().addShoucan(shoucanInfo);
            iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan_2);

            Log.i("FabuXinagQingActivity", "onClick  if (shoucan == 2)==" + my_userInfo.getUser_id() + mucaiFabuInfo.getMucaixx_id());
        }
    }

    /**
     * Sends the new favourite state to the server and then settles the icon and the local table
     * from the reply code.
     */
    public void setShouCang()
    {

        // The icon stays unclickable until a reply or an error arrives, so a second toggle cannot
        // start while one is pending. Both callbacks make it clickable again.
        iv_xiangqin_shoucan.setClickable(false);
        //设置收藏状态
        //修改本地缓存  修改网络数据  判断请求结果  点击后图片自动更改  如果设置失败直接把图片状体改回去 不用刷新界面

        Map<String, String> map = new HashMap<>();
        // The POST sends the listing id, the user id and the mucaixx_faburen value as strings.
        map.put("mucaixx_id", mucaiFabuInfo.getMucaixx_id() + "");
        map.put("user_id", my_userInfo.getUser_id() + "");
        map.put("mucaixx_faburen", mucaiFabuInfo.getMucaixx_faburen());

        VolleyHttpRequest.String_requestPost(VolleyHttpPath.setshoucan(), map, new VolleyHandler<String>()
        {
            @Override
            public void reqSuccess(String response)
            {
                int code;
                try
                {
                    Log.i("FabuXinagQingActivity", "reqSuccess(String response)==" + response);

                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when "code" is missing or not a number, which
                    // sends the reply to the catch block below.
                    code = jsonObject.getInt("code");
                    // 500 means the favourite failed, so the icon and table go back to not
                    // favourited. 501 means removing it failed, so they go back to favourited. 200
                    // and 201 confirm adding and removing. Any other code leaves everything as
                    // qiehuanShoucan set it.
                    if (code == 500)
                    {
                        Transparent.showChengGongMessage(JinQueGuigeFabuXiangqingActivity.this, "收藏失败");
                        //修改图片
                        iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan);
                        //修改本地
                        Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(), mucaiFabuInfo.getMucaixx_id() + "", 0);

                    }
                    else if (code == 501)
                    {
                        iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan_2);
                        Transparent.showChengGongMessage(JinQueGuigeFabuXiangqingActivity.this, "取消收藏失败");

                        Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(), mucaiFabuInfo.getMucaixx_id() + "", 1);
                    }
                    if (code==200){
                        // A confirmed add sets isshoucan to 1, updates the favourite count for
                        // this phone with true, and sends the count-change broadcast.
                        mucaiFabuInfo.setIsshoucan(1);
                        Model.getInstance().getShuLianDataDao().gengaiShoucanShulian(user_phone,true);
                        ToolsUtils.getInstance().fazonGenggaiShulianGuangbo(JinQueGuigeFabuXiangqingActivity.this);
                        Log.i("shulian", "发布详情  =  添加收藏");
                    }
                    if (code==201){
                        // A confirmed removal sets isshoucan to 0 and updates the count with
                        // false.
                        mucaiFabuInfo.setIsshoucan(0);
                        Model.getInstance().getShuLianDataDao().gengaiShoucanShulian(user_phone,false);
                        ToolsUtils.getInstance().fazonGenggaiShulianGuangbo(JinQueGuigeFabuXiangqingActivity.this);
                        Log.i("shulian", "发布详情  =  取消收藏");
                    }
                }
                catch (JSONException e)
                {

                    e.printStackTrace();

                    // An unparsable reply is rolled back from the listing's isshoucan, the value
                    // it arrived with, kept up to date by each toggle the server confirms.
                    if (mucaiFabuInfo.getIsshoucan() == 1)
                    {
                        iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan_2);
                        Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(), mucaiFabuInfo.getMucaixx_id() + "", 1);
                        Transparent.showChengGongMessage(JinQueGuigeFabuXiangqingActivity.this, "取消收藏失败");
                    }
                    else
                    {
                        iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan);
                        Transparent.showChengGongMessage(JinQueGuigeFabuXiangqingActivity.this, "收藏失败");
                        Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(), mucaiFabuInfo.getMucaixx_id() + "", 0);
                    }
                }
                // Runs after both the parsed path and the catch path, so the icon is clickable
                // again either way.
                iv_xiangqin_shoucan.setClickable(true);
            }

            @Override
            public void reqError(String error)
            {

                // On a network error the icon is made clickable before the rollback.
                iv_xiangqin_shoucan.setClickable(true);

                // On a network error the icon, the local table and the message are chosen from
                // isshoucan, as for an unparsable reply.
                if (mucaiFabuInfo.getIsshoucan() == 1)
                {
                    //点击后收藏状态  应该变为不收藏状态  但是收藏请求失败  应该改回收藏状态
                    iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan_2);
                    Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(), mucaiFabuInfo.getMucaixx_id() + "", 1);
                    Transparent.showChengGongMessage(JinQueGuigeFabuXiangqingActivity.this, "取消收藏失败");
                }
                else
                {
                    iv_xiangqin_shoucan.setImageResource(R.drawable.shoucan);
                    Model.getInstance().getShoucanDao().genxinShoucan(my_userInfo.getUser_id(), mucaiFabuInfo.getMucaixx_id() + "", 0);
                    Transparent.showChengGongMessage(JinQueGuigeFabuXiangqingActivity.this, "收藏失败");
                }

            }
        });
    }
}
