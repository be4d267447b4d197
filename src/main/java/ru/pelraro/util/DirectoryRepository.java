/*
 * Builds storage paths from the application context: the cache directory, "logs" under the files
 * directory, and "accounts/<account>" under it. It only returns File objects and creates no
 * directories.
 */
package ru.pelraro.util;

import android.content.Context;

import java.io.File;

import ru.pelraro.utils.Locator;

/**
 * The application's directories: the cache, the logs, and one directory per account for its
 * saved files.
 */
public class DirectoryRepository {

    private final Context context;

    public DirectoryRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DirectoryRepository from(Context context) {
        return Locator.locate(context, DirectoryRepository.class);
    }

    public static DirectoryRepository getInstance(Context context) {
        return from(context);
    }

    public File getCacheDirectory() {
        return context.getCacheDir();
    }

    public File getLogDirectory() {
        return new File(context.getFilesDir(), "logs");
    }

    /**
     * The account goes in as the path segment unchanged, so "work" gives filesDir/accounts/work.
     */
    public File getAccountDirectory(String account) {
        return new File(new File(context.getFilesDir(), "accounts"), account);
    }
}
