/*
 * Tests inspection sheets, which are built from the log tab's tally and kept in the store behind
 * Model.getInstance().getJianchiDanDao(). Sheets are produced by tapping 生成检尺单, entering a price
 * and confirming; the stored totals are then checked, along with how JianchidanActivity displays
 * them. Other tests seed the store with sheet(), then open, delete one or delete all from the
 * list. Finally they check the leave-the-log-tab dialog, whose 保存并退出 choice keeps a draft in the
 * ChangLiang.baocunYanmuLaiji preferences without creating a sheet. LogTallyTest supplies the
 * helpers that drive the tab.
 */
package com.gartedor.measure;

import static com.gartedor.measure.LogTallyTest.chooseLength;
import static com.gartedor.measure.LogTallyTest.openLogTab;
import static com.gartedor.measure.LogTallyTest.press;
import static com.gartedor.measure.LogTallyTest.row;
import static com.gartedor.measure.LogTallyTest.typeEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.JianchidanInfo;
import com.gartedor.model.bean.YuanmuCaijiInfo;
import com.gartedor.model.bean.YuanmuCaijiLiajiInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.JianchidanActivity;
import com.gartedor.user.activity.JianchidanLiebianActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToolsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Inspection sheets: saving the tally with a price, viewing one, the list, leaving the log tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = CalculatorTest.SCREEN)
public class InspectionSheetTest {

