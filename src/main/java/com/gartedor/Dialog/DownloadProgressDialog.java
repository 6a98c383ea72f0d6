/*
 * A platform ProgressDialog subclass whose constructor alone sets how the numbers are displayed.
 */
package com.gartedor.Dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress box of the app-update download. Its progress and max are byte counts, so only the
 * percentage is shown, not the raw "bytes/bytes" numbers.
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Context context) {
        super(context);
        // A null format hides the "progress/max" numbers while the percentage text stays on.
        setProgressNumberFormat(null);
    }
}
