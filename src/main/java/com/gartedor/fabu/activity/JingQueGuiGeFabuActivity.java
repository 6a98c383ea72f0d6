/*
 * Lets a user fill in a listing with a title, description, species, warehouse, optional price and
 * location, a spec list, and three to nine pictures, and then publish it. The form is restored
 * from a draft kept by SPUtil, and it is saved back to that draft on every publish tap and, if the
 * user chooses, on leaving. A publish tap validates the form in panduan and then uploads every
 * picture to OSS object storage, plus a thumbnail for each of the first three. Each finished
 * original is announced by a local broadcast; the receiver counts these and calls fabu once all
 * originals of the current round are in. The spec list comes back from GuigeActivity through
 * onActivityResult.
 */
package com.gartedor.fabu.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.gartedor.Dialog.Transparent;
import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.fabu.adapter.ConstellationAdapter;
import com.gartedor.fabu.adapter.TuPianShangcunAbapter;
import com.gartedor.model.Model;
import com.gartedor.model.bean.GuigeInfo;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.ClearEditText;
import com.gartedor.myView.FullyGridLayoutManager;
import com.gartedor.user.activity.GuigeActivity;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.user.adapter.GuigeRVAdapter;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.GlideEngine;
import com.gartedor.util.SPUtil;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.TupianUtil;
import com.gartedor.util.shuiyin.WaterMaskUtil;
import com.gartedor.volley.FormImage;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;
import com.unstoppable.submitbuttonview.SubmitButton;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields below carry the form across the draft, the upload round and the post; mucaiFabuInfo is
 * the object whose values fabu finally sends.
 */
