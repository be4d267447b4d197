package ru.pelraro.ui.attachmentsgallery.browser;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Saves a file where the user chose in the file browser: at a content uri (a document created by
 * the system picker) or in a directory of the device. A screen overrides the form it handles.
 */
public interface FileSaver {

    default void onContentUriSelected(@NonNull Uri contentUri) {
        onSaveAsLocationChosen(contentUri);
    }

    default void onSaveAsLocationChosen(@NonNull Uri uri) {
        onContentUriSelected(uri);
    }

    default void onDirectorySelected(@NonNull String path) {
        onContentUriSelected(Uri.fromFile(new java.io.File(path)));
    }
}
