/*
 * Lets the signed-in user replace their avatar: the current image is drawn from the stored
 * account, and two buttons open a camera or gallery picker that crops to a square and compresses.
 * onActivityResult takes the chosen file, previews it, makes a thumbnail and starts two
 * asynchronous uploads to Alibaba Cloud OSS, thumbnail and full image, under keys built from the
 * phone number and one timestamp. When the full upload succeeds, the old object is deleted, the
 * new name is sent to the server and saved locally, a local broadcast announces the change and the
 * picker cache is cleared. When the thumbnail upload succeeds, only the old thumbnail is deleted.
 * The phone number, account, old name and OSS client are read in onCreate, before any click, and
 * the upload callbacks rely on them.
 */
package com.gartedor.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.gartedor.Dialog.Transparent;
import com.gartedor.MyApplication;
import com.gartedor.R;
import com.gartedor.alibaba.AlibabaUtil;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.GlideEngine;
import com.gartedor.util.StatusBarUtil;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.TupianUtil;
import com.gartedor.util.VolleyUtil;
import com.gartedor.volley.FormImage;
import com.gartedor.volley.PostUploadRequest;
import com.gartedor.volley.VolleyHttpPath;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is set once in onCreate and then shared by the click handlers, onActivityResult and the
 * asynchronous upload callbacks, which all run later on this instance.
 */
public class TouXiangActivity extends Activity {

    /**
     * 头像展示，拍照、相册按钮
     */
    ImageView iv_genggai_touqian;
    TextView tv_genggai_touqian_pai;
    TextView tv_genggai_touqian_qiance;

    /**
     * 更换头像表单 图片表单
     */
    private FormImage image;


    /**
     * Phone number of the signed-in user; it keys the local account lookup and becomes part of
     * every uploaded object name.
     */
    String shoujihao;
    /**
     * Null when no stored account matches; show then draws nothing, and the OSS success path skips
     * the local save.
     */
    UserInfo userInfo;


    /**
     * 更换头像 选择拍照或者签册布局
     */
    PictureParameterStyle mPictureParameterStyle;


    /**
     * 阿里云
     */
    OSS oss;
    /**
     * The delete keys in the success callbacks are built from this value, so it must still name
     * the image being replaced when an upload finishes.
     */
    String yan_user_img;// 老头像名称

    /**
     * Order matters: the layout comes before injection so the ids resolve, and the fields and OSS
     * client are set before the user can click or return a picture.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tou_xiang);
        //设置状态栏透明
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, false);

        // Must follow setContentView, because the injector looks the views up in the inflated
        // layout.
        ButterKnife.inject(TouXiangActivity.this);

        shoujihao = ToolsUtils.getInstance().getUserPhone(this);
        // The account is looked up by the phone number saved for the signed-in user; there is none
        // when no stored account has that number.
        userInfo = Model.getInstance().getUserAccountDao().getAccountByUserphone(shoujihao);
        // Taken before any upload, because userInfo is later given the new name and the old one is
        // still needed to delete the replaced objects.
        yan_user_img = userInfo != null ? userInfo.getUser_img() : null;
        // This one client is used for both puts and for deleting the old objects.
        oss = AlibabaUtil.getInstance().getOSS(this);
        OSSLog.enableLog();
        //选择拍照或者签册布局主题
        zhuTi();
        //展示头像数据
        show();
        //点击拍照 签册事件
        initClick();
    }

    /**
     * 展示头像数据
     */
    public void show() {
        // Draws the avatar only when the login flag is set, an account was found and the stored
        // name is not the literal text "null"; otherwise the image view is left as it is.
        if (ToolsUtils.getInstance().getDengluZhuangTai(TouXiangActivity.this)) {

            if (userInfo != null) {
                if (!userInfo.getUser_img().equals("null")) {
                    // The URL is the avatar base path with the stored name appended; the grey
                    // drawable shows while loading and on error.
                    Glide.with(this).load(VolleyHttpPath.getTouxianPhotoUrl() + userInfo.getUser_img()).placeholder(R.drawable.app_ic_hui).error(R.drawable.app_ic_hui).into(iv_genggai_touqian);
                }
            }

        }


    }

