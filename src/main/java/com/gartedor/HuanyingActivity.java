/*
 * Runs the app's launch screen. It reads the saved login details, then asks for consent to the
 * privacy terms, or checks for updates if consent was already given. A newer server version number
 * shows an update dialog, which is forced or optional. Accepting it starts a DownloadManager
 * download whose progress is polled every 100 ms into a progress dialog. Otherwise the screen
 * starts MainActivity and closes. Two handlers, two broadcast receivers and the shared
 * MyApplication.downloadId tie the steps together, and they stop when the activity is destroyed.
 */
package com.gartedor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.gartedor.Dialog.DownloadProgressDialog;
import com.gartedor.Dialog.Transparent;
import com.gartedor.fabu.activity.MainActivity;
import com.gartedor.model.Model;
import com.gartedor.model.bean.GengxinInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.user.activity.WEBActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.Download.DMUtil;
import com.gartedor.util.Download.DownloadReceiver;
import com.gartedor.util.PhoneIdUtil;
import com.gartedor.util.QudaoUtil;
import com.gartedor.util.SPUtil;
import com.gartedor.util.StatusBarUtil;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.WEBUtil;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuanyingActivity extends Activity {
    private static final int OPEN_SET_REQUEST_CODE = 100;
    private Context context;
    /**
     * Holds the last parsed update record; it is assigned only when the update response has code
     * 200.
     */
    private GengxinInfo gengxinInfo;
    /**
     * These three values are loaded from the login preferences in onCreate and are later sent by
     * login(); they are never reloaded while this screen is open.
     */
    private boolean isDengluZhuangtai;
    private String userPhone;
    private String password;
    private DownloadReceiver receiver;
    private DownloadProgressDialog progressDialog;
    DMUtil dmUtil;
    private DownloadManager mDownloadManager;
    private long mDownloadId;
    /**
     * This is a single final instance, so stopQuery can remove exactly the callback that
     * QueryRunnable keeps re-posting.
     */
    private final QueryRunnable mQueryProgressRunnable = new QueryRunnable();
    /**
     * Receives the one message that onCreate sends after 20 ms and chooses between the consent
     * dialog and the update check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the user has already left during the 20 ms delay, no dialog or network request is
            // started for a closing activity.
            if (isFinishing()) {
                return;
            }
            // The flag is set to true only by the agree button in startDialog, so on first launch,
            // or after a refusal, the consent dialog appears again.
            if (SPUtil.getInstance().getYinshiDialog(HuanyingActivity.this)) {
                getGengxinInfo();
            } else {
                startDialog();
            }

        }
    };
    /**
     * 定时查询DownloadManager中下载任务的状态
     */
    private class QueryRunnable implements Runnable {

        /**
         * Each run reads the current byte counts and then schedules itself again, forming a loop
         * that continues until stopQuery removes it.
         */
        public void run() {
            queryState();
            // The loop posts to mHandler, which also applies progress messages, so the query and
            // the dialog update both run on the main thread.
            mHandler.postDelayed(mQueryProgressRunnable, 100);
        }

    }

    /**
     * Applies progress to the download dialog; it ignores messages other than 1001 and any message
     * that arrives before the dialog exists.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001 && progressDialog != null) {
                // arg1 and arg2 carry downloaded and total bytes. For example, 3,000,000 of
                // 12,000,000 shows a quarter-filled bar once the max is set.
                progressDialog.setProgress(msg.arg1);
                progressDialog.setMax(msg.arg2);
            }
        }
    };

    /**
     * Sets up the layout, the status bar and both download receivers, and reads the stored login
     * state. It then defers the consent or update decision through handler by 20 ms instead of
     * showing a dialog directly inside onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huanying);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // This receiver listens for both completion and notification-click broadcasts; onDestroy
        // unregisters it unconditionally, so this registration must always run first.
        receiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        //下载监听广播
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        registerReceiver(receiver, filter);
        // A second, separate receiver for completion only, which closes this screen once the
        // tracked download succeeds.
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(mDownloadCompleteReceiver, intentFilter);
        context = this;
        SharedPreferences dengluZhuangtai_pre = getSharedPreferences(ChangLiang.DENGLU_ZHUNTAI_XML, MODE_PRIVATE);
        isDengluZhuangtai = dengluZhuangtai_pre.getBoolean(ChangLiang.IS_DENGLU_ZHUNTAI, false);
        // "130" is used only when no phone number was ever saved; password stays null in that
        // case, and login() then sends nothing.
        userPhone = dengluZhuangtai_pre.getString(ChangLiang.USER_PHONE, "130");
        password = dengluZhuangtai_pre.getString(ChangLiang.USER_PSW, null);
        //是否已同意隐私协议:否=显示应用隐私服务协议,是=检查更新
        handler.sendMessageDelayed(Message.obtain(), 20);
    }

    /**
     * Fetches the latest update record. On code 200 it builds a GengxinInfo and hands it to
     * appGengxin. Any other code or malformed JSON shows a toast and closes the screen. A network
     * error only shows a message and leaves the screen open with nothing further queued.
     */
    private void getGengxinInfo() {

        VolleyHttpRequest.String_requestGet(VolleyHttpPath.getGengxingInfo(), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    // Every getInt and getString below throws JSONException if its key is missing,
                    // so one absent field sends the whole response to the catch block.
                    JSONObject jsonObject = new JSONObject(ToolsUtils.cleanJson(response));
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int gengxin_id = data.getInt("gengxin_id");
                        String gengxin_url = data.getString("gengxin_url");
                        String gengxin_url2 = data.getString("gengxin_url2");
                        int gengxin_banbenhao = data.getInt("gengxin_banbenhao");
                        String gengxin_banbenname = data.getString("gengxin_banbenname");
                        int gengxing_isbixugengxin = data.getInt("gengxing_isbixugengxin");
                        int gengxin_xiazaicishu = data.getInt("gengxin_xiazaicishu");
                        String gengxin_riqi = data.getString("gengxin_riqi");
                        String gengxin_shouming = data.getString("gengxin_shouming");
                        gengxinInfo = new GengxinInfo(gengxin_id, gengxin_url, gengxin_url2, gengxin_banbenhao, gengxin_banbenname, gengxing_isbixugengxin, gengxin_xiazaicishu, gengxin_riqi, gengxin_shouming);
                        appGengxin(gengxinInfo);
                    } else {
                        ToastUtils.showToast(HuanyingActivity.this, "检查更新失败！可能是服务器太忙了，一会再试", Toast.LENGTH_LONG);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(HuanyingActivity.this, e.toString(), Toast.LENGTH_LONG);
                    finish();
                }
                // This runs after success and failure alike, even after finish() has been called.
                // Whenever the stored login state is false, it reports the device id with the
                // label "未知".
                if (!ToolsUtils.getInstance().getDengluZhuangTai(HuanyingActivity.this)) {
                    ToolsUtils.getInstance().addPhoneIMEI(PhoneIdUtil.getDeviceId(context), "未知");
                }
            }

            @Override
            public void reqError(String error) {
                Transparent.showInfoMessage(HuanyingActivity.this, "没有网络！");
            }
        });
    }

    /**
     * Decides what happens after a successful update check. If the installed version number is at
     * least the server's, it goes straight to MainActivity. Otherwise it shows a dialog that
     * cannot be dismissed. When gengxing_isbixugengxin is 1 the update is forced, and declining
     * closes the app; any other value makes it optional.
     */
    private void appGengxin(GengxinInfo gengxinInfo) {
        int banbenHao = ToolsUtils.getInstance().getBanbenHao(this);
        // Example: installed 12 and server 12 goes to the main screen; installed 11 and server 12
        // shows the update dialog.
        if (banbenHao >= gengxinInfo.getGengxin_banbenhao()) {
            //直接跳转页面
            if (!ToolsUtils.getInstance().getJinRiIsDenglu(this)) {
                // login() only queues a network request, so MainActivity starts and this activity
                // finishes without waiting for the result.
                login();
            }
            startActivity(new Intent(this, MainActivity.class));
            Log.i("guanbo", "直接跳到主页面");
            finish();

        } else if (banbenHao < gengxinInfo.getGengxin_banbenhao()) {
            // The forced dialog uses type 1 text, which adds the urgent notice line; its negative
            // button closes the app instead of continuing.
            if (gengxinInfo.getGengxing_isbixugengxin() == 1) {
                //强制更新
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("发现新版本")
                        .setMessage(setTextString(1, gengxinInfo))
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                stopQuery();
                                finish();
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("下载更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only gengxin_url is used for the download; the gengxin_url2
                                // parsed earlier is not read anywhere here.
                                dmUtil = new DMUtil(context, gengxinInfo.getGengxin_url());
                                //检查下载管理器是否被禁用
                                if (dmUtil.checkDownloadManagerEnable()) {
                                    // MyApplication.downloadId persists across screens, so an
                                    // earlier task is removed before a new one is queued and its
                                    // id stored.
                                    if (MyApplication.downloadId != 0) {
                                        dmUtil.clearCurrentTask(MyApplication.downloadId);
                                    }
                                    MyApplication.downloadId = dmUtil.download();
                                }
                                // If the download manager is disabled and no earlier id exists,
                                // downloadId stays 0 and startQuery shows nothing; the dialog is
                                // still dismissed.
                                startQuery();
                                dialogInterface.dismiss();
                            }
                        }).create();
                // Both dialogs block back and outside taps, so the user must pick one of the two
                // buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            } else {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("发现新版本")
                        .setMessage(setTextString(0, gengxinInfo))
                        .setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Declining an optional update follows the same path as being up
                                // to date: a login if needed, then the main screen.
                                if (!ToolsUtils.getInstance().getJinRiIsDenglu(HuanyingActivity.this)) {
                                    login();
                                }
                                Log.i("guanbo", "直接跳到主页面");
                                Intent intent = new Intent(HuanyingActivity.this, MainActivity.class);
                                startActivity(intent);
                                stopQuery();
                                dialogInterface.dismiss();
                                finish();
                            }
                        })
                        .setPositiveButton("下载更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dmUtil = new DMUtil(context, gengxinInfo.getGengxin_url());
                                //检查下载管理器是否被禁用
                                if (dmUtil.checkDownloadManagerEnable()) {
                                    if (MyApplication.downloadId != 0) {
                                        dmUtil.clearCurrentTask(MyApplication.downloadId);
                                    }
                                    MyApplication.downloadId = dmUtil.download();
                                }
                                startQuery();
                                dialogInterface.dismiss();
                            }
                        }).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }

    }

    /**
     * 登陆服务器
     */
    public void login() {
        // Signs in with the stored phone and password and records the outcome through
        // baoCunDengluZhuangtai. Code 200 stores the account and keeps the login flag true. Code
        // 500, a parse error or a network error sets it false. Any other code changes nothing.
        Map registerMap = new HashMap();
        // Without a saved password no request is made and the stored login state is left as it
        // was.
        if (password != null ) {
            registerMap.put("user_phone", userPhone);
            registerMap.put("user_psw", password);
            VolleyHttpRequest.String_requestPost(VolleyHttpPath.login(), registerMap, new VolleyHandler<String>() {
                @Override
                public void reqSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(ToolsUtils.cleanJson(response));
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            // user_token sits at the top level of the response, while the user
                            // fields come from the first element of the data array; an empty array
                            // throws and falls into the catch.
                            String user_token = jsonObject.getString("user_token");
                            JSONArray data = jsonObject.getJSONArray("data");
                            //添加用户到数据库
                            UserInfo userInfo = WEBUtil.getInstance().JsonToUserInfo(data.getJSONObject(0), user_token);
                            Model.getInstance().getUserAccountDao().addAccount(userInfo);
                            // The same phone and password are written back, so a later launch
                            // repeats this login with them.
                            ToolsUtils.getInstance().baoCunDengluZhuangtai(HuanyingActivity.this, true, userPhone, password);
                            Log.i("guanbo", "登录服务器>code == 200//MAP=" + registerMap.get("user_phone"));
                            WEBUtil.getInstance().getShulianDataIofo(userInfo);
                        } else if (code == 500) {
                            Log.i("guanbo", "登录服务器>code == 500//MAP=" + registerMap.get("user_phone"));
                            // Only 500 is treated as a rejected login; other non-200 codes leave
                            // the saved state untouched.
                            ToolsUtils.getInstance().baoCunDengluZhuangtai(HuanyingActivity.this, false, userPhone, password);
                        }
                    } catch (JSONException e) {
                        ToolsUtils.getInstance().baoCunDengluZhuangtai(HuanyingActivity.this, false, userPhone, password);
                        e.printStackTrace();
                        Log.i("guanbo", "登录服务器>直接跳到主页面//MAP=" + registerMap.get("user_phone"));
                    }
                }

                @Override
                public void reqError(String error) {
                    Log.i("guanbo", "登录服务器>reqError(String error)//MAP=" + registerMap.get("user_phone") + "//error" + error);
                    // A network failure also clears the login flag, exactly like a rejected
                    // password.
                    ToolsUtils.getInstance().baoCunDengluZhuangtai(HuanyingActivity.this, false, userPhone, password);
                }
            });
        } else {
            Log.i("guanbo", "登录服务器>最后密码=null" + registerMap.toString());
        }
    }

    /**
     * Builds the styled update message. Type 0 is the plain notice and type 1 adds the
     * mandatory-update line. The prefix before the version name is 8 characters, so all span
     * offsets are measured from index 8 plus the name and description lengths.
     */
    public SpannableString setTextString(int type, GengxinInfo gengxinInfo) {
        String tishi = "检查到有新版本：" + gengxinInfo.getGengxin_banbenname() + "\n" + gengxinInfo.getGengxin_shouming();
        String bixuTishi = "检查到有新版本：" + gengxinInfo.getGengxin_banbenname() + "\n--必要更新，请立即更新版本--\n" + gengxinInfo.getGengxin_shouming();
        ForegroundColorSpan red = new ForegroundColorSpan(Color.parseColor("#F10505"));
        ForegroundColorSpan blue = new ForegroundColorSpan(Color.parseColor("#1C7EFB"));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(1.2f);
        RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(1.1f);
        RelativeSizeSpan sizeSpan3 = new RelativeSizeSpan(0.8f);
        if (type == 0) {
            SpannableString builder = new SpannableString(tishi);
            // Example: a version name "2.1.0" of length 5 makes the header 1.2x size over [0,13)
            // and bold red over the name, [8,13).
            builder.setSpan(sizeSpan1, 0, (8 + gengxinInfo.getGengxin_banbenname().length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(styleSpan, 8, (8 + gengxinInfo.getGengxin_banbenname().length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(red, 8, (8 + gengxinInfo.getGengxin_banbenname().length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // With name length 5 and a description of 20 characters, the text is 8+5+1+20 = 34
            // long, so the blue 0.8x span [13,34) covers the newline and the whole description.
            builder.setSpan(blue, (8 + gengxinInfo.getGengxin_banbenname().length()), (9 + gengxinInfo.getGengxin_banbenname().length() + gengxinInfo.getGengxin_shouming().length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(sizeSpan3, (8 + gengxinInfo.getGengxin_banbenname().length()), (9 + gengxinInfo.getGengxin_banbenname().length() + gengxinInfo.getGengxin_shouming().length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return builder;
        } else if (type == 1) {
            SpannableString builder = new SpannableString(bixuTishi);
            int banbenLength = gengxinInfo.getGengxin_banbenname().length();
            int shuomingLength = gengxinInfo.getGengxin_shouming().length();
            builder.setSpan(sizeSpan1, 0, (8 + banbenLength), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(styleSpan, 8, (8 + banbenLength), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(red, 8, (8 + banbenLength), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The inserted notice, with its newline and dashes, is 18 characters long, so the red
            // 1.1x span runs from 8+b to 26+b, where b is the name length.
            builder.setSpan(red, (8 + banbenLength), (18 + 8 + banbenLength), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(sizeSpan2, (8 + banbenLength), (18 + 8 + banbenLength), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The text is 26+b+s characters long, where s is the description length, and the blue
            // 0.8x span ends exactly there.
            builder.setSpan(blue, (16 + 8 + banbenLength), (10 + 16 + banbenLength + shuomingLength), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(sizeSpan3, (16 + 8 + banbenLength), (10 + 16 + banbenLength + shuomingLength), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return builder;
        }

        // Any type other than 0 or 1 gives null, which setMessage would show as an empty message.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 20 ms message so it cannot open a dialog or start a request after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        stopQuery();
        // Both receivers were registered in onCreate, so both must be unregistered here to avoid
        // leaking them.
        unregisterReceiver(receiver);
        if (mDownloadCompleteReceiver != null) {
            unregisterReceiver(mDownloadCompleteReceiver);
        }
    }


    /**
     * Polling starts only when a download id is recorded. The progress dialog is shown first so
     * the first progress message has a dialog to update.
     */
    private void startQuery() {
        if (MyApplication.downloadId != 0) {
            displayProgressDialog();
            mHandler.post(mQueryProgressRunnable);
        }
    }




    /**
     * 设置DownloadManager对象
     */
    public void setmDownloadManager(DownloadManager mDownloadManager) {
        this.mDownloadManager = mDownloadManager;
    }

    /**
     * 查询下载任务状态
     */
    private void queryState() {
        // Reads through dmUtil, so this works only after the download button has created it; the
        // cursor is expected to describe the current task.
        Cursor cursor = dmUtil.getCursor();
        // A missing cursor closes the screen with a toast.
        if (cursor == null) {
            Toast.makeText(HuanyingActivity.this, "下载失败111", Toast.LENGTH_SHORT).show();
            finish();

        } else {
            // An empty result, for example after the task was removed, closes the screen and
            // releases the cursor before returning.
            if (!cursor.moveToFirst()) {
                finish();
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return;
            }
            int downloadedBytes = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int totalBytes = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            Message msg = Message.obtain();
            // DownloadManager reports an unknown total until the size is known, so no update is
            // sent until the total is positive.
            if (totalBytes > 0) {
                msg.what = 1001;
                msg.arg1 = downloadedBytes;
                msg.arg2 = totalBytes;
                mHandler.sendMessage(msg);
            }
            // The cursor is closed on every pass, because this runs every 100 ms and would
            // otherwise hold many open cursors.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

    }

    /**
     * 停止查询
     */
    private void stopQuery() {
        // Removes only the pending QueryRunnable post; progress messages already queued are still
        // delivered.
        mHandler.removeCallbacks(mQueryProgressRunnable);
    }

    /**
     * 显示进度条对话框
     */

    private void displayProgressDialog() {
        // The dialog is created once and reused, so repeated startQuery calls do not stack
        // dialogs.
        if (progressDialog == null) {
            progressDialog = new DownloadProgressDialog(HuanyingActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("下载提示");
            progressDialog.setMessage("当前下载进度:");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setProgressDrawable(getResources().getDrawable(
                    R.drawable.download_progressdrawable));
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            // Cancelling removes the recorded DownloadManager task and closes the
                            // screen; MyApplication.downloadId keeps the old value, and the next
                            // download clears it again.
                            dmUtil.clearCurrentTask(MyApplication.downloadId);
                            dialog.dismiss();
                            finish();
                        }
                    });
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Waits for any completion broadcast, then checks the status of dmUtil's task and closes this
     * screen when it reports success.
     */
    private final BroadcastReceiver mDownloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // The id from the broadcast is read, but the status below comes from dmUtil's own
                // cursor, so a completion of any download triggers the check.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
                Cursor c = dmUtil.getCursor();
                if (null != c && c.moveToFirst()) {
                    //下载成功后关闭当前页面
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        // Once the file is downloaded, this screen closes; failure statuses leave
                        // it open.
                        finish();
                    }
                }
                // The cursor is closed whether or not it had rows.
                if (null != c && !c.isClosed()) {
                    c.close();
                }
            }
        }
    };

    //申明权限
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.REQUEST_INSTALL_PACKAGES};

    /**
     * Shows the non-cancelable consent dialog with a custom layout and two clickable links.
     * Agreeing stores consent, records the channel and starts the update check. Refusing stores
     * refusal and closes the app, so the next launch asks again.
     */
    private void startDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView on the window, because AlertDialog installs its own
        // layout when first shown and would replace one set earlier.
        alertDialog.show();
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_initmate);
            window.setGravity(Gravity.CENTER);

            TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
            TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView tv_agree = (TextView) window.findViewById(R.id.tv_agree);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("    感谢您对示例商城APP的支持!示例商城APP非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:\n" +
                    " 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
                    " 2. 约定我们的限制责任、免责条款;\n" +
                    " 3.其他以颜色或加粗进行标识的重要条款。\n" +
                    "如您对以上协议有任何疑问，可通过人工客服或发邮件至kefu@mail.example与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!");
            /**
             * 设置部分文字的点击事件
             */
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(HuanyingActivity.this, WEBActivity.class);
                    intent.putExtra(ChangLiang.WEB_URL, "http://www.site.example/app/yinsi.html");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.asr_edit_color_p));
                    ds.setUnderlineText(false);
                }
            };

            // The link ranges are fixed character offsets into the text above: two 6-character
            // ranges with one character between them. Any edit to the wording before them moves
            // the clickable areas.
            builder.setSpan(clickableSpan1, 74, 80, 0);
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(HuanyingActivity.this, WEBActivity.class);
                    intent.putExtra(ChangLiang.WEB_URL, "http://www.site.example/app/xieyi.html");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.asr_edit_color_p));
                    ds.setUnderlineText(false);
                }
            };
            builder.setSpan(clickableSpan2, 81, 87, 0);

            // Without LinkMovementMethod, taps on the ClickableSpan ranges would not reach their
            // onClick handlers.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(builder, TextView.BufferType.SPANNABLE);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refusal is saved as false, so the handler in a later launch shows this
                    // dialog again.
                    SPUtil.getInstance().setYinshiDialog(HuanyingActivity.this, false);
                    alertDialog.cancel();
                    finish();
                }
            });
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Consent is saved before the update check, so later launches go straight to
                    // getGengxinInfo.
                    SPUtil.getInstance().setYinshiDialog(HuanyingActivity.this, true);
                    QudaoUtil.setQudaoName(HuanyingActivity.this);
                    getGengxinInfo();
                    // cancel() closes only the dialog; the activity stays open until appGengxin or
                    // a failure finishes it.
                    alertDialog.cancel();
                }
            });
        }
    }
}
