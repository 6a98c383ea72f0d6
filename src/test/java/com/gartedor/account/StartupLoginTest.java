/*
 * Tests the login the app runs at startup from stored preferences. savedLogin writes the state an
 * earlier day left behind, and launch starts the package's launcher activity. The assertions then
 * read what the app wrote back into the account DAO, the ShuLian DAO and the ToolsUtils login
 * flags. In one test the saved hash is accepted, and the test expects MainActivity and a fresh
 * token. In the other, the hash comes from another password and then there is no hash at all; both
 * times the app must finish logged out.
 */
package com.gartedor.account;

import static com.gartedor.account.AccountSteps.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.gartedor.fabu.activity.MainActivity;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.PhoneIdUtil;
import com.gartedor.util.ToolsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3 of the browse area: the splash logs the saved user in again once a day. */
@RunWith(RobolectricTestRunner.class)
public class StartupLoginTest {

    @Before
    public void servers() {
        StandIn.ensure();
    }

    @Test
    public void theSplashLogsTheSavedUserInAgain() {
        String phone = "13710000041";
        register(phone, "daily1");
        // The hash is built from the same phone and password that were registered, so it matches
        // what the server holds.
        savedLogin(true, phone, ToolsUtils.getMd5(phone, "daily1"));

        Activity splash = launch();
        Ui.until(splash::isFinishing);
        // The splash finishes and its next started Intent names MainActivity, so the user reaches
        // the home screen while the login runs.
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        Ui.until(() -> Model.getInstance().getShuLianDataDao().getShulianDataByUserphone(phone) != null);
        UserInfo account = Model.getInstance().getUserAccountDao().getAccountByUserphone(phone);
        assertEquals(phone, account.getUser_phone());
        assertTrue(account.getUser_token().length() > 0);
        assertTrue(ToolsUtils.getInstance().getDengluZhuangTai(splash));
        assertTrue(ToolsUtils.getInstance().getJinRiIsDenglu(splash));
    }

    @Test
    public void aRefusedHashLogsOutButIsKeptAndWithoutOneTheDeviceIsRecorded() {
        String phone = "13710000042";
        register(phone, "changed1");
        // The user is registered with changed1 but the saved hash comes from before1, so the saved
        // hash no longer matches.
        String oldHash = ToolsUtils.getMd5(phone, "before1");
        savedLogin(true, phone, oldHash);

        Activity splash = launch();
        Ui.until(() -> !ToolsUtils.getInstance().getDengluZhuangTai(splash));
        assertTrue(splash.isFinishing());
        // The refused hash is still in the preferences afterwards; logging out clears the login
        // flag and the account row, not USER_PSW.
        assertEquals(oldHash, prefs().getString(ChangLiang.USER_PSW, null));
        assertNull(Model.getInstance().getUserAccountDao().getAccountByUserphone(phone));

        // After a log out there is no hash: nothing is sent, and the device is recorded as anonymous.
        savedLogin(false, phone, null);
        Activity again = launch();
        String device = PhoneIdUtil.getDeviceId(again);
        // The device id is the one PhoneIdUtil gives for the new splash. The check ends once the
        // server's Phone/delPhone action answers code 200 for that id.
        Ui.until(() -> StandIn.post("Phone/delPhone", "phone_imei=" + device).contains("\"code\":200"));
        assertTrue(again.isFinishing());
        assertFalse(ToolsUtils.getInstance().getDengluZhuangTai(again));
        assertNull(Model.getInstance().getUserAccountDao().getAccountByUserphone(phone));
    }

    // ------------------------------------------------------------------ helpers

    private static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The package's launch Intent starts whatever activity the manifest marks as launcher, as
        // a phone would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Ui.onScreen(Ui.start(launch));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(ChangLiang.DENGLU_ZHUNTAI_XML,
                Context.MODE_PRIVATE);
    }

    /** The state an earlier day's use left: consent given, login state, phone and hash, no login today. */
    private static void savedLogin(boolean loggedIn, String phone, String hash) {
        // commit() writes synchronously, so both preference files are stored before launch()
        // starts the splash.
        RuntimeEnvironment.getApplication().getSharedPreferences("isYinshiDialog", Context.MODE_PRIVATE).edit()
                .putBoolean("isYinshiDialog", true).commit();
        // DENG_LU_SHIJIAN holds a day long past, so today's login has not happened yet when the
        // app starts.
        prefs().edit().putBoolean(ChangLiang.IS_DENGLU_ZHUNTAI, loggedIn).putString(ChangLiang.USER_PHONE, phone)
                .putString(ChangLiang.USER_PSW, hash).putString(ChangLiang.DENG_LU_SHIJIAN, "2000-01-01").commit();
    }
}
