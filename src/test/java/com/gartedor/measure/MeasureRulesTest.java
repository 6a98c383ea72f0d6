/*
 * Checks the private caijiBiao volume rule against one table of cases, reached by reflection in
 * both the fragment and the adapter. It then checks the diameter rows the log tab lists for a
 * start, an end and the 单/双 choice. A change to the rule in one class fails here until the other
 * class matches.
 */
package com.gartedor.measure;

import static com.gartedor.measure.LogTallyTest.chooseLength;
import static com.gartedor.measure.LogTallyTest.diameters;
import static com.gartedor.measure.LogTallyTest.openLogTab;
import static com.gartedor.measure.LogTallyTest.typeEnd;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.gartedor.R;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.Fragment.YanmuCaijiFragment;
import com.gartedor.user.adapter.YuanmuCaijiAbapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The log-volume rule (both copies: the tab's and the row list's) and the diameter rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = CalculatorTest.SCREEN)
public class MeasureRulesTest {

    @Before
    public void servers() {
        StandIn.ensure();
    }

    @Test
    public void logVolumeUsesTwoDiameterRangesAndRoundsPerLog() throws Exception {
        // getDeclaredMethod needs the exact float, int, int signature, and setAccessible(true)
        // must come before invoke because the method is private.
        Method tab = YanmuCaijiFragment.class.getDeclaredMethod("caijiBiao", float.class, int.class, int.class);
        tab.setAccessible(true);
        YanmuCaijiFragment fragment = YanmuCaijiFragment.newInstance();
        Method rows = YuanmuCaijiAbapter.class.getDeclaredMethod("caijiBiao", float.class, int.class, int.class);
        rows.setAccessible(true);
        // Built with null, 0f and an empty list, so the table holds only if caijiBiao uses nothing
        // but its three arguments.
        YuanmuCaijiAbapter adapter = new YuanmuCaijiAbapter(null, 0f, new ArrayList<>());

        // length m, diameter cm, logs, volume m3
        Object[][] cases = {
                {4f, 10, 1, 0.045f},     // 4..12 cm: d = D + 0.45 L + 0.2, 3 places
                {4f, 5, 1, 0.0154f},     // 4..6 cm keep 4 places
                {4f, 6, 1, 0.0201f},
                {4f, 7, 1, 0.025f},
                {4f, 12, 1, 0.062f},
                {2f, 8, 1, 0.013f},
                {4f, 13, 1, 0.073f},     // from 13 cm: d = D + 0.5 L + 0.005 L^2 + 0.000125 L (14-L)^2 (D-10)
                {4f, 20, 1, 0.16f},
                {4f, 20, 3, 0.16f * 3},  // rounded per log, then times the count
                {3.8f, 14, 1, 0.078f},
                {6f, 30, 2, 0.549f * 2},
                {5.9f, 40, 1, 0.921f},
                {4f, 3, 5, 0f},          // 3 cm and less count nothing
                {4f, 20, 0, 0f},
        };
        for (Object[] c : cases) {
            float expected = (Float) c[3];
            String name = "L" + c[0] + " D" + c[1] + " x" + c[2];
            // A 1e-7 tolerance demands the rounded value itself. The message names the case, e.g.
            // L4.0 D10 x1, because c[0] is a boxed Float.
            assertEquals(name, expected, (Float) tab.invoke(fragment, c[0], c[1], c[2]), 1e-7);
            assertEquals(name, expected, (Float) rows.invoke(adapter, c[0], c[1], c[2]), 1e-7);
        }
        // Two multi-log cases are pinned again, for the tab only, to the written totals 1.098 and
        // 0.48 within 1e-6.
        assertEquals(1.098f, (Float) tab.invoke(fragment, 6f, 30, 2), 1e-6);
        assertEquals(0.48f, (Float) tab.invoke(fragment, 4f, 20, 3), 1e-6);
    }

    @Test
    public void diameterRowsStepByTwoOverEvenOrByOneFromOdd() {
        View tab = openLogTab();
        EditText start = tab.findViewById(R.id.et_jinji_qiao);
        chooseLength(tab, "4");
        // 双 (default): an odd start is raised to even
        start.setText("7");
        typeEnd(tab, "14");
        // Start 7 is raised to 8, then the rows step by 2 up to and including the end: 8, 10, 12,
        // 14.
        assertEquals(List.of("8 cm", "10 cm", "12 cm", "14 cm"), diameters(tab));

        // 单 from an even start begins at the next odd one
        chooseLength(tab, "5");
        Ui.tap("单径级");
        start.setText("8");
        typeEnd(tab, "11");
        // From start 8 the 单 rows begin at 9 and step by 1, so the end 11 is included.
        assertEquals(List.of("9 cm", "10 cm", "11 cm"), diameters(tab));

        // an empty start means 6
        chooseLength(tab, "6");
        Ui.tap("双径级");
        start.setText("");
        typeEnd(tab, "10");
        // An empty start is read as 6, giving 6, 8, 10.
        assertEquals(List.of("6 cm", "8 cm", "10 cm"), diameters(tab));
    }
}
