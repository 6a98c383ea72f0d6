/*
 * Runs the post-details screens under Robolectric on a tall 360dp-wide screen, against the backend
 * the helpers talk to through `api`. Each test creates its own users and a post through the
 * server, opens the post from the home list, then acts on the details or the publisher's page.
 * Checks are made in up to four places: the views, the server's answers, the local DAOs reached
 * through `Model.getInstance()`, and the intents Robolectric records. The private helpers at the
 * end read the server's lists back, so a test can wait on them or assert on them.
 */
package com.gartedor.browse;

import static com.gartedor.browse.BrowseSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartedor.R;
import com.gartedor.fabu.activity.FabuXinagQingActivity;
import com.gartedor.fabu.activity.JinQueGuigeFabuXiangqingActivity;
import com.gartedor.fabu.adapter.ImageNetAdapter;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.user.activity.UserShuyeActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToastUtils;
import com.youth.banner.Banner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's details opened from the home list: the view counted, the publisher told, the pictures,
 * the call; favourites from the details; the publisher's page with follow and its tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DetailsTest {

    /**
     * Three pictures keyed "1" to "3"; the first test expects three banner pages, three pictures
     * below the banner, and "p1.jpg" as the first page, so key order decides picture order.
     */
    private static final String IMGS = "{\"1\":\"p1.jpg\",\"2\":\"p2.jpg\",\"3\":\"p3.jpg\"}";

    /**
     * Runs before every test, so each one starts with `StandIn.ensure()` done,
     * `ToastUtils.cancel()` called and the local broadcasts reset, whatever the previous test left
     * behind.
     */
    @Before
    public void servers() throws Exception {
        StandIn.ensure();
        ToastUtils.cancel();
        Ui.freshLocalBroadcasts();
    }

    @Test
    public void singleSpecDetailsCountTheViewTellThePublisherAndCallHim() throws Exception {
        JSONObject publisher = user("13720000801");
        JSONObject viewer = user("13720000802");
        String id = publish(publisher, "fabu", "mucaxxi_biaoti", "详情板材I801", "mucaixx_nairon", "干燥好板",
                "mucaixx_img", IMGS, "mucaixx_yan_ji", "锯材", "mucaixx_jicai_info", "板材", "mucaixx_caichong", "樟子松",
                "mucaixx_chang", "4", "mucaixx_kuan", "100", "mucaixx_hou", "20", "mucaixx_canku", "太仓",
                "mucaixx_jiage", "1800", "mucaixx_chandi", "俄罗斯");
        loggedIn(viewer);
        Activity main = home();
        Ui.until(() -> rowWith(main, "详情板材I801") != null);
        rowWith(main, "详情板材I801").performClick();
        // A post published with "fabu" opens in `FabuXinagQingActivity`; the second test shows
        // that a "fabu_jinque" post opens in a different activity.
        Activity details = Ui.onScreen(Ui.next(main));
        assertEquals(FabuXinagQingActivity.class, details.getClass());
        // Width 100 and thickness 20 come out as one line with thickness first. The count still
        // reads 0 because the screen shows the value it loaded, before its own view is counted.
        assertShows(details.getWindow().getDecorView(), "详情板材I801", "板材  樟子松", "厚：20mm  宽：100mm", "1800",
                "长度：4m", "存货仓库：太仓", "产地：俄罗斯", "浏览量：0", "干燥好板", "13720000801");

        // the view is counted and the publisher gets a "viewed" message from the viewer
        Ui.until(() -> "1".equals(post(publisher, id).optString("mucaixx_liulan")));
        // Only a message of type "2" for this post counts, and it arrives on its own schedule, so
        // it is polled for like the view count above.
        Ui.until(() -> viewedMessage(publisher, id) != null);
        // The message names the viewer, not the publisher, so the publisher can tell who looked.
        assertEquals(viewer.getString("user_id"), viewedMessage(publisher, id).getString("user_id"));

        // the pictures: in the banner and below it
        Banner banner = details.findViewById(R.id.banner);
        ImageNetAdapter pages = (ImageNetAdapter) banner.getAdapter();
        // `getRealCount` is used rather than a page count, so a banner that adds extra pages for
        // looping still has to report exactly the three pictures.
        assertEquals(3, pages.getRealCount());
        assertTrue(pages.getData(0).imageUrl.endsWith("p1.jpg"));
        assertEquals(3, ((LinearLayout) details.findViewById(R.id.ll_tupian)).getChildCount());

        // 联系卖家 offers the call; 拨打电话 opens the dialer with the number
        Ui.tap("联系卖家");
        Ui.tap("拨打电话");
        // `getNextStartedActivity` takes the intent off Robolectric's queue, so it can be read
        // only once.
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13720000801", dial.getDataString());
    }

    @Test
    public void exactSpecDetailsShowTheSpecsAndSendNoMessageWhenLoggedOut() throws Exception {
        JSONObject publisher = user("13720000811");
        // One exact spec. The empty diameter and custom fields show that a spec can leave those
        // blank.
        String guige = "[{\"guige_id\":\"1\",\"user_id\":\"" + publisher.getString("user_id") + "\",\"guige_huozhong\":\"板材\","
                + "\"guige_chang\":\"4\",\"guige_kuan\":\"100\",\"guige_hou\":\"20\",\"guige_pinpai\":\"Canfor\","
                + "\"guige_dengji\":\"一等\",\"guige_jinjiqiao\":\"\",\"guige_jinjida\":\"\",\"guige_dingzhi\":\"\"}]";
        // Type "1" together with "fabu_jinque" gives the exact-spec details; the post is made
        // while nobody is logged in on the device.
        String id = publish(publisher, "fabu_jinque", "mucaixx_type", "1", "mucaxxi_biaoti", "进阶详情I811",
                "mucaixx_nairon", "多种规格", "mucaixx_img", IMGS, "mucaixx_caichong", "辐射松", "mucaixx_canku", "太仓",
                "mucaixx_jiage", "1500", "mucaixx_weizhi", "三号库", "mucaixx_guige", guige);
        Activity main = home();
        Ui.until(() -> rowWith(main, "进阶详情I811") != null);
        rowWith(main, "进阶详情I811").performClick();
        Activity details = Ui.onScreen(Ui.next(main));
        assertEquals(JinQueGuigeFabuXiangqingActivity.class, details.getClass());
        // Store and position are joined ("太仓" + "三号库"). The spec line reads length 4 in metres,
        // then thickness 20, then width 100, which is not the order of the JSON fields.
        assertShows(details.getWindow().getDecorView(), "进阶详情I811", "多种规格", "树种：辐射松", "货物位置：太仓三号库",
                "1500元/米³", "Canfor", "4米 * 20mm * 100mm");
        // A view is still counted when logged out; only the message to the publisher is skipped.
        Ui.until(() -> "1".equals(post(publisher, id).optString("mucaixx_liulan")));
        Ui.settle(300);
        // The null check comes after the count has reached 1 and after the settle call, so a
        // message sent along with the count would already have been seen.
        assertNull(viewedMessage(publisher, id));
    }

    @Test
    public void favouriteAndUnfavouriteFromTheDetailsUpdateTheServerTheCacheAndTheCount() throws Exception {
        JSONObject publisher = user("13720000821");
        JSONObject viewer = user("13720000822");
        // Type "2" posts have no title here, so the row is found by its content text. "null" as
        // the image list means no pictures.
        String id = publish(publisher, "fabu_jinque", "mucaixx_type", "2", "mucaixx_nairon", "收藏建议I821", "mucaixx_img", "null");
        loggedIn(viewer);
        // The viewer's local account and favourite count are read after `loggedIn`, and the count
        // is kept as the baseline for the checks below.
        UserInfo me = Model.getInstance().getUserAccountDao().getAccountByUserphone("13720000822");
        int count = Model.getInstance().getShuLianDataDao().getShulianDataByUserphone("13720000822").getShoncanlian();

        Activity main = home();
        Ui.until(() -> rowWith(main, "收藏建议I821") != null);
        // `isShoucan` answers 0 or 1; the cache must say "not favourited" before the first tap.
        assertEquals(0, Model.getInstance().getShoucanDao().isShoucan(me.getUser_id(), id));
        rowWith(main, "收藏建议I821").performClick();
        Activity details = Ui.onScreen(Ui.next(main));
        ImageView star = details.findViewById(R.id.iv_xiangqin_shoucan);

        star.performClick();
        // The test treats the star becoming clickable again as the end of the round trip, and
        // checks nothing before that.
        Ui.until(star::isClickable);
        // One tap must agree in four places: the server list, the local favourite flag, the filled
        // icon `shoucan_2`, and the cached count, which goes up by one.
        assertTrue(favourites(me).contains(id));
        assertEquals(1, Model.getInstance().getShoucanDao().isShoucan(me.getUser_id(), id));
        assertEquals(R.drawable.shoucan_2, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(count + 1, Model.getInstance().getShuLianDataDao().getShulianDataByUserphone("13720000822").getShoncanlian());

        // The second tap must undo all four, and the count must land back on the baseline, not
        // below it.
        star.performClick();
        Ui.until(star::isClickable);
        assertFalse(favourites(me).contains(id));
        assertEquals(0, Model.getInstance().getShoucanDao().isShoucan(me.getUser_id(), id));
        assertEquals(R.drawable.shoucan, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(count, Model.getInstance().getShuLianDataDao().getShulianDataByUserphone("13720000822").getShoncanlian());
    }

    @Test
    public void favouriteWhileLoggedOutLogsInFirstThenTogglesForThatUser() throws Exception {
        JSONObject publisher = user("13720000831");
        JSONObject viewer = user("13720000832");
        String id = publish(publisher, "fabu", "mucaxxi_biaoti", "先登录I831", "mucaixx_nairon", "好货", "mucaixx_img", IMGS,
                "mucaixx_yan_ji", "原木", "mucaixx_caichong", "樟子松", "mucaixx_chang", "4", "mucaixx_jinji_qiao", "20",
                "mucaixx_jinji_da", "30", "mucaixx_canku", "太仓", "mucaixx_jiage", "900", "mucaixx_chandi", "俄罗斯");
        Activity main = home();
        Ui.until(() -> rowWith(main, "先登录I831") != null);
        rowWith(main, "先登录I831").performClick();
        Activity details = Ui.onScreen(Ui.next(main));
        // A log ("原木") post shows diameters 20 and 30 as a range instead of width and thickness.
        assertShows(details.getWindow().getDecorView(), "原木  樟子松", "径级：20--30Ø");
        ImageView star = details.findViewById(R.id.iv_xiangqin_shoucan);

        star.performClick();
        // `peek` leaves the intent queued, so `Ui.next(details)` can still open the login screen
        // from it.
        Intent asked = shadowOf(details).peekNextStartedActivityForResult().intent;
        // The extra tells the login screen what to carry out after it; 0 would mean the extra was
        // not there.
        assertEquals(ChangLiang.TO_SET_SHOUCAN, asked.getIntExtra(ChangLiang.TO_DENGLU_ACTIVITY, 0));
        Activity login = Ui.onScreen(Ui.next(details));
        assertEquals(LoginActivity.class, login.getClass());
        logIn(login, "13720000832");
        // Robolectric does not return results between activities by itself, so the login screen's
        // result code and data are handed to the details screen by hand.
        shadowOf(details).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Ui.onScreen(details);
        assertEquals("收藏成功", toast());
        Ui.until(star::isClickable);
        String viewerId = viewer.getString("user_id");
        // The account is read only now, after logging in, since the viewer was never logged in
        // before this point.
        UserInfo me = Model.getInstance().getUserAccountDao().getAccountByUserphone("13720000832");
        assertTrue(favourites(me).contains(id));
        // The server's id for the viewer must match the id the local cache stores the favourite
        // under.
        assertEquals(1, Model.getInstance().getShoucanDao().isShoucan(viewerId, id));

        // the next tap takes it back, on the server and on the screen alike
        star.performClick();
        Ui.until(star::isClickable);
        assertFalse(favourites(me).contains(id));
        assertEquals(0, Model.getInstance().getShoucanDao().isShoucan(viewerId, id));
        assertEquals(R.drawable.shoucan, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFavouriteTapLostToTheNetworkPutsBackWhatTheServerLastConfirmed() throws Exception {
        JSONObject publisher = user("13720000891");
        JSONObject viewer = user("13720000892");
        String id = publish(publisher, "fabu_jinque", "mucaixx_type", "2", "mucaixx_nairon", "断网收藏I891", "mucaixx_img", "null");
        loggedIn(viewer);
        UserInfo me = Model.getInstance().getUserAccountDao().getAccountByUserphone("13720000892");
        Activity main = home();
        Ui.until(() -> rowWith(main, "断网收藏I891") != null);
        rowWith(main, "断网收藏I891").performClick();
        Activity details = Ui.onScreen(Ui.next(main));
        ImageView star = details.findViewById(R.id.iv_xiangqin_shoucan);
        star.performClick();
        Ui.until(star::isClickable);

        // the unfavourite never reaches the server: the post stays favourited, on screen and in the cache
        offline(() -> {
            star.performClick();
            Ui.until(star::isClickable);
        });
        // The failed tap must leave the state the server last confirmed: favourited in the cache
        // and filled on screen, not the empty star the tap asked for.
        assertEquals(1, Model.getInstance().getShoucanDao().isShoucan(me.getUser_id(), id));
        assertEquals(R.drawable.shoucan_2, shadowOf(star.getDrawable()).getCreatedFromResId());

        // so the next tap takes it back
        star.performClick();
        Ui.until(star::isClickable);
        assertFalse(favourites(me).contains(id));
        assertEquals(0, Model.getInstance().getShoucanDao().isShoucan(me.getUser_id(), id));
    }

    @Test
    public void publishersPageFollowsAndUnfollowsAndListsHisPosts() throws Exception {
        JSONObject publisher = user("13720000841");
        JSONObject viewer = user("13720000842");
        // The publisher's profile is filled in through the server first, so the page has a name,
        // company, address and description to show.
        api("user/gengaiziliao", "user_id", publisher.getString("user_id"), "user_phone", "13720000841",
                "user_token", publisher.getString("user_token"), "user_name", "店主I841", "user_comname", "木业I841",
                "user_dizhi", "太仓港", "user_miaoshu", "专营樟子松");
        publish(publisher, "fabu", "mucaxxi_biaoti", "主页板材I841", "mucaixx_nairon", "好货", "mucaixx_img", "null",
                "mucaixx_yan_ji", "锯材", "mucaixx_jicai_info", "板材", "mucaixx_caichong", "樟子松", "mucaixx_chang", "4",
                "mucaixx_kuan", "100", "mucaixx_hou", "20", "mucaixx_canku", "太仓", "mucaixx_jiage", "900",
                "mucaixx_chandi", "俄罗斯");
        loggedIn(viewer);
        Activity main = home();
        Ui.until(() -> rowWith(main, "主页板材I841") != null);
        rowWith(main, "主页板材I841").performClick();
        Activity details = Ui.onScreen(Ui.next(main));
        Ui.tap("进入主页");
        Activity page = Ui.onScreen(Ui.next(details));
        assertEquals(UserShuyeActivity.class, page.getClass());
        View root = page.getWindow().getDecorView();
        // "发布 1" appears only once the publisher's post count has loaded, so the other texts are
        // checked after it.
        Ui.until(() -> Ui.find(root, "发布 1") != null);
        assertShows(root, "店主I841", "木业I841", "太仓港", "专营樟子松", "关注TA", "收藏 0", "关注 0");
        // The title may be a whole text or part of a longer one, so both an exact and a containing
        // match are accepted.
        Ui.until(() -> Ui.find(root, "主页板材I841") != null || findContaining(root, "主页板材I841") != null);

        TextView follow = page.findViewById(R.id.tv_userzhuye_guanzhu);
        follow.performClick();
        Ui.until(() -> "已关注".equals(follow.getText().toString()));
        // A plain `contains` on the raw answer: the publisher's phone anywhere in the viewer's
        // follow list counts as followed.
        assertTrue(api("guanzhu/guanzhuList", "pageindex", "1", "user_phone", "13720000842",
                "guanzhu_user_phone", "13720000842").contains("13720000841"));
        follow.performClick();
        Ui.until(() -> "关注TA".equals(follow.getText().toString()));
        assertFalse(api("guanzhu/guanzhuList", "pageindex", "1", "user_phone", "13720000842",
                "guanzhu_user_phone", "13720000842").contains("13720000841"));
    }

    @Test
    public void followWhileLoggedOutLogsInFirstThenFollowsAsThatUser() throws Exception {
        JSONObject publisher = user("13720000851");
        // The viewer is created but not logged in; only the phone is used later, for logging in.
        user("13720000852");
        publish(publisher, "fabu", "mucaxxi_biaoti", "登录关注I851", "mucaixx_nairon", "好货", "mucaixx_img", "null",
                "mucaixx_yan_ji", "锯材", "mucaixx_jicai_info", "板材", "mucaixx_caichong", "樟子松", "mucaixx_chang", "4",
                "mucaixx_kuan", "100", "mucaixx_hou", "20", "mucaixx_canku", "太仓", "mucaixx_jiage", "900",
                "mucaixx_chandi", "俄罗斯");
        Activity main = home();
        Ui.until(() -> rowWith(main, "登录关注I851") != null);
        rowWith(main, "登录关注I851").performClick();
        Activity details = Ui.onScreen(Ui.next(main));
        Ui.tap("进入主页");
        Activity page = Ui.onScreen(Ui.next(details));
        TextView follow = page.findViewById(R.id.tv_userzhuye_guanzhu);
        View progress = page.findViewById(R.id.pb_guanzhu);
        // The follow state is still loading until the progress bar is gone, so the tap waits for
        // both the bar and the "关注TA" label.
        Ui.until(() -> progress.getVisibility() == View.GONE && "关注TA".equals(follow.getText().toString()));

        follow.performClick();
        Intent asked = shadowOf(page).peekNextStartedActivityForResult().intent;
        Activity login = Ui.onScreen(Ui.next(page));
        logIn(login, "13720000852");
        // The result is delivered by hand, as on the favourite path; the page then follows as the
        // newly logged-in user.
        shadowOf(page).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Ui.onScreen(page);
        assertEquals("关注成功", toast());
        Ui.until(() -> progress.getVisibility() == View.GONE);
        assertEquals("已关注", follow.getText().toString());
        assertTrue(api("guanzhu/guanzhuList", "pageindex", "1", "user_phone", "13720000852",
                "guanzhu_user_phone", "13720000852").contains("13720000851"));
    }

    /** The post as the list action gives it. */
    private static JSONObject post(JSONObject publisher, String id) {
        try {
            // Only page 1 of the publisher's posts is searched, so the post must be among the
            // first page the server returns.
            JSONArray data = new JSONObject(api("Mucaixx/getfabuinfo", "pageindex", "1",
                    "mucaixx_faburen", publisher.getString("user_phone"))).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                if (id.equals(data.getJSONObject(i).getString("mucaixx_id"))) {
                    return data.getJSONObject(i);
                }
            }
            // `AssertionError` is an `Error`, not an `Exception`, so the catch below lets it
            // through unchanged.
            throw new AssertionError("no post " + id);
        } catch (Exception e) {
            // JSON and request failures become unchecked errors, so `post` can be called inside
            // the condition lambdas without a throws clause.
            throw new AssertionError(e);
        }
    }

    /** The publisher's "viewed" message about this post, or null. */
    private static JSONObject viewedMessage(JSONObject publisher, String id) {
        try {
            JSONObject answer = new JSONObject(api("Xiaoxi/getXiaoxiInfo", "pageindex", "1",
                    "user_phone", publisher.getString("user_phone")));
            // `optJSONArray` gives null when "data" is missing or not an array; the loop guard
            // then returns null instead of failing.
            JSONArray data = answer.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject m = data.getJSONObject(i);
                // The first message of type "2" for this post is returned; other kinds of message
                // and other posts are skipped.
                if ("2".equals(m.optString("xiaoxi_type")) && id.equals(m.optString("mucaixx_id"))) {
                    return m;
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The ids of the posts the user has favourited, at the stand-in. */
    private static List<String> favourites(UserInfo user) throws Exception {
        // Only page 1 is read, enough for the single favourite each test makes.
        JSONObject answer = new JSONObject(api("Shoucang/shoucanlist", "pageindex", "1", "user_id", user.getUser_id()));
        JSONArray data = answer.optJSONArray("data");
        List<String> ids = new ArrayList<>();
        // A missing "data" array gives an empty list, so "not favourited" and "no favourites at
        // all" look the same to the callers.
        for (int i = 0; data != null && i < data.length(); i++) {
            ids.add(data.getJSONObject(i).getString("mucaixx_id"));
        }
        return ids;
    }

    // ------------------------------------------------------------------ helpers












}
