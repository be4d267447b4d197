/*
 * Hosts the consents screen: it sets the shared settings layout and puts a
 * PersonalDataProcessingFragment into its container.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

/**
 * The settings screen of the consents to the processing of personal data.
 */
public class PersonalDataProcessingActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // The fragment is added only on a fresh start, because after recreation the restored
        // fragment is already there and adding another would stack a second copy.
        if (savedInstanceState == null) {
            showFragment(R.id.fragment_container, new PersonalDataProcessingFragment());
        }
    }
}
