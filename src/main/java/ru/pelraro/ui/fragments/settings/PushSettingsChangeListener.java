/*
 * Delegates a push setting change to PushSettingsActivity.onPushSettingChange, passing the owning
 * activity, analytics and key stored at construction along with the changed preference and its new
 * value.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;

import ru.pelraro.analytics.MailAppAnalytics;

public final class PushSettingsChangeListener implements Preference.OnPreferenceChangeListener {
  public final PushSettingsActivity activity;

  public final MailAppAnalytics analytics;

  public final String key;

  public PushSettingsChangeListener(PushSettingsActivity activity, MailAppAnalytics analytics, String key) {
    this.activity = activity;
    this.analytics = analytics;
    this.key = key;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue) {
    // Android keeps newValue only if this returns true.
    return PushSettingsActivity.onPushSettingChange(activity, analytics, key, preference, newValue);
  }
}
