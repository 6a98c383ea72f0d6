/*
 * Drives MainActivity and the screens reached from it under Robolectric, against the server that
 * BrowseSteps seeds. Each test first creates its users and posts over HTTP with user, publish and
 * api, then opens the home screen with home() and works the views by their texts and ids. A screen
 * the test does not enter is checked by the Intent found through
 * shadowOf(...).getNextStartedActivity(); a screen it does enter is taken with Ui.next. Each test
 * marks its data with its own phone numbers and text codes such as B201 or C401, so rows found by
 * text belong to that test even where other posts are listed too.
 */
package com.gartedor.browse;

import static com.gartedor.browse.BrowseSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;
import com.gartedor.fabu.activity.FabuXinagQingActivity;
import com.gartedor.fabu.activity.FabuYindaoActivity;
import com.gartedor.fabu.activity.JinQueGuigeFabuXiangqingActivity;
import com.gartedor.fabu.activity.MainActivity;
import com.gartedor.fabu.activity.QiugouListActivity;
import com.gartedor.fabu.activity.SousuoActivity;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.CaijiActivity;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.user.activity.UserListActivity;
import com.gartedor.user.activity.UserShuyeActivity;
import com.gartedor.user.activity.WodeActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.SPUtil;
import com.gartedor.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The home screen and the lists reached from it: the tabs, all posts, followed users' posts, the
 * filter, the "more" tab with the user list and the purchase requests, and the search.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {


    @Before
    public void servers() throws Exception {
        StandIn.ensure();
        ToastUtils.cancel();
        Ui.freshLocalBroadcasts();
    }

    @Test
    public void homeScreenOpensItsScreensAndAsksBeforeLeaving() {
        Activity main = home();
        assertEquals(MainActivity.class, main.getClass());
        // All six tab and toolbar words must be visible on the home screen; their order is not
        // checked.
        assertShows(main.getWindow().getDecorView(), "全部", "关注", "筛选", "更多", "搜索", "发布");

        // logged out: 发布 asks to log in first, for the publish screen
        Ui.tap("发布");
        // Logged out, 发布 leaves a toast and a login Intent. That Intent carries ChangLiang.TO_FABU
        // as its TO_DENGLU_ACTIVITY extra, which sets it apart from the logins opened by 关注 and
        // 我的规格 in other tests.
        assertEquals("还没登录，请先登录", ShadowToast.getTextOfLatestToast().toString());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(ChangLiang.TO_FABU, login.getIntExtra(ChangLiang.TO_DENGLU_ACTIVITY, 0));

        // tapWord is used where the word's own view need not take the tap itself.
        tapWord("搜索");
        assertEquals(SousuoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_wode).performClick();
        assertEquals(WodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a login elsewhere: its broadcast redraws the avatar; 发布 now opens the publish screen
        int avatarBefore = avatarRes(main);
        // loggedIn only writes the account and the preferences and sends nothing, so the test
        // sends the DENGLU_GUANGBO broadcast itself.
        loggedIn(user("13720000101"));
        Intent broadcast = new Intent(ChangLiang.DENGLU_GUANGBO).putExtra(ChangLiang.IS_DENGLU_ZHUNTAI, true);
        LocalBroadcastManager.getInstance(main).sendBroadcast(broadcast);
        Ui.settle(100);
        // avatarBefore was read while logged out and must be the default wode drawable; after the
        // broadcast, the avatar must come from another resource.
        assertEquals(R.drawable.wode, avatarBefore);
        assertTrue(avatarRes(main) != R.drawable.wode);
        Ui.tap("发布");
        assertEquals(FabuYindaoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the back key asks first; 取消 stays, 确定 leaves
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // onKeyDown is called directly, and the main looper is drained so that anything the key
        // posted has run before the dialog's texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertShows(Ui.dialog(), "退出？", "可以按主页键隐藏到后台");
        Ui.tap("取消");
        // 取消 leaves the activity running; a second back key followed by 确定 finishes it.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        Ui.tap("确定");
        assertTrue(main.isFinishing());
    }

    /**
     * The tall w360dp-h1600dp screen lays out more rows at once. findContaining sees only rows the
     * RecyclerView has laid out as children, so the newest rows must all fit on screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void allPostsShowInThreeLayoutsPageByPageWithTheViewersFavourites() throws Exception {
        JSONObject publisher = user("13720000201");
        JSONObject viewer = user("13720000202");
        // Ten older suggestions with no picture are published first. The posts under test are then
        // the newest, and the list holds more than one page for the load-more loop below.
        for (int i = 0; i < 10; i++) {
            publish(publisher, "fabu_jinque", "mucaixx_type", "2", "mucaixx_nairon", "更早的建议B201-" + i, "mucaixx_img", "null");
        }
        // A single-spec post sent through Mucaixx/fabu. Its id is kept for the favourite, and its
        // fields give the row's 樟子松, 板材, width, thickness, length, price and phone.
        String single = publish(publisher, "fabu", "mucaxxi_biaoti", "樟子松板材B201", "mucaixx_nairon", "好货",
                "mucaixx_img", "{\"1\":\"a.jpg\",\"2\":\"b.jpg\",\"3\":\"c.jpg\"}", "mucaixx_yan_ji", "锯材",
                "mucaixx_jicai_info", "板材", "mucaixx_caichong", "樟子松", "mucaixx_chang", "4", "mucaixx_kuan", "100",
                "mucaixx_hou", "20", "mucaixx_canku", "太仓", "mucaixx_jiage", "1800", "mucaixx_chandi", "俄罗斯");
        // An exact-spec post sent through fabu_jinque, with mucaixx_type 1 and an empty
        // mucaixx_guige list; its row shows the content text 多规格.
        publish(publisher, "fabu_jinque", "mucaixx_type", "1", "mucaxxi_biaoti", "进阶规格B201", "mucaixx_nairon", "多规格",
                "mucaixx_img", "{\"1\":\"a.jpg\",\"2\":\"b.jpg\",\"3\":\"c.jpg\"}", "mucaixx_caichong", "辐射松",
                "mucaixx_canku", "太仓", "mucaixx_guige", "[]");
        // The newest post: mucaixx_type 2 with a two-entry picture map, whose row reads 全部2张图片.
        publish(publisher, "fabu_jinque", "mucaixx_type", "2", "mucaixx_nairon", "建议内容B201",
                "mucaixx_img", "{\"1\":\"a.jpg\",\"2\":\"b.jpg\"}");
        // The favourite is set on the server before the viewer logs in and before the home screen
        // loads, so the flags cached for the shown posts must include it.
        api("Shoucang/setshoucan", "mucaixx_id", single, "user_id", viewer.getString("user_id"),
                "mucaixx_faburen", "13720000201");
        loggedIn(viewer);

        Activity main = home();
        Ui.until(() -> rowWith(main, "建议内容B201") != null);
        // newest first: the suggestion, the exact-spec post, the single-spec post, each in its layout
        View suggestion = rowWith(main, "建议内容B201");
        // rowWith climbs from the text to the RecyclerView child, so each assertShows checks the
        // texts of one row only.
        assertShows(suggestion, "全部2张图片");
        View exact = rowWith(main, "进阶规格B201");
        assertShows(exact, "多规格");
        View row = rowWith(main, "樟子松板材B201");
        assertShows(row, "樟子松", "板材", "宽:100mm   厚:20mm", "4m", "13720000201", "1800元", "进入店铺");

        // the viewer's favourite flags are cached for every post shown
        String viewerId = viewer.getString("user_id");
        // isShoucan reads the local ShoucanDao, not the server, and must give 1 for the
        // single-spec post favourited above.
        assertEquals(1, Model.getInstance().getShoucanDao().isShoucan(viewerId, single));

        // the row opens the single-spec details; 进入 opens the publisher's page
        row.performClick();
        // The row click only leaves an Intent; FabuXinagQingActivity is not run. The exact-spec
        // row leads to JinQueGuigeFabuXiangqingActivity instead, so the kind of post decides which
        // details screen opens.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(FabuXinagQingActivity.class.getName(), details.getComponent().getClassName());
        exact.performClick();
        assertEquals(JinQueGuigeFabuXiangqingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Ui.find(row, "进入店铺").performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(UserShuyeActivity.class.getName(), page.getComponent().getClassName());
        // The publisher's page receives the publisher as a serialized UserInfo under
        // TO_SHUYE_Intent, checked here by phone.
        assertEquals("13720000201", ((UserInfo) page.getSerializableExtra(ChangLiang.TO_SHUYE_Intent)).getUser_phone());

        // pull to refresh shows a post made meanwhile; loading more pages ends in "no more"
        publish(publisher, "fabu_jinque", "mucaixx_type", "2", "mucaixx_nairon", "新建议B201", "mucaixx_img", "null");
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout_fabu_list);
        // autoRefresh performs the pull-to-refresh, so the post published after the first load
        // must show without leaving the screen.
        refresh.autoRefresh();
        Ui.until(() -> rowWith(main, "新建议B201") != null);
        RecyclerView list = main.findViewById(R.id.recyclerView_guge_list);
        // At most 50 load-mores. Each round waits for the refresh layout to be idle, pulls, then
        // waits for the row count to grow or for the end toast. The cap ends the loop if the toast
        // never comes.
        for (int i = 0; i < 50 && !"没有了,到底了！".equals(toast()); i++) {
            int before = list.getAdapter().getItemCount();
            Ui.until(() -> refresh.getState() == RefreshState.None);
            refresh.autoLoadMore();
            Ui.until(() -> list.getAdapter().getItemCount() > before || "没有了,到底了！".equals(toast()));
        }
        assertEquals("没有了,到底了！", toast());
        // This publisher's posts alone make 10 + 3 + 1 = 14 rows; posts from other tests can only
        // add to that, hence at least 14.
        assertTrue("rows " + list.getAdapter().getItemCount(), list.getAdapter().getItemCount() >= 14);
    }

    @Test
    public void followedUsersPostsAfterLoggingInFromTheTab() throws Exception {
        JSONObject followed = user("13720000301");
        JSONObject me = user("13720000302");
        publish(followed, "fabu_jinque", "mucaixx_type", "2", "mucaixx_nairon", "关注的人B301", "mucaixx_img", "null");
        // guanzhu_user_phone is the follower and baiguanzhu_user_phone the followed publisher. The
        // follow is stored on the server before the login.
        api("guanzhu/guanzhu", "guanzhu_user_phone", "13720000302", "baiguanzhu_user_phone", "13720000301");

        Activity main = home();
        tapWord("关注");
        // Logged out, the 关注 tab shows a 登录 button instead of rows.
        Ui.until(() -> Ui.find(main.getWindow().getDecorView(), "登录") != null);
        Ui.tap("登录");
        assertEquals("还没登录，请先登录", toast());
        Activity login = Ui.onScreen(Ui.next(main));
        // This time the login screen is actually run; its Intent carries TO_MAIN_GUANZHU_FABU_LIST
        // as the TO_DENGLU_ACTIVITY extra.
        assertEquals(ChangLiang.TO_MAIN_GUANZHU_FABU_LIST,
                login.getIntent().getIntExtra(ChangLiang.TO_DENGLU_ACTIVITY, 0));
        logIn(login, "13720000302");

        Ui.onScreen(main);
        // The parent of bt_denglu is the 关注 tab's layout. Searching only inside it keeps the
        // all-posts tab, whose list uses the same ids, out of the check.
        View tab = (View) main.findViewById(R.id.bt_denglu).getParent();
        Ui.until(() -> rowWith(tab, "关注的人B301") != null);
        assertNull(Ui.find(tab, "登录"));
        String postId = publishedIds(followed).get(0);
        // publishedIds(followed).get(0) is the followed user's only post. It was never favourited,
        // so its cached flag must be 0, which shows flags are cached for this tab's posts too.
        assertEquals(0, Model.getInstance().getShoucanDao().isShoucan(me.getString("user_id"), postId));
    }

    @Test
    public void filterPicksValuesChecksFreeTextAndFoldsAwayWithTheResults() throws Exception {
        JSONObject publisher = user("13720000401");
        publish(publisher, "fabu", "mucaxxi_biaoti", "筛选原木C401", "mucaixx_nairon", "原木好货", "mucaixx_img", "null",
                "mucaixx_yan_ji", "原木", "mucaixx_caichong", "筛松C401", "mucaixx_chang", "4",
                "mucaixx_jinji_qiao", "20", "mucaixx_jinji_da", "24", "mucaixx_canku", "太仓", "mucaixx_jiage", "900",
                "mucaixx_chandi", "俄罗斯");
        publish(publisher, "fabu", "mucaxxi_biaoti", "筛选板材C401", "mucaixx_nairon", "板材好货", "mucaixx_img", "null",
                "mucaixx_yan_ji", "锯材", "mucaixx_jicai_info", "板材", "mucaixx_caichong", "筛松C401", "mucaixx_chang", "4",
                "mucaixx_kuan", "100", "mucaixx_hou", "20", "mucaixx_canku", "太仓", "mucaixx_jiage", "900",
                "mucaixx_chandi", "俄罗斯");

        Activity main = home();
        tapWord("筛选");
        // the tip shows once
        Ui.until(() -> Ui.dialog() != null);
        Ui.tap("知道了");
        assertTrue(SPUtil.getInstance().getShaiquanTisiDialog(main));
        // cl_shaiquan is the filter panel. Its parent also holds the result list and is used below
        // as shaixuan.
        View page = main.findViewById(R.id.cl_shaiquan);

        // 树种: 其它 with free text; one letter is refused
        page.findViewById(R.id.tv_shaixuan_zhushong).performClick();
        pickInDialog("其它");
        freeText("松");
        // A single character is refused with a toast, and the dialog stays open, so the second
        // freeText types into the same box.
        assertEquals("必须至少两个字！！", toast());
        freeText("筛松C401");
        assertEquals("筛松C401", text(page, R.id.tv_shaixuan_zhushong));

        // 材种: 板材 shows width and thickness; their free text has upper limits
        page.findViewById(R.id.tv_shaixuan_caishong).performClick();
        pickInDialog("板材");
        // Picking 板材 shows the width block cl_shaixuan_kuandu and hides cl_shaixuan_jinji; picking
        // 原木 further down does the reverse.
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_shaixuan_kuandu).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.cl_shaixuan_jinji).getVisibility());
        page.findViewById(R.id.tv_shaixuan_changdu).performClick();
        pickInDialog("其它");
        // A length over 20 m is refused: 25 gives a toast, while 4 is accepted and shown as 4米.
        freeText("25");
        assertEquals("输入的长度超过20米了", toast());
        freeText("4");
        assertEquals("4米", text(page, R.id.tv_shaixuan_changdu));
        page.findViewById(R.id.tv_shaixuan_kuandu).performClick();
        pickInDialog("其它");
        // The width limit is 1000 mm: 1200 is refused and 100 accepted. Likewise, with the
        // thickness limit of 300 mm, 400 is refused and 20 is shown as 20mm.
        freeText("1200");
        assertEquals("输入的宽度超过1000毫米了", toast());
        freeText("100");
        page.findViewById(R.id.tv_shaixuan_houdu).performClick();
        pickInDialog("其它");
        freeText("400");
        assertEquals("输入的厚度超过300毫米了", toast());
        freeText("20");
        assertEquals("20mm", text(page, R.id.tv_shaixuan_houdu));
        page.findViewById(R.id.tv_shaixuan_pinpai).performClick();
        pickInDialog("不限");

        // the query finds only the sawn board, then the panel folds away
        Ui.tap("查   询");
        // Once results show, the query button's text becomes 重新查询. The three spaces in 查   询 are
        // part of the button's text and must match.
        Ui.until(() -> "重新查询".equals(text(page, R.id.bt_shaixuan_caqin)));
        View shaixuan = (View) page.getParent();
        // Both posts share the tree 筛松C401, a length of 4 and the same price. Only 板材 with width
        // 100 and thickness 20 tells them apart, so the board matches and the log does not.
        assertNotNull(rowWith(shaixuan, "筛选板材C401"));
        assertNull(rowWith(shaixuan, "筛选原木C401"));
        // A negative translationY means the panel has moved up, out of the way of the results.
        assertTrue(page.getTranslationY() < 0);

        // 原木 with a diameter band finds the log instead; 原木 hides width and thickness
        Ui.tap("重新查询");
        Ui.until(() -> "查   询".equals(text(page, R.id.bt_shaixuan_caqin)));
        page.findViewById(R.id.tv_shaixuan_caishong).performClick();
        pickInDialog("原木");
        assertEquals(View.GONE, page.findViewById(R.id.cl_shaixuan_kuandu).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_shaixuan_jinji).getVisibility());
        page.findViewById(R.id.tv_shaixuan_jinji).performClick();
        // The band 18~26 holds both 20 and 24, the log's mucaixx_jinji_qiao and mucaixx_jinji_da,
        // so the log matches.
        pickInDialog("18~26");
        Ui.tap("查   询");
        Ui.until(() -> "重新查询".equals(text(page, R.id.bt_shaixuan_caqin)));
        assertNotNull(rowWith(shaixuan, "筛选原木C401"));
        assertNull(rowWith(shaixuan, "筛选板材C401"));

        // the tip does not come back
        Activity again = home();
        // home() launches the app again within the same test; the tip flag kept in the preferences
        // must stop the dialog.
        tapWord("筛选");
        Ui.settle(200);
        assertNull(Ui.dialog());
        assertNotNull(again);
    }

    @Test
    public void moreTabOpensPurchasesToolsSpecsAndTheUserList() throws Exception {
        JSONObject someone = user("13720000501");
        // user/gengaiziliao gives the user a name and a company name, the two texts the user-list
        // row is checked for.
        api("user/gengaiziliao", "user_id", someone.getString("user_id"), "user_phone", "13720000501",
                "user_token", someone.getString("user_token"), "user_name", "货主D501", "user_comname", "木业D501");
        Activity main = home();
        tapWord("更多");
        tapWord("求购信息");
        // 求购信息 and 材积计算 need no login; only their Intents are checked here.
        assertEquals(QiugouListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapWord("材积计算");
        assertEquals(CaijiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapWord("我的规格");
        // 我的规格 needs a login. Its toast text starts with 你, unlike the one for 发布, and the login
        // Intent carries TO_GUIGE.
        assertEquals("你还没登录，请先登录", toast());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(ChangLiang.TO_GUIGE, login.getIntExtra(ChangLiang.TO_DENGLU_ACTIVITY, 0));

        tapWord("找货主");
        Activity users = Ui.onScreen(Ui.next(main));
        assertEquals(UserListActivity.class, users.getClass());
        // the newest users come first; further pages load as the list is scrolled
        Ui.until(() -> Ui.find(users.getWindow().getDecorView(), "货主D501") != null);
        View row = Ui.find(users.getWindow().getDecorView(), "货主D501");
        assertShows(rowOf(row), "木业D501");
        // The row itself is tapped, not the name text; it opens UserShuyeActivity with the user
        // passed as UserInfo.
        rowOf(row).performClick();
        Intent page = shadowOf(users).getNextStartedActivity();
        assertEquals(UserShuyeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("13720000501", ((UserInfo) page.getSerializableExtra(ChangLiang.TO_SHUYE_Intent)).getUser_phone());
    }

    @Test
    public void searchKeepsItsHistoryAndSearchesAgainFromATag() throws Exception {
        JSONObject publisher = user("13720000601");
        publish(publisher, "fabu", "mucaxxi_biaoti", "搜索标题E601", "mucaixx_nairon", "E601内容", "mucaixx_img", "null",
                "mucaixx_yan_ji", "锯材", "mucaixx_jicai_info", "板材", "mucaixx_caichong", "樟子松", "mucaixx_chang", "6.6",
                "mucaixx_kuan", "100", "mucaixx_hou", "20", "mucaixx_canku", "太仓", "mucaixx_jiage", "900",
                "mucaixx_chandi", "俄罗斯");
        Activity main = home();
        tapWord("搜索");
        Activity search = Ui.onScreen(Ui.next(main));
        EditText box = search.findViewById(R.id.et_sousuo_edit);
        TextView go = search.findViewById(R.id.tv_toolbar_sonsuo);

        // an empty box searches nothing
        go.performClick();
        // With an empty box, the result fragment ll_sousuo_fragment stays GONE, so nothing was
        // searched.
        assertEquals(View.GONE, search.findViewById(R.id.ll_sousuo_fragment).getVisibility());

        box.setText("E601");
        go.performClick();
        Ui.until(() -> Ui.find(search.findViewById(R.id.ll_sousuo_fragment), "搜索标题E601") != null);
        // a number with 长 or 米 searches by length
        box.setText("长6.6米");
        // This post's title and content do not hold 长6.6米, so the match can only come from its
        // mucaixx_chang value of 6.6.
        go.performClick();
        Ui.until(() -> Ui.find(search.findViewById(R.id.ll_sousuo_fragment), "搜索标题E601") != null);
        box.setText("F601没有");
        go.performClick();
        // A keyword that no post contains shows the empty-result text inside the result fragment.
        Ui.until(() -> Ui.find(search.findViewById(R.id.ll_sousuo_fragment), "没搜到，换个关键字试试！") != null);
        String history = search.getSharedPreferences(ChangLiang.SOUSUO_JILU_XML, Context.MODE_PRIVATE)
                .getString(ChangLiang.SOUSUO_JILU, null);
        // The history is stored as one comma-joined string, newest first: the three searches in
        // reverse order. The empty search left no entry.
        assertEquals("F601没有,长6.6米,E601", history);

        // a new search screen shows the history as tags; a tag searches again
        search.finish();
        Activity again = Ui.onScreen(Ui.start(new Intent(main, SousuoActivity.class)));
        View tags = again.findViewById(R.id.tf_sousuo_jilu);
        // The new screen builds its tags from that string, in the same order.
        assertEquals(List.of("F601没有", "长6.6米", "E601"), Ui.texts(tags));
        Ui.find(tags, "E601").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Ui.until(() -> Ui.find(again.findViewById(R.id.ll_sousuo_fragment), "搜索标题E601") != null);
        // Tapping the tag writes its text into the box as well as searching again.
        assertEquals("E601", ((EditText) again.findViewById(R.id.et_sousuo_edit)).getText().toString());
        rowOf(Ui.find(again.findViewById(R.id.ll_sousuo_fragment), "搜索标题E601")).performClick();
        assertEquals(FabuXinagQingActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // the trash icon clears the history
        again.findViewById(R.id.iv_sousuo_jilu_del).performClick();
        // The trash icon empties the tag view and removes the SOUSUO_JILU key, so reading it gives
        // the default null.
        assertTrue(Ui.texts(tags).isEmpty());
        assertNull(again.getSharedPreferences(ChangLiang.SOUSUO_JILU_XML, Context.MODE_PRIVATE)
                .getString(ChangLiang.SOUSUO_JILU, null));

        // a second dot ends the number: 长6.6.米 searches by length 6.6
        again.finish();
        Activity third = Ui.onScreen(Ui.start(new Intent(main, SousuoActivity.class)));
        ((EditText) third.findViewById(R.id.et_sousuo_edit)).setText("长6.6.米");
        third.findViewById(R.id.tv_toolbar_sonsuo).performClick();
        Ui.until(() -> Ui.find(third.findViewById(R.id.ll_sousuo_fragment), "搜索标题E601") != null);
    }

    @Test
    public void purchaseRequestsListAndSearch() throws Exception {
        JSONObject buyer = user("13720000701");
        // mucaixx_type 3 is used for every post the purchase tests expect on the 求购信息 screen.
        publish(buyer, "fabu_jinque", "mucaixx_type", "3", "mucaixx_nairon", "求购樟子松G701", "mucaixx_img", "null");
        Activity main = home();
        tapWord("更多");
        tapWord("求购信息");
        Activity list = Ui.onScreen(Ui.next(main));
        assertTrue(Ui.texts(list.getWindow().getDecorView()).contains("求购信息"));
        Ui.until(() -> rowContaining(list, "求购樟子松G701") != null);

        // an empty keyword only hints
        list.findViewById(R.id.tv_toolbar_sonsuo).performClick();
        // A search with an empty keyword only sets this hint on the box.
        assertEquals("还没输入关键字", ((EditText) list.findViewById(R.id.et_sousuo_edit)).getHint().toString());

        EditText box = list.findViewById(R.id.et_sousuo_edit);
        box.setText("H701没有");
        list.findViewById(R.id.tv_toolbar_sonsuo).performClick();
        Ui.until(() -> Ui.find(list.getWindow().getDecorView(), "没找到求购信息哦！") != null);
        box.setText("G701");
        list.findViewById(R.id.tv_toolbar_sonsuo).performClick();
        Ui.until(() -> rowContaining(list, "求购樟子松G701") != null);
        // A purchase row opens JinQueGuigeFabuXiangqingActivity, the same details screen as
        // exact-spec posts on the home list.
        rowContaining(list, "求购樟子松G701").performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(JinQueGuigeFabuXiangqingActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void aNewPurchaseSearchAfterTheListEndedShowsEveryPageOfIt() throws Exception {
        JSONObject buyer = user("13720000901");
        publish(buyer, "fabu_jinque", "mucaixx_type", "3", "mucaixx_nairon", "求购榉木K801", "mucaixx_img", "null");
        // Twelve L801 posts plus one K801 post make more than one page, so the list is read to its
        // end before the search.
        for (int i = 0; i < 12; i++) {
            publish(buyer, "fabu_jinque", "mucaixx_type", "3", "mucaixx_nairon", "求购樟子松L801-" + i, "mucaixx_img", "null");
        }
        Activity main = home();
        tapWord("更多");
        tapWord("求购信息");
        Activity list = Ui.onScreen(Ui.next(main));
        Ui.until(() -> rowContaining(list, "L801") != null);
        // The row's parent is the list's RecyclerView. The same view shows the search results, so
        // it is reused after the search.
        RecyclerView rows = (RecyclerView) rowContaining(list, "L801").getParent();
        readToTheEnd(rows);

        ((EditText) list.findViewById(R.id.et_sousuo_edit)).setText("L801");
        list.findViewById(R.id.tv_toolbar_sonsuo).performClick();
        Ui.until(() -> rows.getAdapter().getItemCount() > 0);
        readToTheEnd(rows);
        // L801-0 is the oldest of the twelve, so it shows only if the search loaded its pages
        // again from the first one after the unfiltered list had ended.
        assertNotNull(rowContaining(list, "求购樟子松L801-0"));
    }

    @Test
    public void aFailedRefreshKeepsTheRowsAndAFailedLoadMoreIsAskedForAgain() throws Exception {
        JSONObject publisher = user("13720001001");
        for (int i = 0; i < 25; i++) {
            publish(publisher, "fabu_jinque", "mucaixx_type", "2", "mucaixx_nairon", "分页M1001-" + i, "mucaixx_img", "null");
        }
        Activity main = home();
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout_fabu_list);
        RecyclerView list = main.findViewById(R.id.recyclerView_guge_list);
        // The first page holds 10 rows.
        Ui.until(() -> list.getAdapter().getItemCount() == 10);
        // A refresh in which every request fails must keep the 10 rows instead of clearing them.
        offline(() -> settled(refresh, refresh::autoRefresh));
        assertEquals(10, list.getAdapter().getItemCount());
        offline(() -> settled(refresh, refresh::autoLoadMore));
        // After the failed load-more, this online one must still ask for page 2.
        settled(refresh, refresh::autoLoadMore);
        // page 2 follows page 1: its first row is the 15th newest post
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // Newest first, the 25 posts give -24 to -15 on page 1 and -14 to -5 on page 2. So -14
        // shows only if page 2 was loaded, not skipped.
        assertNotNull(rowWith(main, "分页M1001-14"));
    }

    @Test
    public void followedPostsGoOnWithTheNextPageAfterTheListHadEnded() throws Exception {
        JSONObject earlier = user("13720001101");
        JSONObject later = user("13720001102");
        JSONObject me = user("13720001103");
        // The earlier user's one post is older than all ten of the later user's posts, so once
        // followed it can only come after them, on page 2.
        publish(earlier, "fabu_jinque", "mucaixx_type", "2", "mucaixx_nairon", "后关注N1101", "mucaixx_img", "null");
        for (int i = 0; i < 10; i++) {
            publish(later, "fabu_jinque", "mucaixx_type", "2", "mucaixx_nairon", "关注N1102-" + i, "mucaixx_img", "null");
        }
        api("guanzhu/guanzhu", "guanzhu_user_phone", "13720001103", "baiguanzhu_user_phone", "13720001102");
        loggedIn(me);
        Activity main = home();
        tapWord("关注");
        View tab = (View) main.findViewById(R.id.bt_denglu).getParent();
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout_fabu_list);
        Ui.until(() -> rowWith(tab, "关注N1102-9") != null);
        settled(refresh, refresh::autoLoadMore);
        // Ten rows fill page 1, and the load-more finds nothing more, leaving the end toast.
        assertEquals("没有了,到底了！", toast());

        // following one more user whose posts are older puts them on page 2
        api("guanzhu/guanzhu", "guanzhu_user_phone", "13720001103", "baiguanzhu_user_phone", "13720001101");
        settled(refresh, refresh::autoLoadMore);
        RecyclerView list = tab.findViewById(R.id.recyclerView_guge_list);
        // 10 rows from page 1 plus the 1 older post make 11. That count needs the load-more to ask
        // for page 2 again after the list had ended.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewFilterQueryLoadsItsPagesFromTheFirst() throws Exception {
        JSONObject publisher = user("13720001201");
        for (int i = 0; i < 25; i++) {
            // All 25 posts share 筛松P1201, the only criterion the query sets below.
            publish(publisher, "fabu_jinque", "mucaixx_type", "2", "mucaixx_nairon", "筛选P1201-" + i, "mucaixx_img", "null",
                    "mucaixx_caichong", "筛松P1201");
        }
        Activity main = home();
        tapWord("筛选");
        Ui.until(() -> Ui.dialog() != null);
        Ui.tap("知道了");
        View page = main.findViewById(R.id.cl_shaiquan);
        View shaixuan = (View) page.getParent();
        SmartRefreshLayout refresh = shaixuan.findViewById(R.id.refreshLayout_fabu_list);
        RecyclerView list = shaixuan.findViewById(R.id.recyclerView_guge_list);
        page.findViewById(R.id.tv_shaixuan_zhushong).performClick();
        pickInDialog("其它");
        freeText("筛松P1201");
        Ui.tap("查   询");
        Ui.until(() -> list.getAdapter().getItemCount() == 10);
        settled(refresh, refresh::autoLoadMore);
        // One load-more adds page 2 to page 1: 10 + 10 = 20 rows.
        assertEquals(20, list.getAdapter().getItemCount());

        Ui.tap("重新查询");
        Ui.until(() -> "查   询".equals(text(page, R.id.bt_shaixuan_caqin)));
        Ui.tap("查   询");
        // The new query must start again from page 1: 10 rows, not 20 or 30.
        Ui.until(() -> list.getAdapter().getItemCount() == 10);
        // the new query's next page is its page 2
        settled(refresh, refresh::autoLoadMore);
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 2 of the new query holds -14 to -5. -14 shows only if the load-more after the
        // re-query asked for page 2 rather than page 3.
        assertNotNull(rowWith(shaixuan, "筛选P1201-14"));
    }

    @Test
    public void aRowDrawnIntoAnotherRowsViewShowsOnlyItsOwnPictures() throws Exception {
        JSONObject publisher = user("13720001301");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 60×60 JPEG made with ImageIO is PUT to the server as /mucai/tupian/q1301.jpg_s_.jpg;
        // the picture maps below name q1301.jpg.
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        HttpURLConnection put = (HttpURLConnection) new URL(StandIn.ensure() + "/mucai/tupian/q1301.jpg_s_.jpg").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(jpeg.toByteArray());
        assertEquals(200, put.getResponseCode());
        // One picture map with three entries, all naming q1301.jpg.
        String three = "{\"1\":\"q1301.jpg\",\"2\":\"q1301.jpg\",\"3\":\"q1301.jpg\"}";
        // older: single-spec posts whose picture field is not JSON, exact-spec posts with one picture;
        // newer, drawn first: posts with three pictures
        for (int i = 0; i < 3; i++) {
            // The single-spec posts get mucaixx_img "null", which is not JSON; the exact-spec
            // posts get a one-entry map.
            publish(publisher, "fabu", "mucaxxi_biaoti", "无图Q1301-" + i, "mucaixx_nairon", "好货", "mucaixx_img", "null",
                    "mucaixx_yan_ji", "原木", "mucaixx_caichong", "松", "mucaixx_chang", "4", "mucaixx_jiage", "9");
            publish(publisher, "fabu_jinque", "mucaixx_type", "1", "mucaxxi_biaoti", "一图Q1301-" + i, "mucaixx_nairon", "多规格",
                    "mucaixx_img", "{\"1\":\"q1301.jpg\"}", "mucaixx_guige", "[]");
        }
        for (int i = 0; i < 2; i++) {
            publish(publisher, "fabu", "mucaxxi_biaoti", "三图Q1301-" + i, "mucaixx_nairon", "好货", "mucaixx_img", three,
                    "mucaixx_yan_ji", "原木", "mucaixx_caichong", "松", "mucaixx_chang", "4", "mucaixx_jiage", "9");
            publish(publisher, "fabu_jinque", "mucaixx_type", "1", "mucaxxi_biaoti", "三图进阶Q1301-" + i, "mucaixx_nairon", "多规格",
                    "mucaixx_img", three, "mucaixx_guige", "[]");
        }
        Activity main = home();
        RecyclerView list = main.findViewById(R.id.recyclerView_guge_list);
        // The wait ends once the newest exact-spec row shows and its third image view holds a
        // drawable, so the uploaded picture has loaded.
        Ui.until(() -> rowWith(main, "三图进阶Q1301-1") != null
                && ((ImageView) rowWith(main, "三图进阶Q1301-1").findViewById(R.id.iv_main_item_img_3)).getDrawable() != null);
        // scrolled down as a person would, the older rows are drawn into the newer rows' views
        for (int i = 0; i < 10; i++) {
            // Scrolling through positions 0 to 9, settling at each, makes the RecyclerView rebind
            // views that showed three pictures to the older rows.
            list.scrollToPosition(i);
            Ui.settle(300);
        }
        for (String title : List.of("无图Q1301-0", "一图Q1301-0")) {
            View row = rowWith(main, title);
            assertNotNull(title, row);
            // The 一图 row must show a picture in its first slot and the 无图 row none. Neither row
            // may keep pictures in slots 2 and 3 from the row that used the view before.
            assertEquals(title.startsWith("一图"), ((ImageView) row.findViewById(R.id.iv_main_item_img_1)).getDrawable() != null);
            assertNull(title, ((ImageView) row.findViewById(R.id.iv_main_item_img_2)).getDrawable());
            assertNull(title, ((ImageView) row.findViewById(R.id.iv_main_item_img_3)).getDrawable());
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Pulls the list as a person would and waits until the pull has ended. */
    private static void settled(SmartRefreshLayout refresh, Runnable pull) {
        // First waits for any earlier pull to end. Asserting a state other than None right after
        // the pull proves a pull began, so the last wait cannot pass on the state from before it.
        Ui.until(() -> refresh.getState() == RefreshState.None);
        pull.run();
        assertTrue(refresh.getState() != RefreshState.None);
        Ui.until(() -> refresh.getState() == RefreshState.None);
    }

    /** Taps a word as a person would: the nearest view around it that reacts to taps. */
    private static void tapWord(String word) {
        View view = Ui.find(Ui.top(), word);
        if (view == null) {
            throw new AssertionError("no \"" + word + "\" on screen: " + Ui.texts(Ui.top()));
        }
        // Climbs from the view showing the word to the first ancestor with a click listener. If
        // none has one, the top View of the tree is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Draining the main looper runs the work the click posted before the test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }



    /** Scrolls the list down until it shows that there is no more, as a person reading it all would. */
    private static void readToTheEnd(RecyclerView rows) {
        Ui.until(() -> {
            // Each check scrolls to the last row, which can trigger the next page, and succeeds
            // once 没有更多了 shows inside the list. That text is not the toast 没有了,到底了！.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return Ui.find(rows, "没有更多了") != null;
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int avatarRes(Activity main) {
        // getCreatedFromResId gives the resource id the avatar drawable was made from, so it can
        // be compared with R.drawable.wode.
        return shadowOf(((android.widget.ImageView) main.findViewById(R.id.iv_wode)).getDrawable()).getCreatedFromResId();
    }

    /** Picks an entry of the showing picker dialog's grid. */
    private static void pickInDialog(String entry) {
        Ui.until(() -> Ui.dialog() != null && Ui.find(Ui.dialog(), entry) != null);
        View item = Ui.find(Ui.dialog(), entry);
        android.widget.GridView grid = null;
        View child = item;
        // Climbs from the entry's text to the GridView's direct child, which is the cell to click.
        while (!(child.getParent() instanceof android.widget.GridView)) {
            child = (View) child.getParent();
        }
        grid = (android.widget.GridView) child.getParent();
        // A GridView's children are only its visible cells, so the adapter position is the child
        // index plus getFirstVisiblePosition. With the first visible position at 4, child 2 is
        // position 6.
        grid.performItemClick(child, grid.indexOfChild(child) + grid.getFirstVisiblePosition(), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the picker's free-text box and confirms. */
    private static void freeText(String value) {
        // Works on the dialog that is still showing, so it can be called again after a refused
        // value.
        View dialog = Ui.dialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_caizhi)).setText(value);
        dialog.findViewById(R.id.bt_dialog_caizhi_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }



    private static View rowContaining(Activity activity, String text) {
        // The same lookup as rowWith, used by the purchase-list tests.
        return rowWith(activity, text);
    }







    /** The ids of a user's posts, newest first. */
    private static List<String> publishedIds(JSONObject user) throws Exception {
        // Only page 1 of Mucaixx/getfabuinfo is read, with mucaixx_faburen set to the user's
        // phone.
        JSONArray data = new JSONObject(api("Mucaixx/getfabuinfo", "pageindex", "1",
                "mucaixx_faburen", user.getString("user_phone"))).getJSONArray("data");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            ids.add(data.getJSONObject(i).getString("mucaixx_id"));
        }
        return ids;
    }

}
