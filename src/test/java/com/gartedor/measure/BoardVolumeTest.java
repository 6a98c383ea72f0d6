/*
 * Exercises the board volume calculator in CaijiActivity. The test fills fields through fillBoard,
 * taps 计算, and reads the totals, the RecyclerView rows and the records saved through Model's
 * BancaiCaiji and BancaiCaijiLaiji DAOs. Each later calculation adds to running totals. The
 * history screen, BancaiLishiJisuanActivity, lists what was saved and can clear it. The opener and
 * the screen qualifier come from CalculatorTest.
 */
package com.gartedor.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.BancaiCaijiInfo;
import com.gartedor.model.bean.BancaiLeijiCaijiInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.BancaiLishiJisuanActivity;
import com.gartedor.user.activity.CaijiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The board tab: required fields, the volume formula, rows and running totals, the history screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = CalculatorTest.SCREEN)
public class BoardVolumeTest {

    @Before
    public void servers() {
        StandIn.ensure();
    }

    /**
     * The first six values go into fields on the activity. The last, danjia, goes into
     * et_qiaoshu_caiji, which sits inside the fragment under fl_fragment.
     */
    static void fillBoard(Activity a, String chang, String kuan, String hou, String jianshu, String maijian,
                          String lingsan, String danjia) {
        set(a, R.id.et_caiji_chang, chang);
        set(a, R.id.et_caiji_kuan, kuan);
        set(a, R.id.et_caiji_hou, hou);
        set(a, R.id.et_caiji_jianshu, jianshu);
        set(a, R.id.et_caiji_maijian, maijian);
        set(a, R.id.et_caiji_lingsan, lingsan);
        // The field belongs to the fragment held in fl_fragment, so it is looked up from that
        // container rather than from the activity.
        View fragment = a.findViewById(R.id.fl_fragment);
        ((EditText) fragment.findViewById(R.id.et_qiaoshu_caiji)).setText(danjia);
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Settles the UI for 100 first so the adapter has bound the row; a missing holder fails with
     * its position.
     */
    private static List<String> row(RecyclerView list, int position) {
        Ui.settle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return Ui.texts(holder.itemView);
    }

    @Test
    public void calculatingShowsTheRowsAndRunningTotalsAndStoresThem() {
        CaijiActivity calc = CalculatorTest.openCalculator();
        set(calc, R.id.et_caiji_biaoti, "车号B-601");
        set(calc, R.id.ed_shuzhong, "樟子松");
        fillBoard(calc, "2", "100", "20", "3", "10", "5", "1500");
        // The length label is compared with runs of whitespace collapsed to a single space.
        assertEquals("2 m", text(calc, R.id.tv_caiji_chang).trim().replaceAll("\\s+", " "));
        Ui.tap("计算");

        // 2 × (100 / 1000) × (20 / 1000) = 0.004 per piece. 3 bundles of 10 plus 5 loose make 35
        // pieces, 0.140 in all, and 0.140 × 1500 = 210.00. The loose pieces count as a fourth
        // bundle.
        assertEquals("0.140", text(calc, R.id.tv_zhongcaiji));
        assertEquals("210.00", text(calc, R.id.tv_zhong_jine));
        assertEquals("35", text(calc, R.id.tv_zhong_genshu));
        assertEquals("4", text(calc, R.id.tv_zhong_jianshu));
        // the bundles field is cleared for the next calculation
        assertEquals("", text(calc, R.id.et_caiji_jianshu));
        RecyclerView list = calc.findViewById(R.id.recycler_view);
        // The size column reads length with one decimal, then 20, then 100: hou before kuan.
        assertEquals(List.of("2.0x20x100", "4", "35", "0.140", "1500", "210.00"), row(list, 0));

        // the same input again is refused
        set(calc, R.id.et_caiji_jianshu, "3");
        Ui.tap("计算");
        assertEquals("输入没改变，请不要重复计算", ShadowToast.getTextOfLatestToast().toString());
        assertEquals(1, list.getAdapter().getItemCount());

        // 4 m x 89 x 38 x 2 bundles of 50 at 2000 = 1.3528 m3, 2705.6
        fillBoard(calc, "4", "89", "38", "2", "50", "", "2000");
        Ui.tap("计算");
        // The totals add the new row: 0.140 + 1.3528 = 1.4928, shown as 1.493; 210 + 2705.6 =
        // 2915.60; 35 + 100 = 135 pieces; and 4 + 2 = 6 bundles, since this row has no loose
        // pieces.
        assertEquals("1.493", text(calc, R.id.tv_zhongcaiji));
        assertEquals("2915.60", text(calc, R.id.tv_zhong_jine));
        assertEquals("135", text(calc, R.id.tv_zhong_genshu));
        assertEquals("6", text(calc, R.id.tv_zhong_jianshu));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(List.of("4.0x38x89", "2", "100", "1.353", "2000", "2705.60"), row(list, 1));

        // The summary keeps the unrounded sums and the title, and its time links it to the saved
        // rows.
        BancaiLeijiCaijiInfo summary = summary("车号B-601");
        assertEquals(1.4928f, summary.getBclj_zhong_caiji(), 1e-5);
        assertEquals(2915.6f, summary.getBclj_zhong_jine(), 1e-3);
        assertEquals(135, summary.getBclj_zhong_genshu());
        assertEquals(6, summary.getBclj_zhong_jianshu());
        List<BancaiCaijiInfo> rows = Model.getInstance().getBancaiCaijiDao().getBancaiCaijiByTime(summary.getBclj_time());
        assertEquals(2, rows.size());
        // The rows keep the species, the full volume, and a bundle count that includes the loose
        // bundle.
        assertEquals("樟子松", rows.get(0).getBccj_shuzhong());
        assertEquals(0.14f, rows.get(0).getBccj_caiji(), 1e-6);
        assertEquals(4, rows.get(0).getBccj_jianshu());
        assertEquals(1500, rows.get(0).getBccj_danjia());
        assertEquals(1.3528f, rows.get(1).getBccj_caiji(), 1e-6);
        assertEquals(2705.6f, rows.get(1).getBccj_jine(), 1e-3);
        assertEquals(100, rows.get(1).getBccj_genshu());
    }

    @Test
    public void missingRequiredFieldsShakeTheirFrameInOrderAndNothingIsStored() {
        CaijiActivity calc = CalculatorTest.openCalculator();
        int[] frames = {R.id.fl_chang, R.id.fl_kuan, R.id.fl_hou, R.id.fl_jianshu, R.id.fl_maijian};
        int[] fields = {R.id.et_caiji_chang, R.id.et_caiji_kuan, R.id.et_caiji_hou, R.id.et_caiji_jianshu,
                R.id.et_caiji_maijian};
        // Each tap shakes only the first empty required frame, with a TranslateAnimation, while
        // later frames stay still. That field is then filled with 3, so the next tap moves on to
        // the following frame.
        for (int i = 0; i < frames.length; i++) {
            Ui.tap("计算");
            assertEquals("各项数值请输入完整", ShadowToast.getTextOfLatestToast().toString());
            assertEquals("frame " + i + " shakes", 1, shadowOf((View) calc.findViewById(frames[i])).getAnimations().size());
            assertTrue(shadowOf((View) calc.findViewById(frames[i])).getAnimations().get(0) instanceof TranslateAnimation);
            for (int j = i + 1; j < frames.length; j++) {
                assertTrue(shadowOf((View) calc.findViewById(frames[j])).getAnimations().isEmpty());
            }
            set(calc, fields[i], "3");
        }
        // No summary is saved while any required field is missing.
        assertTrue(Model.getInstance().getBancaiCaijiLaijiDao().getAllCaijiLaiJi().isEmpty());
        // loose pieces and price may stay empty: 3 m x 3 x 3 x 9 pieces, price 0
        Ui.tap("计算");
        // 3 bundles of 3 give 9 pieces of 3 × 0.003 × 0.003 = 0.000027 each, 0.000243 in all,
        // which rounds to 0.000; the empty price gives 0.00.
        assertEquals("0.000", text(calc, R.id.tv_zhongcaiji));
        assertEquals("9", text(calc, R.id.tv_zhong_genshu));
        assertEquals("0.00", text(calc, R.id.tv_zhong_jine));
        assertEquals(1, Model.getInstance().getBancaiCaijiLaijiDao().getAllCaijiLaiJi().size());
    }

    @Test
    public void historyListsEachCalculationAndClearingEmptiesIt() {
        CaijiActivity calc = CalculatorTest.openCalculator();
        set(calc, R.id.et_caiji_biaoti, "客户王");
        set(calc, R.id.ed_shuzhong, "杉木");
        fillBoard(calc, "2", "100", "20", "3", "10", "5", "1500");
        Ui.tap("计算");

        // The history screen shows the title, the species, a relative time, the size, the pieces
        // and the amount with one decimal.
        Ui.tap("历史记录");
        Activity history = Ui.onScreen(Ui.next(calc));
        assertTrue(history instanceof BancaiLishiJisuanActivity);
        Ui.settle(100);
        List<String> shown = Ui.texts(Ui.top());
        assertTrue(shown.toString(), shown.contains("历史计算"));
        assertTrue(shown.toString(), shown.contains("客户王"));
        assertTrue(shown.toString(), shown.contains("杉木"));
        assertTrue(shown.toString(), shown.contains("刚刚"));
        assertTrue(shown.toString(), shown.contains("2.0x20x100"));
        assertTrue(shown.toString(), shown.contains("35"));
        assertTrue(shown.toString(), shown.contains("210.0"));

        // cancel keeps, confirm clears
        ((BancaiLishiJisuanActivity) history).getShandianButton().performClick();
        Ui.tap("取消");
        assertEquals(1, Model.getInstance().getBancaiCaijiLaijiDao().getAllCaijiLaiJi().size());
        ((BancaiLishiJisuanActivity) history).getShandianButton().performClick();
        Ui.tap("清空全部记录");
        // Confirming dismisses the dialog before the settled list is read again.
        assertNull(Ui.dialog());
        Ui.settle(100);
        assertTrue(Model.getInstance().getBancaiCaijiLaijiDao().getAllCaijiLaiJi().isEmpty());
        assertTrue(Ui.texts(Ui.top()).toString(), !Ui.texts(Ui.top()).contains("客户王"));
    }

    @Test
    public void anUntitledCalculationIsListedByItsTime() {
        CaijiActivity calc = CalculatorTest.openCalculator();
        // No title is entered, so the history names the entry after its relative time.
        fillBoard(calc, "2", "100", "20", "1", "10", "", "");
        Ui.tap("计算");
        Ui.tap("历史记录");
        Activity history = Ui.onScreen(Ui.next(calc));
        Ui.settle(100);
        assertTrue(Ui.texts(Ui.top()).toString(), Ui.texts(Ui.top()).contains("刚刚的材积计算"));
    }

    /**
     * A linear search by title; a missing summary fails the test instead of returning null.
     */
    private static BancaiLeijiCaijiInfo summary(String title) {
        for (BancaiLeijiCaijiInfo info : Model.getInstance().getBancaiCaijiLaijiDao().getAllCaijiLaiJi()) {
            if (title.equals(info.getBclj_biaoti())) {
                return info;
            }
        }
        throw new AssertionError("no summary " + title);
    }
}
