/*
 * Forwards a preference click to PushSettingsActivity.onFirstPushPreferenceClick with the
 * activity, key and analytics captured at construction and the clicked preference.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;

import ru.pelraro.analytics.MailAppAnalytics;

public final class PushSettingsFirstClickListener implements Preference.OnPreferenceClickListener {
  public final PushSettingsActivity activity;

  public final String key;

  public final MailAppAnalytics analytics;

  public PushSettingsFirstClickListener(PushSettingsActivity activity, String key,
      MailAppAnalytics analytics) {
    this.activity = activity;
    this.key = key;
    this.analytics = analytics;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    // The helper's boolean is returned unchanged, true meaning the click was consumed.
    return PushSettingsActivity.onFirstPushPreferenceClick(activity, key, analytics, preference);
  }
}
