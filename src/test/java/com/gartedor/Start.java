/*
 * Command-line entry that runs the app under Robolectric. The tap texts are passed through a
 * system property because JUnitCore offers no way to hand arguments to a test class. StartRun then
 * reads that property and replays the taps.
 */
package com.gartedor;

import com.gartedor.testing.StandIn;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The app's start here (not a test): Robolectric is the host. It starts the stand-in of the servers,
 * then {@link StartRun} creates MyApplication, launches the manifest's launcher activity, lets it work,
 * and prints what the screen shows, saving a PNG of it. Each argument is a text to tap next, e.g.
 * 同意 (several in one argument are split at spaces); after each tap the screen is printed and saved again.
 */
public class Start {

    public static void main(String[] args) {
        StandIn.ensure();
        // The arguments are joined with spaces and StartRun splits them at spaces again, so one
        // argument containing spaces becomes several taps.
        System.setProperty("start.taps", String.join(" ", args).trim());
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the run had no failures, which lets scripts detect a broken
        // start.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
