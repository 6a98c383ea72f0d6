/*
 * Drives the spec screens end to end. Specs are seeded by posting to StandIn's guige/addguige, the
 * screens are opened and tapped, and specsOf reads back what was stored through guige/getGuige.
 * Lists come newest first in pages of 10, so a spec's row and its JSON index both follow the order
 * of adding. Pick mode is opened from the precise-spec post form with isFabuguige 1 and returns
 * the chosen specs as the guigeInfoList_json result, which the tests hand to the form with
 * receiveResult. Each test logs in with its own phone, so one test never sees another test's
 * specs.
 */
package com.gartedor.publish;

import static com.gartedor.publish.PublishSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;
import com.gartedor.fabu.activity.JingQueGuiGeFabuActivity;
import com.gartedor.fabu.activity.MainActivity;
import com.gartedor.model.Model;
import com.gartedor.model.bean.GuigeInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.AddGuigeActivity;
import com.gartedor.user.activity.GuigeActivity;
import com.gartedor.user.activity.WodeActivity;
import com.gartedor.util.ToolsUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** 我的常用规格: the list by page, add, edit and delete, and picking specs for a precise-spec post. */
@RunWith(RobolectricTestRunner.class)
public class GuigeTest {

    @Before
    public void servers() throws Exception {
        StandIn.ensure();
        Ui.freshLocalBroadcasts();
    }

    @Test
    public void mySpecsArePagedAddedEditedAndDeleted() throws Exception {
        // Eleven specs with lengths 1 to 11 exceed one page of 10. The first load must show 10
        // rows, and the eleventh arrives only by scrolling.
        UserInfo user = loggedIn("13730000401");
        for (int i = 1; i <= 11; i++) {
            addSpec(user, "" + i);
        }
        Activity wode = Ui.onScreen(Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
        wode.findViewById(R.id.rl_wode_guige).performClick();
        GuigeActivity specs = Ui.onScreen((GuigeActivity) Ui.next(wode));
        RecyclerView rows = specs.findViewById(R.id.recycler_view);
        Ui.until(() -> rows.getAdapter().getItemCount() == 10);
        // Newest first: the spec added last, length 11, is row 0. It shows the length in 米, then
        // thickness 38 and width 89 in mm.
        assertTrue(Ui.texts(row(rows, 0)).contains("11米 * 38mm * 89mm"));
        // Scrolled to the end, the next page comes.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // The list is measured and laid out by hand at 1080 by 600 before scrollBy. This gives the
        // 5000-pixel scroll a viewport, so it can reach the last row and ask for page 2.
        rows.layout(0, 0, 1080, 600);
        rows.scrollBy(0, 5000);
        Ui.until(() -> rows.getAdapter().getItemCount() == 11);

        specs.findViewById(R.id.bt_add_guige).performClick();
        AddGuigeActivity add = Ui.onScreen((AddGuigeActivity) Ui.next(specs));
        add.findViewById(R.id.cl_caichong).performClick();
        choose("方木");
        text(add, R.id.et_addguige_chang, "4");
        text(add, R.id.et_addguige_hou, "90");
        // Choosing 自然宽 stores that text as guige_kuan, and the row shows it where a width in mm
        // would be.
        Ui.tap("自然宽");
        add.findViewById(R.id.cl_pinpai).performClick();
        choose("Tolko");
        add.findViewById(R.id.cl_denji).performClick();
        choose("SF级");
        Ui.tap("提交");
        // After a successful add the form stays open and resets, so the species label is back to
        // its prompt. The new spec is JSON index 0.
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("新增规格成功了"));
        assertEquals("请选择木材种类", ((TextView) add.findViewById(R.id.tv_caizhong)).getText().toString());
        JSONObject added = specsOf(user).getJSONObject(0);
        assertEquals("方木", added.getString("guige_huozhong"));
        assertEquals("自然宽", added.getString("guige_kuan"));
        add.finish();
        Ui.until(() -> Ui.dialog() == null);
        Ui.onScreen(specs);
        // 12 rows: the screen added the new spec on top and kept the 11 it already had.
        assertEquals(12, rows.getAdapter().getItemCount());
        List<String> top = Ui.texts(row(rows, 0));
        assertTrue(top.toString(), top.contains("4米 * 90mm * 自然宽"));
        assertTrue(top.contains("Tolko"));

        // Row 1 is now the old top spec, length 11, because the new one took row 0. Its edit form
        // opens filled with the stored species and length.
        row(rows, 1).findViewById(R.id.iv_item_qiugai).performClick();
        AddGuigeActivity edit = Ui.onScreen((AddGuigeActivity) Ui.next(specs));
        assertEquals("板材", ((TextView) edit.findViewById(R.id.tv_caizhong)).getText().toString());
        assertEquals("11", ((EditText) edit.findViewById(R.id.et_addguige_chang)).getText().toString());
        text(edit, R.id.et_addguige_chang, "6");
        Ui.tap("提交");
        Ui.until(edit::isFinishing);
        // The edit saves through the same form, finishes it and shows a toast. JSON index 1 now
        // holds the changed length.
        assertEquals("已经修改了规格", ShadowToast.getTextOfLatestToast().toString());
        assertEquals("6", specsOf(user).getJSONObject(1).getString("guige_chang"));
        // The edited spec's id is kept, so the checks after the delete can prove that this very
        // spec was removed.
        String edited = specsOf(user).getJSONObject(1).getString("guige_id");
        Ui.onScreen(specs);
        assertTrue(Ui.texts(row(rows, 1)).contains("6米 * 38mm * 89mm"));

        // The edited row is deleted next.
        row(rows, 1).findViewById(R.id.iv_item_del).performClick();
        Ui.until(() -> true);
        // The delete icon opens a popup menu in its own window, and its 删除 item confirms the
        // delete.
        tapMenuItem("删除");
        Ui.until(() -> rows.getAdapter().getItemCount() == 11);
        assertEquals(11, specsOf(user).length());
        // Checked on the compact JSON text, which org.json writes without spaces around the colon.
        assertFalse(specsOf(user).toString().contains("\"guige_id\":\"" + edited + "\""));
    }

