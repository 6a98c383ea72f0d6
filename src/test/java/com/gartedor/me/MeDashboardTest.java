/*
 * Drives the Me dashboard, WodeActivity, against StandIn data made through the shared MeSteps
 * helpers. Users are registered, posts published and follows recorded over the HTTP API before any
 * screen starts. The first test reaches the dashboard from the home screen and logs in there. The
 * second checks that each gated row sends a logged-out user to LoginActivity with its own code and
 * goes on after login. The third feeds counter rows straight into the local store and sends the
 * counters' and logout broadcasts by hand. Every test depends on the Before method having run.
 */
package com.gartedor.me;

import static com.gartedor.me.MeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gartedor.R;
import com.gartedor.fabu.activity.FabuShoucanListActivity;
import com.gartedor.fabu.activity.MainActivity;
import com.gartedor.model.Model;
import com.gartedor.model.bean.ShuLianDataInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.user.activity.WodeActivity;
import com.gartedor.user.activity.XiaoxiActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToolsUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Me dashboard (WodeActivity) from the home screen's avatar: login, counters, badge, gated rows. */
@RunWith(RobolectricTestRunner.class)
public class MeDashboardTest {


    @Before
    public void servers() throws Exception {
        StandIn.ensure();
        Ui.freshLocalBroadcasts();
    }

    @Test
    public void fromHomeLogInAndSeeMyCountersAndUnreadBadge() throws Exception {
        String me = "13740000001";
        String fan = "13740000002";
        JSONObject mine = register(me);
        register(fan);
        publish(mine, "松木板材");
        // Makes fan follow me on the server side, so my fan count and the unread-fan figure both
        // become 1.
        api("guanzhu/guanzhu", "guanzhu_user_phone", fan, "baiguanzhu_user_phone", me);

        MainActivity home = (MainActivity) Ui.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        home.findViewById(R.id.iv_wode).performClick();
        WodeActivity wode = Ui.onScreen((WodeActivity) Ui.next(home));
        assertTrue(Ui.texts(wode.getWindow().getDecorView()).contains("注册"));
        // Logged out, the fan count shows two dashes and the post count one dash; the asserts keep
        // these two placeholders apart.
        assertEquals("--", text(wode, R.id.tv_wode_fensi_shulian));
        assertEquals("-", text(wode, R.id.tv_wode_fabau_shulian));

        Ui.tap("登录");
        LoginActivity login = Ui.onScreen((LoginActivity) Ui.next(wode));
        logIn(login, me);
        Ui.onScreen(wode);

        // Only the post count is waited for. The asserts after it run at once, so they rely on the
        // other counters being in place once this one reads 1.
        Ui.until(() -> "1".equals(text(wode, R.id.tv_wode_fabau_shulian)));
        assertEquals(me, text(wode, R.id.tv_username));
        assertEquals("还没设置公司名称", text(wode, R.id.tv_wode_gongsiname));
        assertEquals("1", text(wode, R.id.tv_wode_fensi_shulian));
        assertEquals("0", text(wode, R.id.tv_wode_guanzhu_shulian));
        // The badge of 1 comes from the single new fan, the only unread item this test creates.
        assertEquals("1", text(wode, R.id.tv_wode_xiaoxishulian));
        assertFalse(Ui.texts(wode.getWindow().getDecorView()).contains("注册"));
        // The same numbers must also be in the local counters' row for this phone, the row the
        // third test shows the dashboard reading back.
        ShuLianDataInfo row = Model.getInstance().getShuLianDataDao().getShulianDataByUserphone(me);
        assertEquals(1, row.getFabulian());
        assertEquals(1, row.getFenshiweidulian());
    }

