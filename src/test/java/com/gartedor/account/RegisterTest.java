/*
 * Drives registration under Robolectric. A phone number is typed, the picture code is read from
 * the same generator the screen draws from, and the texted code is read back from the gateway's
 * records before the new account logs in. Other tests walk through the refusals the screen gives
 * before sending and before registering, a number already taken on the server, a code request that
 * fails after the page is gone, and the agreement links. sendSmsCode is the shared step, and it
 * needs a valid phone and picture code typed first, or no code is sent.
 */
package com.gartedor.account;

import static com.gartedor.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.user.activity.WEBActivity;
import com.gartedor.user.activity.ZhuceActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.YanzhenngMaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J2: registering with the picture code and the texted code, then logging in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Runs before every test; the tests use distinct phone numbers, so no registration clashes
     * with another test's.
     */
    @Before
    public void servers() throws Exception {
        StandIn.ensure();
        Ui.freshLocalBroadcasts();
    }

    @Test
    public void registerWithBothCodesThenLogInWithThePhoneFilledIn() {
        String phone = "13710000011";
        Context app = RuntimeEnvironment.getApplication();
        Activity login = Ui.onScreen(Ui.start(new Intent(app, LoginActivity.class)));
        Ui.tap("注册新用户");
        Activity zhuce = Ui.onScreen(Ui.next(login));
        assertEquals(ZhuceActivity.class, zhuce.getClass());

        type(zhuce, R.id.et_shoujihao, phone);
        // The picture code comes from the YanzhenngMaUtils instance, and an accepted code shows
        // the check mark asserted next.
        type(zhuce, R.id.et_tupian_yanzhen, pictureCode());
        assertEquals(View.VISIBLE, zhuce.findViewById(R.id.iv_tupianyanzheng_yes).getVisibility());
        sendSmsCode(zhuce, phone);
        type(zhuce, R.id.et_password, "secret11");
        // With both codes checked, the register button sends the account, and the screen closes on
        // success.
        zhuce.findViewById(R.id.bt_zhuce).performClick();
        Ui.until(zhuce::isFinishing);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        // Registration also stores the channel value under qudaoName.
        assertEquals("mi", app.getSharedPreferences("qudaoName", Context.MODE_PRIVATE).getString("qudaoName", null));

        Activity login2 = Ui.onScreen(Ui.next(zhuce));
        assertEquals(LoginActivity.class, login2.getClass());
        // The login screen opened after registering already holds the new phone.
        assertEquals(phone, text(login2, R.id.et_sousuo_edit));
        type(login2, R.id.et_login_pws, "secret11");
        login2.findViewById(R.id.bt_buttou_yes).performClick();
        Ui.until(login2::isFinishing);
        // Logging in saves the account in the local DAO.
        assertNotNull(Model.getInstance().getUserAccountDao().getAccountByUserphone(phone));
    }

    @Test
    public void eachCheckBeforeSendingAndRegisteringSaysWhatIsWrong() {
        String phone = "13710000012";
        Activity zhuce = Ui.onScreen(Ui.start(new Intent(RuntimeEnvironment.getApplication(), ZhuceActivity.class)));
        View send = zhuce.findViewById(R.id.tv_getyanzhenma);
        View register = zhuce.findViewById(R.id.bt_zhuce);

        // Seven digits are refused by both buttons, each with its own toast text, and so is an
        // eleven-digit number starting with 12.
        type(zhuce, R.id.et_shoujihao, "1371001");
        send.performClick();
        assertEquals("手机号码必须11位，请重新输入", ShadowToast.getTextOfLatestToast());
        register.performClick();
        assertEquals("你输入的手机号码不是11位，请重新输入", ShadowToast.getTextOfLatestToast());
        type(zhuce, R.id.et_shoujihao, "12710000012");
        send.performClick();
        assertEquals("手机号码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        register.performClick();
        assertEquals("手机号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());

        type(zhuce, R.id.et_shoujihao, phone);
        // A wrong picture code is refused as soon as it is typed, and again by the send button.
        type(zhuce, R.id.et_tupian_yanzhen, "????");
        assertEquals("图片验证码错误！", ShadowToast.getTextOfLatestToast());
        send.performClick();
        assertEquals("图片验证码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        register.performClick();
        // Registering before any code was sent is refused, and the gateway's empty list shows that
        // none of these taps sent a code.
        assertEquals("请先发送短信验证码", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", StandIn.get("/sms/codes?phone=" + phone));

        type(zhuce, R.id.et_tupian_yanzhen, pictureCode());
        String code = sendSmsCode(zhuce, phone);
        // The wrong code can never equal the sent one: a sent 999999 gets 100000 typed, and
        // anything else gets 999999.
        type(zhuce, R.id.et_duanqin_yanzhen, code.equals("999999") ? "100000" : "999999");
        assertEquals("短信验证码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
        register.performClick();
        assertEquals("短信验证码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        type(zhuce, R.id.et_duanqin_yanzhen, code);
        // A five-character password is refused once both codes are right.
        type(zhuce, R.id.et_password, "12345");
        register.performClick();
        assertEquals("密码必须是6到12位之间", ShadowToast.getTextOfLatestToast());
        // The code holds only for the number it was sent to.
        type(zhuce, R.id.et_password, "secret12");
        type(zhuce, R.id.et_shoujihao, "13710000019");
        register.performClick();
        assertEquals("短信验证码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        // All the digits of the login answer together read 500, so no account exists for the
        // number after all these refusals.
        assertEquals("500", StandIn.post("user/login", "user_phone=" + phone + "&user_psw=x").replaceAll("\\D", ""));
    }

    @Test
    public void aTakenPhoneIsRefusedAndThenStoppedOnTheScreen() {
        String phone = "13710000013";
        // The number is registered straight on the server first, with a different password.
        StandIn.post("user/shuce", "user_phone=" + phone + "&user_psw=" + ToolsUtils.getMd5(phone, "first1") + "&user_qudao=mi");
        Activity zhuce = Ui.onScreen(Ui.start(new Intent(RuntimeEnvironment.getApplication(), ZhuceActivity.class)));
        type(zhuce, R.id.et_shoujihao, phone);
        type(zhuce, R.id.et_tupian_yanzhen, pictureCode());
        sendSmsCode(zhuce, phone);
        type(zhuce, R.id.et_password, "second2");
        zhuce.findViewById(R.id.bt_zhuce).performClick();
        Ui.until(() -> "这个手机号已被注册过，请换别的手机号重新注册！".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal clears both code fields and resets the send button's label.
        assertEquals("", text(zhuce, R.id.et_tupian_yanzhen));
        assertEquals("", text(zhuce, R.id.et_duanqin_yanzhen));
        assertEquals("发送验证码", text(zhuce, R.id.tv_getyanzhenma));

        type(zhuce, R.id.et_tupian_yanzhen, pictureCode());
        zhuce.findViewById(R.id.tv_getyanzhenma).performClick();
        // A second send is now refused on the screen with its own toast, and the register button
        // refuses with yet another.
        assertEquals("这个手机号已被注册过，请重新输入手机号码", ShadowToast.getTextOfLatestToast());
        Ui.settle(1100);
        zhuce.findViewById(R.id.bt_zhuce).performClick();
        assertEquals("刚刚注册时这个手机号码已经被注册，请重新输入", ShadowToast.getTextOfLatestToast());
        // The first password still holds.
        assertTrue(StandIn.post("user/login", "user_phone=" + phone + "&user_psw=" + ToolsUtils.getMd5(phone, "first1"))
                .contains("\"code\":200"));
    }

    @Test
    public void aCodeRequestFailingAfterThePageIsLeftIsOnlyToldOf() {
        // The activity is built through a controller so the test can drive its pause, stop and
        // destroy itself.
        ActivityController<ZhuceActivity> page = Robolectric.buildActivity(ZhuceActivity.class).setup();
        ZhuceActivity zhuce = Ui.onScreen(page.get());
        type(zhuce, R.id.et_shoujihao, "13710000014");
        type(zhuce, R.id.et_tupian_yanzhen, pictureCode());
        String gateway = System.getProperty("gartedor.sms.url");
        // The gateway address is unreachable only during the tap and is restored in finally.
        System.setProperty("gartedor.sms.url", "http://127.0.0.1:1/sms/send");
        try {
            zhuce.findViewById(R.id.tv_getyanzhenma).performClick();
        } finally {
            System.setProperty("gartedor.sms.url", gateway);
        }
        // Back, before the gateway's failure arrives.
        zhuce.finish();
        // The page is finished and destroyed before the failure arrives, and the test passes only
        // if the failure toast still appears afterwards.
        page.pause().stop().destroy();
        Ui.until(() -> "验证码发送失败了，请重新发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theAgreementLinksOpenTheirPages() {
        Activity zhuce = Ui.onScreen(Ui.start(new Intent(RuntimeEnvironment.getApplication(), ZhuceActivity.class)));
        // Each agreement link starts WEBActivity with the page's address in the WEB_URL extra.
        Ui.tap("《用户协议》");
        Intent xieyi = shadowOf(zhuce).getNextStartedActivity();
        assertEquals(WEBActivity.class.getName(), xieyi.getComponent().getClassName());
        assertEquals("http://www.app.example/TCMC/xieyi.html", xieyi.getStringExtra(ChangLiang.WEB_URL));
        Ui.tap("《隐私政策》");
        Intent yinsi = shadowOf(zhuce).getNextStartedActivity();
        assertEquals("http://www.app.example/TCMC/yinsi.html", yinsi.getStringExtra(ChangLiang.WEB_URL));
        // Starting the second intent shows that the web screen loads exactly that address.
        Activity web = Ui.start(yinsi);
        assertEquals("http://www.app.example/TCMC/yinsi.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ helpers

    /** The code the picture shows, as a person reads it off the screen. */
    private static String pictureCode() {
        return YanzhenngMaUtils.getInstance().getCode();
    }

    /** Taps 发送验证码, reads the texted code back from the gateway and types it in; returns it. */
    private static String sendSmsCode(Activity zhuce, String phone) {
        // The count before the tap lets the wait end only once a new code is recorded, and the
        // last entry is the code just sent.
        int before = codes(phone).length;
        zhuce.findViewById(R.id.tv_getyanzhenma).performClick();
        Ui.until(() -> codes(phone).length > before);
        String[] codes = codes(phone);
        String code = codes[codes.length - 1];
        // The screen takes the code once the gateway's answer has arrived.
        Ui.until(() -> {
            // The code is typed again on every check, so a code typed before the screen had the
            // gateway's answer is retried until the check mark shows.
            type(zhuce, R.id.et_duanqin_yanzhen, code);
            return zhuce.findViewById(R.id.iv_duanxinyanzheng_yes).getVisibility() == View.VISIBLE;
        });
        return code;
    }

}
