package ru.pelraro.util;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Keeps, once for the application, what the reference table (the ordered lists of the folders)
 * is reached through: its repository factory.
 */
public class ReferenceTableStateKeeper {

    private static ReferenceTableStateKeeper instance;

    private final ReferenceRepoFactory referenceRepoFactory;

    private ReferenceTableStateKeeper(Context context) {
        referenceRepoFactory = new ReferenceRepoFactory(context);
    }

    @NonNull
    public static synchronized ReferenceTableStateKeeper getInstance(Context context) {
        if (instance == null) {
            instance = new ReferenceTableStateKeeper(context.getApplicationContext());
        }
        return instance;
    }

    @NonNull
    public ReferenceRepoFactory getReferenceRepoFactory() {
        return referenceRepoFactory;
    }
}
