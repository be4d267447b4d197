/*
 * Gives a file URI for the app's own downloads folder, preferring app-specific external storage,
 * falling back to internal storage, and creating the folder when it is missing.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Where saved attachments and images go: the app's folder of downloads.
 */
public final class DestinationToDownloads {

    private DestinationToDownloads() {
    }

    public static Uri getDownloadsUri(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable; the fallback is a
        // Download folder under the internal files directory.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return Uri.fromFile(dir);
    }

    /**
     * Resolves to the same folder as getDownloadsUri.
     */
    public static Uri getDestinationUri(Context context) {
        return getDownloadsUri(context);
    }
}