    /**
     * 点击弹出照相，相册提示按钮
     */
    public void initClick() {


        // One crop style is built here and captured by both click handlers; mPictureParameterStyle
        // is read at click time, so zhuTi must already have filled it.
        PictureCropParameterStyle mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(MyApplication.getContext(), R.color.app_color_grey),
                ContextCompat.getColor(MyApplication.getContext(), R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(MyApplication.getContext(), R.color.color_white),
                false);

        /**
         * 弹出拍照按钮
         */
        tv_genggai_touqian_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera flow: a single shot with a square crop, compressed at quality 80; the
                // result returns to onActivityResult under REQUEST_CAMERA.
                PictureSelector.create(TouXiangActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                        .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                        .imageSpanCount(4)// 每行显示个数 int
                        .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置屏幕方向
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                        .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .compressQuality(80)// 图片压缩后输出质量 0~ 100
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .withAspectRatio(1, 1)// 比例 1:1 3:4 3:2 16:9
                        .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                        .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .openClickSound(false)// 是否开启点击声音
                        .isDragFrame(false)// 是否可拖动裁剪框(固定)
                        .cutOutQuality(90)// 裁剪输出质量 默认100
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片
                        .forResult(PictureConfig.REQUEST_CAMERA);
            }
        });

        /**
         * 弹出签册按钮
         */
        tv_genggai_touqian_qiance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery flow matches the camera flow except that it opens the gallery with
                // no camera tile and returns under CHOOSE_REQUEST.
                PictureSelector.create(TouXiangActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                        .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                        .imageSpanCount(4)// 每行显示个数 int
                        .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置屏幕方向
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                        .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                        .previewImage(true)// 是否可预览图片
                        .isCamera(false)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .compressQuality(80)// 图片压缩后输出质量 0~ 100
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .withAspectRatio(1, 1)// 比例 1:1 3:4 3:2 16:9
                        .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                        .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .openClickSound(false)// 是否开启点击声音
                        .isDragFrame(false)// 是否可拖动裁剪框(固定)
                        .cutOutQuality(90)// 裁剪输出质量 默认100
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
    }


    /**
     * 上传头像到阿里云
     */
    public void shangcunTonxian(String shoujihao, String timeTag, boolean isSouLie, String tupianPath) {

        // The key is touxian/touxian_ plus phone plus timeTag, with SUOLIE added for the
        // thumbnail; for example, phone 123 and timeTag _456 give touxian/touxian_123_456 for the
        // full image and that key plus SUOLIE for the thumbnail.
        PutObjectRequest put;
        if (isSouLie) {
            put = new PutObjectRequest("mucai", "touxian/" + "touxian_" + shoujihao + timeTag + ChangLiang.SUOLIE, tupianPath);
        } else {
            put = new PutObjectRequest("mucai", "touxian/" + "touxian_" + shoujihao + timeTag, tupianPath);
        }


        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // The call returns at once; the outcome arrives later in onSuccess or onFailure, after
        // onActivityResult has already started the other upload.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                // Only the full-size upload updates names, notifies, shows success and clears the
                // cache; the thumbnail upload just removes the old thumbnail.
                if (!isSouLie) {

                    //删除老头像
                    Log.e("PutObject", "开始删除原头像=" + yan_user_img);
                    // The old key is the touxian/ folder plus the name captured in onCreate.
                    AlibabaUtil.getInstance().delOSSTupian(TouXiangActivity.this.oss, "touxian/" + yan_user_img);

                    //修改用户头像 数据库
                    VolleyUtil.gengaiTouxianName(TouXiangActivity.this.shoujihao, timeTag);

                    if (userInfo != null) {
                        // The stored name equals the new object key without the touxian/ folder,
                        // so show can rebuild the URL from it; for example, phone 123 and tag _456
                        // store touxian_123_456.
                        userInfo.setUser_img("touxian_" + shoujihao + timeTag);
                        Model.getInstance().getUserAccountDao().addAccount(userInfo);
                    }
                    //发送广播
                    fazonGengaiZiLiaoGuanbo();
                    //弹出成功对话框
                    Transparent.showChengGongMessage(TouXiangActivity.this, "修改头像成功");

                    //清除缓存文件
                    clearCache();

                } else {
                    //删除缩略头像
                    AlibabaUtil.getInstance().delOSSTupian(TouXiangActivity.this.oss, "touxian/" + yan_user_img + ChangLiang.SUOLIE);
                    Log.e("PutObject", "开始删除缩略头像=" + yan_user_img + ChangLiang.SUOLIE);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A failed upload leaves the stored name and the old objects unchanged, because
                // all changes happen only in onSuccess. The failure, from the client or the
                // server, replaces the upload box.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                Transparent.showErrorMessage(TouXiangActivity.this, "修改头像失败！原因：" + (clientExcepion != null ? clientExcepion : serviceException));
            }
        });
    }


    /**
     * 上传头像
     */
    public void shangcun(String path) {
        // Posts the image form from FormImage to the photo upload URL through Volley, creating a
        // new request queue on each call; unlike the OSS path, it does not delete old objects.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        image = new FormImage(path, this, shoujihao);
        PostUploadRequest postUploadRequest = new PostUploadRequest(VolleyHttpPath.photoUpload(), null,
                image, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {

                    // Only code 200 updates the account; any other code leaves it unchanged and
                    // shows no message.
                    if (response.getInt("code") == 200) {
                        JSONObject data = response.getJSONObject("data");
                        JSONObject photo = data.getJSONObject("photo");
                        String savename = photo.getString("savename");
                        // Here the stored name is the server's savename, whereas the OSS path
                        // builds the name locally.
                        userInfo.setUser_img(savename);
                        Model.getInstance().getUserAccountDao().addAccount(userInfo);

                        //发送广播
                        fazonGengaiZiLiaoGuanbo();

                        //弹出成功对话框
                        Transparent.showChengGongMessage(TouXiangActivity.this,"修改头像成功");



                    }


                } catch (JSONException e) {
                    // A missing key such as code, data, photo or savename throws JSONException and
                    // ends here.
                    e.printStackTrace();
                    Transparent.showErrorMessage(TouXiangActivity.this,"修改头像失败！原因："+e.toString());

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                Log.e("VolleyError", error.getMessage(), error);
                Transparent.showErrorMessage(TouXiangActivity.this,"修改头像失败！原因："+error.toString());
            }
        });
        requestQueue.add(postUploadRequest);
    }


    /**
     * 发送更改资料广播
     */
    public void fazonGengaiZiLiaoGuanbo() {
        // Sent through LocalBroadcastManager, so it reaches only receivers in this process
        // registered for GENGAIZILIAO_GUANBO; the intent carries no extras.
        Intent intent = new Intent(ChangLiang.GENGAIZILIAO_GUANBO);
        LocalBroadcastManager.getInstance(TouXiangActivity.this).sendBroadcast(intent);
        Log.e("PutObject", "开始发送广播删除头像=" + yan_user_img);
    }


    /**
     * 图片回调方法
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled camera or gallery pick changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Single-select mode returns one item, so index 0 is the chosen image.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    String path = "";
                    // The path is the compressed file if the picker made one; otherwise it is the
                    // Android Q copy path on API 29 and above, or the plain path below that.
                    if (selectList.get(0).isCompressed()) {
                        path = selectList.get(0).getCompressPath();
                    } else {

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                            path = selectList.get(0).getAndroidQToPath();
                        } else {
                            path = selectList.get(0).getPath();
                        }

                    }
                    // The preview comes from the local file at once, before either upload
                    // finishes.
                    Glide.with(this).load(path).placeholder(R.drawable.app_ic_hui).error(R.drawable.app_ic_hui).into(iv_genggai_touqian);
                    Transparent.showJiaZaiMessage(this, "正在上传头像", true);
                    Log.e("PutObject", "开始上传头像=" + path);


                    // The thumbnail is written from the chosen file with scale argument 80, and
                    // its path is uploaded under the SUOLIE key.
                    String sToushuoPath = TupianUtil.getBitmapByScaleSize(path, 80);//生成缩略图

                    //上传头像到阿里云
                    long cutTime = ToolsUtils.getInstance().getCurTimeLong();
                    // Both uploads share one timestamp, so the thumbnail key is the full key plus
                    // SUOLIE; the thumbnail upload starts first, but both run asynchronously.
                    shangcunTonxian(shoujihao, "_" + cutTime, true, sToushuoPath);
                    shangcunTonxian(shoujihao, "_" + cutTime, false, path);
                    break;

                case PictureConfig.REQUEST_CAMERA:
                    /**
                     * 拍照并裁剪后的图片，只处理已压缩的结果
                     */
                    List<LocalMedia> paizhaoList = PictureSelector.obtainMultipleResult(data);
                    // Unlike the gallery case, there is no fallback path here, so an uncompressed
                    // shot starts no upload and keeps the old preview.
                    if (paizhaoList.get(0).isCompressed()) {
                        String paizhaoPath = paizhaoList.get(0).getCompressPath();
                        Glide.with(this).load(paizhaoPath).placeholder(R.drawable.app_ic_hui).error(R.drawable.app_ic_hui).into(iv_genggai_touqian);
                        Transparent.showJiaZaiMessage(this, "正在上传头像", true);


                        //上传阿里云
                        long paizhaoTime = ToolsUtils.getInstance().getCurTimeLong();

                        //生成缩略头像
                        String paizhaoSuolueTu = TupianUtil.getBitmapByScaleSize(paizhaoPath, 80);//生成缩略图

                        // Uses the same shared timestamp and the same thumbnail-then-full order as
                        // the gallery case.
                        shangcunTonxian(shoujihao, "_" + paizhaoTime, true, paizhaoSuolueTu);
                        shangcunTonxian(shoujihao, "_" + paizhaoTime, false, paizhaoPath);
                    }

                    break;

            }

        }
    }

    /**
     * 清除缓存文件
     */
    private void clearCache() {
        // Deletes the picker's cache files only when write permission is already held; otherwise
        // it requests the permission with request code 1, and this call deletes nothing.
        if (PermissionChecker.checkSelfPermission(MyApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 删除所有缓存目录文件
            PictureFileUtils.deleteAllCacheDirFile(MyApplication.getContext());
        } else {
            PermissionChecker.requestPermissions(TouXiangActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }


    /**
     * Fills the picker theme held in mPictureParameterStyle; onCreate runs it before the user can
     * click, and both pickers pass the field at click time.
     */
    private void zhuTi() {
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = true;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册title向上图标
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_arrow_up;
        // 相册title向下图标
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_arrow_down;
        // 相册文件夹列表选中圆点
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册右侧按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector1;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.app_color_grey);
        // 相册列表数字选择样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表未完成文字颜色
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey_3e);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 相册列表不可预览文字颜色
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        // 未完成按钮背景样式
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // 完成按钮背景样式
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 预览文字大小
        mPictureParameterStyle.picturePreviewTextSize = 17;
        // 完成按钮文字大小
        mPictureParameterStyle.pictureCompleteTextSize = 17;
        // 设置未完成文案显示3张图片
        mPictureParameterStyle.pictureUnCompleteText = "至少选3张";
        // 完成按钮是否显示已完成几个图片 类似QQ样式
        mPictureParameterStyle.isCompleteReplaceNum = true;
        //设置已完成按钮文字内容
        mPictureParameterStyle.pictureCompleteText = "已选%1$d/%2$d  选图完成";
        // 相册列表可预览文字颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册列表已完成文字颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册父容器背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(this, R.color.common_bottom_bar_selected_bg);
    }
}
