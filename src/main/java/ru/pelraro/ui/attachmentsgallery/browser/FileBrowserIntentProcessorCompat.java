package ru.pelraro.ui.attachmentsgallery.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Builds the intent that lets the user choose where to save a file (the system document picker)
 * and hands the chosen place to a FileSaver: a file uri as a directory, any other as a content
 * uri.
 */
public class FileBrowserIntentProcessorCompat {

    public Intent createSaveIntent(Context context, String mimeType, String fileName) {
        return new Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeType)
                .putExtra(Intent.EXTRA_TITLE, fileName);
    }

    public void process(@Nullable Intent data, FileSaver saver) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            saver.onDirectorySelected(uri.getPath());
        } else {
            saver.onContentUriSelected(uri);
        }
    }

    public void processResult(@Nullable Intent data, FileSaver saver) {
        process(data, saver);
    }
}
