/*
 * Robolectric tests of the launch path. Each test starts the launcher activity named in the
 * manifest and waits for the consent dialog. It then taps the buttons by their text and checks
 * whether the splash finishes and which activity it starts next. The update check's answer is
 * varied through the standin.version.file system property. @After clears that property so each
 * test starts from the default answer.
 */
package com.gartedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gartedor.fabu.activity.MainActivity;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The launcher as the manifest names it: privacy consent, then the update check against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void servers() {
        // Runs before every test so the servers the app calls are up before the splash starts.
        StandIn.ensure();
    }

    @After
    public void defaultVersion() {
        // Without this, a version file set by one test would still be in effect for the tests
        // after it.
        System.clearProperty("standin.version.file");
    }

    private Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the launch intent the package manager resolves from the manifest, so the test
        // follows whatever the launcher really is.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Ui.onScreen(Ui.start(launch));
    }

    @Test
    public void firstStartAsksConsentAndCancelClosesTheApp() {
        Activity splash = launch();
        assertEquals(HuanyingActivity.class, splash.getClass());
        Ui.until(() -> Ui.dialog() != null);
        assertTrue(Ui.texts(Ui.dialog()).contains("同意"));

        Ui.tap("取消");
        assertTrue(splash.isFinishing());
        // Cancelling must leave consent unrecorded, so the dialog appears again on the next start.
        assertFalse(SPUtil.getInstance().getYinshiDialog(splash));
    }

    @Test
    public void agreeingStoresConsentAndTheSameVersionGoesHome() {
        Activity splash = launch();
        Ui.until(() -> Ui.dialog() != null);
        Ui.tap("同意");
        assertTrue(SPUtil.getInstance().getYinshiDialog(splash));

        // With an unchanged server version, the splash goes on by itself to MainActivity once
        // consent is given.
        Ui.until(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aHigherServerVersionBringsUpTheUpdateDialog() throws Exception {
        File version = File.createTempFile("version", ".json");
        version.deleteOnExit();
        // Copies the default version answer with gengxin_banbenhao raised from 1 to 2. The replace
        // only matches the exact text with one space after the colon; if the file is formatted
        // differently, nothing changes and no update dialog appears.
        String text = new String(Files.readAllBytes(new File("stubs/server/version.json").toPath()),
                StandardCharsets.UTF_8).replace("\"gengxin_banbenhao\": 1", "\"gengxin_banbenhao\": 2");
        Files.write(version.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Points the update check at the copy instead of the default file.
        System.setProperty("standin.version.file", version.getPath());

        Activity splash = launch();
        Ui.until(() -> Ui.dialog() != null);
        Ui.tap("同意");
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("发现新版本"));
        // The splash stays open while the update dialog waits for an answer.
        assertFalse(splash.isFinishing());

        // Declining the update still continues to MainActivity.
        Ui.tap("下次再说");
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUpdateCheckTheServerFailsEndsTheSplash() {
        // The named file does not exist, so the update check fails. The test only requires that
        // the splash closes and does not check where it goes next.
        System.setProperty("standin.version.file", "stubs/server/no-such-version.json");

        Activity splash = launch();
        Ui.until(() -> Ui.dialog() != null);
        Ui.tap("同意");
        Ui.until(splash::isFinishing);
    }
}
