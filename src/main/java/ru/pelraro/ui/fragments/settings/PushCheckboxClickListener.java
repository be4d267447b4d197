/*
 * Handles a click on a checkbox preference by calling
 * PushSettingsActivity.onCheckboxPreferenceClick with the captured checkbox, key, portal
 * notification settings and analytics, plus the preference Android reports as clicked.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings;

public final class PushCheckboxClickListener implements Preference.OnPreferenceClickListener {
  /**
   * Kept apart from the clickedPreference argument of onPreferenceClick; both reach the helper.
   */
  public final MailCheckboxPreference preference;

  public final String key;

  public final PortalNotificationsSettings settings;

  public final MailAppAnalytics analytics;

  public PushCheckboxClickListener(MailCheckboxPreference preference, String key,
      PortalNotificationsSettings settings, MailAppAnalytics analytics) {
    this.preference = preference;
    this.key = key;
    this.settings = settings;
    this.analytics = analytics;
  }

  @Override
  public final boolean onPreferenceClick(Preference clickedPreference) {
    // A true result tells Android the click was handled.
    return PushSettingsActivity.onCheckboxPreferenceClick(preference, key, settings, analytics,
        clickedPreference);
  }
}
