/*
 * Tests the volume calculator screen end to end. Each test starts the app under Robolectric on a
 * tall screen and drives it through views. The tests cover reaching the calculator from the 更多 tab
 * and from 我的, switching between its board and log tabs, and surviving recreation. They also cover
 * the decimal-places dialog, which stores its choices in the ChangLiang.CAIJI_SHEZHI_XML
 * preferences. press and openCalculator are package-visible, so the other measure tests reuse
 * them.
 */
package com.gartedor.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gartedor.R;
import com.gartedor.fabu.activity.MainActivity;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.Fragment.BancaiCaijiFragment;
import com.gartedor.user.Fragment.YanmuCaijiFragment;
import com.gartedor.user.activity.CaijiActivity;
import com.gartedor.user.activity.WodeActivity;
import com.gartedor.util.ChangLiang;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The volume calculator: reached from the home screen's 更多 tab and from 我的, its two tabs, its decimal places. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = CalculatorTest.SCREEN)
public class CalculatorTest {

    /** A tall phone, so that the forms and their lists below are all laid out. */
    static final String SCREEN = "w411dp-h1600dp";

    /**
     * Runs before every test, so StandIn.ensure has been called before any activity is launched.
     */
    @Before
    public void servers() {
        StandIn.ensure();
    }

    /**
     * Starts MainActivity as a fresh task and hands back the instance Ui.onScreen returns, which
     * the tests use as the origin for Ui.next.
     */
    private static Activity home() {
        Context app = RuntimeEnvironment.getApplication();
        return Ui.onScreen(Ui.start(new Intent(app, MainActivity.class)));
    }

