package ru.pelraro.ui.fragments.settings.smartsort;

import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

/**
 * The settings screen of the smart sorting of letters into categories.
 */
public class SmartSortActivity extends BaseSettingsActivity {
}
