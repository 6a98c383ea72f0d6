/*
 * Drives the password screens end to end under Robolectric against the StandIn server: a forgotten
 * password is reset with the code the SMS gateway recorded, and a logged-in user changes it from
 * the settings. Each test registers its own phone number through AccountSteps, walks the screens
 * by taps and typing, and then checks toasts, saved preferences, local broadcasts and a fresh
 * login on the server. The reset tests share sendCode and enterCode, and sendCode must run first,
 * since the code boxes only appear once a code has been sent.
 */
package com.gartedor.account;

import static com.gartedor.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.ChongzhiMimaActiviyt;
import com.gartedor.user.activity.GenggaiMimaActivity;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.user.activity.ShezhiActivity;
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

/** J3 and J4: resetting a forgotten password by a texted code, and changing it from the settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Runs before every test; each test also uses a phone number no other test registers, so one
     * test's accounts never collide with another's.
     */
    @Before
    public void servers() throws Exception {
        StandIn.ensure();
        Ui.freshLocalBroadcasts();
    }

    @Test
    public void resetAForgottenPasswordWithTheTextedCode() {
        String phone = "13710000021";
        register(phone, "forgot1");
        Context app = RuntimeEnvironment.getApplication();
        Activity login = Ui.onScreen(Ui.start(new Intent(app, LoginActivity.class)));
        Ui.tap("忘记密码");
        Activity reset = Ui.onScreen(Ui.next(login));
        assertEquals(ChongzhiMimaActiviyt.class, reset.getClass());

        String code = sendCode(reset, phone);
        assertEquals("验证码已发送到" + phone + "，请在下方输入4位数字验证码", text(reset, R.id.tv_yanzhengma_tisi));
        // The wrong code can never equal the real one: a texted 9999 gets 1000 typed, and any
        // other code gets 9999.
        enterCode(reset, code.equals("9999") ? "1000" : "9999");
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        EditText input = reset.findViewById(R.id.yanzhengma_view).findViewById(R.id.et_code);
        // Four delete presses, each a down and an up event, empty the four boxes so the right code
        // typed next is not added to the wrong digits.
        for (int i = 0; i < 4; i++) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        enterCode(reset, code);
        // Only an accepted code moves the screen on to the new-password step, whose prompt is read
        // here.
        assertEquals("输入新的密码", text(reset, R.id.tv_pnone_or_yanzhengma_text));
        View submit = reset.findViewById(R.id.bt_buttou_chongzhi);
        // A five-character password leaves the submit button unclickable, while the
        // eleven-character one typed next enables it.
        type(reset, R.id.et_mima, "12345");
        assertFalse(submit.isClickable());
        type(reset, R.id.et_mima, "remembered1");
        assertTrue(submit.isClickable());
        submit.performClick();
        // The toast is read only after the reset screen has finished, which happens once the
        // server has answered the submit.
        Ui.until(reset::isFinishing);
        assertEquals("设置新密码成功了，请用新设置的密码登录", ShadowToast.getTextOfLatestToast());
        // A direct login with the hash of the new password proves the server stored it, not only
        // that the screen reported success.
        assertTrue(StandIn.post("user/login", "user_phone=" + phone + "&user_psw=" + ToolsUtils.getMd5(phone, "remembered1"))
                .contains("\"code\":200"));
    }

    @Test
    public void anUnknownPhoneIsToldAndSentBackToTheFirstStep() {
        String phone = "13710000022";
        // The reset screen is opened directly; this number is never registered, yet it still gets
        // a code.
        Activity reset = Ui.onScreen(Ui.start(new Intent(RuntimeEnvironment.getApplication(), ChongzhiMimaActiviyt.class)));
        // Ten digits, and then eleven digits starting with 12, both keep the send button
        // unclickable.
        type(reset, R.id.et_shoujihao, "1371000002");
        assertFalse(reset.findViewById(R.id.bt_buttou_yes).isClickable());
        type(reset, R.id.et_shoujihao, "12710000022");
        assertFalse(reset.findViewById(R.id.bt_buttou_yes).isClickable());

        // The unknown number passes the code step, and only the final submit learns from the
        // server that it is unregistered.
        enterCode(reset, sendCode(reset, phone));
        type(reset, R.id.et_mima, "unknown1");
        reset.findViewById(R.id.bt_buttou_chongzhi).performClick();
        // A visible phone field marks the return to the first step; the screen stays open, as the
        // last assertion shows.
        Ui.until(() -> reset.findViewById(R.id.et_shoujihao).getVisibility() == View.VISIBLE);
        assertEquals("这个手机号还没注册", ShadowToast.getTextOfLatestToast());
        assertEquals("提示：这个手机号( " + phone + ")还没注册，你可以用这个手机号先注册.",
                text(reset, R.id.tv_yanzhengma_tisi));
        assertFalse(reset.isFinishing());
    }

    @Test
    public void changeThePasswordFromTheSettingsThenLogInAgain() {
        String phone = "13710000023";
        register(phone, "oldpass1");
        logInAsTheAppDoes(phone, "oldpass1");
        // Records the login-state extra of each login broadcast. Because the default is true, a
        // broadcast without the extra would record true and fail the later List.of(false) check.
        List<Boolean> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getBooleanExtra(ChangLiang.IS_DENGLU_ZHUNTAI, true));
            }
        }, new IntentFilter(ChangLiang.DENGLU_GUANGBO));

        Activity shezhi = Ui.onScreen(Ui.start(new Intent(RuntimeEnvironment.getApplication(), ShezhiActivity.class)));
        Ui.tap("修改密码");
        // Opening the change screen closes the settings screen at once.
        assertTrue(shezhi.isFinishing());
        Activity change = Ui.onScreen(Ui.next(shezhi));
        assertEquals(GenggaiMimaActivity.class, change.getClass());
        type(change, R.id.et_jiu_pws, "oldpass1");
        type(change, R.id.et_new_pws, "newpass1");
        type(change, R.id.et_yes_new_wps, "newpass1");
        change.findViewById(R.id.bt_buttou_yes).performClick();
        Ui.until(change::isFinishing);
        assertEquals("密码更改成功，请重新登录！", ShadowToast.getTextOfLatestToast());
        // After the change the app counts the user as logged out, yet the saved password is
        // already the hash of the new one, and exactly one login broadcast reported the logged-out
        // state.
        assertFalse(ToolsUtils.getInstance().getDengluZhuangTai(change));
        assertEquals(ToolsUtils.getMd5(phone, "newpass1"), change.getSharedPreferences(ChangLiang.DENGLU_ZHUNTAI_XML,
                Context.MODE_PRIVATE).getString(ChangLiang.USER_PSW, null));
        assertEquals(List.of(false), told);

        Activity login = Ui.onScreen(Ui.next(change));
        assertEquals(LoginActivity.class, login.getClass());
        // The login screen comes up with the phone already filled in, so only the new password is
        // typed.
        assertEquals(phone, text(login, R.id.et_sousuo_edit));
        type(login, R.id.et_login_pws, "newpass1");
        login.findViewById(R.id.bt_buttou_yes).performClick();
        Ui.until(login::isFinishing);
        assertTrue(ToolsUtils.getInstance().getDengluZhuangTai(login));
    }

    @Test
    public void theChangeIsCheckedOnTheScreenAndEachServerCodeIsTold() {
        String phone = "13710000024";
        register(phone, "oldpass2");
        logInAsTheAppDoes(phone, "oldpass2");
        Activity change = Ui.onScreen(Ui.start(new Intent(RuntimeEnvironment.getApplication(), GenggaiMimaActivity.class)));
        // Each row holds the old password, the new one, its repeat, and the toast that row must
        // produce; every row fails for one reason only.
        String[][] cases = {
                {"12345", "newpass2", "newpass2", "旧密码填错了，是6-12位。"},
                {"oldpass2", "12345", "12345", "新密码填错了，是6-12位。"},
                {"oldpass2", "newpass2", "newpass3", "两次新密码不一样"},
                {"wrongold", "newpass2", "newpass2", "原来密码填错了"},
                {"oldpass2", "oldpass2", "oldpass2", "新的密码和原来密码一样"},
        };
        for (String[] c : cases) {
            type(change, R.id.et_jiu_pws, c[0]);
            type(change, R.id.et_new_pws, c[1]);
            type(change, R.id.et_yes_new_wps, c[2]);
            change.findViewById(R.id.bt_buttou_yes).performClick();
            // A row ends when its own text is the latest toast, so no two neighbouring rows may
            // share a toast text.
            Ui.until(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
            Ui.settle(1100);
        }
        // None of the refusals closes the screen.
        assertFalse(change.isFinishing());

        // A token the server no longer knows (the user logged in elsewhere since).
        UserInfo account = Model.getInstance().getUserAccountDao().getAccountByUserphone(phone);
        // The edited account is written back through the DAO, so the next request carries a token
        // the server rejects.
        account.setUser_token("stale");
        Model.getInstance().getUserAccountDao().addAccount(account);
        type(change, R.id.et_jiu_pws, "oldpass2");
        type(change, R.id.et_new_pws, "newpass2");
        type(change, R.id.et_yes_new_wps, "newpass2");
        change.findViewById(R.id.bt_buttou_yes).performClick();
        Ui.until(() -> "你的TOKEN错误，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The app starts the login screen but leaves the change screen open, and the server still
        // accepts the old password, so nothing was changed.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertFalse(change.isFinishing());
        assertTrue(StandIn.post("user/login", "user_phone=" + phone + "&user_psw=" + ToolsUtils.getMd5(phone, "oldpass2"))
                .contains("\"code\":200"));
    }

    // ------------------------------------------------------------------ helpers

    /** Types the phone, taps the submit button and reads the texted code back from the gateway. */
    private static String sendCode(Activity reset, String phone) {
        type(reset, R.id.et_shoujihao, phone);
        View send = reset.findViewById(R.id.bt_buttou_yes);
        assertTrue(send.isClickable());
        // The count is taken before the tap so the assertion below can demand exactly one new
        // code, which is the last entry returned.
        int before = codes(phone).length;
        send.performClick();
        // The code boxes becoming visible marks the gateway's answer, and the recorded codes are
        // read only after that.
        Ui.until(() -> reset.findViewById(R.id.yanzhengma_view).getVisibility() == View.VISIBLE);
        String[] codes = codes(phone);
        assertEquals(before + 1, codes.length);
        return codes[codes.length - 1];
    }

    /** Types the digits one by one into the four boxes. */
    private static void enterCode(Activity reset, String code) {
        EditText input = reset.findViewById(R.id.yanzhengma_view).findViewById(R.id.et_code);
        for (char c : code.toCharArray()) {
            // Each digit is set on its own, as a person fills one box at a time, so a four-digit
            // code makes four separate edits.
            input.setText(String.valueOf(c));
        }
        // Idling the main looper runs the work those edits posted before the caller asserts on the
        // screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

}
