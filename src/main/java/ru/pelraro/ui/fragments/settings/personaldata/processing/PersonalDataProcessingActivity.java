package ru.pelraro.ui.fragments.settings.personaldata.processing;

import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

/**
 * The settings screen of the consents to the processing of personal data.
 */
public class PersonalDataProcessingActivity extends BaseSettingsActivity {
}
