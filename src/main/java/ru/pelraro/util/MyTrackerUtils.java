/*
 * Creates a random UUID string on the first call and keeps it in the private "my_tracker"
 * preferences under "instance_id". Later calls, including getTrackerId, return the saved value.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id of this installation for the tracker, made once and kept in the preferences.
 */
public final class MyTrackerUtils {

    private static final String PREFERENCES = "my_tracker";
    private static final String KEY_INSTANCE_ID = "instance_id";

    private MyTrackerUtils() {
    }

    /**
     * The class-wide lock keeps two first calls on different threads from each making and
     * returning a different id.
     */
    public static synchronized String getInstanceId(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_INSTANCE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk later, but the in-memory preferences already hold the id for
            // the next call.
            preferences.edit().putString(KEY_INSTANCE_ID, id).apply();
        }
        return id;
    }

    public static String getTrackerId(Context context) {
        return getInstanceId(context);
    }
}
