package ru.pelraro.ui.fragments.settings;

/**
 * The settings screen of the notification sounds, opened from the application settings.
 */
public class SoundSettingsActivity extends BaseSettingsActivity {
}