    @Test
    public void rowsAskForLoginWithTheirCodeAndGoOnAfterIt() throws Exception {
        String me = "13740000011";
        String fan = "13740000012";
        register(me);
        JSONObject other = register(fan);
        api("guanzhu/guanzhu", "guanzhu_user_phone", fan, "baiguanzhu_user_phone", me);

        WodeActivity wode = Ui.onScreen((WodeActivity) Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
        // Each pair is a row's label and the code its login intent must carry in
        // TO_DENGLU_ACTIVITY. For example, tapping 设置 must start LoginActivity with 7.
        String[][] gated = {{"我的收藏", "1"}, {"我的发布", "2"}, {"我的关注", "3"}, {"主页", "6"}, {"设置", "7"},
                {"提醒消息", "9"}, {"常用规格", "15"}};
        for (String[] row : gated) {
            tapLabel(row[0]);
            // getNextStartedActivity removes the intent it returns, so each loop turn sees only
            // the activity its own tap started.
            Intent next = shadowOf(wode).getNextStartedActivity();
            assertEquals(row[0], LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(row[0], Integer.parseInt(row[1]), next.getIntExtra(ChangLiang.TO_DENGLU_ACTIVITY, 0));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请先登录"));
        }

        // 我的粉丝 is kept out of the table because this test follows it through login: once logged
        // in, LoginActivity goes on to FabuShoucanListActivity, which lists fan.
        tapLabel("我的粉丝");
        LoginActivity login = Ui.onScreen((LoginActivity) Ui.next(wode));
        logIn(login, me);
        Activity list = Ui.onScreen(Ui.next(login));
        assertEquals(FabuShoucanListActivity.class, list.getClass());
        Ui.until(() -> Ui.texts(list.getWindow().getDecorView()).contains(fan));
        assertTrue(Ui.texts(list.getWindow().getDecorView()).contains("我的粉丝"));

        Ui.onScreen(wode);
        Ui.until(() -> "1".equals(text(wode, R.id.tv_wode_fensi_shulian)));
        // Now logged in, the same row starts XiaoxiActivity directly and hands it the unread-fan
        // count, 1, as an extra.
        tapLabel("提醒消息");
        Intent messages = shadowOf(wode).getNextStartedActivity();
        assertEquals(XiaoxiActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(1, messages.getIntExtra(ChangLiang.fenshiweidulian, 0));
        assertNotNull(other);
    }

    @Test
    public void countersComeFromTheFreshLocalRowAndFollowTheirBroadcast() throws Exception {
        String me = "13740000021";
        register(me);
        JSONObject mine = storeLogin(me);
        WodeActivity wode = Ui.onScreen((WodeActivity) Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
        // Waiting for 0 makes sure the server's counters have been shown before the test
        // overwrites the local row.
        Ui.until(() -> "0".equals(text(wode, R.id.tv_wode_fabau_shulian)));

        // A row stored less than 3 s ago is shown as it is when the counters' broadcast comes.
        ShuLianDataInfo cached = new ShuLianDataInfo();
        cached.setUser_phone(me);
        cached.setFabulian(7);
        cached.setFenzhilian(3);
        cached.setXiaoxiweidushulian(2);
        // getCurTimeLong stamps the row with the present time, inside the 3 s window, so the
        // broadcast shows 7, 3 and 2 from the row itself.
        cached.setGenxinTime(ToolsUtils.getInstance().getCurTimeLong());
        Model.getInstance().getShuLianDataDao().addShuLianData(cached);
        ToolsUtils.getInstance().fazonGenggaiShulianGuangbo(wode);
        Ui.settle(50);
        assertEquals("7", text(wode, R.id.tv_wode_fabau_shulian));
        assertEquals("3", text(wode, R.id.tv_wode_fensi_shulian));
        assertEquals("2", text(wode, R.id.tv_wode_xiaoxishulian));

        // An older row is read again from the server.
        publish(mine, "杉木原木");
        // A stamp of 1 is far older than 3 s. The next broadcast therefore makes the dashboard
        // read the server, which now counts the one post published above, no fans and nothing
        // unread.
        cached.setGenxinTime(1L);
        Model.getInstance().getShuLianDataDao().addShuLianData(cached);
        ToolsUtils.getInstance().fazonGenggaiShulianGuangbo(wode);
        Ui.until(() -> "1".equals(text(wode, R.id.tv_wode_fabau_shulian)));
        assertEquals("0", text(wode, R.id.tv_wode_fensi_shulian));
        // With nothing unread, the badge view is hidden instead of showing 0.
        assertEquals(View.GONE, wode.findViewById(R.id.tv_wode_xiaoxishulian).getVisibility());

        // A logout broadcast brings back the login button and the dashes.
        Intent logout = new Intent(ChangLiang.DENGLU_GUANGBO);
        // IS_DENGLU_ZHUNTAI set to false marks this login broadcast as a logout; the dashes below
        // confirm that the dashboard dropped its counters.
        logout.putExtra(ChangLiang.IS_DENGLU_ZHUNTAI, false);
        LocalBroadcastManager.getInstance(wode).sendBroadcast(logout);
        Ui.settle(50);
        assertEquals("--", text(wode, R.id.tv_wode_fensi_shulian));
        assertTrue(Ui.texts(wode.getWindow().getDecorView()).contains("登录"));
    }

    // ---------------------------------------------------------------- helpers







    private static int publish(JSONObject user, String title) throws Exception {
        // The class's own publish is the one these tests call, since a method declared in the
        // class takes precedence over the statically imported MeSteps.publish. It posts the same
        // three-picture form and returns the new post's mucaixx_id, throwing JSONException if the
        // answer lacks it.
        JSONObject answer = api("Mucaixx/fabu", "user_id", user.getString("user_id"),
                "user_token", user.getString("user_token"), "mucaxxi_biaoti", title, "mucaixx_nairon", title + "，量大从优",
                "mucaixx_img", "{\"1\":\"a1\",\"2\":\"a2\",\"3\":\"a3\"}", "mucaixx_yan_ji", "锯材", "mucaixx_chang", "4",
                "mucaixx_kuan", "100", "mucaixx_hou", "50", "mucaixx_jiage", "1500");
        return answer.getInt("mucaixx_id");
    }

}
