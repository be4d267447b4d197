/*
 * Reads image bytes from a content uri through the caller's content resolver. The uri is kept as a
 * string so the wrapper can be serialized, and the size is the one given at construction, not
 * measured.
 */
package ru.pelraro.utils.resize;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UriInputStreamWrapper implements InputStreamWrapper {

    private static final long serialVersionUID = 1L;

    private final String uri;
    private final long size;

    public UriInputStreamWrapper(String uri, long size) {
        this.uri = uri;
        this.size = size;
    }

    @Override
    public InputStream openStream(Context context) throws IOException {
        InputStream stream = context.getContentResolver().openInputStream(Uri.parse(uri));
        // The resolver may return null, and this turns it into an IOException subtype so callers
        // handle a single failure path.
        if (stream == null) {
            throw new FileNotFoundException(uri);
        }
        return stream;
    }

    @Override
    public long getSize() {
        return size;
    }
}
