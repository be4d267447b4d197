/*
 * Routes a list preference change to DeveloperSettingsActivity.onListPreferenceChange, supplying
 * the preference, activity and key captured at construction plus the preference and value that
 * Android reports.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;

public final class DeveloperPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
  public final ListPreferenceWithValueSummary preference;

  public final DeveloperSettingsActivity activity;

  public final String key;

  public DeveloperPreferenceChangeListener(ListPreferenceWithValueSummary preference,
      DeveloperSettingsActivity activity, String key) {
    this.preference = preference;
    this.activity = activity;
    this.key = key;
  }

  @Override
  public final boolean onPreferenceChange(Preference changedPreference, Object newValue) {
    // The helper's boolean goes straight back to Android, which stores the new value only when it
    // is true.
    return DeveloperSettingsActivity.onListPreferenceChange(preference, activity, key,
        changedPreference, newValue);
  }
}
