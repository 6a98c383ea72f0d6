/*
 * Exercises the profile screens under Robolectric: uploading a gallery photo as the avatar to the
 * image store, editing and saving the profile fields, and logging out. Each test registers, and
 * usually logs in, its own phone number through AccountSteps. It listens for the local broadcasts
 * the screens send to each other and checks both the local account DAO and the server's user
 * record. The server's record is read by logging in again, which issues a new token, so a save
 * made after such a read carries a stale token.
 */
package com.gartedor.account;

import static com.gartedor.account.AccountSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.user.activity.ShezhiActivity;
import com.gartedor.user.activity.TouXiangActivity;
import com.gartedor.user.activity.WodeActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToolsUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J5 and J6: the avatar to the image store, the profile fields, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Runs before every test; each test registers a phone number of its own, so accounts never
     * clash between tests.
     */
    @Before
    public void servers() throws Exception {
        StandIn.ensure();
        Ui.freshLocalBroadcasts();
    }

    @Test
    public void aGalleryPhotoBecomesTheAvatarOnTheImageStore() throws Exception {
        String phone = "13710000031";
        register(phone, "avatar1");
        logInAsTheAppDoes(phone, "avatar1");
        // The listener is registered before any screen opens, so it catches every profile-changed
        // broadcast the upload sends.
        List<String> told = listen(ChangLiang.GENGAIZILIAO_GUANBO);
        Context app = RuntimeEnvironment.getApplication();

        Activity wode = Ui.onScreen(Ui.start(new Intent(app, WodeActivity.class)));
        // Tapping the avatar row on the Me screen opens the avatar screen.
        wode.findViewById(R.id.tv_wode_touxian).performClick();
        Activity touxiang = Ui.onScreen(Ui.next(wode));
        assertEquals(TouXiangActivity.class, touxiang.getClass());
        File photo = pickFromGallery(touxiang);

        // Success is shown in a dialog, not a toast, so the test waits on the dialog's texts.
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("修改头像成功"));
        String img = Model.getInstance().getUserAccountDao().getAccountByUserphone(phone).getUser_img();
        // The stored image name is touxian_, the phone, an underscore and a run of digits, for
        // example touxian_13710000031_ followed by digits.
        assertTrue(img, img.matches("touxian_" + phone + "_\\d+"));
        // Exactly one profile-changed broadcast is sent for the upload.
        assertEquals(List.of(ChangLiang.GENGAIZILIAO_GUANBO), told);
        // The store's object is compared byte for byte with the file the gallery handed back.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), bytes("/mucai/touxian/" + img));
        // A second object with the _s_.jpg suffix appears only later, so it is polled rather than
        // read once.
        Ui.until(() -> bytes("/mucai/touxian/" + img + "_s_.jpg") != null);
        // The server's record catches up later as well, and each poll logs in again through
        // serverUser.
        Ui.until(() -> img.equals(serverUser(phone, "avatar1").optString("user_img")));
    }

    @Test
    public void aFailedAvatarUploadSaysSo() throws Exception {
        String phone = "13710000036";
        register(phone, "avatar2");
        logInAsTheAppDoes(phone, "avatar2");
        Activity wode = Ui.onScreen(Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
        wode.findViewById(R.id.tv_wode_touxian).performClick();
        // The image store cannot be reached.
        String store = System.getProperty("gartedor.oss.endpoint");
        System.setProperty("gartedor.oss.endpoint", "http://127.0.0.1:1");
        Activity touxiang;
        try {
            touxiang = Ui.onScreen(Ui.next(wode));
        } finally {
            System.setProperty("gartedor.oss.endpoint", store);
        }
        pickFromGallery(touxiang);
        // The failure dialog's text begins with the failure prefix and carries more after it, so
        // only its start is matched.
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).stream().anyMatch(t -> t.startsWith("修改头像失败！")));
    }

    @Test
    public void editTheProfileFieldsAndSaveThemWithTheFreshToken() throws Exception {
        String phone = "13710000032";
        register(phone, "profile1");
        logInAsTheAppDoes(phone, "profile1");
        List<String> told = listen(ChangLiang.GENGAIZILIAO_GUANBO);
        Context app = RuntimeEnvironment.getApplication();
        Activity wode = Ui.onScreen(Ui.start(new Intent(app, WodeActivity.class)));
        wode.findViewById(R.id.rl_wode_shezhi).performClick();
        Activity shezhi = Ui.onScreen(Ui.next(wode));
        assertEquals(ShezhiActivity.class, shezhi.getClass());
        // A name that was never set shows the prompt text in place of a value.
        assertEquals("请设置名字", text(shezhi, R.id.tv_shezhi_name));

        edit(shezhi, R.id.v_shezhi_name, "王木匠");
        edit(shezhi, R.id.v_shezhi_gongshi, "太仓木业");
        shezhi.findViewById(R.id.v_shezhi_liaxing).performClick();
        // The type chooser is the latest dialog; position 1 must read 贸易 and is clicked, then
        // confirmed.
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("贸易", types.getAdapter().getItem(1));
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        Ui.tap("确定");
        assertEquals("王木匠", text(shezhi, R.id.tv_shezhi_name));
        // The token is read before saving so the test can prove the save keeps it unchanged.
        String tokenBefore = Model.getInstance().getUserAccountDao().getAccountByUserphone(phone).getUser_token();

        shezhi.findViewById(R.id.bt_fabu_yes).performClick();
        // A single profile-changed broadcast marks the save as done.
        Ui.until(() -> told.size() == 1);
        UserInfo stored = Model.getInstance().getUserAccountDao().getAccountByUserphone(phone);
        assertEquals("王木匠", stored.getUser_name());
        assertEquals("贸易", stored.getUser_type());
        assertEquals(tokenBefore, stored.getUser_token());
        // Name, company name and type reach the server exactly as typed.
        JSONObject server = serverUser(phone, "profile1");
        assertEquals("王木匠", server.getString("user_name"));
        assertEquals("太仓木业", server.getString("user_comname"));
        assertEquals("贸易", server.getString("user_type"));
        // Fields left at their labels are not sent.
        assertTrue(server.isNull("user_dizhi"));
        assertTrue(server.isNull("user_miaoshu"));

        // serverUser logged in again, so the stored token is no longer the server's.
        Ui.settle(1100);
        // The second save sends the token that serverUser just made stale, so the screen closes,
        // asks for a new login by toast and starts the login screen.
        shezhi.findViewById(R.id.bt_fabu_yes).performClick();
        Ui.until(shezhi::isFinishing);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(shezhi).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoginFromTheLoggedOutMeScreenIsTheUserWhoseEditItShows() {
        String phone = "13710000034";
        register(phone, "stale1");
        // This test only registers, so the Me screen opens in the logged-out state.
        Activity wode = Ui.onScreen(Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
        Ui.tap("登录");
        Activity login = Ui.onScreen(Ui.next(wode));
        type(login, R.id.et_sousuo_edit, phone);
        type(login, R.id.et_login_pws, "stale1");
        login.findViewById(R.id.bt_buttou_yes).performClick();
        Ui.until(login::isFinishing);
        // The same Me screen, opened before the login, now leads to the settings of the user who
        // just logged in.
        Ui.onScreen(wode).findViewById(R.id.rl_wode_shezhi).performClick();
        Activity shezhi = Ui.onScreen(Ui.next(wode));
        edit(shezhi, R.id.v_shezhi_name, "李木匠");
        shezhi.findViewById(R.id.bt_fabu_yes).performClick();
        // The Me screen shows the new name and the server holds it, so the save used the new
        // login's account.
        Ui.until(() -> "李木匠".equals(text(wode, R.id.tv_username)));
        assertEquals("李木匠", serverUser(phone, "stale1").optString("user_name"));
    }

    @Test
    public void logOutClearsTheSavedLoginAndTellsTheOtherScreens() {
        String phone = "13710000033";
        register(phone, "logout1");
        logInAsTheAppDoes(phone, "logout1");
        List<String> told = listen(ChangLiang.DENGLU_GUANGBO);
        Activity shezhi = Ui.onScreen(Ui.start(new Intent(RuntimeEnvironment.getApplication(), ShezhiActivity.class)));

        Ui.tap("退出登录");
        assertTrue(Ui.texts(Ui.dialog()).contains("确定退出登录？"));
        // Cancelling the confirm dialog keeps the login.
        Ui.tap("取消");
        assertTrue(ToolsUtils.getInstance().getDengluZhuangTai(shezhi));
        Ui.tap("退出登录");
        // Confirming closes the settings, clears the login state and the saved password, sends one
        // login broadcast, and opens the login screen with the phone filled in.
        Ui.tap("退出");
        assertTrue(shezhi.isFinishing());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ToolsUtils.getInstance().getDengluZhuangTai(shezhi));
        assertNull(shezhi.getSharedPreferences(ChangLiang.DENGLU_ZHUNTAI_XML, Context.MODE_PRIVATE)
                .getString(ChangLiang.USER_PSW, null));
        assertEquals(List.of(ChangLiang.DENGLU_GUANGBO), told);
        Activity login = Ui.onScreen(Ui.next(shezhi));
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(phone, text(login, R.id.et_sousuo_edit));
    }

    @Test
    public void savingAfterALogOutMadeFromMyOwnPageAsksForALogin() {
        String phone = "13710000035";
        register(phone, "owner1");
        logInAsTheAppDoes(phone, "owner1");
        Activity wode = Ui.onScreen(Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
        // The Me screen leads to my own page, whose button opens the screen that offers 退出登录.
        wode.findViewById(R.id.iv_wode_shuyu).performClick();
        Activity page = Ui.onScreen(Ui.next(wode));
        page.findViewById(R.id.tv_userzhuye_guanzhu).performClick();
        Ui.onScreen(Ui.next(page));
        Ui.tap("退出登录");
        Ui.tap("退出");
        // Back from the login screen: my page still offers 编辑资料.
        assertEquals("编辑资料", text(Ui.onScreen(page), R.id.tv_userzhuye_guanzhu));
        page.findViewById(R.id.tv_userzhuye_guanzhu).performClick();
        Activity shezhi = Ui.onScreen(Ui.next(page));
        // Saving from the settings opened after the log-out is refused on the screen with a toast
        // asking for a login first.
        shezhi.findViewById(R.id.bt_fabu_yes).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps a profile row, types the value into its dialog and confirms. */
    private static void edit(Activity shezhi, int row, String value) {
        shezhi.findViewById(row).performClick();
        ((EditText) Ui.dialog().findViewById(R.id.et_dialog)).setText(value);
        Ui.tap("确定");
    }

    /** Taps 从相册选择; the gallery hands back the cropped picture, left uncompressed as it is under 100 KB. */
    private static File pickFromGallery(Activity touxiang) throws Exception {
        Ui.pause(850);
        Ui.tap("从相册选择");
        ShadowActivity.IntentForResult picker = shadowOf(touxiang).getNextStartedActivityForResult();
        // The request code the avatar screen used must be 188.
        assertEquals(188, picker.requestCode);
        File photo = jpeg(touxiang, "photo.jpg");
        // The media entry carries a content path, the JPEG type, and a cropped path and an Android
        // Q path that both point at the test file, so whichever path the screen reads gives the
        // same bytes.
        LocalMedia media = new LocalMedia();
        media.setPath("content://media/external/images/media/1");
        media.setMimeType(PictureMimeType.ofJPEG());
        media.setCut(true);
        media.setCutPath(photo.getPath());
        media.setAndroidQToPath(photo.getPath());
        // The result goes back under the intent the screen itself started, so the screen takes it
        // as the answer to its own request.
        shadowOf(touxiang).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        return photo;
    }

    /** Records the actions of the local broadcasts sent under the action from now on. */
    private static List<String> listen(String action) {
        // Each entry is the broadcast's action, so a list of one entry proves one broadcast. The
        // receiver stays registered for the rest of the test.
        List<String> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getAction());
            }
        }, new IntentFilter(action));
        return told;
    }

    /** A small JPEG picture in the app's files, as the gallery leaves a cropped photo. */
    private static File jpeg(Context context, String name) throws Exception {
        // A 200 by 200 picture of one colour, saved as JPEG at quality 90, makes a file far below
        // 100 KB.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(160, 110, 60));
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The stand-in's bytes at the path, or null when it has none. */
    private static byte[] bytes(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StandIn.ensure() + path).openConnection();
            // A missing object gives null instead of failing, which lets callers poll until it
            // appears.
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (Exception e) {
            // Connection errors become an AssertionError, so callers and the lambdas that poll
            // need no throws clause and the test still fails.
            throw new AssertionError(e);
        }
    }

    /** The server's user object, as a login answers it (this logs in again: a new token). */
    private static JSONObject serverUser(String phone, String password) {
        try {
            JSONObject answer = new JSONObject(StandIn.post("user/login", "user_phone=" + phone + "&user_psw="
                    + ToolsUtils.getMd5(phone, password)));
            // The user object is the first element of the data array in the login answer.
            return answer.getJSONArray("data").getJSONObject(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

}
