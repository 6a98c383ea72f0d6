/*
 * Tests the about screen and the admin screen reached from it, through real clicks under
 * Robolectric. The agreement links are checked through the intents they start and the URL the
 * WebView loads. The admin test registers ADMIN first, opens the admin screen through the password
 * dialog, adds a phone, and checks the toasts and the new account's login.
 */
package com.gartedor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gartedor.R;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.GuanYuAppActivity;
import com.gartedor.user.activity.HoutaiActivity;
import com.gartedor.user.activity.WEBActivity;
import com.gartedor.user.activity.WodeActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToolsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J12 and J13: the about screen, its agreement pages, and the hidden admin screen that registers a phone. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * The account that the admin test registers before it opens the password dialog.
     */
    private static final String ADMIN = "13800000000";

    @Before
    public void servers() {
        StandIn.ensure();
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreementPages() {
        Context app = RuntimeEnvironment.getApplication();
        Activity wode = Ui.onScreen(Ui.start(new Intent(app, WodeActivity.class)));
        wode.findViewById(R.id.rl_wode_guangyu_app).performClick();
        Activity about = Ui.onScreen(Ui.next(wode));
        assertEquals(GuanYuAppActivity.class, about.getClass());
        // The version shown must be exactly 1.0.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_banben)).getText().toString());

        Ui.tap("用户协议");
        // Each agreement text starts WEBActivity, with the page address in the ChangLiang.WEB_URL
        // extra.
        Intent xieyi = shadowOf(about).getNextStartedActivity();
        assertEquals(WEBActivity.class.getName(), xieyi.getComponent().getClassName());
        assertEquals("http://www.app-host.example/xieyi.html", xieyi.getStringExtra(ChangLiang.WEB_URL));
        Ui.tap("隐私政策");
        Intent yinsi = shadowOf(about).getNextStartedActivity();
        assertEquals("http://www.app-host.example/yinsi.html", yinsi.getStringExtra(ChangLiang.WEB_URL));
        // Starting that intent for real checks that WEBActivity loads exactly the address it was
        // given.
        Activity web = Ui.start(yinsi);
        assertEquals("http://www.app-host.example/yinsi.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    @Test
    public void theHiddenAdminEntryRegistersAnotherPhone() {
        // Registers ADMIN with the password admin88, which the dialog then accepts while wrong88
        // is refused.
        StandIn.post("user/shuce", "user_phone=" + ADMIN + "&user_psw=" + ToolsUtils.getMd5(ADMIN, "admin88") + "&user_qudao=mi");
        String phone = "13710000051";
        Activity about = Ui.onScreen(Ui.start(new Intent(RuntimeEnvironment.getApplication(), GuanYuAppActivity.class)));

        about.findViewById(R.id.iv_tohoutai).performClick();
        assertTrue(Ui.texts(Ui.dialog()).contains("进入后台管理系统"));
        ((EditText) Ui.dialog().findViewById(R.id.dialog_edit)).setText("wrong88");
        Ui.tap("确定");
        Ui.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password starts no activity.
        assertEquals(null, shadowOf(about).getNextStartedActivity());

        about.findViewById(R.id.iv_tohoutai).performClick();
        ((EditText) Ui.dialog().findViewById(R.id.dialog_edit)).setText("admin88");
        Ui.tap("确定");
        Ui.until(() -> shadowOf(about).peekNextStartedActivity() != null);
        Activity houtai = Ui.onScreen(Ui.next(about));
        assertEquals(HoutaiActivity.class, houtai.getClass());

        Ui.tap("添加用户");
        // Tapping 添加用户 with the phone field still empty only shows this toast and sends nothing.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) houtai.findViewById(R.id.et_add_phone)).setText(phone);
        Ui.tap("添加用户");
        Ui.until(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // A phone added from the admin screen can log in at once with 123456 as its password.
        assertTrue(StandIn.post("user/login", "user_phone=" + phone + "&user_psw=" + ToolsUtils.getMd5(phone, "123456"))
                .contains("\"code\":200"));

        Ui.tap("添加用户");
        // Adding the same phone again is refused with a toast, and the admin screen stays open.
        Ui.until(() -> "这个手机号已被注册过，请换别的手机号重新注册！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(houtai.isFinishing());
    }

    // ------------------------------------------------------------------ helpers
}
