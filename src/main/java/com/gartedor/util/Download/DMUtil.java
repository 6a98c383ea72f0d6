/*
 * Wraps one apk download. The constructor fetches the DownloadManager service.
 * checkDownloadManagerEnable reports whether the system provider can run, and download() enqueues
 * the request and remembers its id for getCursor. clearCurrentTask cancels by any id it is given.
 * The file goes to the app's external Downloads folder under a name taken from the address.
 * Installing happens elsewhere, in a receiver that reuses APK_MIME_TYPE.
 */
package com.gartedor.util.Download;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

/**
 * Downloads an app update (an apk address) with Android's DownloadManager into the app's own
 * download folder, showing the system notification. DownloadReceiver installs it when done.
 */
public class DMUtil {

    /** Package of the system download provider behind DownloadManager. */
    private static final String DOWNLOAD_PROVIDER = "com.android.providers.downloads";
    /**
     * Package-visible so DownloadReceiver gives the installer the same type the download was
     * stored with.
     */
    static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private final Context context;
    private final String apkUrl;
    private final DownloadManager downloadManager;
    /** Id of the download started by download(), 0 before. */
    private long downloadId;

    public DMUtil(Context context, String apkUrl) {
        this.context = context;
        this.apkUrl = apkUrl;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Whether the system download provider is present and switched on. When the user has
     * disabled it, its settings page is opened so it can be enabled again, and false is returned.
     */
    public boolean checkDownloadManagerEnable() {
        int state;
        try {
            state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_PROVIDER);
        } catch (IllegalArgumentException e) {
            // No download provider on this device.
            return false;
        }
        // Only the three disabled states fail; DEFAULT and ENABLED both pass, so a provider the
        // user never touched returns true.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + DOWNLOAD_PROVIDER));
            // Required because the context may not be an Activity, and starting an activity from a
            // plain Context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /** Starts the download of the apk and returns its DownloadManager id. */
    public long download() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        // The notification title is the app's own label.
        request.setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        request.setDescription("正在下载新版本");
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file path is the app's external files dir, then Download, then getFileName().
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, getFileName());
        downloadId = downloadManager.enqueue(request);
        return downloadId;
    }

    /** Cancels a download and deletes what it has written. */
    public void clearCurrentTask(long id) {
        downloadManager.remove(id);
    }

    /**
     * The DownloadManager row of the download started by download() (status, bytes so far, total
     * size); the caller closes it.
     */
    public Cursor getCursor() {
        // Filters by the id from the last download() call; called before that, it queries id 0.
        return downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
    }

    /** The last part of the address when it names an apk, else "update.apk". */
    private String getFileName() {
        // E.g. an address whose last path part is v2.apk keeps that name. An address ending in a
        // slash, or in APP.APK (the check is case-sensitive), gives update.apk.
        String name = Uri.parse(apkUrl).getLastPathSegment();
        if (name == null || !name.endsWith(".apk")) {
            name = "update.apk";
        }
        return name;
    }
}
