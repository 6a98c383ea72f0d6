/*
 * Makes the status bar transparent over the layout with immersive, then uses setPaddingSmart to
 * push a title view's content back below the bar by the bar's height, read from the system
 * dimension. Call immersive first; on its own, setPaddingSmart only makes the view taller. Each
 * call to setPaddingSmart adds the height again, so it must run only once per view.
 */
package com.gartedor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive status bar for screens with their own title bar (a Toolbar): the bar becomes
 * transparent over the layout, and the title bar is made taller by the bar's height so its
 * content stays below it.
 */
public class StatusBarUtil_new {

    /** Transparent status bar with the layout drawn from the top of the screen. */
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        // Clearing the translucent flag and setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // transparent colour set next take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Adds the status bar height to the view's top padding, and to its height when the layout
     * gives it a fixed one, so the view reaches under the bar while its content stays below it.
     */
    public static void setPaddingSmart(Context context, View view) {
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed pixel height grows. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative
        // and skipped, and a wrapping view grows anyway from the added padding. For example, a 168
        // px toolbar with a 72 px bar becomes 240 px.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        // The other three paddings are kept and only the top one grows, so repeated calls keep
        // adding the height.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** The status bar height in pixels, from the system's status_bar_height dimension. */
    private static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is not found; the height is then 0, and
        // setPaddingSmart leaves the view unchanged.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
