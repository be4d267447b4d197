package ru.pelraro.utils.resize;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * A source of image bytes that can travel in an intent: a file or a content uri.
 */
public interface InputStreamWrapper extends Serializable {

    InputStream openStream(Context context) throws IOException;

    /**
     * The size of the source in bytes.
     */
    long getSize();
}
