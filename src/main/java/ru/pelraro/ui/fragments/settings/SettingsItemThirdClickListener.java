/*
 * Preference click listener that passes the captured SettingsActivity and the clicked preference
 * to onSettingsItemThirdClick and returns its result as the handled flag.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;

public final class SettingsItemThirdClickListener implements Preference.OnPreferenceClickListener {
  public final SettingsActivity activity;

  public SettingsItemThirdClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    return SettingsActivity.onSettingsItemThirdClick(activity, preference);
  }
}
