/*
 * Handles two DownloadManager broadcasts. On completion it reads the download's status by the id
 * in the intent and, if the download succeeded, hands the provider's content Uri to installApk. A
 * tap on the notification opens the system download list instead. Nothing here ties the id to a
 * particular DMUtil instance: every successful completion that reaches this receiver is offered
 * for install.
 */
package com.gartedor.util.Download;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * Receives DownloadManager's broadcasts for the update started by DMUtil: when a download has
 * completed successfully it opens the system installer on the apk; a tap on the download
 * notification opens the system's download list.
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // -1 when the extra is absent; the query then finds no row, so nothing is installed.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
            if (cursor == null) {
                return;
            }
            // The && skips reading the status when the cursor has no row.
            boolean successful = cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            // Closed before any install starts, so the cursor is released on every path past the
            // null check.
            cursor.close();
            if (successful) {
                // A content Uri served by the download provider, not a file path; the installer
                // reads it through the grant added in installApk.
                Uri apkUri = downloadManager.getUriForDownloadedFile(id);
                if (apkUri != null) {
                    installApk(context, apkUri);
                }
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            Intent downloads = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // A receiver's context is not an Activity, so starting an activity from it needs a new
            // task.
            downloads.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(downloads);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /** Opens the package installer on the downloaded apk (a content address of the download provider). */
    private void installApk(Context context, Uri apkUri) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apkUri, DMUtil.APK_MIME_TYPE);
        // NEW_TASK because this is a receiver context; the read grant lets the installer open the
        // provider's content Uri.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(install);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
