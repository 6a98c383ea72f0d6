/*
 * Reports the screen's width and height in pixels through one shared instance that holds the
 * application context. Each getter reads the current DisplayMetrics rather than a cached value, so
 * the results change when the screen rotates.
 */
package com.gartedor.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, for sizing dialogs as a share of the screen.
 */
public class ScreenSizeUtils {

    private static ScreenSizeUtils instance;
    private final Context context;

    private ScreenSizeUtils(Context context) {
        this.context = context;
    }

    /** One instance, on the application context of the first caller. */
    public static ScreenSizeUtils getInstance(Context context) {
        if (instance == null) {
            // Holding the application context rather than the caller's Activity keeps this static
            // instance from holding on to a finished screen.
            instance = new ScreenSizeUtils(context.getApplicationContext());
        }
        return instance;
    }

    /** Screen width in pixels. */
    public int getScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** Screen height in pixels. */
    public int getScreenHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