    /** Taps the clickable view that holds the visible text (a label inside a clickable row). */
    static void press(String text) {
        View view = Ui.find(Ui.top(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen: " + Ui.texts(Ui.top()));
        }
        // Climbs from the label up its parents, because the label itself usually has no listener
        // and the row holding it does.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Ui.settle(100);
    }

    /**
     * Launches CaijiActivity directly, skipping the home screen, for tests that only need the
     * calculator itself.
     */
    static CaijiActivity openCalculator() {
        Context app = RuntimeEnvironment.getApplication();
        return Ui.onScreen((CaijiActivity) Ui.start(new Intent(app, CaijiActivity.class)));
    }

    @Test
    public void moreTabOpensTheCalculatorOnItsBoardTabAndTheLogTabSwitches() {
        Activity home = home();
        // Waits until any start-up dialog has closed and the 更多 tab exists; tapping earlier would
        // hit the dialog or find nothing.
        Ui.until(() -> Ui.dialog() == null && Ui.find(Ui.top(), "更多") != null);
        Ui.tap("更多");
        Ui.until(() -> Ui.find(Ui.top(), "材积计算") != null);
        press("材积计算");
        // Ui.next(home) is the activity that the 材积计算 row started from the home screen, so this
        // proves the row launches CaijiActivity.
        CaijiActivity calc = Ui.onScreen((CaijiActivity) Ui.next(home));
        assertNotNull(calc);
        assertTrue(Ui.texts(Ui.top()).contains("材积计算器"));
        // The lightning button is the calculator's settings entry that the decimal-places test
        // clicks; it must be visible on arrival.
        assertEquals(View.VISIBLE, calc.getShandianButton().getVisibility());
        // The board tab is the default: the fragment in R.id.fl_fragment is BancaiCaijiFragment,
        // and its 计算 button is on screen.
        Fragment shown = calc.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        assertTrue(shown instanceof BancaiCaijiFragment);
        assertTrue(Ui.texts(Ui.top()).contains("计算"));

        // Choosing 原木 swaps the visible form: 生成检尺单 appears and the board's 计算 disappears, so the
        // other tab is hidden rather than stacked.
        Ui.tap("原木");
        assertTrue(Ui.texts(Ui.top()).contains("生成检尺单"));
        assertFalse(Ui.texts(Ui.top()).contains("计算"));
        TextView yanmu = calc.findViewById(R.id.tv_caiji_yanmu);
        // getTextSize is in pixels, so dividing by scaledDensity gives the size in sp; the
        // selected tab label must come out at 24 sp.
        assertEquals(24f, yanmu.getTextSize() / calc.getResources().getDisplayMetrics().scaledDensity, 0.01);

        Ui.tap("板材");
        assertTrue(Ui.texts(Ui.top()).contains("计算"));
        assertFalse(Ui.texts(Ui.top()).contains("生成检尺单"));
    }

    @Test
    public void aTurnedScreenShowsOnlyTheBoardTab() {
        // The controller is kept so that recreate can replay a configuration change on this same
        // activity.
        ActivityController<CaijiActivity> turned = Robolectric.buildActivity(CaijiActivity.class).setup();
        Ui.onScreen(turned.get());
        Ui.tap("原木");
        turned.recreate();
        Ui.settle(100);
        CaijiActivity calc = Ui.onScreen(turned.get());
        // After recreation, fragments restored by the manager could show both tabs at once.
        // Exactly one must be visible, and it is the board tab even though 原木 was chosen before.
        assertEquals(1, calc.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
        assertTrue(Ui.texts(Ui.top()).contains("计算"));
        assertFalse(Ui.texts(Ui.top()).contains("生成检尺单"));
    }

    @Test
    public void wodeRowOpensTheCalculator() {
        Activity home = home();
        // Only waits for dialogs to close; the 我的 entry is reached by its view id rather than by
        // text.
        Ui.until(() -> Ui.dialog() == null);
        home.findViewById(R.id.iv_wode).performClick();
        Activity wode = Ui.onScreen(Ui.next(home));
        assertTrue(wode instanceof WodeActivity);
        press("材积计算");
        Activity calc = Ui.next(wode);
        assertTrue(calc instanceof CaijiActivity);
    }

    @Test
    public void decimalPlacesDialogSavesRefusesAboveSixAndDefaultsToThreeAndTwo() {
        CaijiActivity calc = openCalculator();
        SharedPreferences sp = calc.getSharedPreferences(ChangLiang.CAIJI_SHEZHI_XML, Context.MODE_PRIVATE);

        calc.getShandianButton().performClick();
        // The same dialog view is reused for the rejected entry and the accepted one, because a
        // refusal leaves it open.
        View dialog = Ui.dialog();
        ((EditText) dialog.findViewById(R.id.et_qiaoshu_caiji)).setText("7");
        Ui.tap("确定");
        // Seven is refused: a toast, the dialog stays open, and the preference key is still
        // absent, so nothing is written before a valid save.
        assertEquals("只能输入小于7的数字哦！", ShadowToast.getTextOfLatestToast().toString());
        assertNotNull(Ui.dialog());
        assertFalse(sp.contains(ChangLiang.CAIJI_SHEZHI_CAIJI));

        ((EditText) dialog.findViewById(R.id.et_qiaoshu_caiji)).setText("1");
        ((EditText) dialog.findViewById(R.id.et_qiaoshu_jine)).setText("0");
        Ui.tap("确定");
        assertNull(Ui.dialog());
        assertEquals(1, sp.getInt(ChangLiang.CAIJI_SHEZHI_CAIJI, -1));
        assertEquals(0, sp.getInt(ChangLiang.CAIJI_SHEZHI_JINE, -1));

        // the board tab's totals use the new places: 2 m x 100 x 20 x 35 pieces at 1500 = 0.14 m3, 210
        BoardVolumeTest.fillBoard(calc, "2", "100", "20", "3", "10", "5", "1500");
        // With the places just saved as 1 and 0, the volume total 0.14 shows as "0.1" and the
        // amount 210 shows with no decimals.
        Ui.tap("计算");
        assertEquals("0.1", text(calc, R.id.tv_zhongcaiji));
        assertEquals("210", text(calc, R.id.tv_zhong_jine));

        // empty fields mean 3 and 2
        calc.getShandianButton().performClick();
        // Confirming with both fields empty saves the defaults rather than keeping the previous 1
        // and 0.
        Ui.tap("确定");
        assertNull(Ui.dialog());
        assertEquals(3, sp.getInt(ChangLiang.CAIJI_SHEZHI_CAIJI, -1));
        assertEquals(2, sp.getInt(ChangLiang.CAIJI_SHEZHI_JINE, -1));

        // cancel leaves them
        calc.getShandianButton().performClick();
        ((EditText) Ui.dialog().findViewById(R.id.et_qiaoshu_caiji)).setText("5");
        // 取消 closes the dialog without writing, so the 5 typed into it never reaches the
        // preferences.
        Ui.tap("取消");
        assertNull(Ui.dialog());
        assertEquals(3, sp.getInt(ChangLiang.CAIJI_SHEZHI_CAIJI, -1));
    }

    /**
     * Reads the text of a TextView found by id; shared with the board-volume tests.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
