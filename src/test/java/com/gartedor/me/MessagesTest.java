/*
 * Exercises XiaoxiActivity, the messages screen, with its three tabs: system notices and post
 * views, new fans, and favourites of my posts. Each test builds its data at StandIn through
 * MeSteps, creating users, posts, follows, favourites, view records and notices. It then either
 * stores the login directly or logs in through the screen with the code that leads to messages.
 * The private helpers find the list row holding a text and scroll every list to its end, which the
 * tests use to reach later rows. The first test also follows the read times back to the
 * dashboard's badge.
 */
package com.gartedor.me;

import static com.gartedor.me.MeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.user.activity.UserShuyeActivity;
import com.gartedor.user.activity.WodeActivity;
import com.gartedor.user.activity.XiaoxiActivity;
import com.gartedor.user.activity.XiaoxiCakanWEBActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToolsUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages (XiaoxiActivity): system notices and views of my posts, new fans, my posts favourited by others. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {


    @Before
    public void servers() throws Exception {
        StandIn.ensure();
        Ui.freshLocalBroadcasts();
    }

    @Test
    public void fromTheDashboardReadSystemNoticesViewsNewFansAndFavouritesThenTheBadgeGoes() throws Exception {
        String me = "13740000201";
        String fan = "13740000202";
        String collector = "13740000203";
        String viewer = "13740000204";
        JSONObject mine = register(me);
        register(fan);
        JSONObject k = register(collector);
        JSONObject v = register(viewer);
        int post = publish(mine, "水曲柳板材");
        api("guanzhu/guanzhu", "guanzhu_user_phone", fan, "baiguanzhu_user_phone", me);
        // The favourite is sent with the collector's user_id, the post id as text and me as the
        // poster, so it lands in my favourited list.
        api("Shoucang/setshoucan", "user_id", k.getString("user_id"), "mucaixx_id", "" + post, "mucaixx_faburen", me);
        // xiaoxi_type 2 records that viewer looked at my post. This record shows up in the system
        // tab beside the notices.
        api("Xiaoxi/addXiaoxi_cakan", "xiaoxi_userphone", me, "user_id", v.getString("user_id"),
                "mucaixx_id", "" + post, "xiaoxi_type", "2");
        // Only this notice gets a xiaoxi_url, so only it gets the 查看详情 link. Its xiaoxi_id is kept
        // to check the stored read flag below.
        String linked = api("Xiaoxi/addXiaoxi_xitong", "xiaoxi_userphone", me, "xiaoxi_biaoti", "春季木材展",
                "xiaoxi_nairon", "展会报名开始了", "xiaoxi_url", StandIn.ensure() + "/mucai/zhanhui").getString("xiaoxi_id");
        api("Xiaoxi/addXiaoxi_xitong", "xiaoxi_userphone", me, "xiaoxi_biaoti", "系统维护", "xiaoxi_nairon", "今晚维护一小时");
        storeLogin(me);

        WodeActivity wode = Ui.onScreen((WodeActivity) Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
        // The badge of 5 adds the two notices, the one view, the one new fan and the one
        // favourite.
        Ui.until(() -> "5".equals(text(wode, R.id.tv_wode_xiaoxishulian)));
        tapLabel("提醒消息");
        XiaoxiActivity messages = Ui.onScreen((XiaoxiActivity) Ui.next(wode));
        // The tab counts split those 5: the system tab holds both notices and the view, which
        // makes 3, and fans and favourites hold 1 each.
        assertTrue(Ui.texts(Ui.top()).containsAll(java.util.Arrays.asList("系统消息(3)", "新增粉丝(1)", "被收藏(1)")));

        // System notices and "viewed your post".
        Ui.until(() -> Ui.find(Ui.top(), "系统维护") != null && Ui.find(Ui.top(), viewer) != null);
        View notice = rowOf("春季木材展");
        // The visible dot marks the linked notice as not yet opened; the unlinked notice also
        // hides its delete view.
        assertEquals(View.VISIBLE, notice.findViewById(R.id.iv_huodian).getVisibility());
        assertEquals(View.GONE, rowOf("系统维护").findViewById(R.id.tv_item_del).getVisibility());
        assertNotNull(Ui.find(rowOf(viewer), "水曲柳板材"));
        Ui.find(notice, "查看详情").performClick();
        // Opening the link stores true under the notice's id, in a preferences file whose name
        // ends with the phone, so read state is kept per user.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(
                ChangLiang.BAOCUN_IS_CAKAN_XITONG_XIANOQI_XML + me, Context.MODE_PRIVATE).getBoolean(linked, false));
        Intent web = shadowOf(messages).getNextStartedActivity();
        assertEquals(XiaoxiCakanWEBActivity.class.getName(), web.getComponent().getClassName());
        Activity page = Ui.start(web);
        assertTrue(Ui.texts(page.getWindow().getDecorView()).contains("春季木材展"));
        Ui.onScreen(messages);
        // Back on messages, the linked notice's dot must disappear now that it has been opened.
        Ui.until(() -> rowOf("春季木材展").findViewById(R.id.iv_huodian).getVisibility() == View.GONE);
        // The viewer's row can lie below the rows drawn so far, so every list is scrolled before
        // it is tapped.
        scrollToTheEnd(messages);
        rowOf(viewer).performClick();
        Intent viewerPage = shadowOf(messages).getNextStartedActivity();
        assertEquals(UserShuyeActivity.class.getName(), viewerPage.getComponent().getClassName());
        // The viewer's page receives the viewer's UserInfo under TO_SHUYE_Intent, the same key the
        // favourite rows use below.
        assertEquals(viewer, ((UserInfo) viewerPage.getSerializableExtra(ChangLiang.TO_SHUYE_Intent)).getUser_phone());

        // New fans: follow back.
        Ui.tap("新增粉丝(1)");
        Ui.until(() -> Ui.find(Ui.top(), fan) != null);
        TextView back = (TextView) rowOf(fan).findViewById(R.id.tv_item_guanzhu);
        assertEquals("回关", back.getText().toString());
        // Following back goes to the server, so the test waits for the button to read 已互关 instead
        // of reading it at once.
        back.performClick();
        Ui.until(() -> "已互关".contentEquals(back.getText()));

        // My post favourited: the collector and the post; the post opens its detail.
        Ui.tap("被收藏(1)");
        Ui.until(() -> Ui.find(Ui.top(), collector) != null);
        assertNotNull(Ui.find(rowOf(collector), "水曲柳板材"));
        rowOf(collector).performClick();
        Intent collectorPage = shadowOf(messages).getNextStartedActivity();
        assertEquals(collector, ((UserInfo) collectorPage.getSerializableExtra(ChangLiang.TO_SHUYE_Intent)).getUser_phone());
        // The picture opens the post's detail with its MucaiFabuInfo, while the rest of the row
        // opens the collector's page. The row is tapped again afterwards to show that the picture
        // tap did not change that.
        rowOf(collector).findViewById(R.id.iv_item_fabutu).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(post, ((MucaiFabuInfo) detail.getSerializableExtra(ChangLiang.FABUQINGQIN_Intent)).getMucaixx_id());
        rowOf(collector).performClick();
        collectorPage = shadowOf(messages).getNextStartedActivity();
        assertEquals(collector, ((UserInfo) collectorPage.getSerializableExtra(ChangLiang.TO_SHUYE_Intent)).getUser_phone());

        // Scrolling every list to its end comes before reading the times. The three asserts
        // require each tab's stored time to differ from 2000-01-01 00:00:00.
        scrollToTheEnd(messages);
        // The read times were kept: the dashboard's counts come back as nothing unread.
        assertFalse("2000-01-01 00:00:00".equals(ToolsUtils.getInstance().getQiaoqiShangciCakanShijian(messages)));
        assertFalse("2000-01-01 00:00:00".equals(ToolsUtils.getInstance().getFenshiShangciCakanShijian(messages)));
        assertFalse("2000-01-01 00:00:00".equals(ToolsUtils.getInstance().getBaiShoucanShangciCakanShijian(messages)));
        // The dashboard keeps the counters it read for 3 s; after that it asks the server again.
        Ui.settle(3100);
        // A new dashboard opened after more than 3 s reads the counters from the server. The badge
        // is hidden because nothing is unread, and the following count is 1 from the follow-back.
        WodeActivity again = Ui.onScreen((WodeActivity) Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
        Ui.until(() -> again.findViewById(R.id.tv_wode_xiaoxishulian).getVisibility() == View.GONE
                && "1".equals(text(again, R.id.tv_wode_guanzhu_shulian)));
    }

    @Test
    public void theDashboardsFavouritedByRowListsWhoFavouritedMyPosts() throws Exception {
        // Logged out, the favourited-by row still opens a list, which shows the empty text 收藏列表为空
        // instead of a login screen.
        WodeActivity loggedOut = Ui.onScreen((WodeActivity) Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
        tapLabel("被收藏");
        Activity none = Ui.onScreen(Ui.next(loggedOut));
        Ui.until(() -> Ui.find(Ui.top(), "收藏列表为空") != null);
        assertNotNull(none);

        String me = "13740000231";
        String collector = "13740000232";
        JSONObject mine = register(me);
        JSONObject k = register(collector);
        int post = publish(mine, "红松板材");
        api("Shoucang/setshoucan", "user_id", k.getString("user_id"), "mucaixx_id", "" + post, "mucaixx_faburen", me);
        // Once storeLogin has run, the same row opens a list holding the collector and the post's
        // title.
        storeLogin(me);
        WodeActivity wode = Ui.onScreen((WodeActivity) Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
        tapLabel("被收藏");
        Activity list = Ui.onScreen(Ui.next(wode));
        Ui.until(() -> Ui.find(Ui.top(), collector) != null);
        assertTrue(Ui.texts(Ui.top()).contains("被收藏"));
        assertNotNull(Ui.find(rowOf(collector), "红松板材"));
        assertNotNull(list);
    }

    @Test
    public void loginWithCodeNineOpensMessagesAndEmptyTabsSaySo() throws Exception {
        String me = "13740000211";
        register(me);
        WodeActivity wode = Ui.onScreen((WodeActivity) Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
        tapLabel("提醒消息");
        LoginActivity login = Ui.onScreen((LoginActivity) Ui.next(wode));
        // TO_QIAOXI is the code the messages row carries, the 9 in MeDashboardTest's table, and
        // after login it leads to XiaoxiActivity.
        assertEquals(ChangLiang.TO_QIAOXI, login.getIntent().getIntExtra(ChangLiang.TO_DENGLU_ACTIVITY, 0));
        logIn(login, me);
        XiaoxiActivity messages = Ui.onScreen((XiaoxiActivity) Ui.next(login));
        assertTrue(Ui.texts(Ui.top()).contains("系统消息"));
        // Each empty tab shows its own text, which the steps after each tab switch look for.
        Ui.until(() -> Ui.find(Ui.top(), "现在没有系统消息") != null);
        Ui.tap("新增粉丝");
        Ui.until(() -> Ui.find(Ui.top(), "还没有新的粉丝哦！") != null);
        Ui.tap("被收藏");
        Ui.until(() -> Ui.find(Ui.top(), "收藏列表为空") != null);
        assertNotNull(messages);
    }

    @Test
    public void newFansFavouritesAndANoticeWithoutALinkKeepTheirUnreadDotsWhenTheListsEnd() throws Exception {
        String me = "13740000241";
        String fan = "13740000242";
        String collector = "13740000243";
        JSONObject mine = register(me);
        register(fan);
        JSONObject k = register(collector);
        int post = publish(mine, "榆木板材");
        api("guanzhu/guanzhu", "guanzhu_user_phone", fan, "baiguanzhu_user_phone", me);
        api("Shoucang/setshoucan", "user_id", k.getString("user_id"), "mucaixx_id", "" + post, "mucaixx_faburen", me);
        api("Xiaoxi/addXiaoxi_xitong", "xiaoxi_userphone", me, "xiaoxi_biaoti", "新规上线", "xiaoxi_nairon", "求购信息可以搜索了");
        WodeActivity wode = Ui.onScreen((WodeActivity) Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
        tapLabel("提醒消息");
        LoginActivity login = Ui.onScreen((LoginActivity) Ui.next(wode));
        logIn(login, me);
        XiaoxiActivity messages = Ui.onScreen((XiaoxiActivity) Ui.next(login));

        // Each list saves its read time as it shows; the rows drawn before it keep their dots once the list has ended.
        int[] tabs = {R.id.tv_xiaoxi_xitong, R.id.tv_xiaoxi_fenshi, R.id.tv_xiaoxi_baishoucan};
        String[] rows = {"新规上线", fan, collector};
        int[] dots = {R.id.iv_huodian, R.id.iv_huodian, R.id.iv_hondian};
        for (int i = 0; i < tabs.length; i++) {
            String row = rows[i];
            messages.findViewById(tabs[i]).performClick();
            Ui.until(() -> Ui.find(Ui.top(), row) != null);
            // The row's parent is the tab's RecyclerView, so the end text 没有更多了 is searched only
            // within this list.
            View list = (View) rowOf(row).getParent();
            Ui.until(() -> Ui.find(list, "没有更多了") != null);
            // The row text is passed as the message, so a failure names the tab it came from.
            assertEquals(row, View.VISIBLE, rowOf(row).findViewById(dots[i]).getVisibility());
        }
    }

    @Test
    public void aViewOfAPostSinceDeletedSaysSo() throws Exception {
        String me = "13740000221";
        String viewer = "13740000222";
        JSONObject mine = register(me);
        JSONObject v = register(viewer);
        int post = publish(mine, "樟子松原木");
        api("Xiaoxi/addXiaoxi_cakan", "xiaoxi_userphone", me, "user_id", v.getString("user_id"),
                "mucaixx_id", "" + post, "xiaoxi_type", "2");
        // Deleting the post after its view record was made leaves a view message that points at a
        // post that no longer exists.
        api("Mucaixx/delFabu", "mucaixx_id", "" + post);
        storeLogin(me);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaoxiActivity.class);
        XiaoxiActivity messages = Ui.onScreen((XiaoxiActivity) Ui.start(intent));
        Ui.until(() -> Ui.find(Ui.top(), viewer) != null);
        // The row still appears, showing 这条信息已被删除 together with 你发布的.
        assertNotNull(Ui.find(rowOf(viewer), "这条信息已被删除"));
        assertNotNull(Ui.find(rowOf(viewer), "你发布的"));
        assertNotNull(messages);
    }

    // ---------------------------------------------------------------- helpers

    /** Scrolls every list on the screen to its end, as a user reading them all would. */
    private static void scrollToTheEnd(Activity activity) {
        // Starts from the decor view, so the lists of every tab and layout on the screen are
        // scrolled.
        scrollToTheEnd(activity.getWindow().getDecorView());
        Ui.settle(200);
    }

    private static void scrollToTheEnd(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // Empty lists are skipped, because the last position of an empty adapter would be -1.
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollToTheEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The list row that shows this text. */
    private static View rowOf(String text) {
        View v = Ui.find(Ui.top(), text);
        assertNotNull("no " + text + " on screen: " + Ui.texts(Ui.top()), v);
        // Climbs until the parent is a RecyclerView, so the returned view is the whole row. The
        // text must sit inside a list row; otherwise the climb reaches the window root and the
        // cast fails.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void postsDrawnIntoTheRowOfATitledOneShowTheirTextAndNoneOfItsPictures() throws Exception {
        String me = "13740000251";
        JSONObject mine = register(me);
        JSONObject k = register("13740000252");
        // Stores objects under the keys tupian/a1_s_.jpg and tupian/a2_s_.jpg before the posts
        // that name a1 and a2 are made.
        oss("PUT", "tupian/a1_s_.jpg");
        oss("PUT", "tupian/a2_s_.jpg");
        // Titled posts with pictures, then a titled one whose pictures do not load, then one of text only.
        for (int i = 0; i < 12; i++) {
            // Twelve posts are made. For i from 0 to 9 they name pictures a1 and a2. At i = 10 the
            // pictures field is the text null. At i = 11 a text-only post of type
            // MUCAIXX_TYPE_JIANYI goes through fabu_jinque. The collector favourites each one.
            int post = i == 11 ? api("Mucaixx/fabu_jinque", "user_id", mine.getString("user_id"), "user_token",
                    mine.getString("user_token"), "mucaixx_type", ChangLiang.MUCAIXX_TYPE_JIANYI,
                    "mucaixx_nairon", "只有文字的建议").getInt("mucaixx_id") : publish(mine, "板材" + i, i == 10 ? "null" : "{\"1\":\"a1\",\"2\":\"a2\"}");
            api("Shoucang/setshoucan", "user_id", k.getString("user_id"), "mucaixx_id", "" + post, "mucaixx_faburen", me);
        }
        storeLogin(me);
        WodeActivity wode = Ui.onScreen((WodeActivity) Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
        tapLabel("被收藏");
        // backAtTheTop scrolls through the pages until all 12 rows have loaded, then returns to
        // the top, so the first positions are on screen again.
        RecyclerView rows = backAtTheTop(Ui.onScreen(Ui.next(wode)), 12);
        // Position 0 holds the last post made, the text-only one, so the list runs newest first
        // and position 1 is 板材10.
        assertNotNull(Ui.find(rows.findViewHolderForAdapterPosition(0).itemView, "只有文字的建议"));
        View titled = rows.findViewHolderForAdapterPosition(1).itemView;
        // That post's pictures field was null, so neither image view may hold a drawable, not even
        // one left over from other posts' pictures.
        assertNull(((ImageView) titled.findViewById(R.id.iv_item_fabutu)).getDrawable());
        assertNull(((ImageView) titled.findViewById(R.id.iv_item_fabutu_2)).getDrawable());
    }
}
