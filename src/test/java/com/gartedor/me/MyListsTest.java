package com.gartedor.me;

import static com.gartedor.me.MeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;
import com.gartedor.fabu.activity.FabuActivity;
import com.gartedor.fabu.activity.FabuShoucanListActivity;
import com.gartedor.fabu.activity.FabuXinagQingActivity;
import com.gartedor.model.Model;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.user.activity.UserShuyeActivity;
import com.gartedor.user.activity.WodeActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.WEBUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** My lists from the Me dashboard: my favourites, my posts, the users I follow and my fans. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {


    @Before
    public void servers() throws Exception {
        StandIn.ensure();
        Ui.freshLocalBroadcasts();
    }

    @Test
    public void myFavouritesOpenOneAndRemoveOneAndTheCountFollows() throws Exception {
        String me = "13740000101";
        String seller = "13740000102";
        JSONObject mine = register(me);
        JSONObject other = register(seller);
        // Both posts belong to the seller, and favourite passes the seller as publisher along with
        // my user_id.
        int pine = publish(other, "松木板材");
        int fir = publish(other, "杉木板材");
        favourite(mine, pine, seller);
        favourite(mine, fir, seller);
        storeLogin(me);

        WodeActivity wode = dashboard();
        // The dashboard count loads asynchronously, so Ui.until polls until it shows both
        // favourites before the entry is tapped.
        Ui.until(() -> "2".equals(text(wode, R.id.tv_wode_shoucan_shulian)));
        tapLabel("我的收藏");
        Activity list = Ui.onScreen(Ui.next(wode));
        Ui.until(() -> Ui.find(Ui.top(), "松木板材") != null && Ui.find(Ui.top(), "杉木板材") != null);
        assertTrue(Ui.texts(Ui.top()).contains("我的收藏"));

        rowOf("松木板材").performClick();
        // Tapping a row only records the started Intent on the list's shadow, and that Intent must
        // carry the tapped post as a MucaiFabuInfo extra.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(FabuXinagQingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(pine, ((MucaiFabuInfo) detail.getSerializableExtra(ChangLiang.FABUQINGQIN_Intent)).getMucaixx_id());

        Ui.find(rowOf("杉木板材"), "删除").performClick();
        assertTrue(Ui.texts(Ui.dialog()).contains("取消收藏"));
        // Deleting asks for confirmation first; positive() presses the confirm button and idles
        // the main looper.
        positive();
        Ui.until(() -> Ui.find(list.getWindow().getDecorView(), "杉木板材") == null);
        // Deleting the same favourite a second time answers 500, which shows the server really
        // dropped it and not just the row on screen.
        assertEquals(500, api("Shoucang/delShoucan", "user_id", mine.getString("user_id"), "mucaixx_id", "" + fir).getInt("code"));
        // The local count goes from 2 to 1, and the dashboard figure must follow it.
        assertEquals(1, Model.getInstance().getShuLianDataDao().getShulianDataByUserphone(me).getShoncanlian());
        Ui.until(() -> "1".equals(text(wode, R.id.tv_wode_shoucan_shulian)));

        // My profile's favourites tab (ShoucanFragment) lists the one left.
        Ui.onScreen(wode);
        tapLabel("主页");
        // Tapping 主页 opens my profile, whose favourites tab label carries the count, here 收藏 1.
        Activity profile = Ui.onScreen(Ui.next(wode));
        Ui.until(() -> Ui.find(Ui.top(), "收藏 1") != null);
        Ui.tap("收藏 1");
        Ui.until(() -> Ui.find(Ui.top(), "松木板材") != null);
        assertTrue(Ui.find(profile.getWindow().getDecorView(), "杉木板材") == null);
    }

    @Test
    public void removingAFavouriteTheServerNoLongerHasFailsAndAnEmptyListSaysSo() throws Exception {
        String me = "13740000111";
        String seller = "13740000112";
        register(me);
        int post = publish(register(seller), "榆木原木");
        JSONObject mine = storeLogin(me);
        favourite(mine, post, seller);

        Activity list = Ui.onScreen(list(ChangLiang.SHOUCAN_LIST));
        Ui.until(() -> Ui.find(Ui.top(), "榆木原木") != null);
        // Removes the favourite on the server behind the list's back. The list's own delete then
        // fails, so the failure toast appears and the row stays.
        api("Shoucang/delShoucan", "user_id", mine.getString("user_id"), "mucaixx_id", "" + post);
        Ui.find(rowOf("榆木原木"), "删除").performClick();
        positive();
        Ui.until(() -> "取消收藏失败，可能网络有问题".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Ui.find(list.getWindow().getDecorView(), "榆木原木"));

        // Reopening the list reloads from the server, which now holds no favourites, so the empty
        // message shows.
        Activity again = Ui.onScreen(list(ChangLiang.SHOUCAN_LIST));
        Ui.until(() -> Ui.find(again.getWindow().getDecorView(), "没有收藏内容哦！") != null);
    }

    @Test
    public void myPostsOpenOneAndDeleteOneWithItsPictures() throws Exception {
        String me = "13740000121";
        JSONObject mine = register(me);
        // Each picture has a base object and an _s_.jpg thumbnail, and all six are uploaded so the
        // delete has something to remove.
        String[] pictures = {"tupian/" + me + "_1", "tupian/" + me + "_1_s_.jpg", "tupian/" + me + "_2",
                "tupian/" + me + "_2_s_.jpg", "tupian/" + me + "_3", "tupian/" + me + "_3_s_.jpg"};
        for (String key : pictures) {
            assertEquals(200, oss("PUT", key));
        }
        // The picture JSON maps slots 1 to 3 to the base keys without the tupian/ prefix.
        int post = publish(mine, "橡木板材", "{\"1\":\"" + me + "_1\",\"2\":\"" + me + "_2\",\"3\":\"" + me + "_3\"}");
        storeLogin(me);

        WodeActivity wode = dashboard();
        Ui.until(() -> "1".equals(text(wode, R.id.tv_wode_fabau_shulian)));
        tapLabel("我的发布");
        Activity list = Ui.onScreen(Ui.next(wode));
        Ui.until(() -> Ui.find(Ui.top(), "橡木板材") != null);
        assertTrue(Ui.texts(Ui.top()).contains("我的发布"));
        rowOf("橡木板材").performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(post, ((MucaiFabuInfo) detail.getSerializableExtra(ChangLiang.FABUQINGQIN_Intent)).getMucaixx_id());

        Ui.find(rowOf("橡木板材"), "删除").performClick();
        assertTrue(Ui.texts(Ui.dialog()).contains("删除发布"));
        positive();
        Ui.until(() -> Ui.find(list.getWindow().getDecorView(), "橡木板材") == null);
        // With the only post gone, the server answers 500 for my posts page.
        assertEquals(500, api("Mucaixx/getfabuinfo", "pageindex", "1", "mucaixx_faburen", me).getInt("code"));
        for (String key : pictures) {
            // Picture removal may trail the row's disappearance, so each key is polled until GET
            // returns 404.
            Ui.until(() -> oss("GET", key) == 404);
        }
        assertEquals(0, Model.getInstance().getShuLianDataDao().getShulianDataByUserphone(me).getFabulian());
        Ui.until(() -> "0".equals(text(wode, R.id.tv_wode_fabau_shulian)));
    }

    @Test
    public void deletingAPostTheServerNoLongerHasFailsAndNoPostsLeadToPublishing() throws Exception {
        String me = "13740000131";
        JSONObject mine = register(me);
        int post = publish(mine, "柚木板材");
        storeLogin(me);

        Activity list = Ui.onScreen(list(ChangLiang.FABU_LIST));
        Ui.until(() -> Ui.find(Ui.top(), "柚木板材") != null);
        // As with favourites, the post is deleted on the server first, so the screen's delete
        // fails and keeps the row.
        api("Mucaixx/delFabu", "mucaixx_id", "" + post);
        Ui.find(rowOf("柚木板材"), "删除").performClick();
        positive();
        Ui.until(() -> "没删除，可能网络有问题".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Ui.find(list.getWindow().getDecorView(), "柚木板材"));

        Activity empty = Ui.onScreen(list(ChangLiang.FABU_LIST));
        Ui.until(() -> Ui.find(Ui.top(), "还没发布信息，去发布") != null);
        // With no posts left, the list shows a prompt, and tapping it starts FabuActivity.
        Ui.tap("还没发布信息，去发布");
        assertEquals(FabuActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUsersIFollowAndMyFansUnfollowFollowAndFollowBack() throws Exception {
        String me = "13740000141";
        String a = "13740000142";
        String b = "13740000143";
        String c = "13740000144";
        for (String phone : new String[]{me, a, b, c}) {
            register(phone);
        }
        follow(me, a);
        follow(me, b);
        follow(b, me);
        follow(c, me);
        storeLogin(me);

        WodeActivity wode = dashboard();
        Ui.until(() -> "2".equals(text(wode, R.id.tv_wode_guanzhu_shulian)));
        tapLabel("我的关注");
        Activity follows = Ui.onScreen(Ui.next(wode));
        Ui.until(() -> Ui.find(Ui.top(), a) != null && Ui.find(Ui.top(), b) != null);
        assertEquals("已关注", button(a).getText().toString());
        assertEquals("已互关", button(b).getText().toString());

        // Pressing the button on a followed row unfollows. The label becomes 关注, the relation
        // becomes 0, and the local follow count drops from 2 to 1.
        button(a).performClick();
        Ui.until(() -> "关注".contentEquals(button(a).getText()));
        assertEquals(0, relation(me, a));
        assertEquals(1, Model.getInstance().getShuLianDataDao().getShulianDataByUserphone(me).getGuanzhulian());
        Ui.until(() -> "1".equals(text(wode, R.id.tv_wode_guanzhu_shulian)));
        // The dashboard was brought forward to read its count, so the follows list must be on
        // screen again before its buttons are pressed.
        Ui.onScreen(follows);
        button(a).performClick();
        Ui.until(() -> "已关注".contentEquals(button(a).getText()));
        assertEquals(1, relation(me, a));
        rowOf(a).performClick();
        Intent profile = shadowOf(follows).getNextStartedActivity();
        assertEquals(UserShuyeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(a, ((com.gartedor.model.bean.UserInfo) profile.getSerializableExtra(ChangLiang.TO_SHUYE_Intent)).getUser_phone());

        Ui.onScreen(wode);
        tapLabel("我的粉丝");
        Activity fans = Ui.onScreen(Ui.next(wode));
        Ui.until(() -> Ui.find(Ui.top(), b) != null && Ui.find(Ui.top(), c) != null);
        assertEquals("已互关", button(b).getText().toString());
        assertEquals("回关", button(c).getText().toString());
        // Following c back makes the relation mutual (2). Pressing b's mutual button then
        // unfollows, leaving only b following me (3).
        button(c).performClick();
        Ui.until(() -> "已互关".contentEquals(button(c).getText()));
        assertEquals(2, relation(me, c));
        button(b).performClick();
        Ui.until(() -> "回关".contentEquals(button(b).getText()));
        assertEquals(3, relation(me, b));
        assertNotNull(fans);
    }

    @Test
    public void aProfilesFollowTabFollowsBackAndAsksForLoginWhenLoggedOut() throws Exception {
        String me = "13740000151";
        String a = "13740000152";
        String c = "13740000153";
        for (String phone : new String[]{me, a, c}) {
            register(phone);
        }
        follow(a, c);
        follow(c, me);
        storeLogin(me);

        // Opens a's profile directly, building the user extra with JsonToUserInfo from a's login
        // response.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserShuyeActivity.class);
        intent.putExtra(ChangLiang.TO_SHUYE_Intent, WEBUtil.getInstance().JsonToUserInfo(userOf(a), null));
        Activity profile = Ui.onScreen(Ui.start(intent));
        // a follows only c, so the follow tab reads 关注 1, and c follows me, so its button offers
        // 回关.
        Ui.until(() -> Ui.find(Ui.top(), "关注 1") != null);
        Ui.tap("关注 1");
        Ui.until(() -> Ui.find(Ui.top(), c) != null);
        assertEquals("回关", button(c).getText().toString());
        button(c).performClick();
        Ui.until(() -> "已互关".contentEquals(button(c).getText()));
        assertEquals(2, relation(me, c));

        // Stores a logged-out state. Pressing the button then starts LoginActivity with
        // TO_SET_GUANZHU_LIST in TO_DENGLU_ACTIVITY and leaves the relation at 2.
        ToolsUtils.getInstance().baoCunDengluZhuangtai(profile, false, me, null);
        button(c).performClick();
        Intent login = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(ChangLiang.TO_SET_GUANZHU_LIST, login.getIntExtra(ChangLiang.TO_DENGLU_ACTIVITY, 0));
        assertEquals(2, relation(me, c));
    }

    // ---------------------------------------------------------------- lists

    /** Opens one of my lists as the dashboard does, with my account row as the list's user. */
    private static Activity list(int type) {
        // Builds the same Intent the dashboard sends. The stored login phone selects the account
        // row passed as TO_SHUYE_Intent, and type, such as SHOUCAN_LIST or FABU_LIST, picks the
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FabuShoucanListActivity.class);
        String phone = ToolsUtils.getInstance().getUserPhone(RuntimeEnvironment.getApplication());
        intent.putExtra(ChangLiang.TO_SHUYE_Intent, Model.getInstance().getUserAccountDao().getAccountByUserphone(phone));
        intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, type);
        return Ui.start(intent);
    }

    private static WodeActivity dashboard() {
        return Ui.onScreen((WodeActivity) Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
    }

    /** The list row that shows this text. */
    private static View rowOf(String text) {
        // Climbs from the matched view to the RecyclerView's direct child, so the whole row is
        // returned; the text must sit inside a RecyclerView row.
        View v = Ui.find(Ui.top(), text);
        assertNotNull("no " + text + " on screen", v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the positive button of the dialog on screen. */
    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the caller sees the dialog's
        // effect straight away.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The follow button of the row showing this user. */
    private static TextView button(String phone) {
        // Looks the button up inside that row, since every row has its own tv_item_guanzhu.
        return (TextView) rowOf(phone).findViewById(R.id.tv_item_guanzhu);
    }

    private static void follow(String follower, String followed) throws Exception {
        // Requires a 200 answer, so a failed follow stops the test during setup.
        assertEquals(200, api("guanzhu/guanzhu", "guanzhu_user_phone", follower, "baiguanzhu_user_phone", followed).getInt("code"));
    }

    /** The stand-in's relation of one user to another as the lists code it: 0 none, 1 I follow, 2 both, 3 they follow. */
    private static int relation(String viewer, String other) throws Exception {
        // Reads the viewer's follows and fans pages and checks whether other appears in each. For
        // example, if the viewer follows other but is not followed back, iFollow is true and
        // theyFollow false, giving 1.
        boolean iFollow = lists(api("guanzhu/guanzhuList", "pageindex", "1", "user_phone", viewer,
                "guanzhu_user_phone", viewer), other);
        boolean theyFollow = lists(api("guanzhu/fenshilist", "pageindex", "1", "user_phone", viewer,
                "baiguanzhu_user_phone", viewer), other);
        return iFollow && theyFollow ? 2 : iFollow ? 1 : theyFollow ? 3 : 0;
    }

    private static boolean lists(JSONObject page, String phone) throws Exception {
        // Any answer other than 200 is taken to mean the phone is not listed.
        if (page.getInt("code") != 200) {
            return false;
        }
        for (int i = 0; i < page.getJSONArray("data").length(); i++) {
            if (phone.equals(page.getJSONArray("data").getJSONObject(i).getString("user_phone"))) {
                return true;
            }
        }
        return false;
    }

    /** The user object the stand-in gives at login (nine keys). */
    private static JSONObject userOf(String phone) throws Exception {
        // Logs in with getMd5 of the phone and PSW, then takes the first object of data.
        return api("user/login", "user_phone", phone, "user_psw", ToolsUtils.getMd5(phone, PSW)).getJSONArray("data").getJSONObject(0);
    }

    private static void favourite(JSONObject user, int post, String publisher) throws Exception {
        api("Shoucang/setshoucan", "user_id", user.getString("user_id"), "mucaixx_id", "" + post,
                "mucaixx_faburen", publisher);
    }

    // ---------------------------------------------------------------- helpers









    @Test
    public void aPostWithAPictureDrawnIntoTheRowOfOneWithoutShowsThePicture() throws Exception {
        String me = "13740000161";
        JSONObject mine = register(me);
        // Makes twelve posts of type MUCAIXX_TYPE_JIANYI. Only the last one (i == 11) has a
        // picture; the rest send the string null.
        for (int i = 0; i < 12; i++) {
            api("Mucaixx/fabu_jinque", "user_id", mine.getString("user_id"), "user_token", mine.getString("user_token"),
                    "mucaixx_type", ChangLiang.MUCAIXX_TYPE_JIANYI, "mucaixx_nairon", "建议" + i,
                    "mucaixx_img", i == 11 ? "{\"1\":\"p1\"}" : "null");
        }
        storeLogin(me);
        // The test expects position 0 to hold the last post made, the only one with a picture,
        // with its first slot visible although the rows before it had none.
        View newest = backAtTheTop(Ui.onScreen(list(ChangLiang.FABU_LIST)), 12).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, newest.findViewById(R.id.iv_item_fabu_shoucan_img_1).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void postsWithFewerPicturesShowThoseTheyHaveAndNoneOfARecycledRowsPictures() throws Exception {
        String me = "13740000171";
        JSONObject mine = register(me);
        for (int i = 1; i <= 3; i++) {
            // Uploads thumbnails for p1 to p3, the keys the posts below refer to.
            oss("PUT", "tupian/p" + i + "_s_.jpg");
        }
        // Single-spec (0) and precise (1) posts with pictures, then one of each with one picture, then without.
        for (int i = 0; i < 26; i++) {
            // Type (i + 1) % 2 alternates 1, 0, 1 and so on. Posts 0 to 21 have three pictures, 22
            // and 23 have one, and 24 and 25 have none.
            api("Mucaixx/fabu_jinque", "user_id", mine.getString("user_id"), "user_token", mine.getString("user_token"),
                    "mucaixx_type", "" + (i + 1) % 2, "mucaxxi_biaoti", "板材" + i, "mucaixx_nairon", "板材" + i,
                    "mucaixx_yan_ji", "锯材", "mucaixx_img", i < 22 ? "{\"1\":\"p1\",\"2\":\"p2\",\"3\":\"p3\"}"
                            : i < 24 ? "{\"1\":\"p1\"}" : "null");
        }
        storeLogin(me);
        RecyclerView rows = backAtTheTop(Ui.onScreen(list(ChangLiang.FABU_LIST)), 26);
        // Positions 0 and 1 are expected to be the two posts without pictures and 2 and 3 the two
        // with one. So the first slot is empty then filled, and the second slot stays empty in all
        // four even though recycled rows once showed three pictures.
        for (int position = 0; position < 4; position++) {
            View row = rows.findViewHolderForAdapterPosition(position).itemView;
            ImageView first = row.findViewById(R.id.iv_item_fabu_shoucan_img_1);
            if (position < 2) {
                assertNull(first.getDrawable());
            } else {
                Ui.until(() -> first.getDrawable() != null);
            }
            assertNull(((ImageView) row.findViewById(R.id.iv_item_fabu_shoucan_img_2)).getDrawable());
        }
    }
}
