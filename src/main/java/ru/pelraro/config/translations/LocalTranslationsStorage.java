package ru.pelraro.config.translations;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Keeps the last translations loaded from the server on the device, text by string resource name.
 */
public class LocalTranslationsStorage {

    private static final String PREFS_NAME = "translations";

    private final SharedPreferences mPreferences;

    public LocalTranslationsStorage(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The translated text of the string resource name, or null when there is none.
     */
    public String getTranslation(String name) {
        return mPreferences.getString(name, null);
    }

    /**
     * Replaces all stored translations with the given ones.
     */
    public void save(Map<String, String> translations) {
        SharedPreferences.Editor editor = mPreferences.edit().clear();
        for (Map.Entry<String, String> entry : translations.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
