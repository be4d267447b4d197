package ru.pelraro.data.dao;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Told when content of one of the given MIME types changes
 * (vnd.android.cursor.dir/... for a table, vnd.android.cursor.item/... for one row).
 */
public abstract class ResourceObserver {

    private final Set<String> mContentTypes;

    public ResourceObserver(String... contentTypes) {
        mContentTypes = new HashSet<>(Arrays.asList(contentTypes));
    }

    public boolean isInterestedIn(String contentType) {
        return mContentTypes.contains(contentType);
    }

    public abstract void onChanged();
}
