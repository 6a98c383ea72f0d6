/*
 * Every public call wraps its work in a Runnable and sends it through runOnMain, so building,
 * showing and closing windows all happen on the main thread, and the static dialog field is only
 * read or written there. showMessage and showJiaZaiMessage build a rounded dark box from newBox
 * and newText and hand it to show. show first closes the current box through close, then opens a
 * new Dialog and stores it. Auto-closing messages post a delayed check on the same main-thread
 * handler.
 */
package com.gartedor.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small see-through message box in the middle of the screen. Success, error and info messages
 * carry their own sign and colour and close themselves after a moment; the loading box
 * (showJiaZaiMessage) stays until dismiss() or a next message. Only one box shows at a time, and
 * calls may come from any thread.
 */
public class Transparent {

    private static final int COLOR_CHENGGONG = 0xFF4CAF50;
    private static final int COLOR_ERROR = 0xFFF44336;
    private static final int COLOR_INFO = 0xFF2196F3;
    /** How long success, error and info messages stay up */
    private static final long XIANSHI_SHIJIAN = 1500;

    /**
     * Bound to the main looper, so both runOnMain and the auto-close timers run their work on the
     * UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The box now on screen, or null; it is only replaced in show and only cleared in close.
     */
    private static Dialog dialog;

    public static void showChengGongMessage(Context context, String message) {
        showMessage(context, "\u2713", COLOR_CHENGGONG, message);
    }

    public static void showErrorMessage(Context context, String message) {
        showMessage(context, "\u2715", COLOR_ERROR, message);
    }

    public static void showInfoMessage(Context context, String message) {
        showMessage(context, "!", COLOR_INFO, message);
    }

    /**
     * Loading box with a spinner; cancelable lets the back key and an outside tap close it.
     */
    public static void showJiaZaiMessage(final Activity activity, final String message, final boolean cancelable) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                LinearLayout box = newBox(activity);
                box.addView(new ProgressBar(activity));
                box.addView(newText(activity, message, 15, Color.WHITE));
                show(activity, box, cancelable, false);
            }
        });
    }

    /**
     * Closes whatever box is showing.
     */
    public static void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    private static void showMessage(final Context context, final String sign, final int color, final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                LinearLayout box = newBox(context);
                box.addView(newText(context, sign, 30, color));
                box.addView(newText(context, message, 15, Color.WHITE));
                // Messages are always cancelable and auto-closing, while the loading box passes
                // false for autoClose.
                show(context, box, true, true);
            }
        });
    }

    private static void show(Context context, View content, boolean cancelable, boolean autoClose) {
        // Closing first keeps at most one box up, even when the new one is then not shown because
        // the screen is leaving.
        close();
        // A screen that is going away can no longer take a window.
        if (context instanceof Activity && isGone((Activity) context)) {
            return;
        }
        final Dialog newDialog = new Dialog(context);
        if (context instanceof Activity) {
            // Recording the owner lets close check later whether that screen has been destroyed.
            newDialog.setOwnerActivity((Activity) context);
        }
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.setContentView(content);
        newDialog.setCancelable(cancelable);
        newDialog.setCanceledOnTouchOutside(cancelable);
        Window window = newDialog.getWindow();
        // A transparent window background and zero dim leave only the rounded box drawn, with the
        // screen behind it left as it is.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0f);
        newDialog.show();
        dialog = newDialog;
        if (autoClose) {
            // Example: message A shows at t=0 and B at t=1000ms. A's timer fires at 1500ms, finds
            // that dialog is B and leaves it; B's own timer closes it at 2500ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only this box: a later message has its own timer.
                    if (dialog == newDialog) {
                        close();
                    }
                }
            }, XIANSHI_SHIJIAN);
        }
    }

    private static void close() {
        if (dialog == null) {
            return;
        }
        Dialog old = dialog;
        // The field is cleared before dismissing, so a second close finds null and returns early.
        dialog = null;
        Activity owner = old.getOwnerActivity();
        // The window of a destroyed screen is already gone; dismissing it again would throw.
        if (old.isShowing() && (owner == null || !owner.isDestroyed())) {
            old.dismiss();
        }
    }

    private static boolean isGone(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, which keeps calls in order; from any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private static LinearLayout newBox(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // dp converts to pixels for this screen's density, e.g. 20dp at density 3.0 gives 60px.
        int padding = dp(context, 20);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(dp(context, 120));
        GradientDrawable background = new GradientDrawable();
        // Black at alpha 0xCC, about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 10));
        box.setBackground(background);
        return box;
    }

    private static TextView newText(Context context, String text, int sizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, dp(context, 4), 0, dp(context, 4));
        return textView;
    }

    private static int dp(Context context, int dp) {
        // The cast truncates: 4dp at density 2.625 gives 10.5, which becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
