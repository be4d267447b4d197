package ru.pelraro.utils;

import java.io.File;

public final class MemoryUtils {

    private MemoryUtils() {
    }

    /**
     * The bytes free for the app on the file's storage.
     */
    public static long getFreeSpace(File file) {
        return file.getUsableSpace();
    }
}
