package ru.pelraro.ui.fragments.utils;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * Tells whether a URI can be read through the content resolver.
 */
public final class UriChecker {

    private UriChecker() {
    }

    public static boolean isValidUri(Context context, String uri) {
        try (InputStream stream = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            return stream != null;
        } catch (Exception e) {
            return false;
        }
    }
}
