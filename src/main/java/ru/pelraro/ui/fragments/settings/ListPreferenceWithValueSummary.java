/*
 * Copies the chosen entry into the summary on each value change.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list preference whose summary shows the chosen entry.
 */
public class ListPreferenceWithValueSummary extends ListPreference {

    public ListPreferenceWithValueSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Read after super.setValue, so the new entry shows; a value that matches no entry gives
        // null.
        setSummary(getEntry());
    }
}