    /**
     * Runs before every test, so StandIn.ensure has been called before any activity is launched.
     */
    @Before
    public void servers() {
        StandIn.ensure();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads every stored sheet through the model's DAO; the tests assume it starts each test
     * empty, as the size checks show.
     */
    private static List<JianchidanInfo> sheets() {
        return Model.getInstance().getJianchiDanDao().getAllJianchidanInfo();
    }

    @Test
    public void savingTheTallyWithAPriceStoresTheSheetAndShowsIt() {
        // The tab view's context is the hosting calculator activity, which is later the origin for
        // Ui.next.
        View tab = openLogTab();
        Activity calc = (Activity) tab.getContext();
        Ui.tap("生成检尺单");
        // With nothing tallied, generating a sheet is refused with a toast and no price dialog
        // opens.
        assertEquals("还没开始检尺，没有数据", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.dialog());

        ((EditText) tab.findViewById(R.id.et_biaoti)).setText("车号S-603");
        ((EditText) tab.findViewById(R.id.et_shuzhong)).setText("红松");
        chooseLength(tab, "4");
        typeEnd(tab, "20");
        press(row(tab, 20), "+");
        press(row(tab, 20), "+");
        press(row(tab, 20), "+");
        ((EditText) row(tab, 10).findViewById(R.id.et_set_genshu)).setText("5");
        // widening the range keeps the counts
        typeEnd(tab, "24");
        assertEquals("3", LogTallyTest.count(row(tab, 20)));
        chooseLength(tab, "6");
        typeEnd(tab, "30");
        press(row(tab, 30), "+");
        press(row(tab, 30), "+");

        // With rows counted, 生成检尺单 asks for a price per cubic metre before saving anything.
        Ui.tap("生成检尺单");
        assertTrue(Ui.texts(Ui.dialog()).contains("请设定原木价格"));
        assertTrue(Ui.texts(Ui.dialog()).contains("输入价格(元/m³)"));
        ((EditText) Ui.dialog().findViewById(R.id.et_set_jinji)).setText("1000");
        Ui.tap("确定");

        // stored: 4 m: 3 x 0.16 + 5 x 0.045 = 0.705 (8 logs), 6 m: 2 x 0.549 = 1.098 (2 logs)
        List<JianchidanInfo> stored = sheets();
        assertEquals(1, stored.size());
        JianchidanInfo sheet = stored.get(0);
        assertEquals("车号S-603", sheet.getBiaoti());
        assertEquals("红松", sheet.getShuzhong());
        assertEquals(1000, sheet.getJiage());
        assertEquals(10, sheet.getZhongGenshu());
        assertEquals(1.803f, sheet.getZhongCaiji(), 1e-5);
        assertEquals(2, sheet.getYuanmuCaijiLiajiToChanduInfoList().size());

        // Saving opens JianchidanActivity for the new sheet straight from the calculator.
        Activity shown = Ui.onScreen(Ui.next(calc));
        assertTrue(shown instanceof JianchidanActivity);
        Ui.settle(100);
        List<String> texts = Ui.texts(Ui.top());
        assertTrue(texts.toString(), texts.contains("车号S-603检尺单"));
        assertEquals("红松", text(shown, R.id.tv_jcd_shuzhong));
        assertEquals("1.803m3", text(shown, R.id.tv_jcd_caiji));
        assertEquals("1000元/m3", text(shown, R.id.tv_jcd_jiage));
        // Amount is volume times price: 1.803 x 1000 = 1803.00, with two decimals.
        assertEquals("1803.00元", text(shown, R.id.tv_jcd_jine));
        assertEquals("10根", text(shown, R.id.tv_jcd_genshu));
        assertEquals("刚刚", text(shown, R.id.tv_jcd_time));
        // Average diameter per length is weighted by count: for 4 m, (3 x 20 + 5 x 10) / 8 =
        // 13.75. The rows show volume and amount, for example 3 x 0.16 = 0.480 at 1000 = 480.
        for (String expected : List.of("4.0m", "8(根)", "705.00元", "0.705m3", "平均径:13.75",
                "6.0m", "2(根)", "1098.00元", "1.098m3", "平均径:30.0", "0.480m3", "480", "0.225m3", "225")) {
            assertTrue(expected + " in " + texts, texts.contains(expected));
        }
    }

    @Test
    public void aLengthTypedAs250MakesItsSheet() {
        View tab = openLogTab();
        chooseLength(tab, "2.50");
        typeEnd(tab, "12");
        press(row(tab, 12), "+");
        Ui.tap("生成检尺单");
        Ui.tap("确定");

        Ui.onScreen(Ui.next((Activity) tab.getContext()));
        Ui.settle(100);
        List<String> texts = Ui.texts(Ui.top());
        assertTrue(texts.toString(), texts.containsAll(List.of("2.5m", "1(根)", "0.035m3")));
        assertEquals(1, sheets().get(0).getZhongGenshu());
    }

    /**
     * Builds a sheet holding one 4 m length with a single diameter-20 row. The count and volume
     * are repeated on the row, the length and the sheet, so every level's totals agree.
     */
    private static JianchidanInfo sheet(String time, String title, float caiji, int genshu, int jiage) {
        YuanmuCaijiInfo row = new YuanmuCaijiInfo();
        row.setYuanmuChang(4f);
        row.setYuanmuJinji(20);
        row.setYuanmuGenshu(genshu);
        row.setYuanmuCaiji(caiji);
        YuanmuCaijiLiajiInfo length = new YuanmuCaijiLiajiInfo();
        length.setYuanmuChang(4f);
        length.setYuanmuTime(time);
        length.setYuanmuBiaoti(title);
        length.setYuanmuShuzhong("松木");
        length.setYuanmuGenshu(genshu);
        length.setYuanmuCaiji(caiji);
        length.setYuanmuCaijiInfoList(List.of(row));
        JianchidanInfo info = new JianchidanInfo();
        info.setTime(time);
        info.setBiaoti(title);
        info.setShuzhong("松木");
        info.setJiage(jiage);
        info.setZhongCaiji(caiji);
        info.setZhongGenshu(genshu);
        info.setYuanmuCaijiLiajiToChanduInfoList(List.of(length));
        return info;
    }

    @Test
    public void theSheetListOpensDeletesOneAndDeletesAll() {
        // Inserted oldest first; the middle sheet has an empty title, to test how untitled sheets
        // are named.
        Model.getInstance().getJianchiDanDao().addJianchiDan(sheet("2024-05-01 10:00:00", "客户甲", 0.48f, 3, 1000));
        Model.getInstance().getJianchiDanDao().addJianchiDan(sheet("2024-06-01 10:00:00", "", 0.16f, 1, 900));
        Model.getInstance().getJianchiDanDao().addJianchiDan(sheet("2024-07-01 10:00:00", "客户丙", 0.32f, 2, 800));

        View tab = openLogTab();
        Ui.tap("历史检尺单");
        Activity list = Ui.onScreen(Ui.next((Activity) tab.getContext()));
        assertTrue(list instanceof JianchidanLiebianActivity);
        Ui.settle(100);
        List<String> texts = Ui.texts(Ui.top());
        assertTrue(texts.toString(), texts.contains("检尺单列表"));
        // An untitled sheet is listed under its timestamp converted by ToolsUtils.timeToText,
        // followed by 的检尺单.
        String untitled = ToolsUtils.getInstance().timeToText("2024-06-01 10:00:00") + "的检尺单";
        // The list runs newest first, the reverse of the order the sheets were added.
        assertTrue(texts.toString(), texts.indexOf("客户丙") < texts.indexOf(untitled));
        assertTrue(texts.toString(), texts.indexOf(untitled) < texts.indexOf("客户甲"));
        // The list shows each sheet's price times volume: 1000 x 0.48 = 480.00.
        assertTrue(texts.toString(), texts.contains("总价480.00元"));
        assertTrue(texts.toString(), texts.contains("3根"));
        assertTrue(texts.toString(), texts.contains("2024-05-01 10:00:00"));

        // open one
        LogTallyTest.press(Ui.top(), "客户甲");
        Activity one = Ui.onScreen(Ui.next(list));
        assertTrue(one instanceof JianchidanActivity);
        assertTrue(Ui.texts(Ui.top()).contains("客户甲检尺单"));
        assertEquals("480.00元", text(one, R.id.tv_jcd_jine));
        one.finish();
        Ui.onScreen(list);

        // delete one: the middle row
        View middle = (View) Ui.find(Ui.top(), untitled).getParent().getParent();
        LogTallyTest.press(middle, "删除");
        Ui.settle(100);
        assertEquals(2, sheets().size());
        assertFalse(Ui.texts(Ui.top()).contains(untitled));
        assertTrue(Ui.texts(Ui.top()).contains("客户甲"));

        // delete all from the lightning button's menu
        ((JianchidanLiebianActivity) list).getShandianButton().performClick();
        Ui.settle(100);
        tapPopupItem("删除全部检尺单");
        Ui.settle(100);
        assertTrue(sheets().isEmpty());
        assertFalse(Ui.texts(Ui.top()).contains("客户甲"));
        assertFalse(Ui.texts(Ui.top()).contains("客户丙"));
    }

    /**
     * Finds the popup through the Robolectric shadow of the application, which tracks the most
     * recently created PopupWindow, then taps the matching item of its list.
     */
    private static void tapPopupItem(String title) {
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        LogTallyTest.tapItem(popup.getContentView(), title);
    }

    /**
     * Sends both halves of the key press, because Activity acts on the back key only when the
     * tracked down is followed by its up.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Ui.settle(100);
    }

    /**
     * Any entry left in the draft preferences counts as a kept draft, whatever its key.
     */
    private static boolean hasDraft() {
        return !RuntimeEnvironment.getApplication()
                .getSharedPreferences(ChangLiang.baocunYanmuLaiji, Context.MODE_PRIVATE).getAll().isEmpty();
    }

    @Test
    public void backOnTheLogTabAsksToKeepOrDropTheDraft() {
        View tab = openLogTab();
        Activity calc = (Activity) tab.getContext();
        chooseLength(tab, "4");
        typeEnd(tab, "12");
        press(row(tab, 12), "+");
        // Moves focus to the tab itself, so no field holds it when back is pressed; the next test
        // covers the focused case.
        tab.requestFocus();

        back(calc);
        assertTrue(Ui.texts(Ui.dialog()).toString(), Ui.texts(Ui.dialog()).contains("是否保存当前检尺单"));
        // 保存并退出 finishes the calculator and keeps the tally as a draft, yet creates no stored
        // sheet.
        Ui.tap("保存并退出");
        assertTrue(calc.isFinishing());
        assertTrue(hasDraft());
        assertTrue(sheets().isEmpty());

        // Reopening restores the saved length and the count on diameter 12 from the draft.
        View again = openLogTab();
        Activity calc2 = (Activity) again.getContext();
        assertEquals("4.0", ((TextView) again.findViewById(R.id.et_chan)).getText().toString());
        assertEquals("1", LogTallyTest.count(row(again, 12)));
        back(calc2);
        // 不保存退出 also finishes, but clears the draft preferences.
        Ui.tap("不保存退出");
        assertTrue(calc2.isFinishing());
        assertFalse(hasDraft());
        assertTrue(sheets().isEmpty());
    }

    @Test
    public void backAndTheArrowAskAlsoWhileAFieldHasTheFocus() {
        View tab = openLogTab();
        Activity calc = (Activity) tab.getContext();
        chooseLength(tab, "4");
        // Focus stays in the end-diameter field while back is pressed, so the dialog must still
        // appear then.
        tab.findViewById(R.id.et_jinji_da).requestFocus();
        typeEnd(tab, "12");
        press(row(tab, 12), "+");

        back(calc);
        assertTrue(Ui.texts(Ui.top()).toString(), Ui.texts(Ui.top()).contains("是否保存当前检尺单"));
        // Cancelling the dialog leaves the calculator open, so the title-bar back arrow can be
        // tried next and must raise the same dialog.
        ShadowDialog.getLatestDialog().cancel();
        calc.findViewById(R.id.iv_base_back).performClick();
        Ui.tap("不保存退出");
        assertTrue(calc.isFinishing());
        assertFalse(hasDraft());
    }
}
