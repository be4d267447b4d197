package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.my.mail.R;

/**
 * The advertising setting, opened from the about screen: whether the ads may be chosen by the
 * user's interests. It is the PREF_KEY_ADS switch that isAdsEnabled reads.
 */
@SuppressWarnings("deprecation")
public class AdvertisingSettingsActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.advertising_title);
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText(R.string.advertising_personalized);
        checkBox.setChecked(isAdsEnabled(this));
        checkBox.setOnCheckedChangeListener((button, isChecked) ->
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(PREF_KEY_ADS, isChecked).apply());
        setContentView(checkBox);
    }
}
