/*
 * Handles a change to a portal notifications preference by delegating to
 * PushSettingsActivity.onPortalNotificationsChange with the settings object, preference key and
 * analytics instance fixed when the listener is built.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings;

public final class PortalNotificationsChangeListener implements Preference.OnPreferenceChangeListener {
  public final PortalNotificationsSettings settings;

  public final String key;

  public final MailAppAnalytics analytics;

  public PortalNotificationsChangeListener(PortalNotificationsSettings settings, String key,
      MailAppAnalytics analytics) {
    this.settings = settings;
    this.key = key;
    this.analytics = analytics;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue) {
    // Returning the helper's result lets it veto the change, because Android persists newValue
    // only when the listener returns true.
    return PushSettingsActivity.onPortalNotificationsChange(settings, key, analytics, preference,
        newValue);
  }
}
