/*
 * Robolectric tests of LoginActivity. They cover the full login from the Me screen, the local
 * checks made before any request, and the screen each caller code leads to after login. Accounts
 * are registered on StandIn beforehand with the same hash the app sends. Each test then types into
 * the fields, clicks the login button, and waits for the toast or for the screen to finish.
 */
package com.gartedor.account;

import static com.gartedor.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.ShuLianDataInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.fabu.activity.FabuShoucanListActivity;
import com.gartedor.fabu.activity.FabuYindaoActivity;
import com.gartedor.user.activity.GuigeActivity;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.user.activity.ShezhiActivity;
import com.gartedor.user.activity.TouXiangActivity;
import com.gartedor.user.activity.XiaoxiActivity;
import com.gartedor.user.activity.UserShuyeActivity;
import com.gartedor.user.activity.WodeActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToolsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J1: logging in from the Me screen, its checks, and the screen that asked for the login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void servers() throws Exception {
        StandIn.ensure();
        // Starts each test with fresh local broadcasts, so receivers registered by earlier tests
        // don't count.
        Ui.freshLocalBroadcasts();
    }

    @Test
    public void loginFromMyPageStoresTheAccountAndOpensMyPage() {
        String phone = "13710000001";
        StandIn.post("user/shuce", "user_phone=" + phone + "&user_psw=" + ToolsUtils.getMd5(phone, "secret1")
                + "&user_qudao=mi");
        List<Boolean> told = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        // Collects the login state carried by every login broadcast, so the test can check that
        // exactly one was sent.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getBooleanExtra(ChangLiang.IS_DENGLU_ZHUNTAI, false));
            }
        }, new IntentFilter(ChangLiang.DENGLU_GUANGBO));

        Activity wode = Ui.onScreen(Ui.start(new Intent(app, WodeActivity.class)));
        // Logged out, the avatar on the Me screen opens LoginActivity with the prompt for viewing
        // the home page.
        wode.findViewById(R.id.iv_wode_shuyu).performClick();
        Activity login = Ui.onScreen(Ui.next(wode));
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("请你先登录\n才能查看我的主页", text(login, R.id.tv_tizhi_text));

        type(login, R.id.et_sousuo_edit, phone);
        type(login, R.id.et_login_pws, "wrong12");
        login.findViewById(R.id.bt_buttou_yes).performClick();
        // A wrong password only shows a toast and leaves the login state false.
        Ui.until(() -> "手机号码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ToolsUtils.getInstance().getDengluZhuangTai(login));

        type(login, R.id.et_login_pws, "secret1");
        login.findViewById(R.id.bt_buttou_yes).performClick();
        Ui.until(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        UserInfo account = Model.getInstance().getUserAccountDao().getAccountByUserphone(phone);
        assertNotNull(account.getUser_token());
        assertTrue(ToolsUtils.getInstance().getDengluZhuangTai(login));
        SharedPreferences sp = login.getSharedPreferences(ChangLiang.DENGLU_ZHUNTAI_XML, Context.MODE_PRIVATE);
        // The stored password is the hash, never the typed text.
        assertEquals(ToolsUtils.getMd5(phone, "secret1"), sp.getString(ChangLiang.USER_PSW, null));
        // A list holding only true means exactly one broadcast was sent, reporting logged in.
        assertEquals(List.of(true), told);
        // The Me screen hides its login button when it receives the broadcast.
        assertEquals(View.GONE, wode.findViewById(R.id.bt_wode_denglu).getVisibility());
        // The counters arrive after the login finishes, so the test waits for them to be stored.
        Ui.until(() -> Model.getInstance().getShuLianDataDao().getShulianDataByUserphone(phone) != null);
        ShuLianDataInfo counters = Model.getInstance().getShuLianDataDao().getShulianDataByUserphone(phone);
        assertEquals(0, counters.getFabulian());

        // Opened from the Me screen, a successful login continues to UserShuyeActivity and passes
        // the logged-in user along.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserShuyeActivity.class.getName(), next.getComponent().getClassName());
        UserInfo shown = (UserInfo) next.getSerializableExtra(ChangLiang.TO_SHUYE_Intent);
        assertEquals(phone, shown.getUser_phone());
        Activity page = Ui.onScreen(Ui.start(next));
        assertFalse(page.isFinishing());
    }

    @Test
    public void phoneAndPasswordAreCheckedBeforeAnyRequest() {
        Context app = RuntimeEnvironment.getApplication();
        Activity login = Ui.onScreen(Ui.start(new Intent(app, LoginActivity.class)));
        assertEquals("", text(login, R.id.et_sousuo_edit));
        // The cases fail on three separate checks: seven digits instead of 11, a number starting
        // with 12, and a password shorter than six characters.
        String[][] cases = {
                {"1371000", "secret1", "手机号码是11位，你检查一下重新输入"},
                {"12710000009", "secret1", "手机号码错误，你检查一下重新输入"},
                {"13710000009", "12345", "密码错了，密码是6~12位之间，你检查一下重新输入"},
        };
        for (String[] c : cases) {
            type(login, R.id.et_sousuo_edit, c[0]);
            type(login, R.id.et_login_pws, c[1]);
            login.findViewById(R.id.bt_buttou_yes).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // Lets the previous case's toast and any pending work pass before the next case is
            // typed.
            Ui.settle(1100);
        }
        assertFalse(login.isFinishing());
        // No failed check leaves a stored password behind.
        assertFalse(login.getSharedPreferences(ChangLiang.DENGLU_ZHUNTAI_XML, Context.MODE_PRIVATE)
                .contains(ChangLiang.USER_PSW));
    }

    @Test
    public void eachCallerCodeLeadsToItsScreenAfterLogin() {
        String phone = "13710000002";
        StandIn.post("user/shuce", "user_phone=" + phone + "&user_psw=" + ToolsUtils.getMd5(phone, "secret2")
                + "&user_qudao=mi");
        // Each caller code is paired with the screen expected after login. A null screen means
        // login only finishes. TO_SET_SHOUCAN also returns RESULT_OK, while code 0 only finishes.
        Object[][] routes = {
                {ChangLiang.TO_SHEZHI, ShezhiActivity.class},
                {ChangLiang.SHOUCAN_LIST, FabuShoucanListActivity.class},
                {ChangLiang.TO_TOUXVIAN, TouXiangActivity.class},
                {ChangLiang.TO_QIAOXI, XiaoxiActivity.class},
                {ChangLiang.TO_FABU, FabuYindaoActivity.class},
                {ChangLiang.TO_GUIGE, GuigeActivity.class},
                {ChangLiang.TO_SET_SHOUCAN, null},
                {0, null},
        };
        Context app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < routes.length; i++) {
            int code = (Integer) routes[i][0];
            Activity login = Ui.onScreen(Ui.start(new Intent(app, LoginActivity.class)
                    .putExtra(ChangLiang.TO_DENGLU_ACTIVITY, code)));
            // Only the first login types the phone. Each later LoginActivity must fill it in from
            // the stored login.
            if (i == 0) {
                type(login, R.id.et_sousuo_edit, phone);
            } else {
                // After the first login the stored phone is filled in.
                assertEquals(phone, text(login, R.id.et_sousuo_edit));
            }
            type(login, R.id.et_login_pws, "secret2");
            login.findViewById(R.id.bt_buttou_yes).performClick();
            Ui.until(login::isFinishing);
            Intent next = shadowOf(login).getNextStartedActivity();
            Class<?> screen = (Class<?>) routes[i][1];
            if (screen == null) {
                assertNull("code " + code, next);
            } else {
                assertEquals("code " + code, screen.getName(), next.getComponent().getClassName());
            }
            // These two screens also receive the logged-in user in the intent.
            if (code == ChangLiang.SHOUCAN_LIST || code == ChangLiang.TO_GUIGE) {
                UserInfo me = (UserInfo) next.getSerializableExtra(ChangLiang.TO_SHUYE_Intent);
                assertEquals(phone, me.getUser_phone());
            }
            if (code == ChangLiang.SHOUCAN_LIST) {
                assertEquals(code, next.getIntExtra(ChangLiang.TO_DENGLU_ACTIVITY, 0));
            }
            // For TO_SET_SHOUCAN, the caller learns of the login only through the activity result.
            if (code == ChangLiang.TO_SET_SHOUCAN) {
                assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            }
        }
    }

    // ------------------------------------------------------------------ helpers

}
