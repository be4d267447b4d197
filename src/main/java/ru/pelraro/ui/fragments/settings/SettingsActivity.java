package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;

/**
 * A settings screen made of the preferences of one XML resource. Subclasses name the resource
 * and set up their views and content once the preferences are shown.
 */
public abstract class SettingsActivity extends BaseSettingsActivity {

    private PreferencesFragment preferencesFragment;

    @XmlRes
    protected abstract int getPreferencesResId();

    protected abstract void onSetupViews();

    protected abstract void onSetupContent();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesFragment = PreferencesFragment.create(getPreferencesResId());
        getFragmentManager().beginTransaction().replace(android.R.id.content, preferencesFragment).commit();
        // The preferences must exist when subclasses look them up in their own onCreate.
        getFragmentManager().executePendingTransactions();
        onSetupViews();
        onSetupContent();
    }

    @Nullable
    public Preference findPreference(CharSequence key) {
        return preferencesFragment.findPreference(key);
    }

    public static class PreferencesFragment extends PreferenceFragment {

        private static final String ARG_PREFERENCES = "preferences_res_id";

        static PreferencesFragment create(@XmlRes int preferencesResId) {
            PreferencesFragment fragment = new PreferencesFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_PREFERENCES, preferencesResId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(getArguments().getInt(ARG_PREFERENCES));
        }
    }
}
