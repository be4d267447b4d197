package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.net.Uri;

/**
 * A recent picture of the device offered in the file picker, by its uri.
 */
public class ThumbnailViewModel {

    private final Uri uri;

    public ThumbnailViewModel(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
