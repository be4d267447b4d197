/*
 * Tests a Uri for the content scheme and appends one Uri's query parameters to another's.
 */
package ru.pelraro.utils;

import android.content.ContentResolver;
import android.net.Uri;

public final class UriUtils {

    private UriUtils() {
    }

    public static boolean isContentUri(Uri uri) {
        // A null uri gives false.
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    /**
     * The uri with the query parameters of params added after its own.
     */
    public static Uri addQueryParameters(Uri uri, Uri params) {
        Uri.Builder builder = uri.buildUpon();
        // Every value of every name is appended and the uri's own parameters stay, so uri ?a=1
        // with params ?a=2&b=3 gives ?a=1&a=2&b=3.
        for (String name : params.getQueryParameterNames()) {
            for (String value : params.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.build();
    }
}
