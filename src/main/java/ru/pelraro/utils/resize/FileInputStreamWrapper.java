/*
 * Reads image bytes from a file path. The path is stored as a string, so the wrapper can be
 * serialized, and opening the file does not use the context.
 */
package ru.pelraro.utils.resize;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileInputStreamWrapper implements InputStreamWrapper {

    private static final long serialVersionUID = 1L;

    private final String path;

    public FileInputStreamWrapper(String path) {
        this.path = path;
    }

    @Override
    public InputStream openStream(Context context) throws IOException {
        return new FileInputStream(path);
    }

    @Override
    public long getSize() {
        // File.length returns 0 for a missing file instead of throwing, while openStream throws
        // FileNotFoundException for it.
        return new File(path).length();
    }
}
