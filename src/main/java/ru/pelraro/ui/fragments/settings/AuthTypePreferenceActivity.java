package ru.pelraro.ui.fragments.settings;

/**
 * The settings screen of the sign-in type of the account.
 */
public class AuthTypePreferenceActivity extends BaseSettingsActivity {
}
