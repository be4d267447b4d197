package ru.pelraro.ui.fragments.settings;

/**
 * The settings screen of the ad subscriptions, opened from the settings and from an ad's menu.
 */
public class SubscriptionsActivity extends BaseSettingsActivity {
}
