/*
 * Runs the screen for posting a timber listing: the user fills in text fields, picks 原木 or 锯材 and
 * their sizes, and chooses at least three photos. Tapping 发布 saves a draft, checks the fields in
 * panduan, then uploads every photo (plus thumbnails of the first three) to OSS through
 * shangcunTonxian. Each successful original upload sends a local broadcast that the receiver built
 * in registerReceiver counts. When the count reaches the number of photos, the collected object
 * names go into mucaiFabuInfo and fabu posts the listing. Draft data is saved to and restored from
 * SPUtil, so the adapter must exist before initPSBaoCun reads it.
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
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastAction;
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
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.ClearEditText;
import com.gartedor.myView.FullyGridLayoutManager;
import com.gartedor.myView.MarqueeTextView;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.GlideEngine;
import com.gartedor.util.SPUtil;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.TupianUtil;
import com.gartedor.util.shuiyin.WaterMaskUtil;
import com.gartedor.volley.FormImage;
import com.gartedor.volley.PostUploadRequest;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;
import com.unstoppable.submitbuttonview.SubmitButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FabuActivity extends MyBaseActivity {
    private static final String TAG = "FabuActivity";
    /**
     * The widget fields below are bound when ButterKnife.inject runs in onCreate, so nothing may
     * touch them before that call.
     */
    ClearEditText et_fabu_canku;
    ClearEditText et_fabu_biaoti;
    ClearEditText et_fabu_nairon;
    MarqueeTextView tv_fabu_changdu_yanmu;
    TextView tv_fabu_yangmu;
    TextView tv_fabu_jicai;
    TextView tv_fabu_caizhi;
    TextView tv_fabu_chandi;
    TextView tv_fabu_jiage;
    TextView tv_fabu_jingji;
    TextView tv_fabu_lianhao;
    TextView tv_fabu_cm;
    MarqueeTextView tv_fabu_changdu;
    MarqueeTextView tv_fabu_houdu;
    MarqueeTextView tv_fabu_kuandu;
    EditText et_fabu_jinji_qiao;
    EditText et_fabu_jinji_da;
    ClearEditText et_fabu_jiage;
    SubmitButton bt_fabu_yes;
    TextView tv_shangcunTupian;
    TuPianShangcunAbapter tuPianShangcunAdapter;
    private Context context;
    /**
     * Holds the values that panduan has checked and that fabu sends; initPSBaoCun may replace it
     * with the saved draft, and the "再发布一条" button swaps in a fresh one.
     */
    MucaiFabuInfo mucaiFabuInfo = new MucaiFabuInfo();
    /**
     * Phone number of the user, read once in onCreate; it prefixes every OSS object name, is the
     * watermark text and is the key used to look up the account in fabu.
     */
    String shoujihao;
    /**
     * Type of listing being edited: 0 none chosen, 1 原木, 2 锯材; panduan, getMucaiFabuInfo and
     * initPSBaoCun all branch on these three values.
     */
    private int yanmuAndJicai = 0;
    RecyclerView mRecyclerView;
    PictureParameterStyle mPictureParameterStyle;
    PictureCropParameterStyle mCropParameterStyle;
    /**
     * Upper limit passed to both gallery launchers and to the adapter, so the grid and the picker
     * agree on nine photos.
     */
    private int maxSelectNum = 9;
    /**
     * Snapshot of the adapter's pictures taken on each publish tap; the upload receiver compares
     * progressStatus against its size to know when every original has arrived.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private BroadcastReceiver shangchuanReceiver;
    public ProgressDialog fabuDialog;
    /**
     * Number of original photos confirmed uploaded in the current round; it goes back to 0 when
     * the round finishes or fails.
     */
    int progressStatus = 0;
    // One round a tap on 发布; a failed upload ends its round, so its other uploads' answers are not counted.
    int shangchuanPici = 0;
    /**
     * Only written by shangcun, the Volley form upload.
     */
    private FormImage image;
    /**
     * Maps the photo's 1-based position, as a string key, to its uploaded object name; for three
     * photos it ends up with keys "1", "2" and "3", and its JSON text becomes mucaixx_img.
     */
    private JSONObject jsonTupianName = new JSONObject();
    /**
     * Client built at the end of onCreate; shangcunTonxian uses it for every asynchronous put.
     */
    private OSS oss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu);
        setBiaotiText("发布");
        ButterKnife.inject(this);
        // Read before any upload or fabu can run, since both need the number.
        shoujihao = ToolsUtils.getInstance().getUserPhone(FabuActivity.this);
        // The order here matters: initView and initClick attach listeners to injected widgets, and
        // jiancai must build the picker styles before either gallery launcher can be tapped.
        initView();
        jiancai();
        initClick();
        // Listens for the per-photo upload broadcasts; it is removed again in onDestroy.
        registerReceiver(FabuActivity.this);
        // Lets the external preview's delete button remove a photo from the grid; see
        // broadcastReceiver.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, BroadcastAction.ACTION_DELETE_PREVIEW_POSITION);
        // Five columns with vertical layout; nested scrolling is off so the grid scrolls with the
        // page.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        //设置item space
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                ScreenUtils.dip2px(this, 4), true));
        // The add-picture listener opens the gallery when the adapter's add cell is tapped.
        tuPianShangcunAdapter = new TuPianShangcunAbapter(this.getContext(), onAddPicClickListener);
        // A saved draft's pictures take priority; the instance-state list is only used when the
        // draft has none, so a rotation does not override a draft.
        List<LocalMedia> SPdatas = SPUtil.getInstance().getSPListLocalMedia(this);
        if (SPdatas != null && SPdatas.size() > 0) {
            tuPianShangcunAdapter.setList(SPdatas);
        } else {
            if (savedInstanceState != null
                    && savedInstanceState.getParcelableArrayList("selectorList") != null) {
                tuPianShangcunAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
            }
        }
        tuPianShangcunAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(tuPianShangcunAdapter);
        // Tapping a grid picture opens the library's full-screen preview at that index; deleting
        // there comes back through broadcastReceiver.
        tuPianShangcunAdapter.setOnItemClickListener((position, v) -> {
            // The grid's own pictures: the draft's until others are picked.
            selectList = tuPianShangcunAdapter.getData();
            // 如果图片不为0
            if (selectList.size() > 0) {
                PictureSelector.create(FabuActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectList);
                Log.i("shijian", "预览图片>" + new Gson().toJson(selectList.get(0)));
            }
        });
        // Must run after the adapter is set, because panDuanIsFubuInfoNull reads
        // tuPianShangcunAdapter.getData() and would fail on a null adapter.
        initPSBaoCun();
        // Signs each OSS request locally: the SDK passes the text to sign and OSSUtils.sign
        // returns the signature with the key pair given here.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", content);
            }
        };
        // The endpoint can be overridden with a system property; without it the built-in endpoint
        // is used.
        String endpoint = System.getProperty("gartedor.oss.endpoint", "http://oss-cn-shanghai.aliyuncs.com");
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
    }

    /**
     * Deletes the picker's cropped and compressed files; fabu calls it only after a code 200
     * answer, because the upload reads those files. Without storage permission it only asks for
     * it, so the files stay until a later call.
     */
    private void clearCache() {
        // 清空图片缓存，包括裁剪、压缩后的图片 注意:必须要在上传完成后调用 必须要获取权限
        if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(getContext());
        } else {
            PermissionChecker
                    .requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * 初始化页面上的信息
     */
    private void initPSBaoCun() {
        // Restores the draft saved by the publish tap or by "保存并退出"; an empty draft leaves the
        // form on its placeholders.
        MucaiFabuInfo spFabuInfo = SPUtil.getInstance().getPSMucaiFabuInfo(this);
        if (panDuanIsFubuInfoNull(spFabuInfo)) {
            return;
        }
        // From here on the draft object itself is the one panduan fills and fabu sends.
        mucaiFabuInfo = spFabuInfo;
        if (mucaiFabuInfo.getMucaixx_chandi() != null) {
            tv_fabu_chandi.setText(mucaiFabuInfo.getMucaixx_chandi());
        }
        if (mucaiFabuInfo.getMucaixx_caichong() != null) {
            tv_fabu_caizhi.setText(mucaiFabuInfo.getMucaixx_caichong());
        }
        // The size texts are written before setBackground is called: selecting 原木 only resets the
        // 锯材 widgets, and selecting 锯材 only clears the 径级 inputs, so the values restored for the
        // chosen type stay visible.
        if (mucaiFabuInfo.getMucaixx_yan_ji() != null) {
            if (mucaiFabuInfo.getMucaixx_yan_ji().equals("原木")) {
                if (mucaiFabuInfo.getMucaixx_jinji_qiao() != null) {
                    et_fabu_jinji_qiao.setText(mucaiFabuInfo.getMucaixx_jinji_qiao());
                }
                if (mucaiFabuInfo.getMucaixx_jinji_da() != null) {
                    et_fabu_jinji_da.setText(mucaiFabuInfo.getMucaixx_jinji_da());
                }
                if (mucaiFabuInfo.getMucaixx_chang() != null) {
                    tv_fabu_changdu_yanmu.setText("长:" + mucaiFabuInfo.getMucaixx_chang() + "m");
                }
                // setBackground also nulls the other type's sizes on mucaiFabuInfo, which is now
                // the draft object, so stale values for the unchosen type are not sent.
                yanmuAndJicai = 1;
                setBackground(tv_fabu_yangmu, true);
                setBackground(tv_fabu_jicai, false);
            }
            if (mucaiFabuInfo.getMucaixx_yan_ji().equals("锯材")) {
                if (mucaiFabuInfo.getMucaixx_hou() != null) {
                    tv_fabu_houdu.setText("厚:" + mucaiFabuInfo.getMucaixx_hou() + "mm");
                }
                if (mucaiFabuInfo.getMucaixx_kuan() != null) {
                    tv_fabu_kuandu.setText("宽:" + mucaiFabuInfo.getMucaixx_kuan() + "mm");
                }
                if (mucaiFabuInfo.getMucaixx_chang() != null) {
                    tv_fabu_changdu.setText("长:" + mucaiFabuInfo.getMucaixx_chang() + "m");
                }
                if (mucaiFabuInfo.getMucaixx_jicai_info() != null) {
                    tv_fabu_jicai.setText(mucaiFabuInfo.getMucaixx_jicai_info());
                }
                yanmuAndJicai = 2;
                setBackground(tv_fabu_yangmu, false);
                setBackground(tv_fabu_jicai, true);
            }
        }
        if (mucaiFabuInfo.getMucaxxi_biaoti() != null) {
            et_fabu_biaoti.setText(mucaiFabuInfo.getMucaxxi_biaoti());
        }
        if (mucaiFabuInfo.getMucaixx_canku() != null) {
            et_fabu_canku.setText(mucaiFabuInfo.getMucaixx_canku());
        }
        if (mucaiFabuInfo.getMucaixx_jiage() != null) {
            et_fabu_jiage.setText(mucaiFabuInfo.getMucaixx_jiage());
        }
        if (mucaiFabuInfo.getMucaixx_nairon() != null) {
            et_fabu_nairon.setText(mucaiFabuInfo.getMucaixx_nairon());
        }
    }

    /**
     * 初始化控件
     */
    public void initView() {
        //设置输入框中的内容可以换行
        et_fabu_nairon.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // 允许多行显示
        et_fabu_nairon.setSingleLine(false);
        // 不水平滚动，让内容自动换行
        et_fabu_nairon.setHorizontallyScrolling(false);
        // Shown after the price in the preview label, in a lighter colour than the number.
        final String unit = "元/立方米";

        et_fabu_jiage.addTextChangedListener(new DiyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed so that an input of only spaces counts as empty and blanks the label,
                // instead of showing the unit alone.
                String shuru = et_fabu_jiage.getText().toString().trim();
                tv_fabu_jiage.setText(shuru + unit);
                // The number and the unit get different colours through a small HTML string; for
                // input 1200 the label reads "1200 元/立方米".
                String jiage = "<font color= \"#1C1C1C\"> " + shuru + " </font><font color= \"#9C9C9C\"> " + unit + " </font>";
                tv_fabu_jiage.setText(Html.fromHtml(jiage));
                if (shuru.length() == 0) {
                    tv_fabu_jiage.setText("");
                }
            }
        });
    }

    /**
     * 初始化点击事件
     */
    public void initClick() {
        // Each size or category label opens a grid dialog that writes the chosen text back into
        // that same label; panduan later tells "unchosen" from "chosen" by comparing with the
        // placeholder text.
        tv_shangcunTupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xuanZeTupian();
            }
        });
        // Choosing 原木 only changes the type and style; its length is picked by tapping the length
        // label.
        tv_fabu_yangmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yanmuAndJicai = 1;
                setBackground(tv_fabu_yangmu, true);
                setBackground(tv_fabu_jicai, false);
            }
        });
        tv_fabu_changdu_yanmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed lengths in metres; the dialog also accepts a typed value, which gets the
                // same "m" unit.
                List<String> list = Arrays.asList("2m", "3m", "4m", "5m", "6m", "2.44m", "3.05m", "3.66m", "4.27m", "4.88m");
                Dialog dialog = new Dialog(FabuActivity.this, R.style.common_dialog);
                dialog.setContentView(getGuigoChoiceView(dialog, list, tv_fabu_changdu_yanmu, "长"));
                dialog.show();
            }
        });
        tv_fabu_jicai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike 原木, tapping 锯材 both sets the type and opens the sub-type dialog at once.
                yanmuAndJicai = 2;
                // getChoiceView drops the first entry of this array, so that entry never appears
                // in the grid.
                List<String> list = Arrays.asList(ChangLiang.JUCAI);
                Dialog dialog = new Dialog(FabuActivity.this, R.style.common_dialog);
                dialog.setContentView(getChoiceView(dialog, list, tv_fabu_jicai));
                dialog.show();
                setBackground(tv_fabu_yangmu, false);
                setBackground(tv_fabu_jicai, true);
            }
        });
        tv_fabu_caizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCaizhiChoiceView drops the first entry and treats the last one as "enter your
                // own".
                List<String> list = Arrays.asList(ChangLiang.CAIZHI);
                Dialog dialog = new Dialog(FabuActivity.this, R.style.common_dialog);
                dialog.setContentView(getCaizhiChoiceView(dialog, list, tv_fabu_caizhi));
                dialog.show();
            }
        });
        tv_fabu_changdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = Arrays.asList("2m", "3m", "4m", "5m", "6m", "2.44m", "3.05m", "3.66m", "4.27m", "4.88m");
                Dialog dialog = new Dialog(FabuActivity.this, R.style.common_dialog);
                dialog.setContentView(getGuigoChoiceView(dialog, list, tv_fabu_changdu, "长"));
                dialog.show();
            }
        });
        tv_fabu_kuandu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = Arrays.asList("40mm", "50mm", "60mm", "65mm", "68mm", "80mm", "88mm", "89mm", "140mm", "182mm", "235mm");
                Dialog dialog = new Dialog(FabuActivity.this, R.style.common_dialog);
                dialog.setContentView(getGuigoChoiceView(dialog, list, tv_fabu_kuandu, "宽"));
                dialog.show();
            }
        });
        tv_fabu_houdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = Arrays.asList("10mm", "20mm", "30mm", "35mm", "38mm", "45mm", "50mm", "60mm", "90mm", "100mm", "150mm");
                Dialog dialog = new Dialog(FabuActivity.this, R.style.common_dialog);
                dialog.setContentView(getGuigoChoiceView(dialog, list, tv_fabu_houdu, "厚"));
                dialog.show();
            }
        });
        tv_fabu_chandi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = Arrays.asList(ChangLiang.CHANDI);
                Dialog dialog = new Dialog(FabuActivity.this, R.style.common_dialog);
                dialog.setContentView(getCaizhiChoiceView(dialog, list, tv_fabu_chandi));
                dialog.show();
            }
        });

        // 发布
        bt_fabu_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.getInstance().baocunFabuInfo_PS(FabuActivity.this, tuPianShangcunAdapter.getData(), getMucaiFabuInfo());
                // panduan has already shown its own message; the button is set to failed and reset
                // here as well.
                if (!panduan()) {
                    bt_fabu_yes.doResult(false);
                    ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                    return;
                }
                // Snapshot of the grid at tap time; the receiver measures completion against this
                // list's size.
                selectList = tuPianShangcunAdapter.getData();
                // A fresh map per round, so names from an earlier failed round cannot leak into
                // this post.
                jsonTupianName = new JSONObject();
                // Starts a new round; shangcunTonxian captures this value so late answers from
                // earlier rounds are ignored.
                shangchuanPici++;
                // Needs at least three photos; with two or fewer nothing is uploaded and only the
                // toast is shown.
                if (selectList.size() > 2) {
                    // The dialog's maximum is the photo count, because only original uploads
                    // report progress.
                    showProgress(selectList.size());
                    for (int i = 0; i < selectList.size(); i++) {
                        //此路径就是最终压缩好的路径
                        String compressPath;
                        // Chooses which file to upload: the compressed file when the picker
                        // compressed it, otherwise the Android Q copy on API 29 and up, else the
                        // original path.
                        if (selectList.get(i).isCompressed()){//判断是否开启了压缩
                            compressPath=selectList.get(i).getCompressPath();//开启了压缩直接获取压缩后的路径
                        }else {
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                                compressPath=selectList.get(i).getAndroidQToPath();//不压缩，需要获取到用到原图
                            }else {
                                compressPath=selectList.get(i).getPath();//不压缩，需要获取到用到原图
                            }

                        }
                        File file=new File(compressPath);
                        if (file.exists() && file.isFile()) {
                            Log.i(TAG, "FOR上传第"+i+"张原图片,大小="+file.length());
                            // Files over 1,500,000 bytes are handed to TupianUtil.saveBitmap at
                            // quality 70 under the same path; the size is logged again afterwards.
                            if (file.length()>1500000){
                                TupianUtil.saveBitmap(compressPath,70);
                                Log.i(TAG, "FOR上传第"+i+"压缩后图片,大小="+new File(compressPath).length());

                            }
                        }else {
                            Log.i(TAG, "FOR上传第"+i+"文件不存在");
                        }
                        // 以时间命名
                        String name = "_" + ToolsUtils.getInstance().getCurTimeLong();

                        // Only the first three photos get a 150-scale thumbnail; for five photos
                        // that is three thumbnail puts plus five original puts, eight in all.
                        if (i<3) {
                            String suolueFilePath = TupianUtil.getBitmapByScaleSize(compressPath,150);
                            // 上传 缩略图
                            shangcunTonxian(shoujihao + name,true,suolueFilePath, i+1);

                            Log.d("PutObject", "上传》生成缩略图=: " + suolueFilePath+ "-- 张: "+name);
                        }

                        // The watermark is applied before the original is uploaded, so the stored
                        // original carries the phone number; thumbnails were made earlier from the
                        // file without it.
                        WaterMaskUtil.addShuiYinToTupian(FabuActivity.this,compressPath,shoujihao);

                        // 上传原图
                        shangcunTonxian(shoujihao + name,false,compressPath, i+1);
                        Log.d("PutObject", "上传》原图=: " + compressPath+ "-- 张: "+name);

                    }
                } else {
                    bt_fabu_yes.doResult(false);
                    ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                    ToastUtils.showToast(FabuActivity.this, "至少要三张图片才能发布哦！", Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * 追问是否退出
     */
    private void showTuicuDialog() {
        // Both buttons finish the screen: the positive one saves the current form and pictures as
        // the draft, and the negative one deletes any saved draft.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher_round)
                .setTitle("要保存吗？").setPositiveButton("保存并退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SPUtil.getInstance().baocunFabuInfo_PS(FabuActivity.this, tuPianShangcunAdapter.getData(), getMucaiFabuInfo());
                        ToastUtils.showToast(FabuActivity.this, "已保存", Toast.LENGTH_LONG);
                        finish();
                    }
                })
                .setNegativeButton("直接退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SPUtil.getInstance().delFabuInfo_PS(FabuActivity.this);
                        finish();
                    }
                });
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * 点击退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键：没填写内容直接退出，否则询问是否保存
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            // Back is always consumed: an untouched form closes at once, and anything typed,
            // chosen or picked triggers the save question.
            if (panDuanIsFubuInfoNull(getMucaiFabuInfo())) {
                finish();
            }else {
                showTuicuDialog();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 判断数据是否完整
     *
     * @return
     */
    public boolean panduan() {
        // Checks run top to bottom and stop at the first failure, which toasts, fails and resets
        // the button and shakes the offending view; each passing check copies its value into
        // mucaiFabuInfo.
        if (et_fabu_biaoti.getText().toString().length() < 5) {
            ToastUtils.showToast(this, "标题至少5个字！", Toast.LENGTH_LONG);
            bt_fabu_yes.doResult(false);
            ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
            ToolsUtils.getInstance().startShakeAnimation(et_fabu_biaoti);
            return false;
        } else {
            mucaiFabuInfo.setMucaxxi_biaoti(et_fabu_biaoti.getText().toString());
        }
        if (et_fabu_nairon.getText().toString().length() < 10) {
            ToastUtils.showToast(this, "详细内容要详细哦，所以要写10字以上！", Toast.LENGTH_LONG);
            bt_fabu_yes.doResult(false);
            ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
            ToolsUtils.getInstance().startShakeAnimation(et_fabu_nairon);
            return false;
        } else {
            mucaiFabuInfo.setMucaixx_nairon(et_fabu_nairon.getText().toString());
        }
        if (yanmuAndJicai == 0) {
            ToastUtils.showToast(this, "还没选择你要发布的是原木或者锯材", Toast.LENGTH_LONG);
            bt_fabu_yes.doResult(false);
            ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
            ToolsUtils.getInstance().startShakeAnimation(tv_fabu_jicai);
            ToolsUtils.getInstance().startShakeAnimation(tv_fabu_yangmu);
            return false;
        }
        // The length label holds text such as "长:3.05m"; quShuzi converts it before storing, while
        // the placeholder "材长" means nothing was picked.
        if (yanmuAndJicai == 1) {
            if (tv_fabu_changdu_yanmu.getText().toString().equals("材长")) {
                ToastUtils.showToast(this, "你还没填写原木长度", Toast.LENGTH_LONG);
                bt_fabu_yes.doResult(false);
                ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                ToolsUtils.getInstance().startShakeAnimation(tv_fabu_changdu_yanmu);
                return false;
            } else {
                mucaiFabuInfo.setMucaixx_chang(ToolsUtils.getInstance().quShuzi(tv_fabu_changdu_yanmu.getText().toString()));
                Log.i(TAG, "填写的长度==" + tv_fabu_changdu_yanmu.getText().toString()
                        + "--变后长度==" + ToolsUtils.getInstance().quShuzi(tv_fabu_changdu_yanmu.getText().toString()));
            }
            if (et_fabu_jinji_qiao.getText().toString().length() == 0) {
                ToastUtils.showToast(this, "径级还没填写", Toast.LENGTH_LONG);
                bt_fabu_yes.doResult(false);
                ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                ToolsUtils.getInstance().startShakeAnimation(et_fabu_jinji_qiao);
                return false;
            } else {
                mucaiFabuInfo.setMucaixx_jinji_qiao(ToolsUtils.getInstance().quShuzi(et_fabu_jinji_qiao.getText().toString()));
            }

            if (et_fabu_jinji_da.getText().toString().length() == 0) {
                ToastUtils.showToast(this, "径级还没填写", Toast.LENGTH_LONG);
                bt_fabu_yes.doResult(false);
                ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                ToolsUtils.getInstance().startShakeAnimation(et_fabu_jinji_da);
                return false;
            } else {
                mucaiFabuInfo.setMucaixx_jinji_da(ToolsUtils.getInstance().quShuzi(et_fabu_jinji_da.getText().toString()));
            }
            // The type word is set only after all 原木 checks pass.
            mucaiFabuInfo.setMucaixx_yan_ji("原木");
        }

        if (yanmuAndJicai == 2) {
            // The label still reading "锯材" means no sub-type was picked from the dialog.
            if (tv_fabu_jicai.getText().toString().equals("锯材")) {
                ToastUtils.showToast(this, "锯材类型还没选择", Toast.LENGTH_LONG);
                bt_fabu_yes.doResult(false);
                ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                ToolsUtils.getInstance().startShakeAnimation(tv_fabu_jicai);
                return false;
            } else {
                mucaiFabuInfo.setMucaixx_jicai_info(tv_fabu_jicai.getText().toString());
            }

            if (tv_fabu_changdu.getText().toString().equals("材长")) {
                // The messages use the chosen sub-type name, for example "<sub-type>长度还没填哦".
                ToastUtils.showToast(this, tv_fabu_jicai.getText().toString() + "长度还没填哦", Toast.LENGTH_LONG);
                bt_fabu_yes.doResult(false);
                ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                ToolsUtils.getInstance().startShakeAnimation(tv_fabu_changdu);
                return false;
            } else {
                mucaiFabuInfo.setMucaixx_chang(ToolsUtils.getInstance().quShuzi(tv_fabu_changdu.getText().toString()));
            }

            if (tv_fabu_kuandu.getText().toString().equals("材宽")) {
                ToastUtils.showToast(this, tv_fabu_jicai.getText().toString() + "宽度还没填哦", Toast.LENGTH_LONG);
                bt_fabu_yes.doResult(false);
                ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                ToolsUtils.getInstance().startShakeAnimation(tv_fabu_kuandu);
                return false;
            } else {
                mucaiFabuInfo.setMucaixx_kuan(ToolsUtils.getInstance().quShuzi(tv_fabu_kuandu.getText().toString()));
            }

            if (tv_fabu_houdu.getText().toString().equals("材厚")) {
                ToastUtils.showToast(this, tv_fabu_jicai.getText().toString() + "厚度还没填哦", Toast.LENGTH_LONG);
                bt_fabu_yes.doResult(false);
                ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                ToolsUtils.getInstance().startShakeAnimation(tv_fabu_houdu);
                return false;
            } else {
                mucaiFabuInfo.setMucaixx_hou(ToolsUtils.getInstance().quShuzi(tv_fabu_houdu.getText().toString()));
            }
            mucaiFabuInfo.setMucaixx_yan_ji("锯材");
        }
        // Here yanmuAndJicai is already 1 or 2, since 0 returned earlier, so one of the two inner
        // branches always applies to an unpicked material.
        if (tv_fabu_caizhi.getText().toString().equals("选择材质")) {
            if (yanmuAndJicai == 1) {
                ToastUtils.showToast(this, "原木的材质还没选择呢！", Toast.LENGTH_LONG);
                bt_fabu_yes.doResult(false);
                ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                ToolsUtils.getInstance().startShakeAnimation(tv_fabu_caizhi);
                return false;
            } else if (yanmuAndJicai == 2) {
                ToastUtils.showToast(this, tv_fabu_jicai.getText().toString() + "的材质还没选择呢！", Toast.LENGTH_LONG);
                bt_fabu_yes.doResult(false);
                ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                ToolsUtils.getInstance().startShakeAnimation(tv_fabu_caizhi);
                return false;
            }
        } else {
            mucaiFabuInfo.setMucaixx_caichong(tv_fabu_caizhi.getText().toString());
        }
        if (tv_fabu_chandi.getText().toString().equals("选择产地")) {
            ToastUtils.showToast(this, "产地还没选择呢！", Toast.LENGTH_LONG);
            bt_fabu_yes.doResult(false);
            ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
            ToolsUtils.getInstance().startShakeAnimation(tv_fabu_chandi);
            return false;
        } else {
            mucaiFabuInfo.setMucaixx_chandi(tv_fabu_chandi.getText().toString());
        }
        // An empty price or warehouse fails; whitespace-only input passes, because the text is not
        // trimmed here.
        if (et_fabu_jiage.getText().toString().equals("") && et_fabu_jiage.getText().toString().length() == 0) {
            ToastUtils.showToast(this, "价格还没写呢！", Toast.LENGTH_LONG);
            bt_fabu_yes.doResult(false);
            ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
            ToolsUtils.getInstance().startShakeAnimation(et_fabu_jiage);
            return false;
        } else {
            mucaiFabuInfo.setMucaixx_jiage(et_fabu_jiage.getText().toString());
        }
        if (et_fabu_canku.getText().toString().equals("") && et_fabu_canku.getText().toString().length() == 0) {
            ToastUtils.showToast(this, "存货仓库还没填写！", Toast.LENGTH_LONG);
            bt_fabu_yes.doResult(false);
            ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
            ToolsUtils.getInstance().startShakeAnimation(et_fabu_canku);
            return false;
        } else {
            mucaiFabuInfo.setMucaixx_canku(et_fabu_canku.getText().toString());
        }
        return true;
    }

    /**
     * 获取填写过的信息，然后存到实体类对象
     */
    private MucaiFabuInfo getMucaiFabuInfo() {
        // Builds a new object straight from the widgets, leaving null every field still on its
        // placeholder or empty; it never touches mucaiFabuInfo. Used to save drafts and to test
        // whether the form is blank.
        MucaiFabuInfo mMucaiFabuInfo = new MucaiFabuInfo();
        if (et_fabu_biaoti.getText().toString().length() > 0) {
            mMucaiFabuInfo.setMucaxxi_biaoti(et_fabu_biaoti.getText().toString());
        }
        if (et_fabu_nairon.getText().toString().length() > 0) {
            mMucaiFabuInfo.setMucaixx_nairon(et_fabu_nairon.getText().toString());
        }
        // A form with no type chosen saves no type and none of the size fields.
        if (yanmuAndJicai == 0) {
            mMucaiFabuInfo.setMucaixx_yan_ji(null);
        }
        if (yanmuAndJicai == 1) {
            if (!tv_fabu_changdu_yanmu.getText().toString().equals("材长")) {
                // Stored through quShuzi, in the same form panduan uses, so a restored draft
                // matches what a publish would send.
                mMucaiFabuInfo.setMucaixx_chang(ToolsUtils.getInstance().quShuzi(tv_fabu_changdu_yanmu.getText().toString()));
            }
            if (et_fabu_jinji_qiao.getText().toString().length() > 0) {
                mMucaiFabuInfo.setMucaixx_jinji_qiao(ToolsUtils.getInstance().quShuzi(et_fabu_jinji_qiao.getText().toString()));
            }
            if (et_fabu_jinji_da.getText().toString().length() > 0) {
                mMucaiFabuInfo.setMucaixx_jinji_da(ToolsUtils.getInstance().quShuzi(et_fabu_jinji_da.getText().toString()));
            }
            mMucaiFabuInfo.setMucaixx_yan_ji("原木");
        }
        if (yanmuAndJicai == 2) {
            if (!tv_fabu_jicai.getText().toString().equals("锯材")) {
                mMucaiFabuInfo.setMucaixx_jicai_info(tv_fabu_jicai.getText().toString());
            }

            if (!tv_fabu_changdu.getText().toString().equals("材长")) {
                mMucaiFabuInfo.setMucaixx_chang(ToolsUtils.getInstance().quShuzi(tv_fabu_changdu.getText().toString()));
            }

            if (!tv_fabu_kuandu.getText().toString().equals("材宽")) {
                mMucaiFabuInfo.setMucaixx_kuan(ToolsUtils.getInstance().quShuzi(tv_fabu_kuandu.getText().toString()));
            }

            if (!tv_fabu_houdu.getText().toString().equals("材厚")) {
                mMucaiFabuInfo.setMucaixx_hou(ToolsUtils.getInstance().quShuzi(tv_fabu_houdu.getText().toString()));
            }
            mMucaiFabuInfo.setMucaixx_yan_ji("锯材");
        }
        if (!tv_fabu_caizhi.getText().toString().equals("选择材质")) {
            mMucaiFabuInfo.setMucaixx_caichong(tv_fabu_caizhi.getText().toString());
        }
        if (!tv_fabu_chandi.getText().toString().equals("选择产地")) {
            mMucaiFabuInfo.setMucaixx_chandi(tv_fabu_chandi.getText().toString());
        }
        if (!et_fabu_jiage.getText().toString().equals("") && et_fabu_jiage.getText().toString().length() > 0) {
            mMucaiFabuInfo.setMucaixx_jiage(et_fabu_jiage.getText().toString());
        }
        if (!et_fabu_canku.getText().toString().equals("") && et_fabu_canku.getText().toString().length() > 0) {
            mMucaiFabuInfo.setMucaixx_canku(et_fabu_canku.getText().toString());
        }
        return mMucaiFabuInfo;
    }

    /**
     * 判断发布信息是否为空
     *
     * @param mMucaiFabuInfo
     * @return 为空为true，
     */
    private boolean panDuanIsFubuInfoNull(MucaiFabuInfo mMucaiFabuInfo) {
        // Returns false as soon as any field is set; true only when all the listed fields are null
        // and the adapter holds no pictures. It reads the adapter, so the adapter must already
        // exist.
        if (mMucaiFabuInfo.getMucaixx_chandi() != null) {
            return false;
        }
        if (mMucaiFabuInfo.getMucaixx_caichong() != null) {
            return false;
        }
        if (mMucaiFabuInfo.getMucaixx_hou() != null) {
            return false;
        }
        if (mMucaiFabuInfo.getMucaixx_kuan() != null) {
            return false;
        }
        if (mMucaiFabuInfo.getMucaixx_chang() != null) {
            return false;
        }
        if (mMucaiFabuInfo.getMucaixx_jicai_info() != null) {
            return false;
        }
        if (mMucaiFabuInfo.getMucaixx_jinji_qiao() != null) {
            return false;
        }
        if (mMucaiFabuInfo.getMucaixx_jinji_da() != null) {
            return false;
        }
        if (mMucaiFabuInfo.getMucaxxi_biaoti() != null) {
            return false;
        }
        if (mMucaiFabuInfo.getMucaixx_yan_ji() != null) {
            return false;
        }
        if (mMucaiFabuInfo.getMucaixx_canku() != null) {
            return false;
        }
        if (mMucaiFabuInfo.getMucaixx_img() != null) {
            return false;
        }
        if (mMucaiFabuInfo.getMucaixx_jiage() != null) {
            return false;
        }
        if (mMucaiFabuInfo.getMucaixx_nairon() != null) {
            return false;
        }
        // Pictures alone count as content: a form with only photos still prompts to save on back.
        if (tuPianShangcunAdapter.getData() != null && tuPianShangcunAdapter.getData().size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * 上传图片的进度条
     *
     * @param max
     */
    public void showProgress(int max) {
        // The dialog is reused while it exists and made again after the receiver or a failure sets
        // it to null.
        if (fabuDialog == null) {
            fabuDialog = new ProgressDialog(FabuActivity.this);
        }
        fabuDialog.setMax(max);
        fabuDialog.setTitle("成功上传");
        //水平进度条
        fabuDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置ProgressDialog 的进度条是否不明确
        fabuDialog.setIndeterminate(false);
        // 设置ProgressDialog 是否可以按退回按键取消
        fabuDialog.setCancelable(false);
        //当前进度条
        fabuDialog.setProgress(max);
        fabuDialog.setCanceledOnTouchOutside(false);
        fabuDialog.show();
    }

    /**
     * 设置接收广播消息,图片上传成功时接收广播的消息，并显示上传图片的数量
     * 然后开始发布信息。
     *
     * @param activity
     */
    private void registerReceiver(Activity activity) {
        // LocalBroadcastManager delivers on the main thread, so this receiver may update the
        // dialog and the form without switching threads.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        shangchuanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //接收图片上传成功广播进度
                int shangchaun = intent.getIntExtra("tupian_shu", 0);
                // Drops answers from any round other than the current one; a missing extra reads
                // 0, which never matches after the first tap's increment.
                if (intent.getIntExtra("shangchuan_pici", 0) != shangchuanPici) {
                    return;
                }
                progressStatus++;
                Log.i(TAG, "0000000接收广播成功上传第" + shangchaun + "张图片==progressStatus:" + progressStatus);
                if (fabuDialog != null) {
                    fabuDialog.setTitle("成功上传第" + progressStatus + "张图片");
                    fabuDialog.setProgress(progressStatus);
                } else {
                    showProgress(selectList.size());
                    fabuDialog.setTitle("成功上传第" + progressStatus + "张图片");
                    fabuDialog.setProgress(progressStatus);
                }
                // With four photos the fourth accepted broadcast brings progressStatus to 4, which
                // equals the list size and triggers the post.
                if (progressStatus >= selectList.size()) {
                    fabuDialog.dismiss();
                    fabuDialog = null;
                    // The names collected by shangcunTonxian become the image field, as JSON text
                    // keyed by position.
                    mucaiFabuInfo.setMucaixx_img(jsonTupianName.toString());
                    Transparent.showJiaZaiMessage(FabuActivity.this, "图片上传成功，正在发布", false);
                    fabu();
                    // Reset after fabu is called, ready for a later round.
                    progressStatus = 0;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ChangLiang.SHANGCHUAN_TUPIAN_GUANBO);
        localBroadcastManager.registerReceiver(shangchuanReceiver, filter);
    }

    /**
     * 发布信息
     */
    private void fabu() {
        Log.i(TAG, "发布IMFO=====" + mucaiFabuInfo.toString());
        // The account is looked up in local storage by the phone number read in onCreate; its id
        // and token go with the request.
        UserInfo userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(shoujihao);
        mucaiFabuInfo.setMucaixx_faburen(userInfo.getUser_phone());
        Log.i(TAG, "用户信息=====" + userInfo.toString());
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("user_token", userInfo.getUser_token());
        params.put("mucaixx_faburen", userInfo.getUser_phone());
        params.put("mucaxxi_biaoti", mucaiFabuInfo.getMucaxxi_biaoti());
        params.put("mucaixx_nairon", mucaiFabuInfo.getMucaixx_nairon());
        params.put("mucaixx_img", mucaiFabuInfo.getMucaixx_img());
        params.put("mucaixx_yan_ji", mucaiFabuInfo.getMucaixx_yan_ji());
        // Fields that exist for only one type are sent only when set, so a 锯材 post carries no 径级
        // keys and a 原木 post carries no width or thickness.
        if ((mucaiFabuInfo.getMucaixx_jicai_info() != null)) {
            params.put("mucaixx_jicai_info", mucaiFabuInfo.getMucaixx_jicai_info());
        }
        params.put("mucaixx_caichong", mucaiFabuInfo.getMucaixx_caichong());
        params.put("mucaixx_chang", mucaiFabuInfo.getMucaixx_chang());
        if ((mucaiFabuInfo.getMucaixx_kuan() != null)) {
            params.put("mucaixx_kuan", mucaiFabuInfo.getMucaixx_kuan());
        }
        if ((mucaiFabuInfo.getMucaixx_hou() != null)) {
            params.put("mucaixx_hou", mucaiFabuInfo.getMucaixx_hou());
        }
        if ((mucaiFabuInfo.getMucaixx_jinji_qiao() != null)) {
            params.put("mucaixx_jinji_qiao", mucaiFabuInfo.getMucaixx_jinji_qiao());
        }
        params.put("mucaixx_canku", mucaiFabuInfo.getMucaixx_canku());
        params.put("mucaixx_jiage", mucaiFabuInfo.getMucaixx_jiage());
        params.put("mucaixx_chandi", mucaiFabuInfo.getMucaixx_chandi());
        if ((mucaiFabuInfo.getMucaixx_jinji_da() != null)) {
            params.put("mucaixx_jinji_da", mucaiFabuInfo.getMucaixx_jinji_da());
        }
        Log.i(TAG, "发布Map=====" + params.toString());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.fabu(), params, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                int code = 0;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    code = jsonObject.getInt("code");
                    // On success the cache is cleared and the draft deleted, so the next visit
                    // starts empty; the dialog then offers to leave or post again.
                    if (code == 200) {
                        Log.i(TAG, "发布成功000=====" + result);
                        Transparent.showChengGongMessage(FabuActivity.this, "发布成功");
                        bt_fabu_yes.doResult(true);
                        clearCache();
                        SPUtil.getInstance().delFabuInfo_PS(FabuActivity.this);
                        showFabuChenggongDialog();
                    }
                    if (code == 500) {
                        Transparent.showChengGongMessage(FabuActivity.this, "发布失败了，请一会再试");
                        bt_fabu_yes.doResult(false);
                        ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                    }
                    if (code == 400) {
                        Transparent.showChengGongMessage(FabuActivity.this, "请你重新登录一下再发布");
                        bt_fabu_yes.doResult(false);
                        ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                        // Opens the login screen without finishing this one, so the form is still
                        // there on return.
                        Intent intent = new Intent(FabuActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Transparent.showChengGongMessage(FabuActivity.this, "发布失败了，请一会再试");
                    bt_fabu_yes.doResult(false);
                    ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                }
            }

            @Override
            public void reqError(String error) {
                Log.i(TAG, "发布失败000=====" + error);
                Transparent.showErrorMessage(FabuActivity.this, "没有网络连接，发布失败，请连接网络后重新发布");
                bt_fabu_yes.doResult(false);
                ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
            }
        });
    }

    /**
     * 点击上传图片
     */
    private void xuanZeTupian() {
        // Opens the gallery with the current grid pictures preselected, so the user edits the
        // existing choice; the result replaces the whole grid list.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                .imageSpanCount(4)
                .isReturnEmpty(false)// 在点击确定按钮，未选择图片时 是否提示
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(3)
                .isMultipleRecyclerAnimation(true) // 多选 Recyclerview 预览 动画效果
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .compressQuality(80)
                .synOrAsy(true)
                .hideBottomControls(true)
                .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
                .showCropFrame(true)
                .showCropGrid(true)
                .isDragFrame(true)
                .selectionMedia(tuPianShangcunAdapter.getData())// 是否传入已选图片
                .cutOutQuality(100)// 裁剪输出质量
                .minimumCompressSize(100)// 小于 xx kb的图片不压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(false) // 裁剪是否可放大缩小图片
                .forResult(new OnResultCallbackListener() {
                    @Override
                    public void onResult(List result) {
                        // The picker returns the full selection, not just additions, so setList
                        // replaces the old list.
                        tuPianShangcunAdapter.setList(result);
                        tuPianShangcunAdapter.notifyDataSetChanged();
                        for (int i = 0; i < result.size(); i++) {
                            LocalMedia media = (LocalMedia) result.get(i);
                            Log.i("shijian", "选好图片回调" + new Gson().toJson(media));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     *
     * @param objectName 原始名
     * @param isSuolie 是否上传的缩略图
     * @param path 地址
     * @param shuxu 第几张
     */
    public void shangcunTonxian(String objectName, boolean isSuolie, String path, int shuxu ) {
        // Captures the round at call time so the callbacks, which arrive later on an SDK thread,
        // report and compare against the round they belong to.
        final int pici = shangchuanPici;
        PutObjectRequest mPutObjectRequest;
        // Both puts go to the "mucai" bucket; the object key is "tupian/mucai_" + objectName +
        // ".jpg", with ChangLiang.SUOLIE added for thumbnails.
        if (isSuolie){
            mPutObjectRequest
                    = new PutObjectRequest("mucai", "tupian/mucai_" + objectName + ".jpg" + ChangLiang.SUOLIE, path);
        }else{
            mPutObjectRequest
                    = new PutObjectRequest("mucai", "tupian/mucai_" + objectName + ".jpg", path);
        }

        mPutObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // The percentage assumes totalSize is non-zero.
                long percent= (currentSize*100)/totalSize;
            }
        });


        oss.asyncPutObject(mPutObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                try {
                    // Only originals record a name and broadcast, so progress reaches the photo
                    // count only when every original has succeeded.
                    if (!isSuolie){
                        // Stores the name without the "tupian/" folder; the key is the 1-based
                        // position as a string.
                        jsonTupianName.put("" + shuxu, "mucai_" + objectName + ".jpg");
                        Log.d("PutObject", "上传成功: " +shuxu+" 张++结果 "+objectName);
                        fazonShangChuanTupianGuanbo(shuxu, pici);

                    }else{
                        Log.d("PutObject", "缩略图上传成功: " +shuxu+" 张:++结果 "+objectName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常。
                if (clientException != null) {
                    // 该异常通常为网络等原因导致。
                    clientException.printStackTrace();
                }
                // The post cannot go out: close the progress, free the button and tell the user, once a round.
                runOnUiThread(() -> {
                    // Only the first failure of the current round acts: bumping the round makes
                    // the receiver drop every later success of this round, and the null dialog
                    // turns away further failures. A thumbnail failure ends the round too.
                    if (fabuDialog != null && pici == shangchuanPici) {
                        shangchuanPici++;
                        fabuDialog.dismiss();
                        fabuDialog = null;
                        progressStatus = 0;
                        Transparent.showErrorMessage(FabuActivity.this, "图片上传失败，请连接网络后重新发布");
                        bt_fabu_yes.doResult(false);
                        ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                    }
                });
            }
        });
    }

    /**
     * 上传图片
     *
     * @param path
     * @param index
     */
    public void shangcun(String path, int index) {
        // Uploads one image as a form post through Volley to the fabuimg path; on code 200 the
        // server returns the stored name, which is recorded and counted like an OSS success.
        RequestQueue mQueue = Volley.newRequestQueue(this);
        image = new FormImage(path, this, shoujihao, true);
        PostUploadRequest request = new PostUploadRequest(
                VolleyHttpPath.fabuimg(), null, image,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int code = 0;
                        try {
                            code = response.getInt("code");
                            if (code == 200) {
                                String img = response.getString("img");
                                jsonTupianName.put("" + index, img);
                                // 发广播，上传成功+1
                                fazonShangChuanTupianGuanbo(index, shangchuanPici);

                                Log.i(TAG, "111111成功上传第" + index + "张====图片地址：" + path
                                        + response.toString() + "图片名" + jsonTupianName.toString());

                            }
                            // Code 500 ends the attempt here and asks the user to reduce that
                            // picture.
                            if (code == 500) {
                                Log.i(TAG, "1111失败上传第" + index + "张====图片地址：" + path
                                        + response.toString() + "图片名" + jsonTupianName.toString());
                                fabuDialog.dismiss();
                                fabuDialog = null;
                                ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                                ToastUtils.showToast(FabuActivity.this, "第" + index + "张图片实在是太大了，请你重新处理一下", Toast.LENGTH_LONG);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i(TAG, "第" + index + "====" + e.toString());

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "第" + index + "====" + error.toString());

            }
        }
        );
        mQueue.add(request);
    }

    /**
     * 发广播，上传成功+1
     *
     * @param index
     * @param pici 上传的轮次
     */
    public void fazonShangChuanTupianGuanbo(int index, int pici) {
        // The two extras are the keys the receiver in registerReceiver reads: the photo's position
        // and its round.
        Intent intent = new Intent(ChangLiang.SHANGCHUAN_TUPIAN_GUANBO);
        // 在 putExtra() 放入一些数据
        intent.putExtra("tupian_shu", index);
        intent.putExtra("shangchuan_pici", pici);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // 调用 send Broadcast() 的方法将广播发出去
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 选择弹框
     *
     * @param dialog
     * @param data
     * @param textView
     * @return
     */
    private View getChoiceView(final Dialog dialog, final List<String> data, final TextView textView) {

        // Copies first because Arrays.asList returns a fixed-size list whose remove throws; the
        // first entry is then left out of the grid.
        final List<String> list = new ArrayList<>(data);
        list.remove(0);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choice, null);
        GridView gvConstellation = view.findViewById(R.id.gv_choice);
        final ConstellationAdapter adapter = new ConstellationAdapter(this, list);
        gvConstellation.setAdapter(adapter);
        gvConstellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writes the bare choice into the label, with no prefix; panduan compares this
                // label with "锯材" to decide whether a sub-type was picked.
                textView.setText(list.get(position));
                dialog.dismiss();
                adapter.setCheckItem(position);
            }
        });
        return view;
    }

    /**
     * 材质弹框
     *
     * @param dialog
     * @param data
     * @param textView
     * @return
     */
    private View getCaizhiChoiceView(final Dialog dialog, final List<String> data, final TextView textView) {
        // Copied for the same reason as in getChoiceView: the caller passes a fixed-size
        // Arrays.asList list.
        final List<String> list = new ArrayList<>(data);
        list.remove(0);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_caizhi_choice, null);
        GridView gvConstellation = view.findViewById(R.id.gv_caizhi_choice);
        final ClearEditText et_dialog_caizhi = view.findViewById(R.id.et_dialog_caizhi);
        final Button bt_dialog_caizhi_yes = view.findViewById(R.id.bt_dialog_caizhi_yes);
        final ConstellationAdapter adapter = new ConstellationAdapter(this, list);
        gvConstellation.setAdapter(adapter);
        gvConstellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last grid cell does not pick a value; it reveals the text box and confirm
                // button for a custom entry.
                if (position == list.size() - 1) {
                    et_dialog_caizhi.setVisibility(View.VISIBLE);
                    bt_dialog_caizhi_yes.setVisibility(View.VISIBLE);
                } else {
                    textView.setText(list.get(position));
                    dialog.dismiss();
                    adapter.setCheckItem(position);
                    // Picking a normal cell also hides and empties the custom input.
                    et_dialog_caizhi.setVisibility(View.GONE);
                    bt_dialog_caizhi_yes.setVisibility(View.GONE);
                    et_dialog_caizhi.setText("");
                }
            }
        });
        bt_dialog_caizhi_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom entries need at least two characters; one character or none keeps the
                // dialog open with a toast.
                if (et_dialog_caizhi.getText().toString().length() > 1) {
                    textView.setText(et_dialog_caizhi.getText().toString());
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast(FabuActivity.this, "必须至少两个字！！", Toast.LENGTH_LONG);
                }
            }
        });
        return view;
    }

    /**
     * 自定义规格弹框
     *
     * @param dialog
     * @param data
     * @param textView
     * @param changKuanHou
     * @return
     */
    private View getGuigoChoiceView(final Dialog dialog, final List<String> data, final TextView textView, final String changKuanHou) {
        // A one-element array so the anonymous listeners can share and change the typed text.
        final String[] temp = {""};
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_guige_choice, null);
        GridView gvConstellation = view.findViewById(R.id.gv_choice);
        final ConstellationAdapter adapter = new ConstellationAdapter(this, data);
        gvConstellation.setAdapter(adapter);
        final ClearEditText et_dialog_guige = view.findViewById(R.id.et_dialog_guige);
        final Button bt_dialog_yes = view.findViewById(R.id.bt_dialog_yes);
        final TextView tv_dialog_guige = view.findViewById(R.id.tv_dialog_guige);
        // Unit from the dimension word: "m" for 长, "mm" for 宽 and 厚, and empty for any other word.
        String unit;
        if (changKuanHou.equals("长")) {
            unit = "m";
        } else {
            unit = "";
        }
        if (changKuanHou.equals("宽") || changKuanHou.equals("厚")) {
            unit = "mm";
        }
        final String finalUnit = unit;
        et_dialog_guige.setHint("请输入" + changKuanHou + "度");
        et_dialog_guige.addTextChangedListener(new DiyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Live preview of the typed value with its unit; typing 2.5 in the 长 dialog shows
                // "2.5m", and clearing the box blanks it.
                temp[0] = et_dialog_guige.getText().toString().trim();
                tv_dialog_guige.setText(temp[0] + finalUnit);
                if (temp[0].length() == 0) {
                    tv_dialog_guige.setText("");
                }
            }
        });
        gvConstellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid list already holds units, so picking "3.05m" writes "长:3.05m", the form
                // quShuzi reads later.
                textView.setText(changKuanHou + ":" + data.get(position));
                dialog.dismiss();
                adapter.setCheckItem(position);
            }
        });
        bt_dialog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm writes the typed value with the prefix and unit, so 2.5 becomes
                // "长:2.5m"; an empty box keeps the dialog open.
                if (temp[0].length() > 0) {
                    textView.setText(changKuanHou + ":" + temp[0] + finalUnit);
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast(FabuActivity.this, "还没输入呢", Toast.LENGTH_LONG);
                }
            }
        });

        return view;
    }


    /**
     * 发布成功弹框
     */
    private void showFabuChenggongDialog() {
        // Not cancelable, so the user must choose between leaving and starting a new listing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher_round)
                .setTitle("发布成功")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("再发布一条", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resets the form to the same placeholders that panduan and
                        // getMucaiFabuInfo test for, and hides both types' size widgets as on
                        // first open.
                        mucaiFabuInfo = new MucaiFabuInfo();
                        tv_fabu_caizhi.setText("选择材质");
                        tv_fabu_chandi.setText("选择产地");
                        yanmuAndJicai = 0;
                        tv_fabu_jicai.setText("锯材");
                        tv_fabu_changdu.setText("材长");
                        tv_fabu_kuandu.setText("材宽");
                        tv_fabu_houdu.setText("材厚");
                        tv_fabu_changdu_yanmu.setText("材长");
                        et_fabu_jinji_qiao.setText("");
                        et_fabu_jinji_da.setText("");
                        tv_fabu_jicai.setBackgroundResource(R.drawable.radio_no1);
                        tv_fabu_jicai.setTextColor(getResources().getColor(R.color.third_text_color));
                        tv_fabu_yangmu.setBackgroundResource(R.drawable.radio_no1);
                        tv_fabu_yangmu.setTextColor(getResources().getColor(R.color.third_text_color));
                        tv_fabu_changdu.setVisibility(View.GONE);
                        tv_fabu_kuandu.setVisibility(View.GONE);
                        tv_fabu_houdu.setVisibility(View.GONE);
                        tv_fabu_changdu_yanmu.setVisibility(View.GONE);
                        tv_fabu_jingji.setVisibility(View.GONE);
                        et_fabu_jinji_qiao.setVisibility(View.GONE);
                        tv_fabu_lianhao.setVisibility(View.GONE);
                        et_fabu_jinji_da.setVisibility(View.GONE);
                        tv_fabu_cm.setVisibility(View.GONE);

                        et_fabu_biaoti.setText("");
                        et_fabu_canku.setText("");
                        et_fabu_jiage.setText("");
                        et_fabu_nairon.setText("");
                        ToolsUtils.getInstance().chongzhiBT(bt_fabu_yes);
                        // Empties the grid and resets the button so a new round can start.
                        tuPianShangcunAdapter.deleteData();
                        tuPianShangcunAdapter.notifyDataSetChanged();
                        bt_fabu_yes.reset();
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 设置点击状态背景样式
     *
     * @param textView
     * @param isYes
     */
    public void setBackground(TextView textView, boolean isYes) {
        // Only the selected style has side effects: selecting 原木 resets the 锯材 labels and nulls
        // their values on mucaiFabuInfo, and selecting 锯材 clears the 径级 inputs; both swap which
        // size widgets are visible.
        if (isYes) {
            textView.setBackgroundResource(R.drawable.radio_yes);
            textView.setTextColor(getResources().getColor(R.color.fast_reply_item_bg_color));

            if (textView == tv_fabu_yangmu) {
                // Putting the placeholder back means a later switch to 锯材 has to pick the sub-type
                // again.
                tv_fabu_jicai.setText("锯材");

                tv_fabu_changdu.setText("材长");
                mucaiFabuInfo.setMucaixx_chang(null);

                tv_fabu_kuandu.setText("材宽");
                mucaiFabuInfo.setMucaixx_kuan(null);

                tv_fabu_houdu.setText("材厚");
                mucaiFabuInfo.setMucaixx_hou(null);

                tv_fabu_changdu.setVisibility(View.GONE);
                tv_fabu_kuandu.setVisibility(View.GONE);
                tv_fabu_houdu.setVisibility(View.GONE);

                tv_fabu_changdu_yanmu.setVisibility(View.VISIBLE);
                tv_fabu_jingji.setVisibility(View.VISIBLE);
                et_fabu_jinji_qiao.setVisibility(View.VISIBLE);
                tv_fabu_lianhao.setVisibility(View.VISIBLE);
                et_fabu_jinji_da.setVisibility(View.VISIBLE);
                tv_fabu_cm.setVisibility(View.VISIBLE);
            } else if (textView == tv_fabu_jicai) {
                et_fabu_jinji_qiao.setText("");
                et_fabu_jinji_da.setText("");
                mucaiFabuInfo.setMucaixx_jinji_qiao(null);
                mucaiFabuInfo.setMucaixx_jinji_da(null);
                tv_fabu_changdu.setVisibility(View.VISIBLE);
                tv_fabu_kuandu.setVisibility(View.VISIBLE);
                tv_fabu_houdu.setVisibility(View.VISIBLE);

                tv_fabu_changdu_yanmu.setVisibility(View.GONE);
                tv_fabu_jingji.setVisibility(View.GONE);
                et_fabu_jinji_qiao.setVisibility(View.GONE);
                tv_fabu_lianhao.setVisibility(View.GONE);
                et_fabu_jinji_da.setVisibility(View.GONE);
                tv_fabu_cm.setVisibility(View.GONE);
            }
        } else {
            // Only changes the look; the text and values of that type stay as they are.
            textView.setBackgroundResource(R.drawable.radio_no1);
            textView.setTextColor(getResources().getColor(R.color.third_text_color));
        }
    }

    /**
     * 添加图片
     */
    private TuPianShangcunAbapter.onAddPicClickListener onAddPicClickListener = new TuPianShangcunAbapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            // 进入相册
            PictureSelector.create(FabuActivity.this)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    // 多图裁剪、压缩动态自定义相册主题
                    .setPictureStyle(mPictureParameterStyle)
                    .setPictureCropStyle(mCropParameterStyle)
                    // 其它相册属性参数
                    .imageSpanCount(4)// 每行显示个数
                    .isReturnEmpty(false)// 在点击确定按钮，未选择图片时 是否提示
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(3)// 最小选择数量
                    .isMultipleRecyclerAnimation(true) // 多选 Recyclerview 预览 动画效果
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)// 是否裁剪
                    .compress(true)// 是否压缩
                    .compressQuality(80)// 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .openClickSound(false)
                    .selectionMedia(tuPianShangcunAdapter.getData())// 是否传入已选图片
                    .isDragFrame(true) // 是否可拖动裁剪框(固定)
                    .rotateEnabled(true) // 裁剪是否可旋转图片
                    .scaleEnabled(true) // 裁剪是否可放大缩小图片
                    .cutOutQuality(100)// 裁剪输出质量
                    .minimumCompressSize(100)// 小于 xx kb的图片不压缩

                    .forResult(new OnResultCallbackListener() {
                        // Replaces the grid with the picker's full selection, which already
                        // includes the photos passed through selectionMedia.
                        @Override
                        public void onResult(List result) {
                            tuPianShangcunAdapter.setList(result);
                            tuPianShangcunAdapter.notifyDataSetChanged();
                            Log.i("shijian", "22222图片选择回调"+result.toString());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    };

    /**
     * Keeps the grid in step with deletions made in the external preview opened from a grid tap.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        /**
         * 删除预览图片的回调
         * @param context
         * @param intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 操作删除预览图片回调
            switch (action) {
                case BroadcastAction.ACTION_DELETE_PREVIEW_POSITION:
                    Bundle extras = intent.getExtras();
                    int position = extras.getInt(PictureConfig.EXTRA_PREVIEW_DELETE_POSITION);

                    // Ignores positions past the end of the list, so a stale or repeated delete
                    // removes nothing.
                    if (position < tuPianShangcunAdapter.getData().size() ) {
                        tuPianShangcunAdapter.remove(position);
                        tuPianShangcunAdapter.notifyItemRemoved(position);
                        Log.i("shijian", "mm删除==" + position);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the picture list only when there is one; onCreate reads it back under the same key
        // when the draft has no pictures.
        if (tuPianShangcunAdapter != null
                && tuPianShangcunAdapter.getData() != null
                && tuPianShangcunAdapter.getData().size() > 0) {
            outState.putParcelableArrayList("selectorList", (ArrayList<? extends Parcelable>) tuPianShangcunAdapter.getData());
        }
    }

    /**
     * 图片裁剪
     */
    private void jiancai() {
        // Builds the crop and album themes that both gallery launchers pass in; it must run before
        // either launcher is used.
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(getContext(), R.color.app_color_grey),
                ContextCompat.getColor(getContext(), R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(getContext(), R.color.color_white),
                false);
        // 相册主题
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = true;
        // 是否开启类似QQ相册带数字选中效果(1/9)
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 相册状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_arrow_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_arrow_down;
        // 相册文件夹列表选中图标样式
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector1;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.app_color_grey);
        // 已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表底下预览文字色值
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册列表底下不可预览文字色值(预览、编辑、原图)
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        // 相册列表已完成色值(已完成 或 使用(1/9))
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册列表未完成色值（请选择 至少选择1张)
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey_3e);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 外部预览页是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 完成按钮未完成时的背景
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // 完成按钮已完成时的背景
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;

        mPictureParameterStyle.picturePreviewTextSize = 17;    // 预览文字大小
        mPictureParameterStyle.pictureCompleteTextSize = 17;   // 右侧完成(确定)文字大小
        // Shown on the finish button until the minimum of three is reached.
        mPictureParameterStyle.pictureUnCompleteText = "至少选3张";
        mPictureParameterStyle.isCompleteReplaceNum = true;     // 底部数字完成按钮
        // The two integer slots are filled in by the library for the finish button once selection
        // is complete.
        mPictureParameterStyle.pictureCompleteText = "已选%1$d/%2$d  选图完成";
        // 相册父容器背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = R.color.common_bottom_bar_selected_bg;
    }

    /**
     * Removes both receivers so neither the picker's broadcast manager nor LocalBroadcastManager
     * keeps this activity alive after it closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != broadcastReceiver) {
            BroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver,
                    BroadcastAction.ACTION_DELETE_PREVIEW_POSITION);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shangchuanReceiver);
    }

    public Context getContext() {
        return this;
    }

    /**
     * Empty defaults, so the price box and the size dialog only need to override onTextChanged.
     */
    abstract class DiyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


}
