/*
 * Checks the start-up update flow when StandIn answers with a raised and forced version. The
 * Before method copies the stub version file with two fields changed and names the copy in a
 * system property, which the After method clears. It also zeroes the static
 * MyApplication.downloadId, which the app takes as no download. Each test reaches the update
 * dialog through launch(), which stores consent first. One test then takes the cancel path and the
 * other the download path, using Robolectric's DownloadManager shadow.
 */
package com.gartedor.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.gartedor.MyApplication;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The update check on start when the stand-in has a forced update: its dialog and the download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void servers() throws Exception {
        StandIn.ensure();
        File version = File.createTempFile("version", ".json");
        version.deleteOnExit();
        // Both replace calls match the exact text and spacing of the stub file. If the file is
        // written differently, the copy stays unchanged and the dialog assertions fail, not this
        // setup.
        String text = new String(Files.readAllBytes(new File("stubs/server/version.json").toPath()), StandardCharsets.UTF_8)
                .replace("\"gengxin_banbenhao\": 1", "\"gengxin_banbenhao\": 2")
                .replace("\"gengxing_isbixugengxin\": 0", "\"gengxing_isbixugengxin\": 1");
        Files.write(version.toPath(), text.getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.version.file", version.getPath());
        // Reset before each test because the field is static and the download test leaves a
        // nonzero id in it.
        MyApplication.downloadId = 0;
    }

    @After
    public void defaultVersion() {
        System.clearProperty("standin.version.file");
    }

    @Test
    public void forcedUpdateOffersNoLaterAndItsCancelClosesTheApp() {
        Activity splash = launch();
        assertTrue(Ui.texts(Ui.dialog()).contains("下载更新"));
        assertFalse(Ui.texts(Ui.dialog()).contains("下次再说"));
        assertTrue(Ui.texts(Ui.dialog()).stream().anyMatch(t -> t.contains("--必要更新，请立即更新版本--")));

        // Cancelling the forced dialog must finish the splash without starting any other activity,
        // so the app ends instead of going on.
        Ui.tap("取消");
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void downloadFetchesTheStandInsPackageShowsProgressAndEndsTheSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the system's download provider, which DMUtil checks for
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        provider.applicationInfo = new ApplicationInfo();
        provider.applicationInfo.packageName = provider.packageName;
        shadowOf(app.getPackageManager()).installPackage(provider);

        // Robolectric numbers downloads from 0, which the app takes for "none": an earlier download takes it
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // This earlier request takes id 0, so the app's own download gets id 1 and
        // MyApplication.downloadId becomes nonzero. That is why the request count below is 2.
        manager.enqueue(new DownloadManager.Request(android.net.Uri.parse(StandIn.ensure() + "/app/earlier.apk")));
        ShadowDownloadManager downloads = shadowOf(manager);

        Activity splash = launch();
        Ui.tap("下载更新");
        assertEquals(2, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(MyApplication.downloadId);
        String url = shadowOf(request).getUri().toString();
        assertEquals(StandIn.ensure() + "/app/gartedor.apk", url);
        // Fetching the URL confirms that StandIn really serves a non-empty package at the address
        // the app asked for.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // the progress box stays while the download runs (Robolectric's download rows give no byte counts)
        ProgressDialog box = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        assertTrue(Ui.texts(Ui.dialog()).containsAll(java.util.List.of("下载提示", "当前下载进度:", "取消")));
        // A running status alone must not end the splash; the completion broadcast below is what
        // the test relies on.
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        Ui.settle(300);
        assertFalse(splash.isFinishing());

        // done: the splash closes (the installer takes over)
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The extra carries the id the app recorded for its download, the same request whose
        // status was just set to successful.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, MyApplication.downloadId));
        Ui.until(splash::isFinishing);

        // a download stopped from its box is removed and the app closes
        Activity again = launch();
        Ui.tap("下载更新");
        // Read right after the tap, because downloadId is overwritten by each new download and the
        // removal check needs this second id.
        long second = MyApplication.downloadId;
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("下载提示"));
        Ui.tap("取消");
        assertTrue(again.isFinishing());
        // A null request shows that the cancel removed the download from the manager, not just the
        // box from the screen.
        assertNull(downloads.getRequest(second));
    }

    /** The launcher with consent given, up to the update dialog. */
    private Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The flag is written with commit, which is synchronous, before the launch, so the splash
        // sees consent as already given.
        app.getSharedPreferences("isYinshiDialog", Context.MODE_PRIVATE).edit().putBoolean("isYinshiDialog", true).commit();
        // The launch intent resolves the app's launcher activity, so the test starts from the same
        // screen a user would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Ui.onScreen(Ui.start(launch));
        Ui.until(() -> Ui.dialog() != null && Ui.texts(Ui.dialog()).contains("发现新版本"));
        return splash;
    }
}
