/*
 * Posts a short free-text timber listing, either a purchase request or a plain sale notice
 * depending on the "isQiugou" intent flag, with up to nine pictures. A tap on the submit button
 * saves a local draft, checks the text length, then uploads every picture (plus a 150-scaled
 * thumbnail of the first three) to the "mucai" OSS bucket asynchronously. Each full-size success
 * sends a local broadcast carrying its upload round; the receiver counts those against the picked
 * list and, once all have arrived, stores the picture-name JSON and calls fabu to post the form.
 * The round number in shangchuanPici is shared by the upload callbacks and the receiver, so one
 * failure ends a round and its later answers are ignored. Drafts are restored on start, and on
 * back the user is asked whether to keep them.
 */
package com.gartedor.fabu.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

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
import com.gartedor.fabu.adapter.TuPianShangcunAbapter;
import com.gartedor.model.Model;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.myView.ClearEditText;
import com.gartedor.myView.FullyGridLayoutManager;
import com.gartedor.user.activity.LoginActivity;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JianyiFabuActivity extends MyBaseActivity {
    private static final String TAG = "JingQueGuiGeFabu";
    /**
     * Created or reused by showProgress and set back to null when a round completes or fails; the
     * failure path treats a non-null dialog as a sign that the round is still open.
     */
    public ProgressDialog fabuDialog;
    /**
     * Registered in onCreate before any upload can start, so no success broadcast of a round is
     * missed.
     */
    private BroadcastReceiver shangchuanReceiver;

    /**
     * 请输入 要求购的树： 树种,规格,质量要求,数量,联系方式等信息
     * <p>
     * 请输入内容： 树种，规格，货物位置，联系方式等信息
     */

    private ClearEditText et_mucaixx_nairon;
    private RecyclerView mRecyclerView;
    private SubmitButton bt_fabu;


    private FormImage image;
    /**
     * Built once in onCreate and shared by every upload in shangcunTonxian.
     */
    private OSS oss;


    /**
     * The listing being posted: loaded from preferences in onCreate, possibly replaced by the
     * draft in showSPbaocunFabu, given its text by panduan and its picture JSON by the receiver,
     * then read by fabu.
     */
    private MucaiFabuInfo mucaiFabuInfo;
    /**
     * The user's phone, used for the account lookup, as the prefix of every uploaded object name
     * and as the watermark text.
     */
    String shoujihao;
    private UserInfo userInfo;

    /**
     * Chooses the title, the hint text and the mucaixx_type value sent by fabu.
     */
    private boolean isQiugou;

    //图片
    PictureParameterStyle mPictureParameterStyle;
    PictureCropParameterStyle mCropParameterStyle;
    /**
     * Caps both the picker's selection and the grid at nine pictures.
     */
    private int maxSelectNum = 9;
    /**
     * Snapshot of the grid taken at each tap; the receiver compares its success count against this
     * size, so the snapshot must not change while a round runs.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    TuPianShangcunAbapter tuPianShangcunAdapter;
    /**
     * Maps the 1-based picture number (as a string) to its uploaded object name, for example
     * {"1":"mucai_<phone>_<time>.jpg"}; replaced on every tap.
     */
    private JSONObject jsonTupianName = new JSONObject();

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianyi_fabu);
        initView();
        // Read after initView because the hint is set on the field that initView looks up.
        isQiugou=getIntent().getBooleanExtra("isQiugou",false);
        if (isQiugou){
            setBiaotiText("求购信息发布");
            et_mucaixx_nairon.setHint("请输入要求购的树种,规格,质量要求,数量,联系方式等信息");
        }else {
            setBiaotiText("简易信息发布");
            et_mucaixx_nairon.setHint("请输入内容：树种，规格，货物位置，联系方式等信息");
        }
        setShandianVisibity(false);
        shoujihao = ToolsUtils.getInstance().getUserPhone(this);
        userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(shoujihao);

        // Gives panduan an object to write into even when the draft is empty, since
        // showSPbaocunFabu replaces it only when the draft has content.
        mucaiFabuInfo=SPUtil.getInstance().getPSMucaiFabuInfo_jianyi(this);

        OSSCustomSignerCredentialProvider mOSSCustomSignerCredentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", content);
            }
        };

        // The endpoint may be overridden by a system property and otherwise falls back to the
        // Shanghai OSS endpoint.
        String endpoint = System.getProperty("gartedor.oss.endpoint", "http://oss-cn-shanghai.aliyuncs.com");
        oss = new OSSClient(getApplicationContext(), endpoint, mOSSCustomSignerCredentialProvider);

        registerReceiver(this);

        // Must run before showSPbaocunFabu, because panDuanIsFubuInfoNull reads the adapter's data
        // to decide whether a draft exists.
        initTupianAdapter(savedInstanceState);
        showSPbaocunFabu();
        // Builds the picker and crop styles that onAddPicClick passes to the gallery, so they
        // exist before the user can tap add.
        jiancai();
        initClick();


    }

    /**
     * Looks up the three views the rest of the class uses and makes the text field accept line
     * breaks.
     */
    private void initView() {
        et_mucaixx_nairon = findViewById(R.id.et_mucaixx_nairon);

        //图片
        mRecyclerView = findViewById(R.id.recycler_tupian);

        bt_fabu = findViewById(R.id.bt_fabu);


        //初始化加入,使可以输入回车'\n'
        et_mucaixx_nairon.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_mucaixx_nairon.setSingleLine(false);
        et_mucaixx_nairon.setHorizontallyScrolling(false);

    }


    /**
     * Runs the whole submit sequence: draft save, validation, then either the picture uploads or a
     * direct post when there are no pictures.
     */
    private void initClick() {
        bt_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先把内容保存到 手机本地
                SPUtil.getInstance().baocunFabuInfo_Jianyi_PS(JianyiFabuActivity.this,tuPianShangcunAdapter.getData(),getMucaiFabuInfo());
                //判断填写内容
                if (panduan()) {
                    //开始上传图片
                    selectList = tuPianShangcunAdapter.getData();
                    // Cleared first so that names from an earlier, failed tap cannot be posted
                    // with this round.
                    jsonTupianName = new JSONObject();
                    // Starts a new round; every upload launched below captures this value and
                    // stays tied to it.
                    shangchuanPici++;
                    // With no pictures, fabu runs at once and mucaixx_img keeps whatever the
                    // loaded draft object holds.
                    if (selectList.size() > 0) {
                        // The progress maximum is the number of full-size pictures, since
                        // thumbnails never report success to the receiver.
                        showProgress(selectList.size());
                        for (int i = 0; i < selectList.size(); i++) {
                            String path;
                            // The compressed copy is preferred; otherwise Android Q and later use
                            // the sandboxed copy, and older versions use the original path.
                            if (selectList.get(i).isCompressed()) {
                                path = selectList.get(i).getCompressPath();

                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    path = selectList.get(i).getAndroidQToPath();
                                } else {
                                    path = selectList.get(i).getPath();
                                }
                            }
                            File file = new File(path);
                            // A missing file is only logged; its upload is still issued, and it is
                            // the upload's failure that ends the round.
                            if (file.exists() && file.isFile()) {
                                Log.i(TAG, "FOR上传第" + i + "张原图片,大小=" + file.length());
                                // Files over 1,500,000 bytes are re-encoded at quality 70 by
                                // TupianUtil.saveBitmap, and the size is logged again from the
                                // same path.
                                if (file.length() > 1500000) {//判断上传的图片大于1.5M,那么就压缩保存
                                    TupianUtil.saveBitmap(path, 70);
                                    Log.i(TAG, "FOR上传第" + i + "压缩后图片,大小=" + new File(path).length());
                                }
                            } else {
                                Log.i(TAG, "FOR上传第" + i + "文件不存在");
                            }
                            //创建好名字,上传到服务器
                            String tupianName = "_" + ToolsUtils.getInstance().getCurTimeLong();

                            // Only indexes 0, 1 and 2 get a thumbnail; the thumbnail is made
                            // before the watermark is drawn, so it carries none.
                            if (i < 3) {//生成缩略图
                                String suolueTuPianPath = TupianUtil.getBitmapByScaleSize(path, 150);
                                shangcunTonxian(shoujihao + tupianName, true, suolueTuPianPath, (i + 1));//保存缩略图
                                Log.d("PutObject", ("上传》生成缩略图=: " + suolueTuPianPath + "-- 张: " + tupianName));
                            }

                            // The watermark is applied to the file at path before that same file
                            // is uploaded below.
                            WaterMaskUtil.addShuiYinToTupian(JianyiFabuActivity.this,path,shoujihao);
                            // Picture numbers are 1-based (i + 1) and become the keys of
                            // jsonTupianName.
                            shangcunTonxian(shoujihao + tupianName, false, path, (i + 1));
                            Log.d("PutObject", ("上传》原图=: " + path + "-- 张: " + tupianName));

                        }

                    } else {
                        fabu();
                    }
                } else {
                    // panduan has already reset the button and shown the message; this reset
                    // repeats it.
                    bt_fabu.doResult(false);
                    ToolsUtils.getInstance().chongzhiBT(bt_fabu);
                }
            }
        });
    }

    /**
     * Uploads one file to bucket "mucai" under "tupian/mucai_<name>.jpg", with ChangLiang.SUOLIE
     * appended to the key for a thumbnail, and reports only full-size successes to the receiver.
     */
    public void shangcunTonxian(String tupianName, boolean issuolie, String tupianPath, final int tupian_shu) {
        // Captured at call time so that the callbacks, which arrive later, can tell whether their
        // round is still the current one.
        final int pici = shangchuanPici;
        PutObjectRequest put = null;
        if (issuolie) {
            put = new PutObjectRequest("mucai", "tupian/" + "mucai_" + tupianName + ".jpg" + ChangLiang.SUOLIE, tupianPath);
        } else {
            put = new PutObjectRequest("mucai", "tupian/" + "mucai_" + tupianName + ".jpg", tupianPath);
        }
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                long progress = (currentSize*100)/totalSize;
            }
        });
        // The request runs asynchronously; the failure path moves its UI work to the main thread
        // with runOnUiThread.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                try {
                    // Only full-size pictures record a name and advance the progress; a thumbnail
                    // success is merely logged.
                    if (issuolie == false) {
                        // The stored value holds no "tupian/" folder or thumbnail suffix, only
                        // "mucai_<name>.jpg".
                        jsonTupianName.put(tupian_shu + "", "mucai_" + tupianName + ".jpg");
                        Log.d("PutObject", "上传成功: " + tupian_shu + " 张++" + "结果 " + tupianName);
                        fazonShangChuanTupianGuanbo(tupian_shu, pici);
                    } else {
                        Log.d("PutObject", "缩略图上传成功: " + tupian_shu + " 张:++" + "结果 " + tupianName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // The post cannot go out: close the progress, free the button and tell the user, once a round.
                runOnUiThread(() -> {
                    // Both conditions must hold: the dialog is still open and this upload belongs
                    // to the current round, so only the first failure of a round acts.
                    if (fabuDialog != null && pici == shangchuanPici) {
                        // Raising the round makes the receiver drop this round's later successes
                        // and makes its later failures fail the check above.
                        shangchuanPici++;
                        fabuDialog.dismiss();
                        fabuDialog = null;
                        // Reset so that the next tap counts its successes from zero.
                        progressStatus = 0;
                        Transparent.showErrorMessage(JianyiFabuActivity.this, "图片上传失败，请连接网络后重新发布");
                        bt_fabu.doResult(false);
                        ToolsUtils.getInstance().chongzhiBT(bt_fabu);
                    }
                });
            }
        });

    }

    /**
     * Sends the round number along with the picture number; LocalBroadcastManager delivers it to
     * shangchuanReceiver on the main thread, so all counting happens on the UI thread.
     */
    public void fazonShangChuanTupianGuanbo(int tupian_shu, int pici) {
        Intent intent = new Intent(ChangLiang.SHANGCHUAN_TUPIAN_GUANBO);
        intent.putExtra("tupian_shu", tupian_shu);
        intent.putExtra("shangchuan_pici", pici);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Returns false and shakes the field when the text is shorter than 6 chars (a string of five
     * Chinese characters fails); on success it is the only place where the text that fabu sends is
     * set.
     */
    public boolean panduan() {
        if (et_mucaixx_nairon.getText().toString().length() < 6) {
            ToastUtils.showToast(this, "详细内容要详细哦，所以要6个字以上！", Toast.LENGTH_LONG);
            bt_fabu.doResult(false);
            ToolsUtils.getInstance().chongzhiBT(bt_fabu);
            ToolsUtils.getInstance().startShakeAnimation(et_mucaixx_nairon);
            return false;
        } else {
            mucaiFabuInfo.setMucaixx_nairon(et_mucaixx_nairon.getText().toString());
        }
        return true;

    }

    /**
     * Sets up the picture grid and fills it from the saved draft, or else from the saved instance
     * state.
     */
    private void initTupianAdapter(Bundle savedInstanceState) {

        // Five columns per row; nested scrolling is turned off so the grid moves with the page.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 4), true));

        tuPianShangcunAdapter = new TuPianShangcunAbapter(this, onAddPicClickListener);
        //设置已经保存的图片地址
        List<LocalMedia> spListLocalMedia_jianyi = SPUtil.getInstance().getSPListLocalMedia_jianyi(this);
        // Draft pictures take precedence; the "selectorList" of the saved state is used only when
        // the draft has none.
        if (spListLocalMedia_jianyi != null && spListLocalMedia_jianyi.size() > 0) {
            tuPianShangcunAdapter.setList(spListLocalMedia_jianyi);
        } else {
            if (savedInstanceState != null
                    && savedInstanceState.getParcelableArrayList("selectorList") != null) {
                tuPianShangcunAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
            }

        }
        // The same cap of nine as the picker.
        tuPianShangcunAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(tuPianShangcunAdapter);
        // A tap on a grid picture opens the full-screen preview at that position.
        tuPianShangcunAdapter.setOnItemClickListener((position, v) -> {
            // The grid's own pictures: the draft's until others are picked.
            selectList = tuPianShangcunAdapter.getData();
            // Guards against an empty grid, because the preview call and the log line below both
            // need at least one item.
            if (selectList.size() > 0) {
                PictureSelector.create(this)
                        .themeStyle(R.style.picture_default_style)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectList);
                Log.i("shijian", "预览图片>" + new Gson().toJson(selectList.get(0)));
            }
        });


    }


    //接收广播
    private void registerReceiver(Activity activity) {
        // Counts full-size upload successes of the current round and, when the count reaches the
        // number of picked pictures, stores the names and posts the form.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        shangchuanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Used only for logging; progress goes by count, so pictures may finish in any
                // order.
                int tupian_shu = intent.getIntExtra("tupian_shu", 0);
                // Broadcasts from an earlier or failed round are ignored; their round number no
                // longer matches shangchuanPici.
                if (intent.getIntExtra("shangchuan_pici", 0) != shangchuanPici) {
                    return;
                }
                // Each broadcast of the current round adds one, whichever picture it came from.
                progressStatus++;
                Log.i(TAG, "0000000接收广播成功上传第" + tupian_shu + "张图片==progressStatus:" + progressStatus);
                if (fabuDialog != null) {
                    fabuDialog.setTitle("成功上传第" + progressStatus + "张图片");
                    fabuDialog.setProgress(progressStatus);
                } else {
                    // If no dialog is open, a new one is shown so that the count stays visible.
                    showProgress(selectList.size());
                    fabuDialog.setTitle("成功上传第" + progressStatus + "张图片");
                    fabuDialog.setProgress(progressStatus);
                }
                // Example: with three pictures the third success makes progressStatus 3, and 3 >=
                // 3 closes the dialog, stores the names and calls fabu.
                if (progressStatus >= selectList.size()) {
                    fabuDialog.dismiss();
                    fabuDialog = null;
                    // The picture JSON enters the listing only here, after every full-size upload
                    // of the round has succeeded.
                    mucaiFabuInfo.setMucaixx_img(jsonTupianName.toString());
                    Transparent.showJiaZaiMessage(JianyiFabuActivity.this, "图片上传成功，正在发布", false);
                    fabu();
                    // Reset after fabu so that the next round starts its count from zero.
                    progressStatus = 0;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ChangLiang.SHANGCHUAN_TUPIAN_GUANBO);

        localBroadcastManager.registerReceiver(shangchuanReceiver, intentFilter);
    }

    /**
     * Shows the horizontal upload dialog with the given maximum, reusing the open dialog if there
     * is one.
     */
    public void showProgress(int size) {
        if (fabuDialog == null) {
            fabuDialog = new ProgressDialog(JianyiFabuActivity.this);
        }
        fabuDialog.setMax(size);
        fabuDialog.setTitle("成功上传");
        fabuDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 水平进度条
        fabuDialog.setIndeterminate(false);//为false表示显示具体进度
        // Neither back nor an outside touch closes it, so the dialog stays until the round
        // completes or fails.
        fabuDialog.setCancelable(false);//用户是否可以按返回键来取消对话框
        fabuDialog.setProgress(size);
        fabuDialog.setCanceledOnTouchOutside(false);
        fabuDialog.show();
    }

    /**
     * Posts the listing with the user's id and token; the server's code decides between success,
     * retry and a new login.
     */
    private void fabu() {
        Log.i(TAG, "发布IMFO=====" + mucaiFabuInfo.toString());
        // The account is read again here so the id and token sent are the ones currently stored.
        UserInfo userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(shoujihao);
        mucaiFabuInfo.setMucaixx_faburen(userInfo.getUser_phone());


        Map<String, String> params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("user_token", userInfo.getUser_token());
        params.put("mucaixx_faburen", userInfo.getUser_phone());
        params.put("mucaixx_nairon", mucaiFabuInfo.getMucaixx_nairon());
        // mucaixx_img is sent only when set, so a listing without pictures omits the field.
        if (mucaiFabuInfo.getMucaixx_img() != null) {
            params.put("mucaixx_img", mucaiFabuInfo.getMucaixx_img());
        }
        // The same screen posts both kinds of listing; only this type value tells them apart.
        if (isQiugou){
            params.put("mucaixx_type", ChangLiang.MUCAIXX_TYPE_QIUGOU);
        }else {
            params.put("mucaixx_type", ChangLiang.MUCAIXX_TYPE_JIANYI);
        }




        VolleyHttpRequest.String_requestPost(
                VolleyHttpPath.fabu_jinque(),
                params,
                new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String info) {
                        try {
                            JSONObject jsonObject = new JSONObject(info);
                            int code = jsonObject.getInt("code");
                            // On 200 the picker caches are cleared, the draft is deleted and the
                            // success dialog is shown.
                            if (code == 200) {
                                Log.i(TAG, "发布成功000=====" + info);
                                Transparent.showChengGongMessage(
                                        JianyiFabuActivity.this, "发布成功");
                                bt_fabu.doResult(true);
                                clearCache();
                                SPUtil.getInstance().delFabuInfo_PS_jianyi(JianyiFabuActivity.this);
                                showFabuChenggongDialog();
                            }
                            // 500 leaves the draft in place, so a later try can reuse it.
                            if (code == 500) {
                                Transparent.showChengGongMessage(
                                        JianyiFabuActivity.this,
                                        "发布失败了，请一会再试");
                                bt_fabu.doResult(false);
                                ToolsUtils.getInstance().chongzhiBT(bt_fabu);
                            }
                            // 400 also opens the login screen; the draft stays saved for after the
                            // new login.
                            if (code == 400) {
                                Transparent.showChengGongMessage(
                                        JianyiFabuActivity.this, "请你重新登录一下再发布");
                                bt_fabu.doResult(false);
                                ToolsUtils.getInstance().chongzhiBT(bt_fabu);
                                Intent intent = new Intent(JianyiFabuActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Transparent.showChengGongMessage(
                                    JianyiFabuActivity.this, "发布失败了，请一会再试");
                            bt_fabu.doResult(false);
                            ToolsUtils.getInstance().chongzhiBT(bt_fabu);
                        }

                    }

                    @Override
                    public void reqError(String error) {
                        // A Volley error is reported as a lost connection, and the button is freed
                        // for another try.
                        Log.i(TAG, "发布失败000=====" + error);
                        Transparent.showErrorMessage(JianyiFabuActivity.this, "没有网络连接，发布失败，请连接网络后重新发布");
                        bt_fabu.doResult(false);
                        ToolsUtils.getInstance().chongzhiBT(bt_fabu);
                    }
                });
    }

    /**
     * Restores a saved draft's text into the field when panDuanIsFubuInfoNull finds something
     * saved.
     */
    private void showSPbaocunFabu() {
        MucaiFabuInfo psMucaiFabuInfo_jianyi = SPUtil.getInstance().getPSMucaiFabuInfo_jianyi(this);
        // When the draft has no text and the grid has no pictures, the object loaded in onCreate
        // stays in use.
        if (panDuanIsFubuInfoNull(psMucaiFabuInfo_jianyi)) {
        } else {
            mucaiFabuInfo = psMucaiFabuInfo_jianyi;
            //初始化发布信息
            if (psMucaiFabuInfo_jianyi.getMucaixx_nairon() != null) {
                et_mucaixx_nairon.setText(psMucaiFabuInfo_jianyi.getMucaixx_nairon());
            }
        }

    }

    /**
     * Returns true only when the info has no text (null, not merely empty) and the grid holds no
     * pictures; it is used both for draft restore and for the back key.
     */
    private boolean panDuanIsFubuInfoNull(MucaiFabuInfo mucaiFabuInfo) {
        boolean isnull = true;
        if (mucaiFabuInfo.getMucaixx_nairon() != null) {
            isnull = false;
        }
        if (tuPianShangcunAdapter.getData() != null && tuPianShangcunAdapter.getData().size() > 0) {
            isnull = false;
        }
        return isnull;

    }

    /**
     * Deletes the picker's crop, compress and other caches when storage write permission is held;
     * otherwise it only requests the permission with request code 1 and deletes nothing now.
     */
    private void clearCache() {
        // 这里清理了裁剪、压缩、视频、音频所生成的临时缓存，如果你想指定清空那种类型下的缓存可以传递对应的mimeType值
        // 例如 清空图片所有缓存 -> PictureMimeType.ofImage()
        // 例如 清空音频所有缓存 -> PictureMimeType.ofAudio()
        if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(getContext());
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Non-cancelable, so after a post the user must either leave or clear the screen for a new
     * post.
     */
    private void showFabuChenggongDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher_round)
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
                        // Resets the listing object, the text, the saved draft and the grid, so
                        // that nothing from the last post carries into the next one.
                        mucaiFabuInfo = new MucaiFabuInfo();
                        et_mucaixx_nairon.setText("");
                        SPUtil.getInstance().delFabuInfo_PS_jianyi(JianyiFabuActivity.this);
                        ToolsUtils.getInstance().chongzhiBT(bt_fabu);
                        tuPianShangcunAdapter.deleteData();
                        tuPianShangcunAdapter.notifyDataSetChanged();
                        bt_fabu.reset();

                        dialog.dismiss();

                    }
                });
        dialog.setCancelable(false);
        dialog.create().show();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // getMucaiFabuInfo leaves the text null when the field is empty, so an empty field
                // and an empty grid count as nothing entered.
                if (panDuanIsFubuInfoNull(getMucaiFabuInfo())) {
                    finish();
                } else {
                    showTuicuDialog();
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is set in onCreate, so this check holds unless onCreate stopped early.
        if (shangchuanReceiver != null) {
            //注销广播
            BroadcastManager.getInstance(getContext()).unregisterReceiver(shangchuanReceiver,ChangLiang.SHANGCHUAN_TUPIAN_GUANBO);
        }
    }

    /**
     * Cancelable, so back or an outside touch closes the question and stays on the screen without
     * saving or deleting.
     */
    private void showTuicuDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle("要保存吗？")
                .setPositiveButton("保存并退出", new DialogInterface.OnClickListener() {
                    // Saves the grid's pictures and the field's current text, then leaves.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //保存信息到手机
                        SPUtil.getInstance().baocunFabuInfo_Jianyi_PS(JianyiFabuActivity.this,tuPianShangcunAdapter.getData(),getMucaiFabuInfo());
                        ToastUtils.showToast(JianyiFabuActivity.this, "已保存", Toast.LENGTH_LONG);
                        finish();
                    }
                })
                .setNegativeButton("不保存退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Discarding deletes the stored draft, so the next visit starts empty.
                        SPUtil.getInstance().delFabuInfo_PS_jianyi(JianyiFabuActivity.this);
                        finish();
                    }
                });
        dialog.setCancelable(true);
        dialog.create().show();

    }

    /**
     * Builds a fresh info object holding only the text, set only when the field is not empty; it
     * is used for draft saves and for the back check.
     */
    private MucaiFabuInfo getMucaiFabuInfo() {
        MucaiFabuInfo mucaiFabuInfo = new MucaiFabuInfo();
        if (et_mucaixx_nairon.getText().toString().length() > 0) {
            mucaiFabuInfo.setMucaixx_nairon(et_mucaixx_nairon.getText().toString());
        }
        return mucaiFabuInfo;
    }

    //已上传成功的原图数量
    int progressStatus = 0;
    // One round a tap on 发布; a failed upload ends its round, so its other uploads' answers are not counted.
    int shangchuanPici = 0;

    //选择图片
    private TuPianShangcunAbapter.onAddPicClickListener onAddPicClickListener = new TuPianShangcunAbapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            PictureSelector.create(JianyiFabuActivity.this)
                    .openGallery(PictureMimeType.ofImage())//全部ofAll、图片ofImage、视频ofVideo、音频ofAudio
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                    .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                    .imageSpanCount(4)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回,多选模式下有效
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向，不设置默认使用系统
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.single
                    .previewImage(true)// 是否可预览图片
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .isMultipleRecyclerAnimation(true)
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)// 是否裁剪
                    .compress(true)// 是否压缩
                    .selectionMedia(tuPianShangcunAdapter.getData())// 是否传入已选图片
                    .compressQuality(80)// 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .openClickSound(false)// 是否开启点击声音
                    .isDragFrame(true)
                    .cutOutQuality(100)// 裁剪输出质量 默认100
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .rotateEnabled(true)//裁剪是否可旋转图片
                    .scaleEnabled(true)//裁剪是否可放大缩小图片
                    .forResult(new OnResultCallbackListener() {
                        @Override
                        public void onResult(List result) {
                            // Replaces rather than appends, which is correct because the result
                            // already contains the preselected pictures.
                            tuPianShangcunAdapter.setList(result);
                            tuPianShangcunAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    };



    /*图片样式设计*/

    private void jiancai(){
        // The toolbar colors match the album's status and title bar color set below.
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(getContext(), R.color.app_color_grey),
                ContextCompat.getColor(getContext(), R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(getContext(), R.color.color_white),
                false);

        // Must be built before the gallery opens; jiancai runs in onCreate for that reason.
        mPictureParameterStyle = new PictureParameterStyle();
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        mPictureParameterStyle.isOpenCompletedNumStyle = true;
        // 是否开启数字勾选模式
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 设置标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 设置相册标题向上、下箭头样式
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_arrow_up;
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_arrow_down;
        // 设置相册文件夹列表选中圆点
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 设置相册返回箭头样式
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
        // 设置相册标题文字颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 设置相册取消文字颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 设置相册列表按钮样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector1;
        // 设置相册底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.app_color_grey);
        // 设置数字模式背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 设置相册预览文字颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 设置相册不可预览文字颜色
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        // 相册已完成按钮文字颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册未完成按钮文字颜色
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        // 设置预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey_3e);
        // 设置外部预览界面删除样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 设置外部预览界面是否可以删除
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 相册未完成按钮背景
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // 相册完成按钮背景
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 设置预览按钮字体大小
        mPictureParameterStyle.picturePreviewTextSize = 17;
        // 设置完成按钮字体大小
        mPictureParameterStyle.pictureCompleteTextSize = 17;
        // 设置未完成按钮文字默认值
        mPictureParameterStyle.pictureUnCompleteText = "至少选3张";
        // 完成按钮文字是否按已选数量格式显示
        mPictureParameterStyle.isCompleteReplaceNum = true;
        // 设置%1$d，当前已选数量 %2$d,最大可选数量
        mPictureParameterStyle.pictureCompleteText = "已选%1$d/%2$d  选图完成";
        // 设置相册背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = R.color.common_bottom_bar_selected_bg;
    }

     /**
      * Returns the activity itself, used where a Context is needed: styles, cache clearing and
      * receiver removal.
      */
     public Context getContext() {
        return this;
    }
}
