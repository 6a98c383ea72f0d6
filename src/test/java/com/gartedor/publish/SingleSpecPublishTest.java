/*
 * Drives the single-spec post form (FabuActivity) under Robolectric against the StandIn server.
 * Each test logs in a phone number of its own and reaches the form through the empty 我的发布 list. It
 * then fills the form by taps and by picker results, and checks either the toasts the form shows
 * or the post the server stored. The @Before step has to run before any app class reads the host
 * properties. Photo picking never opens a gallery: pick and handBack answer the picker's intent by
 * calling the library's static result listener.
 */
package com.gartedor.publish;

import static com.gartedor.publish.PublishSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;
import com.gartedor.fabu.activity.FabuActivity;
import com.gartedor.fabu.activity.JianyiFabuActivity;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.WodeActivity;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.broadcast.BroadcastAction;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The single-spec post (FabuActivity) from the empty "my posts" list, and picking, previewing and removing photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleSpecPublishTest {

    @Before
    public void servers() throws Exception {
        // Starts the server only on the JVM's first call and points the app's host properties at
        // it; later calls reuse that port.
        StandIn.ensure();
        // Drops the process-wide LocalBroadcastManager, so screens that earlier tests left alive
        // do not also react to this test's broadcasts.
        Ui.freshLocalBroadcasts();
    }

    @Test
    public void sawnTimberPostFromTheEmptyMyPostsList() throws Exception {
        String phone = "13730000201";
        UserInfo user = loggedIn(phone);
        FabuActivity form = openSingleSpecForm(user);
        fillSawnBoardPost(form);
        // Lets real time pass the picker's 800 ms guard against quick repeat openings, so the tap
        // below does open the picker.
        Ui.pause(850);
        // Here the picker is opened from tv_shangcunTupian instead of the grid's add tile that
        // pick uses; handBack answers either one.
        form.findViewById(R.id.tv_shangcunTupian).performClick();
        handBack(form, jpeg(500, 400), jpeg(500, 400), jpeg(500, 400));
        form.findViewById(R.id.bt_fabu_yes).performClick();
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("发布成功"));

        // The choices "2.44m", "89mm" and "38mm" are stored as "2.44", "89" and "38", so the form
        // sends sizes without units; type "0" marks the single-spec kind.
        JSONObject mine = newestPostOf(phone);
        assertEquals("0", mine.getString("mucaixx_type"));
        assertEquals("辐射松板材特价", mine.getString("mucaxxi_biaoti"));
        assertEquals("锯材", mine.getString("mucaixx_yan_ji"));
        assertEquals("板材", mine.getString("mucaixx_jicai_info"));
        assertEquals("2.44", mine.getString("mucaixx_chang"));
        assertEquals("89", mine.getString("mucaixx_kuan"));
        assertEquals("38", mine.getString("mucaixx_hou"));
        assertEquals("辐射松", mine.getString("mucaixx_caichong"));
        assertEquals("新西兰", mine.getString("mucaixx_chandi"));
        assertEquals("1800", mine.getString("mucaixx_jiage"));
        assertEquals("张家港", mine.getString("mucaixx_canku"));
        // mucaixx_img is itself a JSON text whose keys "1" to "3" name the uploaded objects, one
        // key per picked photo.
        JSONObject img = new JSONObject(mine.getString("mucaixx_img"));
        assertEquals(3, img.length());
        for (int i = 1; i <= 3; i++) {
            // fetch must find each name under /mucai/tupian/, both as is and with "_s_.jpg"
            // appended.
            assertNotNull(fetch("/mucai/tupian/" + img.getString("" + i)));
            assertNotNull(fetch("/mucai/tupian/" + img.getString("" + i) + "_s_.jpg"));
        }
        // 退出 on the success dialog closes the form, and the new post then shows in the user's own
        // post list.
        Ui.tap("退出");
        assertTrue(form.isFinishing());
        assertTrue(myPosts(user).contains("辐射松板材特价"));
    }

    @Test
    public void theSingleSpecFormChecksALogPostInTurn() throws Exception {
        // Each tap on publish stops at the first field that is missing, so the toasts come in the
        // form's order of checks. The order is title (5 or more characters), content (10 or more),
        // kind, log length, diameters, species, origin, price, warehouse, and last at least three
        // photos.
        UserInfo user = loggedIn("13730000202");
        FabuActivity form = openSingleSpecForm(user);
        View publish = form.findViewById(R.id.bt_fabu_yes);
        publish.performClick();
        assertEquals("标题至少5个字！", ShadowToast.getTextOfLatestToast().toString());
        text(form, R.id.et_caiji_biaoti, "俄罗斯樟子松原木");
        text(form, R.id.et_fabu_nairon, "太短");
        publish.performClick();
        assertEquals("详细内容要详细哦，所以要写10字以上！", ShadowToast.getTextOfLatestToast().toString());
        text(form, R.id.et_fabu_nairon, "俄罗斯樟子松原木，径级齐全，欢迎来电");
        publish.performClick();
        assertEquals("还没选择你要发布的是原木或者锯材", ShadowToast.getTextOfLatestToast().toString());
        form.findViewById(R.id.tv_fabu_yangmu).performClick();
        publish.performClick();
        assertEquals("你还没填写原木长度", ShadowToast.getTextOfLatestToast().toString());
        form.findViewById(R.id.tv_fabu_changdu_yanmu).performClick();
        Ui.tap("确定");
        // The length dialog answers an empty entry with a toast and stays open, which is why its
        // field can be filled right after.
        assertEquals("还没输入呢", ShadowToast.getTextOfLatestToast().toString());
        ((EditText) Ui.dialog().findViewById(R.id.et_dialog_guige)).setText("5.8");
        Ui.tap("确定");
        // The entered 5.8 is shown with its label and unit as "长:5.8m".
        assertEquals("长:5.8m", ((TextView) form.findViewById(R.id.tv_fabu_changdu_yanmu)).getText().toString());
        publish.performClick();
        assertEquals("径级还没填写", ShadowToast.getTextOfLatestToast().toString());
        // Both the small and the large diameter are filled before the next check is reached.
        text(form, R.id.et_fabu_jinji_qiao, "26");
        text(form, R.id.et_fabu_jinji_da, "40");
        publish.performClick();
        assertEquals("原木的材质还没选择呢！", ShadowToast.getTextOfLatestToast().toString());
        form.findViewById(R.id.tv_fabu_caizhi).performClick();
        choose("樟子松");
        publish.performClick();
        assertEquals("产地还没选择呢！", ShadowToast.getTextOfLatestToast().toString());
        form.findViewById(R.id.tv_fabu_chandi).performClick();
        choose("俄罗斯");
        publish.performClick();
        assertEquals("价格还没写呢！", ShadowToast.getTextOfLatestToast().toString());
        text(form, R.id.et_fabu_jiage, "1500");
        publish.performClick();
        assertEquals("存货仓库还没填写！", ShadowToast.getTextOfLatestToast().toString());
        text(form, R.id.et_fabu_canku, "满洲里");
        publish.performClick();
        assertEquals("至少要三张图片才能发布哦！", ShadowToast.getTextOfLatestToast().toString());
        // No tap got past the checks, so the server holds no post for this number.
        assertTrue(newestPostsOf("13730000202").isEmpty());
    }

    @Test
    public void photosArePreviewedAndRemovedFromTheGrid() throws Exception {
        UserInfo user = loggedIn("13730000203");
        FabuActivity form = openSingleSpecForm(user);
        File first = jpeg(300, 200);
        File second = jpeg(300, 200);
        File third = jpeg(300, 200);
        pick(form, first, second, third);
        RecyclerView grid = form.findViewById(R.id.recycler_tupian);
        // Three photos plus the add tile, which is always the last row; that is why pick taps row
        // itemCount - 1.
        assertEquals(4, grid.getAdapter().getItemCount());

        // A person looks at the grid before tapping again (the library ignores taps 0.8 s apart).
        Ui.settle(900);
        // Row 1 is the second photo; tapping a photo opens the library's preview at that index.
        row(grid, 1).performClick();
        Intent preview = shadowOf(form).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
        // The preview's delete, as PictureExternalPreviewActivity sends it.
        Bundle deleted = new Bundle();
        deleted.putInt("position", 1);
        BroadcastManager.getInstance(form).action(BroadcastAction.ACTION_DELETE_PREVIEW_POSITION)
                .extras(deleted).broadcast();
        // Deleting position 1 leaves two photos and the add tile.
        Ui.until(() -> grid.getAdapter().getItemCount() == 3);
        // The delete icon on row 0 removes the first photo; until(() -> true) runs the main looper
        // once so the adapter update lands.
        row(grid, 0).findViewById(R.id.iv_del).performClick();
        Ui.until(() -> true);
        assertEquals(2, grid.getAdapter().getItemCount());
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        List<LocalMedia> left = ((com.gartedor.fabu.adapter.TuPianShangcunAbapter) adapter).getData();
        // Only the third file is left, and handBack set androidQToPath to the file's path, so that
        // path is compared.
        assertEquals(third.getPath(), left.get(0).getAndroidQToPath());
    }

    @Test
    public void aClosedSingleSpecFormLeavesLaterUploadsAlone() throws Exception {
        String phone = "13730000204";
        UserInfo user = loggedIn(phone);
        // The form is built directly, not through the post list, because only its closing matters
        // here.
        ActivityController<FabuActivity> single = Robolectric.buildActivity(FabuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FabuActivity.class)).setup();
        // Back on the empty form closes it.
        single.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(single.get().isFinishing());
        // The rest of the lifecycle is run, so the closed form is destroyed before the second form
        // uploads.
        single.pause().stop().destroy();

        Intent simple = new Intent(RuntimeEnvironment.getApplication(), JianyiFabuActivity.class);
        // With isQiugou false, JianyiFabuActivity makes a simple post, which must come back with
        // type "2".
        simple.putExtra("isQiugou", false);
        Activity form = Ui.onScreen(Ui.start(simple));
        text(form, R.id.et_mucaixx_nairon, "白松口料现货，自提优惠");
        pick(form, jpeg(300, 200));
        form.findViewById(R.id.bt_fabu).performClick();
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("发布成功"));
        // Gives any further request half a second to reach the server before counting, so a post
        // also sent by the closed form would show up.
        Ui.settle(500);
        List<JSONObject> posts = newestPostsOf(phone);
        // Exactly one post, and of the simple kind, so nothing from the closed single-spec form
        // was stored.
        assertEquals(1, posts.size());
        assertEquals("2", posts.get(0).getString("mucaixx_type"));
    }

    @Test
    public void anotherPostAfterASawnOneAsksForItsKindAgain() throws Exception {
        FabuActivity form = openSingleSpecForm(loggedIn("13730000205"));
        fillSawnBoardPost(form);
        pick(form, jpeg(300, 200), jpeg(300, 200), jpeg(300, 200));
        form.findViewById(R.id.bt_fabu_yes).performClick();
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("发布成功"));
        // 再发布一条 keeps the same FabuActivity open for the next post.
        Ui.tap("再发布一条");
        text(form, R.id.et_caiji_biaoti, "樟子松板材现货");
        text(form, R.id.et_fabu_nairon, "俄罗斯樟子松板材，量大从优");
        form.findViewById(R.id.bt_fabu_yes).performClick();
        // Title and content pass, yet the kind is asked for again, so the kind chosen for the last
        // post was cleared.
        assertEquals("还没选择你要发布的是原木或者锯材", ShadowToast.getTextOfLatestToast().toString());
        form.findViewById(R.id.tv_fabu_jicai).performClick();
        choose("板材");
        form.findViewById(R.id.bt_fabu_yes).performClick();
        // Choosing 板材 again leads to the board length check, so the length was cleared as well.
        assertEquals("板材长度还没填哦", ShadowToast.getTextOfLatestToast().toString());
    }

    @Test
    public void aFailedPhotoUploadClosesTheProgressAndFreesTheButton() throws Exception {
        UserInfo user = loggedIn("13730000206");
        // The form is opened inside withoutImageStore, and after the failed taps the server must
        // hold no post for this number.
        FabuActivity form = withoutImageStore(() -> openSingleSpecForm(user));
        fillSawnBoardPost(form);
        pick(form, jpeg(300, 200), jpeg(300, 200), jpeg(300, 200));
        publishFailsTwice(form, R.id.bt_fabu_yes);
        assertTrue(newestPostsOf("13730000206").isEmpty());
    }

    @Test
    public void aPhotoLostWhileTheOthersUploadEndsOnlyThatTap() throws Exception {
        UserInfo user = loggedIn("13730000208");
        // The form is opened inside withAPhotoLost and given three photos; the helper gets the
        // phone number and that count of three.
        FabuActivity form = withAPhotoLost(() -> openSingleSpecForm(user));
        fillSawnBoardPost(form);
        pick(form, jpeg(300, 200), jpeg(300, 200), jpeg(300, 200));
        aLostPhotoEndsOnlyItsTap(form, R.id.bt_fabu_yes, "13730000208", 3);
    }

    @Test
    public void aPreviewAfterADraftShowsThePhotosPickedSince() throws Exception {
        UserInfo user = loggedIn("13730000207");
        FabuActivity form = openSingleSpecForm(user);
        pick(form, jpeg(300, 200), jpeg(300, 200), jpeg(300, 200));
        // Back on a form that has photos asks what to do, and 保存并退出 leaves it as a draft.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.tap("保存并退出");
        FabuActivity again = openSingleSpecForm(user);
        File picked = jpeg(300, 200);
        pick(again, picked);
        // After reopening, one new photo is picked, and only that photo may show in the preview.
        assertPreviewShowsOnly(again, picked);
    }

    /** Fills the form with a sawn board post (板材 2.44m * 89mm * 38mm), all but its photos. */
    private static void fillSawnBoardPost(FabuActivity form) {
        text(form, R.id.et_caiji_biaoti, "辐射松板材特价");
        text(form, R.id.et_fabu_nairon, "新西兰辐射松板材，烘干，量大");
        // The kind comes first: 板材 is a sawn kind, whose length, width and thickness choosers
        // follow, while a log uses tv_fabu_changdu_yanmu and the diameter fields instead.
        form.findViewById(R.id.tv_fabu_jicai).performClick();
        choose("板材");
        form.findViewById(R.id.tv_fabu_changdu).performClick();
        choose("2.44m");
        form.findViewById(R.id.tv_fabu_kuandu).performClick();
        choose("89mm");
        form.findViewById(R.id.tv_fabu_houdu).performClick();
        choose("38mm");
        form.findViewById(R.id.tv_fabu_caizhi).performClick();
        choose("辐射松");
        form.findViewById(R.id.tv_fabu_chandi).performClick();
        choose("新西兰");
        text(form, R.id.et_fabu_jiage, "1800");
        text(form, R.id.et_fabu_canku, "张家港");
    }

    /** 我的 -> 我的发布 (empty) -> 还没发布信息，去发布. */
    private static FabuActivity openSingleSpecForm(UserInfo user) {
        Intent toWode = new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class);
        Activity wode = Ui.onScreen(Ui.start(toWode));
        wode.findViewById(R.id.iv_wode_fabu).performClick();
        Activity list = Ui.onScreen(Ui.next(wode));
        // The list is filled from the server asynchronously, so the empty-list prompt is waited
        // for before it is tapped.
        Ui.until(() -> Ui.find(list.getWindow().getDecorView(), "还没发布信息，去发布") != null);
        Ui.tap("还没发布信息，去发布");
        // onScreen makes the form the window that Ui.top falls back to when no dialog shows.
        return Ui.onScreen((FabuActivity) Ui.next(list));
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the add tile and hands back the files as the gallery would. */
    private static void pick(Activity form, File... files) {
        // Repeated pick calls would otherwise fall within the picker's 800 ms guard, and their
        // taps would open nothing.
        Ui.pause(850);
        RecyclerView grid = form.findViewById(R.id.recycler_tupian);
        // The add tile is always the last row, whose iv_tupian opens the picker.
        row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.iv_tupian).performClick();
        handBack(form, files);
    }

    /** The gallery the form opened hands back the files. */
    private static void handBack(Activity form, File... files) {
        // getNextStartedActivity also removes the intent, so each opening is answered once; null
        // means the tap opened no picker.
        Intent gallery = shadowOf(form).getNextStartedActivity();
        assertNotNull(gallery);
        List<LocalMedia> result = new ArrayList<>();
        for (File f : files) {
            // Path, real path and Android Q path all name the same file, so whichever path the
            // form reads, it finds the photo.
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            m.setAndroidQToPath(f.getPath());
            m.setMimeType("image/jpeg");
            m.setSize(f.length());
            result.add(m);
        }
        // The form's result callback is the library's static listener, called here just as the
        // picker calls it when it finishes.
        PictureSelectionConfig.listener.onResult(result);
        // Runs the main looper once, so the grid update posted by the callback is applied before
        // returning.
        Ui.until(() -> true);
    }

}