    @Test
    public void theSpecFormSendsNothingUntilEachFieldIsChosen() throws Exception {
        UserInfo user = loggedIn("13730000402");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddGuigeActivity.class);
        // isFabuguige 0 opens the form to add a spec for the given user_id, not to pick specs for
        // a post.
        open.putExtra("isFabuguige", 0);
        open.putExtra("user_id", user.getUser_id());
        AddGuigeActivity add = Ui.onScreen((AddGuigeActivity) Ui.start(open));
        // The form is submitted first with nothing chosen, then again after each field, to show
        // that no partial form is sent.
        Ui.tap("提交");
        add.findViewById(R.id.cl_caichong).performClick();
        choose("原木");
        // 原木 shows the diameter-range row and hides thickness, so a log spec carries a jinjiqiao
        // and no width or thickness.
        assertEquals(View.VISIBLE, add.findViewById(R.id.cl_jinji).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.cl_hou).getVisibility());
        Ui.tap("提交");
        text(add, R.id.et_addguige_chang, "6");
        Ui.tap("提交");
        add.findViewById(R.id.cl_jinji).performClick();
        choose("28~36");
        Ui.tap("提交");
        add.findViewById(R.id.cl_pinpai).performClick();
        // 其他 asks for a typed brand in a dialog. One character is refused with a toast and the
        // dialog stays open; two characters are accepted.
        choose("其他");
        ((EditText) Ui.dialog().findViewById(R.id.et_dialog_caizhi)).setText("森");
        Ui.tap("确定");
        assertEquals("必须至少两个字！！", ShadowToast.getTextOfLatestToast().toString());
        ((EditText) Ui.dialog().findViewById(R.id.et_dialog_caizhi)).setText("森工");
        Ui.tap("确定");
        Ui.tap("提交");
        Ui.settle(300);
        // With the grade still unset, page 1 of this user's specs answers code 500. specsOf treats
        // that same non-200 answer as the end of the pages, so nothing was stored.
        assertEquals(500, new JSONObject(StandIn.post("guige/getGuige", "pageindex=1&user_id=" + user.getUser_id())).getInt("code"));

        add.findViewById(R.id.cl_denji).performClick();
        choose("A级");
        Ui.tap("提交");
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("新增规格成功了"));
        JSONObject spec = specsOf(user).getJSONObject(0);
        assertEquals("原木", spec.getString("guige_huozhong"));
        assertEquals("28~36", spec.getString("guige_jinjiqiao"));
        assertEquals("森工", spec.getString("guige_pinpai"));
        // The log spec stores its range in guige_jinjiqiao and the brand as typed, and it leaves
        // guige_kuan null.
        assertTrue(spec.isNull("guige_kuan"));
    }

    @Test
    public void specsArePickedForAPrecisePost() throws Exception {
        UserInfo user = loggedIn("13730000403");
        // Added 3 then 5, so newest first puts five at index 0 and three at index 1.
        addSpec(user, "3");
        addSpec(user, "5");
        JSONArray stored = specsOf(user);
        String five = stored.getJSONObject(0).getString("guige_id");
        String three = stored.getJSONObject(1).getString("guige_id");
        JingQueGuiGeFabuActivity form = Ui.onScreen((JingQueGuiGeFabuActivity) Ui.start(
                new Intent(RuntimeEnvironment.getApplication(), JingQueGuiGeFabuActivity.class)));
        GuigeInfo earlier = new GuigeInfo();
        earlier.setGuige_id(three);
        earlier.setGuige_huozhong("板材");
        earlier.setGuige_chang("3");
        earlier.setGuige_kuan("89");
        earlier.setGuige_hou("38");
        ArrayList<GuigeInfo> chosen = new ArrayList<>();
        chosen.add(earlier);
        form.findViewById(R.id.view_mucaixx_add_guige).performClick();
        // The first tap on add-spec is answered directly with a result holding the three spec, as
        // if it had been picked before. The form therefore starts with one chosen spec.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("guigeInfoList_json", chosen));

        form.findViewById(R.id.view_mucaixx_add_guige).performClick();
        Intent toSpecs = shadowOf(form).peekNextStartedActivityForResult().intent;
        // The second tap asks for specs with isFabuguige 1, the pick mode.
        assertEquals(1, toSpecs.getIntExtra("isFabuguige", 0));
        GuigeActivity pickSpecs = Ui.onScreen((GuigeActivity) Ui.next(form));
        RecyclerView rows = pickSpecs.findViewById(R.id.recycler_view);
        Ui.until(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, pickSpecs.findViewById(R.id.bt_yes_guige).getVisibility());
        // In pick mode the confirm button shows and the delete icon hides. A row's box is ticked
        // only for specs already chosen: three, in row 1, is ticked, and five, in row 0, is not.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.iv_item_del).getVisibility());
        assertFalse(((android.widget.CheckBox) row(rows, 0).findViewById(R.id.checkBox)).isChecked());
        assertTrue(((android.widget.CheckBox) row(rows, 1).findViewById(R.id.checkBox)).isChecked());
        row(rows, 0).performClick();
        // Clicking both rows flips them, so five is now chosen and three no longer is.
        row(rows, 1).performClick();

        // A spec added here joins the choice.
        Ui.tap("新增规格");
        Intent toAdd = shadowOf(pickSpecs).peekNextStartedActivityForResult().intent;
        AddGuigeActivity add = Ui.onScreen((AddGuigeActivity) Ui.next(pickSpecs));
        fillSpec(add, "2");
        Ui.tap("提交");
        Ui.until(add::isFinishing);
        // The add screen's result is handed back to the picker with the intent that started that
        // screen. The picker then lists 3 rows.
        shadowOf(pickSpecs).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Ui.onScreen(pickSpecs);
        assertEquals(3, rows.getAdapter().getItemCount());

        Ui.tap("确认选择");
        assertTrue(pickSpecs.isFinishing());
        // Confirming finishes the picker, and its result goes to the form with toSpecs, the intent
        // that opened the picker.
        shadowOf(form).receiveResult(toSpecs, Activity.RESULT_OK, shadowOf(pickSpecs).getResultIntent());
        RecyclerView picked = form.findViewById(R.id.recycler_guige);
        assertEquals(2, picked.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>(Ui.texts(row(picked, 0)));
        shown.addAll(Ui.texts(row(picked, 1)));
        assertTrue(shown.toString(), shown.contains("5米 * 38mm * 89mm"));
        assertTrue(shown.contains("2米 * 60mm * 60mm"));
        // The form now shows five and the new 2 spec, which joined the choice when it was added.
        // The unticked three is not shown.
        assertFalse(shown.contains("3米 * 38mm * 89mm"));
    }

    @Test
    public void mySpecsFromTheMoreTabAfterALoginMadeFromThere() throws Exception {
        String phone = "13730000404";
        // The account is registered directly on StandIn, with the password hashed by
        // ToolsUtils.getMd5 from the phone and the password. The login screen can then accept
        // abc123.
        StandIn.post("user/shuce", "user_phone=" + phone + "&user_psw=" + ToolsUtils.getMd5(phone, "abc123") + "&user_qudao=test");
        MainActivity main = Ui.onScreen((MainActivity) Ui.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        Ui.until(() -> Ui.dialog() == null);
        Ui.tap("更多");
        // No one is logged in yet, so the spec entry on the 更多 tab opens the login screen instead
        // of the list.
        main.findViewById(R.id.cl_guige).performClick();
        Activity login = Ui.onScreen(Ui.next(main));
        text(login, R.id.et_sousuo_edit, phone);
        text(login, R.id.et_login_pws, "abc123");
        login.findViewById(R.id.bt_buttou_yes).performClick();
        Ui.until(login::isFinishing);
        // The screen that follows the login is closed with onBackPressed, which leaves
        // MainActivity on top.
        Ui.onScreen(Ui.next(login)).onBackPressed();
        // The login stored the account, so it can be found by phone to seed one spec of length 7.
        addSpec(Model.getInstance().getUserAccountDao().getAccountByUserphone(phone), "7");

        // The same entry now opens the list for the logged-in user, and the list shows the one
        // spec.
        Ui.onScreen(main).findViewById(R.id.cl_guige).performClick();
        GuigeActivity specs = Ui.onScreen((GuigeActivity) Ui.next(main));
        RecyclerView rows = specs.findViewById(R.id.recycler_view);
        Ui.until(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(Ui.texts(row(rows, 0)).contains("7米 * 38mm * 89mm"));
    }

    @Test
    public void specsAddedOnTheScreenAreNumberedAndEditedWhereTapped() throws Exception {
        UserInfo user = loggedIn("13730000405");
        Activity wode = Ui.onScreen(Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
        wode.findViewById(R.id.rl_wode_guige).performClick();
        GuigeActivity specs = Ui.onScreen((GuigeActivity) Ui.next(wode));
        RecyclerView rows = specs.findViewById(R.id.recycler_view);
        // Two specs are added through the screen, 3 then 5. Each time the form is finished after
        // its success dialog and the list comes back.
        for (String chang : new String[] {"3", "5"}) {
            Ui.tap("新增规格");
            AddGuigeActivity add = Ui.onScreen((AddGuigeActivity) Ui.next(specs));
            fillSpec(add, chang);
            Ui.tap("提交");
            Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("新增规格成功了"));
            add.finish();
            Ui.until(() -> Ui.dialog() == null);
            Ui.onScreen(specs);
        }
        // Row 1 holds the older spec, length 3, and its number label reads 2.
        assertEquals("2", ((TextView) row(rows, 1).findViewById(R.id.tv_item_qihao)).getText().toString());

        // The older spec, now the second row, is the one edited.
        editLength(specs, rows, 1, "4");
        // Only the tapped row changes: 5 stays on row 0, and row 1 becomes 4, which is also what
        // JSON index 1 stores.
        assertTrue(Ui.texts(row(rows, 0)).contains("5米 * 60mm * 60mm"));
        assertTrue(Ui.texts(row(rows, 1)).contains("4米 * 60mm * 60mm"));
        assertEquals("4", specsOf(user).getJSONObject(1).getString("guige_chang"));
    }

    @Test
    public void afterADeleteTheRowsBelowAreRenumberedAndEditedWhereTapped() throws Exception {
        UserInfo user = loggedIn("13730000406");
        for (String chang : new String[] {"3", "5", "7"}) {
            // Seeded 3, 5, 7, so they are listed as 7, 5, 3.
            addSpec(user, chang);
        }
        Activity wode = Ui.onScreen(Ui.start(new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class)));
        wode.findViewById(R.id.rl_wode_guige).performClick();
        GuigeActivity specs = Ui.onScreen((GuigeActivity) Ui.next(wode));
        RecyclerView rows = specs.findViewById(R.id.recycler_view);
        Ui.until(() -> rows.getAdapter().getItemCount() == 3);
        row(rows, 0).findViewById(R.id.iv_item_del).performClick();
        Ui.until(() -> true);
        tapMenuItem("删除");
        Ui.until(() -> rows.getAdapter().getItemCount() == 2);
        // Deleting row 0, the 7, moves 5 and 3 up and renumbers them, so row 1 now reads 2.
        assertEquals("2", ((TextView) row(rows, 1).findViewById(R.id.tv_item_qihao)).getText().toString());

        editLength(specs, rows, 1, "6");
        assertTrue(Ui.texts(row(rows, 0)).contains("5米 * 38mm * 89mm"));
        // After the shift the edit still lands on the tapped row: the 3 becomes 6 while 5 stays.
        assertTrue(Ui.texts(row(rows, 1)).contains("6米 * 38mm * 89mm"));
    }

    @Test
    public void aRowDrawnIntoATickedRowsViewShowsWhetherItsSpecIsPicked() throws Exception {
        UserInfo user = loggedIn("13730000407");
        // One log spec, with guige_chang 4 and guige_jinjiqiao 20, is posted first, then nine
        // board specs. The log spec is thus the oldest of ten and sits at position 9 of one page.
        StandIn.post("guige/addguige", "user_id=" + user.getUser_id() + "&guige_huozhong=%E5%8E%9F%E6%9C%A8&guige_chang=4"
                + "&guige_jinjiqiao=20&guige_pinpai=Canfor&guige_dengji=2%E7%BA%A7");
        for (int i = 1; i <= 9; i++) {
            addSpec(user, "" + i);
        }
        JingQueGuiGeFabuActivity form = Ui.onScreen((JingQueGuiGeFabuActivity) Ui.start(
                new Intent(RuntimeEnvironment.getApplication(), JingQueGuiGeFabuActivity.class)));
        form.findViewById(R.id.view_mucaixx_add_guige).performClick();
        Intent toSpecs = shadowOf(form).peekNextStartedActivityForResult().intent;
        GuigeActivity pickSpecs = Ui.onScreen((GuigeActivity) Ui.next(form));
        RecyclerView rows = pickSpecs.findViewById(R.id.recycler_view);
        Ui.until(() -> rows.getAdapter().getItemCount() == 10);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 600);
        // Row 0, the newest board spec, is ticked first.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Scrolled to the end, 原木's row is drawn into a row view scrolled off the top.
        rows.scrollBy(0, 5000);
        Ui.until(() -> true);
        // Position 9's view is recycled from the ticked row that scrolled off the top. Clicking it
        // must pick the log spec, not untick it.
        View yuanmu = rows.findViewHolderForAdapterPosition(9).itemView;
        yuanmu.performClick();
        Ui.tap("确认选择");
        shadowOf(form).receiveResult(toSpecs, Activity.RESULT_OK, shadowOf(pickSpecs).getResultIntent());
        RecyclerView picked = form.findViewById(R.id.recycler_guige);
        assertEquals(2, picked.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>(Ui.texts(row(picked, 0)));
        shown.addAll(Ui.texts(row(picked, 1)));
        // The picked log spec shows its length in 米 and then Φ with its diameter range: 4米 Φ20.
        assertTrue(shown.toString(), shown.contains("4米 Φ20"));
    }

    // ---------------------------------------------------------------- helpers

    /** Fills the add-spec form with a 口料 spec of the given length, 60mm * 60mm, Canfor, 2级. */
    private static void fillSpec(AddGuigeActivity add, String chang) {
        add.findViewById(R.id.cl_caichong).performClick();
        choose("口料");
        // The list shows the length in 米, then thickness and width in mm, so this spec reads N米 *
        // 60mm * 60mm.
        text(add, R.id.et_addguige_chang, chang);
        text(add, R.id.et_addguige_hou, "60");
        text(add, R.id.et_addguige_kuan, "60");
        add.findViewById(R.id.cl_pinpai).performClick();
        choose("Canfor");
        add.findViewById(R.id.cl_denji).performClick();
        choose("2级");
    }

    /** Gives the row at position a new length through its edit icon, back on my specs screen after. */
    private static void editLength(GuigeActivity specs, RecyclerView rows, int position, String chang) {
        row(rows, position).findViewById(R.id.iv_item_qiugai).performClick();
        AddGuigeActivity edit = Ui.onScreen((AddGuigeActivity) Ui.next(specs));
        text(edit, R.id.et_addguige_chang, chang);
        Ui.tap("提交");
        // The save counts as done once the edit screen is finishing, and the list is brought back
        // before the next check.
        Ui.until(edit::isFinishing);
        Ui.onScreen(specs);
    }

    /** Taps the item of the showing popup menu (its list in a window of its own). */
    private static void tapMenuItem(String title) {
        // Each window's root is searched depth first for its first ListView, so only one list per
        // window is tried.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            ListView list = findList(root);
            if (list != null && list.isShown()) {
                for (int i = 0; i < list.getCount(); i++) {
                    if (title.equals(String.valueOf(list.getItemAtPosition(i)))) {
                        // getChildAt(i) is taken as position i's view, which holds only while the
                        // first visible item is position 0.
                        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                        Ui.until(() -> true);
                        return;
                    }
                }
            }
        }
        // Reached only when no shown list in any window has an item whose text equals the title.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Returns v itself when it is a ListView, else the first ListView found among its children in
     * order, else null.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static void addSpec(UserInfo user, String chang) throws Exception {
        // Every seeded spec has thickness 38 and width 89 with the given length, so it is listed
        // as N米 * 38mm * 89mm.
        StandIn.post("guige/addguige", "user_id=" + user.getUser_id() + "&guige_huozhong=%E6%9D%BF%E6%9D%90&guige_chang=" + chang
                + "&guige_kuan=89&guige_hou=38&guige_pinpai=Canfor&guige_dengji=2%E7%BA%A7");
    }

    /** The user's specs on the stand-in, newest first. */
    private static JSONArray specsOf(UserInfo user) throws Exception {
        JSONArray all = new JSONArray();
        // Reads pages from 1 with no upper bound, and the first non-200 code ends the loop. An
        // empty or past-the-end page must therefore answer something other than 200.
        for (int page = 1; ; page++) {
            JSONObject answer = new JSONObject(StandIn.post("guige/getGuige", "pageindex=" + page + "&user_id=" + user.getUser_id()));
            if (answer.getInt("code") != 200) {
                return all;
            }
            // Each page's rows are appended in order, which keeps newest first across pages.
            for (int i = 0; i < answer.getJSONArray("data").length(); i++) {
                all.put(answer.getJSONArray("data").getJSONObject(i));
            }
        }
    }

}
