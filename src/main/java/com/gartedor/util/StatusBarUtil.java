/*
 * Changes an activity's window so its layout can sit under a transparent status bar, and keeps the
 * bar's icons readable. setTranslucentStatus draws the layout from the top edge,
 * setRootViewFitsSystemWindows decides whether the root view pads itself back below the bar, and
 * setStatusBarDarkTheme flips the icon colour. setRootViewFitsSystemWindows has no effect until
 * setContentView has added a layout.
 */
package com.gartedor.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers for screens drawn under a see-through status bar: whether the layout keeps
 * room for the bar, the transparent bar itself, and dark or light bar icons.
 */
public class StatusBarUtil {

    /**
     * Sets fitsSystemWindows on the root view of the activity's layout: true keeps the layout
     * below the status bar, false lets it run up under the bar.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup contentFrame = (ViewGroup) activity.findViewById(android.R.id.content);
        // When no layout has been set yet, the content frame has no children and the call does
        // nothing.
        if (contentFrame.getChildCount() > 0) {
            View rootView = contentFrame.getChildAt(0);
            rootView.setFitsSystemWindows(fitSystemWindows);
        }
    }

    /** Makes the status bar transparent, with the layout drawn from the top of the screen. */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // Clearing the translucent flag and setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window paint the bar itself, which setStatusBarColor needs before it can take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // OR-ing into the current flags keeps any flags already set, such as the light-icon flag
        // from setStatusBarDarkTheme.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark status bar icons and text (for a light background) when dark is true, light ones
     * otherwise. Android 6.0 and later only; older systems keep light icons.
     */
    public static void setStatusBarDarkTheme(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so below that the call changes
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Only this one bit is cleared, so the layout flags set by setTranslucentStatus
                // stay in place.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