public class JingQueGuiGeFabuActivity extends MyBaseActivity {
    private static final String TAG = "JingQueGuiGeFabu";
    PictureParameterStyle mPictureParameterStyle;
    PictureCropParameterStyle mCropParameterStyle;
    private ClearEditText et_mucaxxi_biaoti,et_mucaixx_nairon,et_mucaixx_weizhi;
    private EditText et_mucaixx_jiage;
    private TextView tv_mucaixx_caichong,tv_mucaixx_canku;
    private View view_mucaixx_add_guige;
    private RecyclerView mRecyclerView,recycler_guige;
    /**
     * Used only when the spec adapter is created late in onActivityResult, because the draft had
     * no spec list.
     */
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    private SubmitButton bt_fabu;
    private UserInfo userInfo;
    private MucaiFabuInfo mucaiFabuInfo;
    /**
     * Spec list shown by the spec adapter and sent with the post. It starts as the draft's list,
     * which is null when the draft has none, and is replaced by GuigeActivity's result, so code
     * holding it must re-read the field after onActivityResult.
     */
    private List<GuigeInfo> guigeInfoList=new ArrayList<>();
    private GuigeRVAdapter guigeRVAdapter;
    /**
     * Upper bound on pictures, used by both the grid adapter and the picker; the picker also sets
     * a lower bound of 3, and publishing refuses fewer than 3.
     */
    private  int maxSelectNum = 9;
    /**
     * Pictures of the current publish round, taken from the grid adapter on a tap; the receiver
     * compares its upload count with this list's size.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Maps each picture's 1-based order, as a string key, to its uploaded object name; it is
     * rebuilt on every publish tap and stored as the post's picture field once all originals are
     * in.
     */
    private JSONObject jsonTupianName = new JSONObject();
    private FormImage image;
    private OSS oss;
    /**
     * Local receiver that counts finished original uploads; it is registered in onCreate before
     * any upload can start.
     */
    private BroadcastReceiver shangchuanReceiver;
    String shoujihao;
    public ProgressDialog fabuDialog;
      /**
       * Order matters here: views must be found before initClick attaches listeners. Both adapters
       * must exist before showSPbaocunFabu, which notifies the spec adapter, and whose emptiness
       * check reads the picture adapter's data. mucaiFabuInfo is loaded from the draft here and
       * may be swapped for a second load of the same draft inside showSPbaocunFabu.
       */
      @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jing_que_gui_ge_fabu);
        setBiaotiText("精确规格发布");

          // The phone number keys both the local account lookup and the uploaded object names.
          shoujihao = ToolsUtils.getInstance().getUserPhone(JingQueGuiGeFabuActivity.this);
          userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(shoujihao);

        mucaiFabuInfo = SPUtil.getInstance().getPSMucaiFabuInfo(JingQueGuiGeFabuActivity.this);
        // May be null when the draft holds no specs; initGuigeAdapter then builds no adapter, and
        // onActivityResult creates it on the first result.
        guigeInfoList=mucaiFabuInfo.getGuigeInfoList();

        initView();
        initClick();
          registerReceiver(this);
          initGuigeAdapter();
          initTupianAdapter(savedInstanceState);
          showSPbaocunFabu();

          // The OSS client below signs every request through this provider, using the signature
          // OSSUtils.sign computes for the request content. The endpoint comes from the system
          // property when it is set, with the listed endpoint as fallback.
          OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
              @Override
              public String signContent(String content) {
                  // 用本地密钥对内容加签
                  return OSSUtils.sign("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", content);
              }
          };
          // 创建OSSClient实例。
          oss = new OSSClient(getApplicationContext(), System.getProperty("gartedor.oss.endpoint", "http://oss-cn-shanghai.aliyuncs.com"), credentialProvider);

         // Builds the picker styles that onAddPicClickListener reads; it only has to finish before
         // the first add-picture tap.
         jiancai();


    }
    /**
     * Binds the form views by id and turns the description field into a wrapping multi-line input
     * with a 12-size hint.
     */
    private void initView(){
              et_mucaxxi_biaoti = findViewById(R.id.et_mucaxxi_biaoti);
              et_mucaixx_nairon = findViewById(R.id.et_mucaixx_nairon);
        et_mucaixx_jiage = findViewById(R.id.et_mucaixx_jiage);
        tv_mucaixx_caichong = findViewById(R.id.tv_mucaixx_caichong);
        tv_mucaixx_canku = findViewById(R.id.tv_mucaixx_canku);
        et_mucaixx_weizhi = findViewById(R.id.et_mucaixx_weizhi);
        view_mucaixx_add_guige = findViewById(R.id.view_mucaixx_add_guige);
        mRecyclerView = findViewById(R.id.recycler_tupian);
        recycler_guige= findViewById(R.id.recycler_guige);
        bt_fabu= findViewById(R.id.bt_fabu);

             //设置Edittext提示文本大小
            ToolsUtils.getInstance().setHint(et_mucaixx_nairon,"输入详细描述，6个字以上哦",12);

            // The multi-line flag, setSingleLine(false) and no horizontal scrolling together make
            // a long description wrap instead of scrolling sideways.
            et_mucaixx_nairon.setInputType(EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);//设置多行文本框的代码
            et_mucaixx_nairon.setSingleLine(false);
            et_mucaixx_nairon.setHorizontallyScrolling(false);
    }

    /**
     * Sets up the picture grid. Draft pictures from SPUtil take priority over the instance-state
     * list stored under "selectorList"; if neither exists, the grid starts with no pictures.
     */
    private void initTupianAdapter(Bundle savedInstanceState) {
//        初始化图片列表
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        // The 4 dp spacing is converted to pixels for the current screen density, and the true
        // flag also spaces the outer edges.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                ScreenUtils.dip2px(this, 4), true));
        // The adapter calls onAddPicClickListener when the user asks to add pictures; that
        // listener opens the picker.
        tuPianShangcunAdapter = new TuPianShangcunAbapter(getContext(), onAddPicClickListener);
        List<LocalMedia> list = SPUtil.getInstance().getSPListLocalMedia(JingQueGuiGeFabuActivity.this);


        if (list != null&&list.size()>0) {
            tuPianShangcunAdapter.setList(list);
        } else if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorList") != null) {
            tuPianShangcunAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
        }
        // Caps the grid at maxSelectNum pictures, the same limit the picker uses.
        tuPianShangcunAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(tuPianShangcunAdapter);
        // Tapping a picture opens a full-screen preview at that position over the whole list, with
        // downloading from the preview turned off.
        tuPianShangcunAdapter.setOnItemClickListener((position, v) -> {
            // The grid's own pictures: the draft's until others are picked.
            selectList = tuPianShangcunAdapter.getData();
            if (selectList.size() > 0) {
                        PictureSelector.create(JingQueGuiGeFabuActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .isNotPreviewDownload(true)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        Log.i("shijian","预览图片>"+new Gson().toJson(selectList.get(0)));

            }
        });
    }
    TuPianShangcunAbapter tuPianShangcunAdapter;
    /**
     * Refills the form from the stored draft unless the draft is empty. Only non-null fields are
     * written, and a restored species or warehouse gets the dark text color that marks a picked
     * value instead of the hint.
     */
    private void showSPbaocunFabu() {
        MucaiFabuInfo spFabuinfo = SPUtil.getInstance().getPSMucaiFabuInfo(JingQueGuiGeFabuActivity.this);
        // An empty draft leaves both the form and mucaiFabuInfo untouched.
        if (panDuanIsFubuInfoNull(spFabuinfo)){
        }else {
              // From here on, the info object that is posted is this second draft load, so
              // panduan's copies land in it rather than in the first load.
              mucaiFabuInfo=spFabuinfo;
              if (spFabuinfo.getMucaxxi_biaoti()!= null) {
                  et_mucaxxi_biaoti.setText(spFabuinfo.getMucaxxi_biaoti());
              }
              if (spFabuinfo.getMucaixx_nairon()!= null) {
                  et_mucaixx_nairon.setText(spFabuinfo.getMucaixx_nairon());
              }
            if (spFabuinfo.getMucaixx_jiage()!= null) {
                et_mucaixx_jiage.setText(spFabuinfo.getMucaixx_jiage());
            }
            if (spFabuinfo.getMucaixx_caichong()!= null) {
                tv_mucaixx_caichong.setText(spFabuinfo.getMucaixx_caichong());
                tv_mucaixx_caichong.setTextColor(getResources().getColor(R.color.ls_alpha_black));
            }
              if (spFabuinfo.getMucaixx_canku()!= null) {
                  tv_mucaixx_canku.setText(spFabuinfo.getMucaixx_canku());
                  tv_mucaixx_canku.setTextColor(getResources().getColor(R.color.ls_alpha_black));
              }
              if (spFabuinfo.getMucaixx_weizhi()!= null) {
                  et_mucaixx_weizhi.setText(spFabuinfo.getMucaixx_weizhi());
              }
              if (spFabuinfo.getGuigeInfoList()!=null&&spFabuinfo.getGuigeInfoList().size()>0){
                  // guigeInfoList already holds the draft's specs and backs the adapter; the post sends the same list.
                  mucaiFabuInfo.setGuigeInfoList(guigeInfoList);
                  guigeRVAdapter.notifyDataSetChanged();
              }

        }


    }

    /**
     * Returns true only when every listed field is null and the picture grid has no data; any
     * single set field or picture makes the form count as non-empty. Combined with
     * getMucaiFabuInfo, which leaves a field null when its view is empty or still shows the hint,
     * this decides whether leaving the page needs the save prompt.
     */
    private boolean panDuanIsFubuInfoNull(MucaiFabuInfo mucaiFabuInfo) {
        if (mucaiFabuInfo.getMucaixx_weizhi()!= null){
            return false;
        }

        if (mucaiFabuInfo.getGuigeInfoList()!=null){
            return false;
        }
        if (mucaiFabuInfo.getMucaixx_jinji_qiao()!=null){
            return false;
        }
        if (mucaiFabuInfo.getMucaixx_jinji_da()!=null){
            return false;
        }
        if (mucaiFabuInfo.getMucaxxi_biaoti()!=null){
            return false;
        }
        if (mucaiFabuInfo.getMucaixx_canku()!=null){
            return false;
        }
        if (mucaiFabuInfo.getMucaixx_img()!=null){
            return false;
        }
        if (mucaiFabuInfo.getMucaixx_jiage()!=null){
            return false;
        }
        if (mucaiFabuInfo.getMucaixx_nairon()!=null){
            return false;
        }
        // Pictures live in the adapter, not in the info object, so the grid is checked directly.
        if (tuPianShangcunAdapter.getData()!=null&&tuPianShangcunAdapter.getData().size()!=0){
            return false;
        }

        return true;
    }

    /**
     * Validates the form and copies each accepted value into mucaiFabuInfo as it goes, so values
     * checked before a failure are already copied. Every failure shows a toast, puts the button
     * back through doResult(false) and chongzhiBT, shakes the view at fault and returns false, and
     * the first failing check ends the method.
     */
    public boolean panduan(){
          if (et_mucaxxi_biaoti.getText().toString().length()<4){
              ToastUtils.showToast(JingQueGuiGeFabuActivity.this,"标题至少5个字！",Toast.LENGTH_LONG);
              bt_fabu.doResult(false);
              ToolsUtils.getInstance().chongzhiBT(bt_fabu);
              ToolsUtils.getInstance().startShakeAnimation(et_mucaxxi_biaoti);
              return false;
          }else {
              mucaiFabuInfo.setMucaxxi_biaoti(et_mucaxxi_biaoti.getText().toString());
          }
          if (et_mucaixx_nairon.getText().toString().length()<6){
              ToastUtils.showToast(JingQueGuiGeFabuActivity.this,"详细内容要详细哦，所以要6个字以上！",Toast.LENGTH_LONG);
              bt_fabu.doResult(false);
              ToolsUtils.getInstance().chongzhiBT(bt_fabu);
              ToolsUtils.getInstance().startShakeAnimation(et_mucaixx_nairon);
              return false;
          }else {
              mucaiFabuInfo.setMucaixx_nairon(et_mucaixx_nairon.getText().toString());
          }
          // A choice counts as missing while the view still shows its hint string; the check
          // compares text, not color.
          if (tv_mucaixx_caichong.getText().toString().equals(getString(R.string.fabu_textview_hint_caizhong))){
              ToastUtils.showToast(JingQueGuiGeFabuActivity.this,"还没选择树种",Toast.LENGTH_LONG);
              bt_fabu.doResult(false);
              ToolsUtils.getInstance().chongzhiBT(bt_fabu);
              ToolsUtils.getInstance().startShakeAnimation(tv_mucaixx_caichong);
              return false;
          }else {
              mucaiFabuInfo.setMucaixx_caichong(tv_mucaixx_caichong.getText().toString());
          }
          if (tv_mucaixx_canku.getText().toString().equals(getString(R.string.fabu_textview_hint_canku))){
              ToastUtils.showToast(JingQueGuiGeFabuActivity.this,"还没选择仓库",Toast.LENGTH_LONG);
              bt_fabu.doResult(false);
              ToolsUtils.getInstance().chongzhiBT(bt_fabu);
              ToolsUtils.getInstance().startShakeAnimation(tv_mucaixx_canku);
              return false;
          }else {
              mucaiFabuInfo.setMucaixx_canku(tv_mucaixx_canku.getText().toString());
          }
           // Price and location are optional and are copied only when something has been typed.
           if (et_mucaixx_jiage.getText().toString().length()>0){
              mucaiFabuInfo.setMucaixx_jiage(et_mucaixx_jiage.getText().toString());
          }
           if (et_mucaixx_weizhi.getText().toString().length()>0){
              mucaiFabuInfo.setMucaixx_weizhi(et_mucaixx_weizhi.getText().toString());
          }
          // The spec check reads the field, which onActivityResult keeps in step with
          // GuigeActivity's result and with deletions.
          if (guigeInfoList==null||guigeInfoList.size()==0){
              ToastUtils.showToast(JingQueGuiGeFabuActivity.this,"还没添加规格",Toast.LENGTH_LONG);
              bt_fabu.doResult(false);
              ToolsUtils.getInstance().chongzhiBT(bt_fabu);
              ToolsUtils.getInstance().startShakeAnimation(view_mucaixx_add_guige);
              return false;
          }else {
          }
        if (selectList==null&&selectList.size()<3){
              ToastUtils.showToast(JingQueGuiGeFabuActivity.this,"还没添加规格",Toast.LENGTH_LONG);
              bt_fabu.doResult(false);
              ToolsUtils.getInstance().chongzhiBT(bt_fabu);
              ToolsUtils.getInstance().startShakeAnimation(view_mucaixx_add_guige);
              return false;
        }else {
        }



          return true;
    }
    /**
     * Builds a fresh snapshot of what the form shows. A field stays null when its view is empty or
     * still shows the hint, and specs stay null when the list is empty. Pictures are not part of
     * it; callers store the grid data next to it. The snapshot is used for saving the draft and
     * for the back-key emptiness test, and building it never touches mucaiFabuInfo.
     */
    private MucaiFabuInfo getMucaiFabuInfo(){
        MucaiFabuInfo mucaiFabuInfo1 = new MucaiFabuInfo();
        if (et_mucaxxi_biaoti.getText().toString().length()>0){
            mucaiFabuInfo1.setMucaxxi_biaoti(et_mucaxxi_biaoti.getText().toString());
        }
        if (et_mucaixx_nairon.getText().toString().length()>0){
            mucaiFabuInfo1.setMucaixx_nairon(et_mucaixx_nairon.getText().toString());
        }
        if (et_mucaixx_jiage.getText().toString().length()>0){
            mucaiFabuInfo1.setMucaixx_jiage(et_mucaixx_jiage.getText().toString());
        }
        if (tv_mucaixx_caichong.getText().toString().equals(getString(R.string.fabu_textview_hint_caizhong))){
        }else {
            mucaiFabuInfo1.setMucaixx_caichong(tv_mucaixx_caichong.getText().toString());
        }
        if (tv_mucaixx_canku.getText().toString().equals(getString(R.string.fabu_textview_hint_canku))){

        }else {
            mucaiFabuInfo1.setMucaixx_canku(tv_mucaixx_canku.getText().toString());
        }
        if (et_mucaixx_weizhi.getText().toString().length()>0){
            mucaiFabuInfo1.setMucaixx_weizhi(et_mucaixx_weizhi.getText().toString());
        }
        if (guigeInfoList!=null&&guigeInfoList.size()>0){
            mucaiFabuInfo1.setGuigeInfoList(guigeInfoList);
        }

        return mucaiFabuInfo1;
    }
    /**
     * Deletes the picker's cached files when writing to storage is allowed; otherwise it only
     * requests the permission with request code 1 and deletes nothing this time.
     */
    private void clearCache() {
        if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(getContext());
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 1);
        }
    }
    /**
     * Leave prompt for a non-empty form. Saving stores the grid pictures and a form snapshot as
     * the draft, discarding deletes the draft, and both then finish the page. Because the dialog
     * is cancelable, dismissing it keeps the user on the page.
     */
    private void showTuicuDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle("要保存吗？")

                .setPositiveButton("保存并退出", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        SPUtil.getInstance().baocunFabuInfo_PS(JingQueGuiGeFabuActivity.this,tuPianShangcunAdapter.getData(),getMucaiFabuInfo());

                        ToastUtils.showToast(JingQueGuiGeFabuActivity.this,"已保存",Toast.LENGTH_LONG);
                        JingQueGuiGeFabuActivity.this.finish();
                    }

                })

                .setNegativeButton("不保存退出", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        SPUtil.getInstance().delFabuInfo_PS(JingQueGuiGeFabuActivity.this);
                        JingQueGuiGeFabuActivity.this.finish();
                    }

                });

        builder.setCancelable(true);

        builder.create().show();

    }

    /**
     * Wires the publish button, the two choice views and the add-spec row.
     */
    private void initClick(){
        bt_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves a draft before validating, so a failed check, upload or post still leaves
                // the current form stored.
                SPUtil.getInstance().baocunFabuInfo_PS(JingQueGuiGeFabuActivity.this,tuPianShangcunAdapter.getData(),getMucaiFabuInfo());

                if (panduan()){
                    // The round works on the grid's list as it is right now; the receiver measures
                    // completion against this list's size.
                    selectList = tuPianShangcunAdapter.getData();
                    jsonTupianName = new JSONObject();
                    // Starts a new upload round. Uploads and broadcasts carry this number, and
                    // answers from older rounds are dropped.
                    shangchuanPici++;
                    // Needs at least three pictures; with two or fewer, the else branch resets the
                    // button and shows a toast without uploading anything.
                    if (selectList.size()>2){

                        // The progress dialog's maximum is the number of originals; thumbnails are
                        // not counted.
                        showProgress(selectList.size());
                        for (int i = 0; i < selectList.size(); i++) {
                            //压缩原图
                           String path ;
                            // Chooses the file to upload: the picker's compressed copy when there
                            // is one, otherwise the Android Q-and-later path or the plain path.
                            if (selectList.get(i).isCompressed()) {
                                path = selectList.get(i).getCompressPath();
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    path = selectList.get(i).getAndroidQToPath();
                                } else {
                                    path = selectList.get(i).getPath();
                                }
                            }
                            File  file =new File(path);
                            if(file.exists()&&file.isFile()){
                                Log.i(TAG,"FOR上传第"+i+"张原图片"+",大小="+file.length());
                                // Files larger than 1,500,000 bytes are passed to
                                // TupianUtil.saveBitmap with quality 70 at the same path, and the
                                // size afterwards is logged. A missing file is only logged, and
                                // the upload is still started with that path.
                                if (file.length()>1500000){
                                    TupianUtil.saveBitmap(path,70);
                                    Log.i(TAG,"FOR上传第"+i+"压缩后图片"+",大小="+new File(path).length());
                                }

                            }else {
                                Log.i(TAG,"FOR上传第"+i+"文件不存在");

                            }

                            // The object name is the phone number plus "_" and the current time. A
                            // picture's thumbnail and its original share this name, and only the
                            // thumbnail's key gets the SUOLIE suffix.
                            String  tupianTime = "_"+ToolsUtils.getInstance().getCurTimeLong();
                            String  tupianObjectName = shoujihao+tupianTime;
                            // Only pictures 0 to 2 get a thumbnail, made with
                            // getBitmapByScaleSize(path, 150) and uploaded under the same name;
                            // thumbnails never raise the progress count.
                            if (i<3){
                                String path_suolve = TupianUtil.getBitmapByScaleSize(path, 150);
                                shangcunTonxian(tupianObjectName, true, path_suolve, i+1);
                                Log.d("PutObject", "上传》生成缩略图=: "+path_suolve+"-- 张: "+tupianTime);
                            }
                            // The watermark call runs on this path after the thumbnail has been
                            // made and before the original's upload is started.
                            WaterMaskUtil.addShuiYinToTupian(JingQueGuiGeFabuActivity.this,path,shoujihao);
                            // shuxu is 1-based, so with 4 pictures the originals report 1 to 4.
                            shangcunTonxian(tupianObjectName, false, path, i+1);
                            Log.d("PutObject", "上传》原图=: "+path+"-- 张: "+tupianTime);

                        }

                    }else {
                        // With fewer than three pictures nothing is uploaded, and the round number
                        // bumped above is simply left behind.
                        bt_fabu.doResult(false);
                        ToolsUtils.getInstance().chongzhiBT(bt_fabu);
                        ToastUtils.showToast(JingQueGuiGeFabuActivity.this,"至少要三张图片才能发布哦！",Toast.LENGTH_LONG);
                    }
                }else {
                    bt_fabu.doResult(false);
                    ToolsUtils.getInstance().chongzhiBT(bt_fabu);

                }

            }
        });
        // Opens a grid dialog of species names from ChangLiang.CAIZHI; the chosen name is written
        // into this view.
        tv_mucaixx_caichong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> mData = Arrays.asList(ChangLiang.CAIZHI);
                Dialog dialog= new Dialog(JingQueGuiGeFabuActivity.this,R.style.common_dialog);
                dialog.setContentView(getCaizhiChoiceView(dialog,mData,tv_mucaixx_caichong));
                dialog.show();

            }


        });
        // Same dialog, filled with the warehouse list ChangLiang.FABU_CANKU and writing into the
        // warehouse view.
        tv_mucaixx_canku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> mData = Arrays.asList(ChangLiang.FABU_CANKU);
                Dialog dialog= new Dialog(JingQueGuiGeFabuActivity.this,R.style.common_dialog);
                dialog.setContentView(getCaizhiChoiceView(dialog,mData,tv_mucaixx_canku));
                dialog.show();

            }
        });

        // Opens GuigeActivity with request code 1 to edit the specs, handing it the current list
        // as the previous selection; the edited list comes back in onActivityResult.
        view_mucaixx_add_guige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mucaiFabuInfo's list is preferred. After "post another" the new info object has
                // no list, so the else branch passes the field list instead, which was cleared at
                // that point.
                if (mucaiFabuInfo.getGuigeInfoList()!=null&&mucaiFabuInfo.getGuigeInfoList().size()>0){
                    Intent intent = new Intent(JingQueGuiGeFabuActivity.this,GuigeActivity.class);
                    intent.putExtra("isFabuguige",1);
                    intent.putExtra("guigeInfoList_yiqian", (Serializable) mucaiFabuInfo.getGuigeInfoList());
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    startActivityForResult(intent,1);
                }else {
                    Intent intent = new Intent(JingQueGuiGeFabuActivity.this,GuigeActivity.class);
                    intent.putExtra("isFabuguige",1);
                    intent.putExtra("guigeInfoList_yiqian", (Serializable) guigeInfoList);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    startActivityForResult(intent,1);
                }
            }
        });
    }
    /**
     * Count of originals whose success broadcast has arrived in the current round; it is reset to
     * 0 both on completion and on failure.
     */
    int progressStatus = 0;
    // One round a tap on 发布; a failed upload ends its round, so its other uploads' answers are not counted.
    int shangchuanPici = 0;
    /**
     * Shows a horizontal progress dialog for shu uploads, reusing the one already open if there is
     * one. Back and outside taps cannot close it, so only completion or a failure dismisses it.
     */
    public void showProgress(int shu) {
        if (fabuDialog==null){
            fabuDialog=new ProgressDialog(this);
            }
        fabuDialog.setMax(shu);

        fabuDialog.setTitle("成功上传");
        fabuDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条的形式
        fabuDialog.setIndeterminate(false);// 设置进度条是否为不明确
        fabuDialog.setCancelable(false);// 设置进度条是否可以按退回键取消
        fabuDialog.setProgress(shu);// 设置进度条的当前进度
        fabuDialog.setCanceledOnTouchOutside(false);
        fabuDialog.show();


    }


    /**
     * Uploads one file to the "mucai" bucket under "tupian/mucai_<name>.jpg", with
     * ChangLiang.SUOLIE appended for a thumbnail. The result arrives in the callbacks, which use
     * the captured ObjectName, suolie and shuxu.
     */
    public void shangcunTonxian(String ObjectName, boolean suolie,String path,int shuxu) {
        // Read when the call starts, so a later tap on 发布 does not change which round this upload
        // answers for.
        final int pici = shangchuanPici;

        PutObjectRequest put ;
        if (suolie){
            put = new PutObjectRequest("mucai", "tupian/mucai_"+ObjectName+".jpg" + ChangLiang.SUOLIE, path);

        }else {
            put = new PutObjectRequest("mucai", "tupian/mucai_"+ObjectName+".jpg", path);
        }

// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // Only logs byte progress; the dialog counts whole pictures, not bytes.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                long p = ( currentSize * 100) / totalSize;
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                try {
                    // Only originals are recorded and announced. For example, with 4 pictures
                    // there are 7 uploads, but only the 4 originals reach the receiver.
                    if (!suolie){
                        jsonTupianName.put(""+shuxu, "mucai_"+ObjectName+".jpg");
                        Log.d("PutObject", "上传成功: "+shuxu+" 张++结果 "+ ObjectName);

                        // The picture is reported through a local broadcast, and the receiver does
                        // the counting and the UI work.
                        fazonShangChuanTupianGuanbo(shuxu, pici);

                    }else {
                        Log.d("PutObject", "缩略图上传成功: "+shuxu+" 张:++结果 "+ ObjectName);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                // The post cannot go out: close the progress, free the button and tell the user, once a round.
                runOnUiThread(() -> {
                    // The null check on the dialog also ignores a failure that arrives after the
                    // round's dialog has already been closed.
                    if (fabuDialog!=null&&pici==shangchuanPici){
                        shangchuanPici++;
                        fabuDialog.dismiss();
                        fabuDialog=null;
                        progressStatus=0;
                        Transparent.showErrorMessage(JingQueGuiGeFabuActivity.this, "图片上传失败，请连接网络后重新发布");
                        bt_fabu.doResult(false);
                        ToolsUtils.getInstance().chongzhiBT(bt_fabu);
                    }
                });
            }
        });

    }
    /**
     * Sends the picture number and its round to local receivers; the receiver built in
     * registerReceiver drops any round other than the current one.
     */
    public void fazonShangChuanTupianGuanbo(int shuliang, int pici) {
        Intent intent = new Intent(ChangLiang.SHANGCHUAN_TUPIAN_GUANBO);
        intent.putExtra("tupian_shu",shuliang);
        intent.putExtra("shangchuan_pici",pici);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    /**
     * Builds the spec list only when the draft has one, with a delete listener that removes a row
     * through the adapter. Without a draft list this does nothing, and onActivityResult builds the
     * adapter on the first result.
     */
    private void initGuigeAdapter(){
        if (mucaiFabuInfo.getGuigeInfoList()!=null){

            //第三步：根据数据源集合对象创建LayoutManager对象
            LinearLayoutManager manager = new LinearLayoutManager(this);

            //第四步：调用mRecyclerView对象的setLayoutManager，给它传入布局管理器
            recycler_guige.setLayoutManager(manager);

            //第五步：提供数据
            guigeRVAdapter = new GuigeRVAdapter(mucaiFabuInfo.getGuigeInfoList(), 3);

            //最后一步：调用adapter方法中的setAdapter方法
            recycler_guige.setAdapter(guigeRVAdapter);

            // Deletion goes through the adapter's delData; the log prints the field list, which is
            // the same list when it came from the draft.
            guigeRVAdapter.setmOnDelClickListener(new GuigeRVAdapter.OnDelClickListener() {
                @Override
                public void onClickDel(GuigeInfo data, View view, int position) {
                    guigeRVAdapter.delData(data);
                    Log.i("jinqie_fabu","删除已选中="+new Gson().toJson(guigeInfoList));

                }
            });
        }

    }
    /**
     * Registers the receiver that drives completion. Each accepted broadcast counts one finished
     * original, and when the count reaches the round's picture count, the picture JSON is stored
     * and fabu runs.
     */
    private void registerReceiver(Activity activity) {
        //创建广播对象
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);

        shangchuanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int tupian_shu = intent.getIntExtra("tupian_shu",0);
                // A missing extra reads as 0. Rounds start at 1 after the first tap, so such
                // broadcasts, and those from older rounds, are ignored.
                if (intent.getIntExtra("shangchuan_pici",0)!=shangchuanPici){
                    return;
                }
                //弹进度条,告诉用户哪一张发布成功
                progressStatus++;
                Log.i(TAG,"0000000接收广播成功上传第"+tupian_shu+"张图片=="+ "progressStatus:"+progressStatus);
                // If no dialog is showing, one is opened with the round's picture count before the
                // title and progress are updated.
                if (fabuDialog!=null){
                    fabuDialog.setTitle("成功上传第"+progressStatus+"张图片");
                    fabuDialog.setProgress(progressStatus);

                }else {
                    showProgress(selectList.size());
                    fabuDialog.setTitle("成功上传第"+progressStatus+"张图片");
                    fabuDialog.setProgress(progressStatus);

                }
                // Completion check: with 5 pictures, the fifth accepted broadcast makes
                // progressStatus 5, and 5 >= 5, so the dialog closes and the post starts.
                if (progressStatus>=selectList.size()){

                    fabuDialog.dismiss();
                    fabuDialog=null;
                    // The JSON text, with keys "1", "2" and so on mapping to object names, becomes
                    // the post's picture field.
                    mucaiFabuInfo.setMucaixx_img(jsonTupianName.toString());
                    Transparent.showJiaZaiMessage(JingQueGuiGeFabuActivity.this,"图片上传成功，正在发布" ,false);
                    // fabu sends mucaiFabuInfo as panduan filled it, plus the picture field set
                    // just above.
                    fabu();
                    progressStatus=0;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ChangLiang.SHANGCHUAN_TUPIAN_GUANBO);
        //注册广播接收者
        localBroadcastManager.registerReceiver(shangchuanReceiver , intentFilter);
    }

    /**
     * Sends the listing as a form POST. The account is reloaded from the local store by phone, and
     * its id and token go with the request. The type is fixed to the precise-spec constant, price
     * is sent only when non-empty, location only when non-null, and specs as Gson JSON. The
     * response's code selects success, server failure or re-login.
     */
    private void fabu(){
        Log.i(TAG ,"发布IMFO====="+mucaiFabuInfo.toString());
//        从本地数据库取Imfo
    UserInfo userInfo = Model.getInstance().getUserAccountDao()
            .getAccountByUserphone(shoujihao);

              // The publisher is always the stored account's phone, whatever the info object held
              // before.
              mucaiFabuInfo.setMucaixx_faburen(userInfo.getUser_phone());
//                        进行基本信息池化
            Map<String, String> map = new HashMap<>();
            map.put("user_id", userInfo.getUser_id());
            map.put("user_token", userInfo.getUser_token());
                map.put("mucaixx_faburen", userInfo.getUser_phone());
                map.put("mucaxxi_biaoti", mucaiFabuInfo.getMucaxxi_biaoti());
                map.put("mucaixx_nairon", mucaiFabuInfo.getMucaixx_nairon());
                map.put("mucaixx_img", mucaiFabuInfo.getMucaixx_img());
                map.put("mucaixx_caichong", mucaiFabuInfo.getMucaixx_caichong());
                map.put("mucaixx_type", ChangLiang.MUCAIXX_TYPE_JINQUE_GUIGE);
                map.put("mucaixx_canku", mucaiFabuInfo.getMucaixx_canku());
            if (mucaiFabuInfo.getMucaixx_jiage()!= null&&mucaiFabuInfo.getMucaixx_jiage().length()>0) {
                map.put("mucaixx_jiage", mucaiFabuInfo.getMucaixx_jiage());
            }
                if (mucaiFabuInfo.getMucaixx_weizhi()!= null )
                { map.put("mucaixx_weizhi", mucaiFabuInfo.getMucaixx_weizhi());
                }
                // Specs are serialized here so the server receives them as a single JSON string
                // field.
                String guigeJson = new Gson().toJson(mucaiFabuInfo.getGuigeInfoList());
                map.put("mucaixx_guige", guigeJson);
        Log.i(TAG,"发布Map====="+map.toString()+"规格LISE==="+guigeJson+"<<<getGuigeInfoList>>>"+mucaiFabuInfo.getGuigeInfoList().toString());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.fabu_jinque(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // On 200: a success message, the button's success state, the picker cache and
                    // the draft deleted, and then the success dialog.
                    if (code==200){
                        //成功
                        Log.i(TAG ,"发布成功000====="+response);
                        Transparent.showChengGongMessage(JingQueGuiGeFabuActivity.this,"发布成功");
                        bt_fabu.doResult(true);
                        clearCache();
                        SPUtil.getInstance().delFabuInfo_PS(JingQueGuiGeFabuActivity.this);
                        showFabuChenggongDialog();
                    }
                    if (code==500){
                        Transparent.showChengGongMessage(JingQueGuiGeFabuActivity.this,"发布失败了，请一会再试");
                        bt_fabu.doResult(false);
                        ToolsUtils.getInstance().chongzhiBT(bt_fabu);

                    }
                    // On 400: asks the user to log in again and opens LoginActivity on top of this
                    // page, which keeps its state underneath.
                    if (code==400){
                        Transparent.showChengGongMessage(JingQueGuiGeFabuActivity.this,"请你重新登录一下再发布");
                        bt_fabu.doResult(false);
                        ToolsUtils.getInstance().chongzhiBT(bt_fabu);
                       Intent intent = new Intent(JingQueGuiGeFabuActivity.this, LoginActivity.class);
                        startActivity(intent);

                    }

                } catch (JSONException e) {
                    // A response that is not JSON, or that lacks a code, is handled like a server
                    // failure.
                    e.printStackTrace();
                    Transparent.showChengGongMessage(JingQueGuiGeFabuActivity.this,"发布失败了，请一会再试");
                    bt_fabu.doResult(false);
                    ToolsUtils.getInstance().chongzhiBT(bt_fabu);
                }

            }
            // A transport error resets the button so the user can tap again; the draft saved at
            // the tap remains.
            @Override
            public void reqError(String error) {
                Log.i(TAG ,"发布失败000====="+error);
                Transparent.showErrorMessage(JingQueGuiGeFabuActivity.this, "没有网络连接，发布失败，请连接网络后重新发布");
                bt_fabu.doResult(false);
                ToolsUtils.getInstance().chongzhiBT(bt_fabu);
            }
        });


    }
    /**
     * Non-cancelable choice after a successful post: leave the page, or clear everything and start
     * a new post.
     */
    private void showFabuChenggongDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle("发布成功")

                .setPositiveButton("退出", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        JingQueGuiGeFabuActivity.this.finish();

                    }

                })

                .setNegativeButton("再发布一条", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        //  清空信息，再次发布

                        mucaiFabuInfo = new MucaiFabuInfo();
                        // The form returns to its initial look: fields are emptied and the choice
                        // views go back to hint text and hint color, so panduan and
                        // getMucaiFabuInfo treat them as unchosen again.
                        et_mucaxxi_biaoti.setText("");
                        et_mucaixx_nairon.setText("");
                        et_mucaixx_jiage.setText("");
                        tv_mucaixx_caichong.setText(getString(R.string.fabu_textview_hint_caizhong));
                        tv_mucaixx_caichong.setTextColor(getResources().getColor(R.color.asr_edit_line_color));
                        tv_mucaixx_canku.setText(getString(R.string.fabu_textview_hint_canku));
                        tv_mucaixx_canku.setTextColor(getResources().getColor(R.color.asr_edit_line_color));
                        et_mucaixx_weizhi.setText("");
                        // Clears the field list in place, so an adapter sharing it shows no rows
                        // after the notify. The new info object has no specs, which steers the
                        // add-spec click to the field list.
                        guigeInfoList.clear();
                        guigeRVAdapter.notifyDataSetChanged();
                        SPUtil.getInstance().delFabuInfo_PS(JingQueGuiGeFabuActivity.this);
                        ToolsUtils.getInstance().chongzhiBT(bt_fabu);
                        // Pictures are removed from the grid and the button returns to its idle
                        // state; the draft was already deleted above.
                        tuPianShangcunAdapter.deleteData();
                        tuPianShangcunAdapter.notifyDataSetChanged();
                        bt_fabu.reset();
                        dialog.dismiss();




                    }

                });

        builder.setCancelable(false);

        builder.create().show();
    }
    /**
     * Opens the multi-select image picker with camera, free cropping and compression, allowing 3
     * to maxSelectNum pictures. The grid's current pictures are pre-selected, so a new pick
     * replaces them rather than adding to them. Styles come from jiancai.
     */
    private TuPianShangcunAbapter.onAddPicClickListener onAddPicClickListener = new TuPianShangcunAbapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(JingQueGuiGeFabuActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .setPictureStyle(mPictureParameterStyle)
                    .setPictureCropStyle(mCropParameterStyle)
                    .imageSpanCount(4)
                    .isReturnEmpty(false)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .previewImage(true)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(3)
                    .isMultipleRecyclerAnimation(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(true)
                    .compress(true)
                    .selectionMedia(tuPianShangcunAdapter.getData())
                    .compressQuality(80)
                    .synOrAsy(true)
                    .hideBottomControls(true)
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .openClickSound(false)
                    .isDragFrame(true)
                    .cutOutQuality(100)
                    .minimumCompressSize(100)
                    .rotateEnabled(true)
                    .scaleEnabled(true)
                    .forResult(new OnResultCallbackListener() {
                        @Override
                        public void onResult(List list) {
                            // The picker's result replaces the grid's whole list.
                            tuPianShangcunAdapter.setList(list);
                            tuPianShangcunAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    };
    /**
     * Handles GuigeActivity's result for request code 1. The returned list replaces both the field
     * and the info object's list. The adapter is built on first use or given the new data, and its
     * delete listener is re-attached so that deletions keep the field, the info object and the
     * adapter on one list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode==RESULT_OK) {
                    // An OK result has to carry "guigeInfoList_json"; the cast assumes a List of
                    // GuigeInfo.
                    guigeInfoList = (List<GuigeInfo>) data.getSerializableExtra("guigeInfoList_json");
                    mucaiFabuInfo.setGuigeInfoList(guigeInfoList);

                    // No adapter exists yet when the draft had no specs, so this branch builds it
                    // using the layoutManager field.
                    if (guigeRVAdapter==null){
                        Log.i("guige","发布面页返回信息="+new Gson().toJson(guigeInfoList));
                        //第四步：调用mRecyclerView对象的setLayoutManager，给它传入布局管理器
                        recycler_guige.setLayoutManager(layoutManager);
                        //第五步：提供数据
                        guigeRVAdapter = new GuigeRVAdapter(guigeInfoList, 3);
                        //最后一步：调用adapter方法中的setAdapter方法
                        recycler_guige.setAdapter(guigeRVAdapter);
                        guigeRVAdapter.notifyDataSetChanged();
                        mucaiFabuInfo.setGuigeInfoList(guigeInfoList);
                        guigeRVAdapter.setmOnDelClickListener(new GuigeRVAdapter.OnDelClickListener() {
                            @Override
                            public void onClickDel(GuigeInfo data, View view, int position) {
                                guigeRVAdapter.delData(data);
                                // After a deletion, the adapter's list becomes the source for both
                                // the info object and the field that panduan reads.
                                mucaiFabuInfo.setGuigeInfoList(guigeRVAdapter.getGuigeInfoList());
                                guigeInfoList = guigeRVAdapter.getGuigeInfoList();
                                Log.i("jinqie_fabu","删除已选中="+new Gson().toJson(guigeInfoList));

                            }
                        });
                    }else {
                        guigeRVAdapter.setData(guigeInfoList);
                        guigeRVAdapter.setmOnDelClickListener(new GuigeRVAdapter.OnDelClickListener() {
                            @Override
                            public void onClickDel(GuigeInfo data, View view, int position) {
                                guigeRVAdapter.delData(data);
                                mucaiFabuInfo.setGuigeInfoList(guigeRVAdapter.getGuigeInfoList());
                                guigeInfoList = guigeRVAdapter.getGuigeInfoList();
                                Log.i("jinqie_fabu","删除已选中="+new Gson().toJson(guigeInfoList));

                            }
                        });
                    }


                }else{
                                        // Any other result keeps the current specs untouched.
                                        Log.i("jinqie_fabu","返回信息？？？？？？="   );

                }
        }

    }

    /**
     * Builds the choice dialog's content: a grid of names whose last entry reveals a text box and
     * a confirm button for a custom value. A pick or a confirmed entry is written into textView in
     * the dark color, and the dialog closes.
     */
    private View  getCaizhiChoiceView(Dialog dialog,List<String> list,TextView textView) {

        // Copies the list, so the grid does not work on the fixed-size list that Arrays.asList
        // backs with the constant array.
        List<String> data = new ArrayList<>(list);
        View  viewPupop = LayoutInflater.from(this).inflate(R.layout.dialog_caizhi_choice, null);
        GridView gridView = (GridView) viewPupop.findViewById(R.id.gv_caizhi_choice);
        ClearEditText et_dialog_caizhi = (ClearEditText) viewPupop.findViewById(R.id.et_dialog_caizhi);
        Button bt_dialog_caizhi_yes = (Button) viewPupop.findViewById(R.id.bt_dialog_caizhi_yes);
        ConstellationAdapter adapter = new ConstellationAdapter(this, data);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last entry is the custom option, for example position 9 in a 10-name list;
                // every other position is written straight into textView.
                if (position == data.size()-1){
                    et_dialog_caizhi.setVisibility(View.VISIBLE);
                    bt_dialog_caizhi_yes.setVisibility(View.VISIBLE);
                }else{
                    textView.setText(data.get(position));
                    textView.setTextColor(getResources().getColor(R.color.ls_alpha_black));
                    dialog.dismiss();
                    adapter.setCheckItem(position);
                    et_dialog_caizhi.setVisibility(View.GONE);
                    bt_dialog_caizhi_yes.setVisibility(View.GONE);
                    et_dialog_caizhi.setText("");
                }
            }
        });

        bt_dialog_caizhi_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A custom name needs at least 2 characters; a 1-character entry only shows a
                // toast and keeps the dialog open.
                if (et_dialog_caizhi.getText().toString().length()>1){
                    textView.setText(et_dialog_caizhi.getText().toString());
                    textView.setTextColor(getResources().getColor(R.color.ls_alpha_black));
                    dialog.dismiss();
                }else {
                    ToastUtils.showToast(JingQueGuiGeFabuActivity.this,"必须至少两个字！！",Toast.LENGTH_LONG);
                }
            }
        });
        return viewPupop;
    }
    /**
     * Intercepts back: an empty form, with no field set and no picture, closes at once; otherwise
     * the save prompt decides. Returning true stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (panDuanIsFubuInfoNull(getMucaiFabuInfo())){
                finish();
            }else {
                showTuicuDialog();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On destruction, removes the upload receiver through the picture library's BroadcastManager,
     * using the same action it was registered for.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shangchuanReceiver!=null){

            BroadcastManager.getInstance(getContext()).unregisterReceiver(this.shangchuanReceiver, ChangLiang.SHANGCHUAN_TUPIAN_GUANBO);
        }


    }

    /**
     * Builds the crop and picker styles: a dark title bar and status bar, white texts, numbered
     * check marks and custom complete-button texts. The uncompleted text asks for at least 3
     * pictures, matching minSelectNum(3) in the picker.
     */
    private void jiancai(){
              mCropParameterStyle = new PictureCropParameterStyle(
                            ContextCompat.getColor(getContext(), R.color.app_color_grey),
                            ContextCompat.getColor(getContext(), R.color.app_color_grey),
                            Color.parseColor("#393a3e"),
                           ContextCompat.getColor(getContext(), R.color.color_white),
                            false);
                        mPictureParameterStyle = new PictureParameterStyle();
                        mPictureParameterStyle.isChangeStatusBarFontColor = false;
                        mPictureParameterStyle.isOpenCompletedNumStyle = true;
                        mPictureParameterStyle.isOpenCheckNumStyle = true;
                        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
                        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
                        mPictureParameterStyle.pictureTitleUpResId=R.drawable.picture_icon_arrow_up;
                        mPictureParameterStyle.pictureTitleDownResId=R.drawable.picture_icon_arrow_down;
                        mPictureParameterStyle.pictureFolderCheckedDotStyle=R.drawable.picture_orange_oval;
                        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
                        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
                        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
                        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector1;
                        mPictureParameterStyle.pictureBottomBgColor =  ContextCompat.getColor(this, R.color.app_color_grey);
                        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
                        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
                        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
                        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
                        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
                        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey_3e);
                        mPictureParameterStyle.pictureExternalPreviewDeleteStyle =  R.drawable.picture_icon_delete;
                        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
                        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
                        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
                        mPictureParameterStyle.picturePreviewTextSize = 17;
                        mPictureParameterStyle.pictureCompleteTextSize = 17;
                        mPictureParameterStyle.pictureUnCompleteText = "至少选3张";
                        mPictureParameterStyle.isCompleteReplaceNum = true;
                        // Format text with two integer slots; formatted with 4 and 9 it reads
                        // 已选4/9  选图完成.
                        mPictureParameterStyle.pictureCompleteText = "已选%1$d/%2$d  选图完成";
                    mPictureParameterStyle.pictureContainerBackgroundColor = R.color.common_bottom_bar_selected_bg;



    }

    /**
     * Returns the activity itself, for every place in the code that needs a Context.
     */
    public Context getContext() {
        return this;
    }
}
