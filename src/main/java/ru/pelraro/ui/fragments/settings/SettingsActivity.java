package ru.pelraro.ui.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

    /**
     * A settings item opens the screen its preference names by an intent; an item without one is
     * left to the default handling.
     */
    static boolean onSettingsItemClick(SettingsActivity activity, Preference preference) {
        Intent intent = preference.getIntent();
        if (intent == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    static boolean onSettingsItemSecondClick(SettingsActivity activity, Preference preference) {
        return onSettingsItemClick(activity, preference);
    }

    static boolean onSettingsItemThirdClick(SettingsActivity activity, Preference preference) {
        return onSettingsItemClick(activity, preference);
    }

    /**
     * The content of the screen is set up again, unless the screen is closing.
     */
    static void runSettingsTask(SettingsActivity activity) {
        if (!activity.isFinishing()) {
            activity.onSetupContent();
        }
    }

    /**
     * The views of the screen are set up again, unless the screen is closing.
     */
    static void runAltSettingsTask(SettingsActivity activity) {
        if (!activity.isFinishing()) {
            activity.onSetupViews();
        }
    }

    /**
     * The content is set up again on the handler's thread.
     */
    static void runSettingsTaskWithHandler(SettingsActivity activity, Handler handler) {
        handler.post(new SettingsActivityRunnable(activity));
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
