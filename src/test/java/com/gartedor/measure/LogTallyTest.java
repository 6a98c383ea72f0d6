/*
 * Tests the log tab of the volume calculator. A length is chosen through a dialog, an end diameter
 * is typed, and the tab lists diameter rows whose counts change with + and -, by typing, or via
 * 单径级, 双径级 and 添加径级. Each length's tally is kept as a JSON draft in the
 * ChangLiang.baocunYanmuLaiji preferences, keyed by the length as a decimal string such as "4.0".
 * The tests read that JSON directly to check rows, counts and volumes. The static helpers here are
 * also used by InspectionSheetTest.
 */
package com.gartedor.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.Fragment.YanmuCaijiFragment;
import com.gartedor.user.activity.CaijiActivity;
import com.gartedor.util.ChangLiang;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The log tab: lengths, diameter rows, counts, the draft kept per length. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = CalculatorTest.SCREEN)
public class LogTallyTest {

    /**
     * Runs before every test, so StandIn.ensure has been called before any activity is launched.
     */
    @Before
    public void servers() {
        StandIn.ensure();
    }

    /** Opens the calculator and its log tab; returns the log tab's view. */
    static View openLogTab() {
        CaijiActivity calc = CalculatorTest.openCalculator();
        Ui.tap("原木");
        Ui.settle(100);
        for (Fragment f : calc.getSupportFragmentManager().getFragments()) {
            if (f instanceof YanmuCaijiFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no log tab");
    }

    /**
     * Always goes through the length dialog and 确定. Typing a length that is already listed is
     * refused and leaves the dialog open, so callers then tap 取消.
     */
    static void chooseLength(View tab, String length) {
        tab.findViewById(R.id.et_chan).performClick();
        ((EditText) Ui.dialog().findViewById(R.id.et_set_chang)).setText(length);
        Ui.tap("确定");
    }

    /** Types the end diameter digit by digit, as a person does. */
    static void typeEnd(View tab, String end) {
        EditText field = tab.findViewById(R.id.et_jinji_da);
        field.setText("");
        for (int i = 0; i < end.length(); i++) {
            field.append(end.substring(i, i + 1));
        }
        Ui.settle(100);
    }

    /**
     * Reads only the rows the RecyclerView has attached as children, in screen order. The tall
     * test screen is what keeps every expected row laid out.
     */
    static List<String> diameters(View tab) {
        Ui.settle(100);
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_itme_jinji)).getText().toString());
        }
        return out;
    }

    /**
     * Rows are found by their "N cm" label; the label's parent is the row holding the +, - and
     * count views.
     */
    static View row(View tab, int diameter) {
        Ui.settle(100);
        View label = Ui.find(tab, diameter + " cm");
        assertNotNull("row " + diameter + " on screen: " + Ui.texts(tab), label);
        return (View) label.getParent();
    }

    /** Taps the clickable part of root that shows the text. */
    static void press(View root, String text) {
        View view = Ui.find(root, text);
        assertNotNull("no " + text + " in " + Ui.texts(root), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Ui.settle(100);
    }

    /** Taps the item of a list or grid under root that shows the text. */
    static void tapItem(View root, String text) {
        Ui.settle(100);
        View item = Ui.find(root, text);
        assertNotNull("no " + text + " in " + Ui.texts(root), item);
        while (!(item.getParent() instanceof android.widget.AdapterView)) {
            item = (View) item.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) item.getParent();
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        Ui.settle(100);
    }

    /**
     * The count is read from the row's editable field, the same field a test can type into.
     */
    static String count(View row) {
        return ((EditText) row.findViewById(R.id.et_set_genshu)).getText().toString();
    }

    static String shown(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * Fails with the stored keys listed if the length has no draft; note the key format, e.g.
     * "4.0" for a length typed as "4".
     */
    static JSONObject draft(String length) throws Exception {
        SharedPreferences sp = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences(ChangLiang.baocunYanmuLaiji, Context.MODE_PRIVATE);
        String json = sp.getString(length, null);
        assertNotNull("draft for " + length + " in " + sp.getAll().keySet(), json);
        return new JSONObject(json);
    }

    /**
     * Returns the draft's diameters in stored order, which the tests expect to be ascending.
     */
    static List<Integer> draftDiameters(JSONObject draft) throws Exception {
        JSONArray rows = draft.getJSONArray("yuanmuCaijiInfoList");
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            out.add(rows.getJSONObject(i).getInt("yuanmuJinji"));
        }
        return out;
    }

    /**
     * Fails rather than returning null when the diameter has no row.
     */
    static JSONObject draftRow(JSONObject draft, int diameter) throws Exception {
        JSONArray rows = draft.getJSONArray("yuanmuCaijiInfoList");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt("yuanmuJinji") == diameter) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no row " + diameter + " in " + draft);
    }

    @Test
    public void tallyingByLengthAndDiameterKeepsADraftThatTheNextOpeningRestores() throws Exception {
        View tab = openLogTab();
        ((EditText) tab.findViewById(R.id.et_biaoti)).setText("车号L-602");
        ((EditText) tab.findViewById(R.id.et_shuzhong)).setText("落叶松");
        chooseLength(tab, "4");
        // The field echoes "4" as typed, while the draft is keyed "4.0".
        assertEquals("4", shown(tab, R.id.et_chan));
        typeEnd(tab, "20");
        // Rows start at 8 cm and step by 2 up to the typed end diameter of 20, and the draft
        // mirrors them.
        assertEquals(List.of("8 cm", "10 cm", "12 cm", "14 cm", "16 cm", "18 cm", "20 cm"), diameters(tab));
        assertEquals(List.of(8, 10, 12, 14, 16, 18, 20), draftDiameters(draft("4.0")));

        press(row(tab, 20), "+");
        press(row(tab, 20), "+");
        press(row(tab, 20), "+");
        assertEquals("3", count(row(tab, 20)));
        press(row(tab, 20), "-");
        assertEquals("2", count(row(tab, 20)));
        ((EditText) row(tab, 10).findViewById(R.id.et_set_genshu)).setText("5");
        // Pressing - at a count of 0 leaves it at 0; counts never go negative.
        press(row(tab, 8), "-");
        assertEquals("0", count(row(tab, 8)));

        // L4 D20 = 0.16 each, L4 D10 = 0.045 each
        JSONObject draft = draft("4.0");
        assertEquals(0.32, draftRow(draft, 20).getDouble("yuanmuCaiji"), 1e-6);
        assertEquals(5, draftRow(draft, 10).getInt("yuanmuGenshu"));
        assertEquals(0.225, draftRow(draft, 10).getDouble("yuanmuCaiji"), 1e-6);
        // 2 logs at 20 plus 5 at 10 make 7, and 0.32 + 0.225 = 0.545.
        assertEquals(7, draft.getInt("yuanmuGenshu"));
        assertEquals(0.545, draft.getDouble("yuanmuCaiji"), 1e-6);
        assertEquals("车号L-602", draft.getString("yuanmuBiaoti"));
        assertEquals("落叶松", draft.getString("yuanmuShuzhong"));
        assertEquals("7根", shown(tab, R.id.tv_zhonggenshu));
        assertTrue(shown(tab, R.id.tv_zhongcaiji), shown(tab, R.id.tv_zhongcaiji).startsWith("0.545"));

        // 单 fills the odd diameters, 双 drops those still at 0
        Ui.tap("单径级");
        // 单径级 adds the odd diameters between 8 and 20 with zero counts.
        assertEquals(List.of(8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20), draftDiameters(draft("4.0")));
        ((EditText) row(tab, 15).findViewById(R.id.et_set_genshu)).setText("1");
        Ui.tap("双径级");
        // 双径级 then removes the odd rows that are still zero; 15 stays because it now counts 1.
        assertEquals(List.of(8, 10, 12, 14, 15, 16, 18, 20), draftDiameters(draft("4.0")));
        assertEquals(List.of("8 cm", "10 cm", "12 cm", "14 cm", "15 cm", "16 cm", "18 cm", "20 cm"), diameters(tab));

        // one added diameter
        press(tab, "添加径级");
        assertTrue(Ui.texts(Ui.dialog()).contains("增加一个径级"));
        ((EditText) Ui.dialog().findViewById(R.id.et_set_jinji)).setText("30");
        Ui.tap("确定");
        assertNull(Ui.dialog());
        // An added diameter above the range is appended after the existing rows.
        assertEquals(List.of(8, 10, 12, 14, 15, 16, 18, 20, 30), draftDiameters(draft("4.0")));
        assertTrue(diameters(tab).contains("30 cm"));

        // a second length keeps its own draft
        chooseLength(tab, "6");
        // A new length starts with an empty end diameter, and its rows go into a separate draft.
        assertEquals("", shown(tab, R.id.et_jinji_da));
        typeEnd(tab, "30");
        press(row(tab, 30), "+");
        JSONObject six = draft("6.0");
        assertEquals(List.of(8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30), draftDiameters(six));
        assertEquals(0.549, draftRow(six, 30).getDouble("yuanmuCaiji"), 1e-6);
        // The 4 m draft keeps its 2 + 5 + 1 = 8 logs after switching to 6 m.
        assertEquals(8, draft("4.0").getInt("yuanmuGenshu"));

        // leaving and coming back restores the tally
        Activity calc = (Activity) tab.getContext();
        calc.finish();
        View again = openLogTab();
        // The reopened tab may show either length; only that it is one of the two drafted lengths
        // is required.
        List<String> lengths = List.of(shown(again, R.id.et_chan));
        assertTrue(lengths.toString(), List.of("4.0", "6.0").containsAll(lengths));
        assertEquals("车号L-602", shown(again, R.id.et_biaoti));
        assertEquals("落叶松", shown(again, R.id.et_shuzhong));
        assertFalse(diameters(again).isEmpty());
    }

    @Test
    public void theLogTabsChecksRefuseWithoutLosingTheTally() throws Exception {
        View tab = openLogTab();
        // an end diameter before a length
        typeEnd(tab, "20");
        // Without a length, the typed end diameter is refused with a toast and no rows are built.
        assertEquals("原木长度还没输入呢！！", ShadowToast.getTextOfLatestToast());
        assertTrue(diameters(tab).isEmpty());

        chooseLength(tab, "4");
        typeEnd(tab, "20");
        press(row(tab, 20), "+");
        typeEnd(tab, "120");
        // 120 cm is refused because it is above one metre; the rows already counted stay.
        assertEquals("径级大于1米这里不能计算哦", ShadowToast.getTextOfLatestToast());

        // adding a diameter: nothing typed closes with a toast, one already listed keeps the dialog
        press(tab, "添加径级");
        // Confirming an empty 添加径级 dialog closes it with a toast and adds nothing.
        Ui.tap("确定");
        assertEquals("没输入径级", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.dialog());
        press(tab, "添加径级");
        ((EditText) Ui.dialog().findViewById(R.id.et_set_jinji)).setText("20");
        Ui.tap("确定");
        // A diameter already listed keeps the dialog open with a message, and 取消 then leaves the
        // rows unchanged.
        assertTrue(Ui.texts(Ui.dialog()).contains("这个径级已经有了"));
        Ui.tap("取消");
        assertEquals(List.of("8 cm", "10 cm", "12 cm", "14 cm", "16 cm", "18 cm", "20 cm"), diameters(tab));
        press(row(tab, 20), "+");
        assertEquals(List.of(8, 10, 12, 14, 16, 18, 20), draftDiameters(draft("4.0")));
        assertEquals(2, draft("4.0").getInt("yuanmuGenshu"));

        // the grid switches to a listed length with its rows
        chooseLength(tab, "6");
        typeEnd(tab, "30");
        press(row(tab, 30), "+");
        tab.findViewById(R.id.et_chan).performClick();
        // Picking 4.0 from the length dialog's list restores its rows, its count of 2 on 20, its
        // end diameter and its total.
        tapItem(Ui.dialog(), "4.0");
        assertNull(Ui.dialog());
        assertEquals("4.0", shown(tab, R.id.et_chan));
        assertEquals("2", count(row(tab, 20)));
        assertEquals("20", shown(tab, R.id.et_jinji_da));
        assertEquals("2根", shown(tab, R.id.tv_zhonggenshu));

        // a listed length typed in is refused, and the tally stays on the length shown
        chooseLength(tab, "6");
        // Typing 6 is refused because 6.0 is already listed, so only the list can switch to it.
        assertEquals("请选择已有长度", ShadowToast.getTextOfLatestToast());
        Ui.tap("取消");
        assertEquals("4.0", shown(tab, R.id.et_chan));
        press(row(tab, 20), "+");
        // The next + lands on the 4.0 draft, giving 3, while the 6.0 draft keeps its 1 log and its
        // rows.
        assertEquals(3, draft("4.0").getInt("yuanmuGenshu"));
        assertEquals(1, draft("6.0").getInt("yuanmuGenshu"));
        assertEquals(List.of(8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30), draftDiameters(draft("6.0")));
    }

    @Test
    public void aNewLengthShowsNoRowsUntilItsEndDiameterIsTyped() throws Exception {
        View tab = openLogTab();
        chooseLength(tab, "4");
        typeEnd(tab, "12");
        press(row(tab, 10), "+");
        chooseLength(tab, "6");
        // Right after choosing a new length, neither rows nor the 添加径级 button are shown.
        assertTrue(diameters(tab).isEmpty());
        assertNull(Ui.find(tab, "添加径级"));

        typeEnd(tab, "12");
        press(row(tab, 10), "+");
        // At 6 m, one log of diameter 10 is 0.078, and the 4 m draft is untouched.
        assertEquals(0.078, draftRow(draft("6.0"), 10).getDouble("yuanmuCaiji"), 1e-6);
        assertEquals(1, draft("4.0").getInt("yuanmuGenshu"));
    }

    @Test
    public void theModeSwitchesTakeALengthWithoutRowsAndAnEmptyStartDiameter() throws Exception {
        View tab = openLogTab();
        chooseLength(tab, "4");
        typeEnd(tab, "9");
        // The switch has to cope with the grid the end diameter 9 left, and shows no rows.
        press(tab, "双径级");
        assertTrue(diameters(tab).isEmpty());

        ((EditText) tab.findViewById(R.id.et_jinji_qiao)).setText("");
        typeEnd(tab, "12");
        press(tab, "单径级");
        assertEquals(List.of(6, 7, 8, 9, 10, 11, 12), draftDiameters(draft("4.0")));
    }

    @Test
    public void aListedLengthTypedWithATrailingZeroIsRefusedAndItsTallyKept() throws Exception {
        View tab = openLogTab();
        chooseLength(tab, "2.5");
        typeEnd(tab, "12");
        press(row(tab, 10), "+");
        // "2.50" matches the listed 2.5, so it is refused like any listed length, and the 2.5
        // draft keeps its single log.
        chooseLength(tab, "2.50");
        assertEquals("请选择已有长度", ShadowToast.getTextOfLatestToast());
        Ui.tap("取消");
        assertEquals(1, draft("2.5").getInt("yuanmuGenshu"));
    }
}
