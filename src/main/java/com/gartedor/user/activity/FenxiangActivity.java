/*
 * Offers two buttons that send content straight to one fixed external share activity through an
 * explicit ACTION_SEND intent. One button sends a bundled mipmap image as an android.resource Uri.
 * The other sends a recommendation text that names the referring user. That user is a serialized
 * UserInfo extra read once in onCreate and captured by the text button's listener. A private
 * method downloads a remote promotional image with Volley, saves it to the album and shares the
 * saved Uri the same way.
 */
package com.gartedor.user.activity;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.gartedor.Dialog.Transparent;
import com.gartedor.R;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ImageSaveUtil;
import com.gartedor.util.StatusBarUtil;
import com.gartedor.util.ToastUtils;
import com.gartedor.volley.VolleyHttpRequest;

public class FenxiangActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去头部栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature has to be requested before setContentView, because window features
        // can't be requested once content has been added.
        setContentView(R.layout.activity_fenxiang);
        StatusBarUtil.setStatusBarDarkTheme(this, false);

        Intent intent = getIntent();
        // This is null when the starting intent carries no such extra, and the link listener then
        // falls back to a generic sender phrase.
        UserInfo userInfo = (UserInfo) intent.getSerializableExtra(ChangLiang.TO_SHUYE_Intent);


        Button bt_fazon_reweima = (Button) findViewById(R.id.bt_fazon_reweima);
        Button bt_fazon_lianjie = (Button) findViewById(R.id.bt_fazon_lianjie);


        bt_fazon_reweima.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Resources r = getResources();
                Uri uri = Uri.parse(
                        ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                                + r.getResourcePackageName(R.mipmap.tuigun) + "/"
                                + r.getResourceTypeName(R.mipmap.tuigun) + "/"
                                + r.getResourceEntryName(R.mipmap.tuigun));

                Intent shareIntent = new Intent();
                // Setting the component makes the intent explicit, so no chooser appears and only
                // that one activity can receive the share.
                shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));//微信
                shareIntent.setAction(Intent.ACTION_SEND);

                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);//这里是图片的地址
                startActivity(shareIntent);

            }
        });

        bt_fazon_lianjie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String tuijianren="";
                if (userInfo!=null){
                    // The literal text "null" counts as a missing name. For example, user_name
                    // "Li" gives "你的朋友Li", while user_name "null" with a stored phone gives "手机号是"
                    // + phone + "的朋友".
                    if (userInfo.getUser_name()!=null&&!userInfo.getUser_name().equals("null")){

                        tuijianren="你的朋友"+userInfo.getUser_name();

                    }else {

                        tuijianren="手机号是"+userInfo.getUser_phone()+"的朋友";

                    }

                }else {

                    tuijianren="你的朋友";

                }

                // The sender phrase chosen above is prefixed to a fixed recommendation message
                // that ends with the download link.
                String fenxiangtext=tuijianren+"向你推荐安装太仓木材网APP，太仓木材网是太仓本地木材货源信息发布平台，" +
                        "你安装后可以免费发布信息，搜索查询你要找的货源,请复制链接打开浏览器下载  http://www.app-host.example/app/download.php";

                Intent shareIntent = new Intent();

                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");

                shareIntent.setComponent(comp);//微信

                shareIntent.setAction(Intent.ACTION_SEND);

                shareIntent.putExtra(Intent.EXTRA_TEXT, fenxiangtext);

                // Besides EXTRA_TEXT, an extra under the key "Kdescription" is passed as it stands
                // to the receiving activity.
                shareIntent.putExtra("Kdescription", "shareTextToWechatFriend");

                // NEW_TASK starts the target activity in a task separate from this one.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                FenxiangActivity.this.startActivity(shareIntent);

            }
        });

    }


    /**
     * Loads a remote image instead of the bundled one, saves it locally, then shares the local
     * copy.
     */
    private void getTuiguanTu (){
        String urlTu="https://images.app-host.example/apptu/fenqian_tuiguan.png";

        // Volley's ImageLoader can call onResponse once with a null bitmap while the image isn't
        // cached yet, and again after it loads. The null check below ignores that first call.
        VolleyHttpRequest.Image_Loader(urlTu,new ImageLoader.ImageListener() {

            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {

                Bitmap bitmap = imageContainer.getBitmap();

                Log.d("SaveBitmap ", imageContainer.getBitmap() + "//" + imageContainer.getRequestUrl() + "/" + imageContainer.toString());

                if (bitmap != null) {
                    // Transparent is dismissed only once a real bitmap has arrived.
                    Transparent.dismiss();

                    Log.d("SaveBitmap ",   bitmap.getHeight() + "c" + bitmap.getByteCount());

                    // The bitmap is written as JPEG at quality 100, and the Uri returned here, not
                    // the remote URL, is what gets shared.
                    Uri uri = ImageSaveUtil.save2Album(FenxiangActivity.this, bitmap, Bitmap.CompressFormat.JPEG, 100, false);


                    Intent shareIntent = new Intent();
                    shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));//微信
                    shareIntent.setAction(Intent.ACTION_SEND);

                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);//这里是图片的地址
                    startActivity(shareIntent);

                }
            }
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                ToastUtils.showToast(FenxiangActivity.this,"下载图片失败",Toast.LENGTH_LONG);
            }
        });



    }
}
