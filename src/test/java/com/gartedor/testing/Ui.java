/*
 * Helpers that act between Robolectric and the app the way a person would. until and settle run
 * the main looper in 50 ms steps while real time passes, so results from other threads get posted;
 * start and next create the activities the app asked for. tap, find and texts work on the visible
 * view tree of the top window. The one shared state is lastActivity, set through onScreen: top
 * falls back to it whenever no dialog shows, so each new screen must pass through onScreen.
 */
package com.gartedor.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests and the start runner: runs the main looper while the stand-in answers,
 * starts the activity an activity asked for, finds and taps views by their text, and reads the texts
 * a person would see.
 */
public final class Ui {

    private Ui() {
    }

    /**
     * Screens of earlier tests are never destroyed and stay registered on the process-wide
     * LocalBroadcastManager: each test starts with the new application's own one.
     */
    public static void freshLocalBroadcasts() {
        try {
            // mInstance is the manager's private static singleton; once it is null, the next
            // getInstance builds a new manager.
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (clock included) until the condition holds; fails after 30 s. */
    public static void until(BooleanSupplier condition) {
        // The 30 s limit is wall time, not looper time, since the condition may wait on network
        // threads.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // idleFor moves the paused looper clock 50 ms ahead and runs what is due, so delayed
            // posts fire as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; screen shows: " + texts(top()));
            }
            // Sleeping 10 ms between rounds lets other threads deliver results.
            sleep();
        }
    }

    /** Runs the main looper for about the given time, letting network answers arrive. */
    public static void settle(long millis) {
        // Never fails and checks nothing; since each round sleeps only some 10 ms but moves the
        // looper clock 50 ms, looper time runs well ahead of real time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    /**
     * Lets real time pass, as between a person's taps: the photo picker ignores an opening that
     * comes within 800 ms of the one before (its guard against double taps).
     */
    public static void pause(long millis) {
        try {
            // Only real time passes: the looper does not run, so nothing posted runs meanwhile.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts (as the system would) the activity that {@code from} asked for last, or null. */
    public static Activity next(Activity from) {
        // getNextStartedActivity removes the intent, so each request is started at most once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return start(intent);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The class is read from the intent's component name, so only explicit intents can be
            // started here.
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, postCreate, resume and visible; the idle after it runs
            // what those steps posted.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The showing dialog's root view, else null. */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, hence the isShowing check.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The window a person sees on top: a showing dialog, else the last activity's. */
    public static View top() {
        View dialog = dialog();
        if (dialog != null) {
            return dialog;
        }
        Activity last = lastActivity;
        return last == null ? null : last.getWindow().getDecorView();
    }

    /**
     * Static, so there is one per JVM, overwritten by each onScreen and never cleared.
     */
    static Activity lastActivity;

    /** Remembers the activity on screen, for {@link #top()}. */
    public static <T extends Activity> T onScreen(T activity) {
        lastActivity = activity;
        return activity;
    }

    /** Taps the visible view whose text is {@code text} in the top window; as on a phone, a label that
     *  takes no taps passes the tap to the row or tile around it. */
    public static void tap(String text) {
        View view = find(top(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen: " + texts(top()));
        }
        // Climbs to the nearest clickable ancestor, or stops at the window root if there is none.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted, such as a dialog's dismissal, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible view with exactly this text under root, or null. */
    public static View find(View root, String text) {
        // An invisible or gone view hides its whole subtree from the search.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only the whole text matches, e.g. "确定" does not match "确定 "; the first match in
        // depth-first child order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so hint-only fields add nothing to the list.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
