package com.gartedor.publish;

import static com.gartedor.publish.PublishSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;
import com.gartedor.fabu.activity.JingQueGuiGeFabuActivity;
import com.gartedor.fabu.activity.MainActivity;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.fabu.activity.QiugouListActivity;
import com.gartedor.model.bean.GuigeInfo;
import com.gartedor.user.activity.GuigeActivity;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToolsUtils;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Publishing from the home screen's 发布: the guide, the precise-spec, simple and purchase forms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {

    @Before
    public void servers() throws Exception {
        StandIn.ensure();
        Ui.freshLocalBroadcasts();
    }

    @Test
    public void precisePostUploadsStampedPhotosAndSendsTheSpecs() throws Exception {
        String phone = "13730000101";
        UserInfo user = loggedIn(phone);
        // Gives the user one saved spec on the server, with the form values percent-encoded, so
        // the spec screen has a row to pick.
        StandIn.post("guige/addguige", "user_id=" + user.getUser_id() + "&guige_huozhong=%E6%9D%BF%E6%9D%90&guige_chang=4"
                + "&guige_kuan=89&guige_hou=38&guige_pinpai=Canfor&guige_dengji=2%E7%BA%A7");
        JingQueGuiGeFabuActivity form = (JingQueGuiGeFabuActivity) openForm("精确规格发布");
        text(form, R.id.et_mucaxxi_biaoti, "加松板材现货");
        text(form, R.id.et_mucaixx_nairon, "加拿大进口板材，质量稳定");
        form.findViewById(R.id.tv_mucaixx_caichong).performClick();
        choose("加松");
        form.findViewById(R.id.tv_mucaixx_canku).performClick();
        choose("华辰仓库");
        text(form, R.id.et_mucaixx_jiage, "2300");
        text(form, R.id.et_mucaixx_weizhi, "太仓");
        form.findViewById(R.id.view_mucaixx_add_guige).performClick();
        // peek leaves the request in place; its intent is needed later to route the spec screen's
        // result back to the form.
        Intent toSpecs = shadowOf(form).peekNextStartedActivityForResult().intent;
        GuigeActivity specs = Ui.onScreen((GuigeActivity) Ui.next(form));
        RecyclerView rows = specs.findViewById(R.id.recycler_view);
        // Spec rows come from the server, so the test waits until at least one has loaded.
        Ui.until(() -> rows.getAdapter().getItemCount() > 0);
        row(rows, 0).performClick();
        Ui.tap("确认选择");
        assertTrue(specs.isFinishing());
        // Robolectric does not pass results between activities by itself; this delivers the spec
        // screen's result intent as if that screen had returned.
        shadowOf(form).receiveResult(toSpecs, Activity.RESULT_OK, shadowOf(specs).getResultIntent());
        Ui.onScreen(form);
        RecyclerView chosen = form.findViewById(R.id.recycler_guige);
        // The chosen row shows length, thickness and width: chang 4, hou 38 and kuan 89 become 4米
        // * 38mm * 89mm.
        assertTrue(Ui.texts(row(chosen, 0)).contains("4米 * 38mm * 89mm"));
        File big = noisyJpeg(1800, 1400);
        // The big photo must be over 1.5 MB so that the later size check can show the form shrank
        // it.
        assertTrue(big.length() > 1500000);
        File small1 = jpeg(400, 300);
        File small2 = jpeg(400, 300);
        pick(form, big, small1, small2);
        long before = big.length();
        form.findViewById(R.id.bt_fabu).performClick();
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("发布成功"));
        // The same file is now smaller, so publishing rewrote the picked file on disk.
        assertTrue(big.length() < before);

        JSONObject mine = newestPostOf(phone);
        // mucaixx_type tells the forms apart: 1 here, 2 for the simple form, 3 for a purchase
        // request.
        assertEquals("1", mine.getString("mucaixx_type"));
        assertEquals("加松板材现货", mine.getString("mucaxxi_biaoti"));
        assertEquals("加松", mine.getString("mucaixx_caichong"));
        assertEquals("华辰仓库", mine.getString("mucaixx_canku"));
        assertEquals("2300", mine.getString("mucaixx_jiage"));
        assertEquals("太仓", mine.getString("mucaixx_weizhi"));
        JSONArray guige = new JSONArray(mine.getString("mucaixx_guige"));
        assertEquals(1, guige.length());
        assertEquals("板材", guige.getJSONObject(0).getString("guige_huozhong"));
        // mucaixx_img is a JSON object held as a string; its keys 1 to n each name one uploaded
        // photo.
        JSONObject img = new JSONObject(mine.getString("mucaixx_img"));
        assertEquals(3, img.length());
        for (int i = 1; i <= 3; i++) {
            String name = img.getString("" + i);
            // Stored names begin with mucai_ and the poster's phone, and each full photo has a
            // thumbnail stored beside it under the name plus _s_.jpg.
            assertTrue(name, name.startsWith("mucai_" + phone + "_"));
            Bitmap stored = fetch("/mucai/tupian/" + name);
            assertNotNull(stored);
            assertNotNull(fetch("/mucai/tupian/" + name + "_s_.jpg"));
        }
        // differsFromBackground looks in the lower-right quarter for red far above the fill of a
        // jpeg() photo.
        Bitmap stamped = fetch("/mucai/tupian/" + img.getString("2"));
        assertTrue("phone stamped in the lower right", differsFromBackground(stamped));
        // 退出 finishes the form; the 我的 list then shows the post as its title followed by " 标".
        Ui.tap("退出");
        assertTrue(form.isFinishing());
        assertTrue(myPosts(user).contains("加松板材现货 标"));
    }

    @Test
    public void theGuideOpensEachFormAndAsksGuestsToLogIn() throws Exception {
        // No one is logged in yet at this point, so 发布 gives a toast and starts LoginActivity
        // instead of the guide.
        MainActivity main = Ui.onScreen((MainActivity) Ui.start(
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        main.findViewById(R.id.tv_fabu).performClick();
        assertEquals("还没登录，请先登录", ShadowToast.getTextOfLatestToast().toString());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(ChangLiang.TO_FABU, login.getIntExtra(ChangLiang.TO_DENGLU_ACTIVITY, 0));

        loggedIn("13730000102");
        assertEquals(JingQueGuiGeFabuActivity.class, openForm("精确规格发布").getClass());
        Activity simple = openForm("简易发布");
        // Each default is the opposite of the expected value, so a missing isQiugou extra fails
        // the check; the simple and purchase forms differ by this extra and by their titles.
        assertFalse(simple.getIntent().getBooleanExtra("isQiugou", true));
        assertTrue(Ui.texts(simple.getWindow().getDecorView()).contains("简易信息发布"));
        Activity wanted = openForm("求购发布");
        assertTrue(wanted.getIntent().getBooleanExtra("isQiugou", false));
        assertTrue(Ui.texts(wanted.getWindow().getDecorView()).contains("求购信息发布"));
    }

    @Test
    public void thePreciseFormChecksEachFieldInTurn() throws Exception {
        loggedIn("13730000103");
        JingQueGuiGeFabuActivity form = (JingQueGuiGeFabuActivity) openForm("精确规格发布");
        View publish = form.findViewById(R.id.bt_fabu);
        // Each tap reports only the first check that fails, so the fields are filled one at a time
        // in the form's order.
        publish.performClick();
        assertEquals("标题至少5个字！", ShadowToast.getTextOfLatestToast().toString());
        // The title has five characters, the fewest it accepts; the one-character content then
        // fails the six-character rule.
        text(form, R.id.et_mucaxxi_biaoti, "樟子松方木");
        text(form, R.id.et_mucaixx_nairon, "短");
        publish.performClick();
        assertEquals("详细内容要详细哦，所以要6个字以上！", ShadowToast.getTextOfLatestToast().toString());
        text(form, R.id.et_mucaixx_nairon, "樟子松方木一批，价格面议");
        publish.performClick();
        assertEquals("还没选择树种", ShadowToast.getTextOfLatestToast().toString());
        form.findViewById(R.id.tv_mucaixx_caichong).performClick();
        // 其它 opens a dialog for a typed species: one character is refused, two are accepted and
        // shown in the field.
        choose("其它");
        ((EditText) Ui.dialog().findViewById(R.id.et_dialog_caizhi)).setText("柚");
        Ui.tap("确定");
        assertEquals("必须至少两个字！！", ShadowToast.getTextOfLatestToast().toString());
        ((EditText) Ui.dialog().findViewById(R.id.et_dialog_caizhi)).setText("柚木");
        Ui.tap("确定");
        assertEquals("柚木", ((TextView) form.findViewById(R.id.tv_mucaixx_caichong)).getText().toString());
        publish.performClick();
        assertEquals("还没选择仓库", ShadowToast.getTextOfLatestToast().toString());
        form.findViewById(R.id.tv_mucaixx_canku).performClick();
        choose("龙达仓库");
        publish.performClick();
        assertEquals("还没添加规格", ShadowToast.getTextOfLatestToast().toString());
        GuigeInfo spec = new GuigeInfo();
        spec.setGuige_id("9001");
        spec.setGuige_huozhong("原木");
        spec.setGuige_chang("6");
        spec.setGuige_jinjiqiao("28~36");
        ArrayList<GuigeInfo> picked = new ArrayList<>();
        picked.add(spec);
        form.findViewById(R.id.view_mucaixx_add_guige).performClick();
        // get, unlike peek, takes the request away; the result is built by hand, with the specs
        // under guigeInfoList_json, and the spec screen never opens.
        Intent toSpecs = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(toSpecs, Activity.RESULT_OK, new Intent().putExtra("guigeInfoList_json", picked));
        // Two photos, one short of the three that the precise form needs.
        pick(form, jpeg(300, 200), jpeg(300, 200));
        publish.performClick();
        assertEquals("至少要三张图片才能发布哦！", ShadowToast.getTextOfLatestToast().toString());
        // None of the refused taps reached the server.
        assertTrue(newestPostsOf("13730000103").isEmpty());
    }

    @Test
    public void simpleSalePostWithOnePhoto() throws Exception {
        String phone = "13730000104";
        UserInfo user = loggedIn(phone);
        Activity form = openForm("简易发布");
        // Two characters fail the six-character content check before anything is sent.
        text(form, R.id.et_mucaixx_nairon, "五米");
        form.findViewById(R.id.bt_fabu).performClick();
        assertEquals("详细内容要详细哦，所以要6个字以上！", ShadowToast.getTextOfLatestToast().toString());
        text(form, R.id.et_mucaixx_nairon, "辐射松原木二十方，太仓自提");
        pick(form, jpeg(640, 480));
        form.findViewById(R.id.bt_fabu).performClick();
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("发布成功"));
        JSONObject mine = newestPostOf(phone);
        assertEquals("2", mine.getString("mucaixx_type"));
        assertEquals("辐射松原木二十方，太仓自提", mine.getString("mucaixx_nairon"));
        JSONObject img = new JSONObject(mine.getString("mucaixx_img"));
        assertEquals(1, img.length());
        Bitmap thumbnail = fetch("/mucai/tupian/" + img.getString("1") + "_s_.jpg");
        // The thumbnail's shorter side is 150 pixels; for this 640×480 photo that side is the
        // height.
        assertEquals(150, Math.min(thumbnail.getWidth(), thumbnail.getHeight()));
        assertNotNull(fetch("/mucai/tupian/" + img.getString("1")));
        Ui.tap("退出");
        assertTrue(myPosts(user).contains("辐射松原木二十方，太仓自提 标"));
    }

    @Test
    public void purchaseRequestShowsInThePurchaseList() throws Exception {
        String phone = "13730000105";
        loggedIn(phone);
        Activity form = openForm("求购发布");
        // nanoTime makes the text unique, so the search below finds only this run's request.
        String wanted = "求购花旗松板材 " + System.nanoTime();
        text(form, R.id.et_mucaixx_nairon, wanted);
        form.findViewById(R.id.bt_fabu).performClick();
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("发布成功"));
        JSONObject mine = newestPostOf(phone);
        assertEquals("3", mine.getString("mucaixx_type"));
        // A purchase request carries no photos, so mucaixx_img is null.
        assertTrue(mine.isNull("mucaixx_img"));
        Ui.tap("退出");
        assertTrue(form.isFinishing());

        Activity list = Ui.onScreen(Ui.start(new Intent(RuntimeEnvironment.getApplication(), QiugouListActivity.class)));
        ((EditText) list.findViewById(R.id.et_sousuo_edit)).setText(wanted);
        list.findViewById(R.id.tv_toolbar_sonsuo).performClick();
        // The matching row shows the text followed by " 标"; the test waits until it appears.
        Ui.until(() -> Ui.texts(list.getWindow().getDecorView()).contains(wanted + " 标"));
    }

    @Test
    public void publishTellsFailureAndLoginAgainApart() throws Exception {
        String phone = "13730000106";
        loggedIn(phone);
        Activity form = openForm("简易发布");
        // Six blanks pass the form's length check; the server finds no content.
        text(form, R.id.et_mucaixx_nairon, "      ");
        form.findViewById(R.id.bt_fabu).performClick();
        // The server's refusal shows the general failure message, and nothing is stored.
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("发布失败了，请一会再试"));
        assertTrue(newestPostsOf(phone).isEmpty());

        // Logged in elsewhere since: the token kept here is no longer the server's.
        String hash = ToolsUtils.getMd5(phone, "abc123");
        StandIn.post("user/login", "user_phone=" + phone + "&user_psw=" + hash);
        text(form, R.id.et_mucaixx_nairon, "落叶松原木一车，价格电议");
        Ui.until(() -> true);
        form.findViewById(R.id.bt_fabu).performClick();
        // An outdated token gives a different message from a refused post, and the form starts
        // LoginActivity.
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("请你重新登录一下再发布"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(newestPostsOf(phone).isEmpty());
    }

    @Test
    public void simpleFormDraftIsSavedRestoredAndDiscarded() throws Exception {
        String phone = "13730000107";
        loggedIn(phone);
        // The draft is made in the purchase form but read back in the simple form, since both use
        // the BAOCUN_JIANYI_FABU_XML file for this phone.
        Activity form = openForm("求购发布");
        text(form, R.id.et_mucaixx_nairon, "求购铁杉方木五十方");
        File photo = jpeg(300, 200);
        pick(form, photo);
        // With text and a photo entered, back asks whether to save instead of closing at once.
        back(form);
        assertTrue(Ui.texts(Ui.dialog()).contains("要保存吗？"));
        Ui.tap("保存并退出");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast().toString());
        assertTrue(form.isFinishing());
        SharedPreferences draft = RuntimeEnvironment.getApplication()
                .getSharedPreferences("BAOCUN_JIANYI_FABU_XML" + phone, Context.MODE_PRIVATE);
        // The draft holds the form under MucaiFabuInfo and the photo's path under key 0.
        assertTrue(draft.getString("MucaiFabuInfo", "").contains("求购铁杉方木五十方"));
        assertTrue(draft.getString("0", "").contains(photo.getName()));

        Activity again = openForm("简易发布");
        assertEquals("求购铁杉方木五十方", ((EditText) again.findViewById(R.id.et_mucaixx_nairon)).getText().toString());
        // Two items: the restored photo plus the add tile, which always comes last.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recycler_tupian)).getAdapter().getItemCount());
        back(again);
        Ui.tap("不保存退出");
        assertTrue(again.isFinishing());
        // 不保存退出 deletes the saved draft, so the next form opens empty.
        assertFalse(draft.contains("MucaiFabuInfo"));
        Activity empty = openForm("简易发布");
        assertEquals("", ((EditText) empty.findViewById(R.id.et_mucaixx_nairon)).getText().toString());
        // Only the add tile is left.
        assertEquals(1, ((RecyclerView) empty.findViewById(R.id.recycler_tupian)).getAdapter().getItemCount());
        // With nothing entered, back finishes the form without asking whether to save.
        back(empty);
        assertTrue(empty.isFinishing());
    }

    @Test
    public void preciseFormDraftComesBackWithItsSpecsAndPublishes() throws Exception {
        String phone = "13730000108";
        loggedIn(phone);
        JingQueGuiGeFabuActivity form = (JingQueGuiGeFabuActivity) openForm("精确规格发布");
        GuigeInfo spec = new GuigeInfo();
        spec.setGuige_id("9002");
        spec.setGuige_huozhong("原木");
        spec.setGuige_chang("6");
        spec.setGuige_jinjiqiao("28~36");
        spec.setGuige_pinpai("Canfor");
        spec.setGuige_dengji("A级");
        fillPrecisePost(form, spec);
        pick(form, jpeg(300, 200), jpeg(300, 200), jpeg(300, 200));
        back(form);
        Ui.tap("保存并退出");
        assertTrue(form.isFinishing());

        JingQueGuiGeFabuActivity again = (JingQueGuiGeFabuActivity) openForm("精确规格发布");
        assertEquals("铁杉原木整柜", ((EditText) again.findViewById(R.id.et_mucaxxi_biaoti)).getText().toString());
        assertEquals("铁杉", ((TextView) again.findViewById(R.id.tv_mucaixx_caichong)).getText().toString());
        assertEquals("龙达仓库", ((TextView) again.findViewById(R.id.tv_mucaixx_canku)).getText().toString());
        // Four items: the three restored photos and the add tile.
        assertEquals(4, ((RecyclerView) again.findViewById(R.id.recycler_tupian)).getAdapter().getItemCount());
        RecyclerView specs = again.findViewById(R.id.recycler_guige);
        assertEquals(1, specs.getAdapter().getItemCount());
        // The restored spec row shows length and diameter range: chang 6 and jinjiqiao 28~36
        // become 6米 Φ28~36.
        assertTrue(Ui.texts(row(specs, 0)).contains("6米 Φ28~36"));
        again.findViewById(R.id.bt_fabu).performClick();
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("发布成功"));
        JSONArray sent = new JSONArray(newestPostOf(phone).getString("mucaixx_guige"));
        assertEquals(1, sent.length());
        // The published spec is the one from the draft, known by its id 9002.
        assertEquals("9002", sent.getJSONObject(0).getString("guige_id"));
        // Publishing a restored draft clears it from the precise form's own file, BAOCUN_FABU_XML
        // plus the phone.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("BAOCUN_FABU_XML" + phone,
                Context.MODE_PRIVATE).contains("MucaiFabuInfo"));
    }

    @Test
    public void anotherSimplePostSendsOnlyItsOwnPhotos() throws Exception {
        String phone = "13730000109";
        loggedIn(phone);
        Activity form = openForm("简易发布");
        text(form, R.id.et_mucaixx_nairon, "辐射松原木二十方，太仓自提");
        pick(form, jpeg(300, 200), jpeg(300, 200), jpeg(300, 200));
        form.findViewById(R.id.bt_fabu).performClick();
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("发布成功"));
        // 再发布一条 keeps the same form open for a new post.
        Ui.tap("再发布一条");
        text(form, R.id.et_mucaixx_nairon, "落叶松原木一车，价格电议");
        pick(form, jpeg(300, 200));
        form.findViewById(R.id.bt_fabu).performClick();
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("发布成功"));
        // The second post holds only its own photo, not the three sent with the first.
        assertEquals(1, new JSONObject(newestPostOf(phone).getString("mucaixx_img")).length());
    }

    @Test
    public void aPhotoRemovedFromADraftStaysRemoved() throws Exception {
        loggedIn("13730000110");
        for (String button : new String[] {"简易发布", "精确规格发布"}) {
            // Runs the same steps for both forms, which keep their drafts in separate files.
            Activity again = draftOfThreePhotosOpenedAgain(button);
            // Row 2 is the third photo; its delete button removes it before the draft is saved
            // again.
            row(again.findViewById(R.id.recycler_tupian), 2).findViewById(R.id.iv_del).performClick();
            back(again);
            Ui.tap("保存并退出");
            // Three items after reopening: the two remaining photos and the add tile.
            assertEquals(3, ((RecyclerView) openForm(button).findViewById(R.id.recycler_tupian)).getAdapter().getItemCount());
        }
    }

    @Test
    public void aPreviewAfterADraftShowsThePhotosPickedSince() throws Exception {
        loggedIn("13730000111");
        for (String button : new String[] {"简易发布", "精确规格发布"}) {
            Activity again = draftOfThreePhotosOpenedAgain(button);
            File picked = jpeg(300, 200);
            pick(again, picked);
            // The preview started from the first row must list only the photo picked after
            // reopening, and none from the draft.
            assertPreviewShowsOnly(again, picked);
        }
    }

    @Test
    public void aFailedPhotoUploadClosesTheProgressAndFreesTheButton() throws Exception {
        String phone = "13730000112";
        loggedIn(phone);
        // Only the opening runs with the unreachable endpoint, and the form's client keeps it for
        // every later upload.
        Activity simple = withoutImageStore(() -> openForm("简易发布"));
        text(simple, R.id.et_mucaixx_nairon, "辐射松原木二十方，太仓自提");
        pick(simple, jpeg(300, 200));
        publishFailsTwice(simple, R.id.bt_fabu);
        JingQueGuiGeFabuActivity precise = (JingQueGuiGeFabuActivity) withoutImageStore(() -> openForm("精确规格发布"));
        GuigeInfo spec = new GuigeInfo();
        spec.setGuige_id("9003");
        spec.setGuige_huozhong("原木");
        spec.setGuige_chang("6");
        fillPrecisePost(precise, spec);
        pick(precise, jpeg(300, 200), jpeg(300, 200), jpeg(300, 200));
        publishFailsTwice(precise, R.id.bt_fabu);
        // Neither form's failed taps stored a post.
        assertTrue(newestPostsOf(phone).isEmpty());
    }

    @Test
    public void aPhotoLostWhileTheOthersUploadEndsOnlyThatTap() throws Exception {
        String phone = "13730000113";
        loggedIn(phone);
        // The failing bucket has to be in place while the form opens, because its client takes the
        // endpoint at that moment.
        Activity simple = withAPhotoLost(() -> openForm("简易发布"));
        text(simple, R.id.et_mucaixx_nairon, "辐射松原木二十方，太仓自提");
        pick(simple, jpeg(300, 200), jpeg(300, 200));
        aLostPhotoEndsOnlyItsTap(simple, R.id.bt_fabu, phone, 2);
    }

    @Test
    public void aPhotoLostWhileTheOthersUploadEndsOnlyThatTapOfThePreciseForm() throws Exception {
        loggedIn("13730000114");
        Activity precise = withAPhotoLost(() -> openForm("精确规格发布"));
        GuigeInfo spec = new GuigeInfo();
        spec.setGuige_id("9004");
        spec.setGuige_huozhong("原木");
        spec.setGuige_chang("6");
        fillPrecisePost(precise, spec);
        pick(precise, jpeg(300, 200), jpeg(300, 200), jpeg(300, 200));
        aLostPhotoEndsOnlyItsTap(precise, R.id.bt_fabu, "13730000114", 3);
    }

    // ---------------------------------------------------------------- helpers

    /** Picks three photos in the form, saves the draft on the way out, and opens the form again. */
    private static Activity draftOfThreePhotosOpenedAgain(String button) throws Exception {
        Activity form = openForm(button);
        pick(form, jpeg(300, 200), jpeg(300, 200), jpeg(300, 200));
        back(form);
        Ui.tap("保存并退出");
        // The form returned has the three photos back, with the add tile as a fourth row.
        return openForm(button);
    }

    /** Fills the precise form with a 铁杉 post at 龙达仓库 and the given spec, all but its photos. */
    private static void fillPrecisePost(Activity form, GuigeInfo spec) {
        text(form, R.id.et_mucaxxi_biaoti, "铁杉原木整柜");
        text(form, R.id.et_mucaixx_nairon, "铁杉原木整柜出售，手续齐全");
        form.findViewById(R.id.tv_mucaixx_caichong).performClick();
        choose("铁杉");
        form.findViewById(R.id.tv_mucaixx_canku).performClick();
        choose("龙达仓库");
        ArrayList<GuigeInfo> picked = new ArrayList<>();
        picked.add(spec);
        form.findViewById(R.id.view_mucaixx_add_guige).performClick();
        // The spec screen never appears: its request intent is taken and answered with the given
        // spec.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("guigeInfoList_json", picked));
    }

    /** The back key, as the system hands it to the screen. */
    private static void back(Activity a) {
        // Calls onKeyDown directly with a down event, so the activity's own back handling runs as
        // it would for a key press.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.until(() -> true);
    }

    /** Taps the add tile and hands back the files as the gallery would. */
    private static void pick(Activity form, File... files) {
        // Waits 850 ms before touching the photo grid, as assertPreviewShowsOnly does.
        Ui.pause(850);
        RecyclerView grid = form.findViewById(R.id.recycler_tupian);
        // The add tile is the grid's last row, and tapping its image must start the gallery.
        row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.iv_tupian).performClick();
        Intent gallery = shadowOf(form).getNextStartedActivity();
        assertNotNull(gallery);
        List<LocalMedia> result = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            // All three paths point to the file, so whichever one the form reads leads to it.
            m.setAndroidQToPath(f.getPath());
            m.setMimeType("image/jpeg");
            m.setSize(f.length());
            result.add(m);
        }
        // The result goes to the library's static listener instead of coming back as an activity
        // result, so pick relies on the tap above having opened the gallery from this form.
        PictureSelectionConfig.listener.onResult(result);
        Ui.until(() -> true);
    }

}
