/*
 * Runs once per process before any screen, so onCreate finishes before any caller uses getContext
 * or the Model DAOs.
 */
package com.gartedor;

import android.app.Application;
import android.content.Context;

import com.gartedor.model.Model;

/**
 * The app's Application: keeps the application context for static helpers, the id of the running
 * update download, and readies the DAOs of Model before any screen uses them.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    private static Context context;
    /** DownloadManager id of the update download under way, 0 when there is none */
    public static long downloadId;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Passes the Application itself rather than a screen, so the context Model receives
        // outlives every Activity.
        Model.getInstance().init(this);
    }

    public static Context getContext() {
        return context;
    }
}
