package ru.pelraro.ui.fragments.settings;

/**
 * The settings screen of the signatures (subscripts) of the accounts.
 */
public class SubscriptPreferenceActivity extends BaseSettingsActivity {
}
