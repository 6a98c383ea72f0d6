package com.gartedor.util;

/**
 * The app's shared helpers: login state, time texts, number formats, navigation and small view
 * effects. One instance, from getInstance(), for the members called on it.
 */
public class ToolsUtils {

    private static final ToolsUtils instance = new ToolsUtils();

    private ToolsUtils() {
    }

    public static ToolsUtils getInstance() {
        return instance;
    }

    /** The current time in milliseconds. */
    public long getCurTimeLong() {
        return System.currentTimeMillis();
    }
}
