/*
 * Robolectric drives the app's launch. The single run() test starts the launcher activity and
 * performs the taps read from start.taps. After the start and after each tap, show() lets pending
 * work finish, follows any activities that were started, and prints the visible texts. It also
 * renders the top view into a numbered PNG. Native graphics mode and the fixed 360x640dp xhdpi
 * screen make those PNGs real pixels at a stable size.
 */
package com.gartedor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.gartedor.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What {@link Start} runs under Robolectric; not named as a test, so the test run skips it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    /**
     * Numbers the PNGs of one run in order: screen-0 is the start, then one file per tap.
     */
    private int shot;

    @Test
    public void run() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Ui.onScreen(Ui.start(launch));
        activity = show(activity);
        String taps = System.getProperty("start.taps", "");
        // An empty property means no taps. Splitting "" would yield one empty tap text.
        for (String text : taps.isEmpty() ? new String[0] : taps.split(" ")) {
            System.out.println("> tap " + text);
            Ui.tap(text);
            activity = show(activity);
        }
    }

    /** Lets the screen work, follows to the activity it started, prints and saves what shows. */
    private Activity show(Activity activity) throws IOException {
        // 1500 ms lets timers and network callbacks of the screen run before anything is read.
        Ui.settle(1500);
        Activity next = Ui.next(activity);
        // Follows a chain of started activities, such as splash to home, until none is pending, so
        // the last screen is the one printed.
        while (next != null) {
            activity = Ui.onScreen(next);
            Ui.settle(1500);
            next = Ui.next(activity);
        }
        View top = Ui.top();
        System.out.println("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (closed)" : "") + (Ui.dialog() != null ? " + dialog" : ""));
        for (String text : Ui.texts(top)) {
            System.out.println("  " + text);
        }
        // A view that was never laid out has zero size, which createBitmap rejects, so each side
        // is at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()),
                Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        // Each run starts again at screen-0 and overwrites the files of the previous run.
        File png = new File("target/start/screen-" + (shot++) + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png.getPath());
        return activity;
    }
}
