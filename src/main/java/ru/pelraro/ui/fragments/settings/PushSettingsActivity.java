package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings;
import ru.pelraro.ui.settings.FiltersSettingsActivity;

/**
 * The notification settings, opened from the application settings. The extras name the switch of
 * the screen: its preference key, its title and its default. Under the switch are the system
 * settings of the app's notifications, the notification sounds and the mail filters.
 */
@SuppressWarnings("deprecation")
public class PushSettingsActivity extends BaseSettingsActivity {

    public static final String EXTRA_KEY = "extra_key";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_DEFAULT_VALUE = "extra_default_value";

    private static final String KEY_SYSTEM_SETTINGS = "prefs_key_push_system_settings";
    private static final String KEY_SOUNDS = "prefs_key_push_sounds";
    private static final String KEY_FILTERS = "prefs_key_push_filters";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new PushPreferenceFragment())
                    .commit();
        }
    }

    /**
     * The rows of the screen, made by the activity that holds the fragment.
     */
    public static class PushPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ((PushSettingsActivity) getActivity()).fillScreen(this);
        }
    }

    void fillScreen(PreferenceFragment fragment) {
        PreferenceScreen screen = fragment.getPreferenceManager().createPreferenceScreen(this);
        MailAppAnalytics analytics = MailAppDependencies.analytics(this);
        Intent intent = getIntent();
        String key = intent.getStringExtra(EXTRA_KEY);

        CheckBoxPreference push = new MailCheckboxPreference(this);
        push.setKey(key);
        push.setTitle(intent.getStringExtra(EXTRA_TITLE));
        push.setDefaultValue(intent.getBooleanExtra(EXTRA_DEFAULT_VALUE, true));
        push.setOnPreferenceChangeListener(new PushSettingsChangeListener(this, analytics, key));
        screen.addPreference(push);

        screen.addPreference(row(R.string.push_settings_system, KEY_SYSTEM_SETTINGS,
                new PushSettingsFirstClickListener(this, KEY_SYSTEM_SETTINGS, analytics)));
        screen.addPreference(row(R.string.general_settings_item_sounds, KEY_SOUNDS,
                new PushSettingsSecondClickListener(this, KEY_SOUNDS, analytics)));
        screen.addPreference(row(R.string.push_settings_filters, KEY_FILTERS,
                new PushSettingsThirdClickListener(this, KEY_FILTERS, analytics)));
        fragment.setPreferenceScreen(screen);
        // The rows under the switch only matter while notifications are on.
        for (String dependent : new String[]{KEY_SYSTEM_SETTINGS, KEY_SOUNDS, KEY_FILTERS}) {
            screen.findPreference(dependent).setDependency(key);
        }
    }

    private Preference row(int titleRes, String key, Preference.OnPreferenceClickListener listener) {
        Preference preference = new Preference(this);
        preference.setKey(key);
        preference.setTitle(titleRes);
        preference.setPersistent(false);
        preference.setOnPreferenceClickListener(listener);
        return preference;
    }

    /**
     * The switch is stored as changed; the change is reported under the switch's key.
     */
    static boolean onPushSettingChange(PushSettingsActivity activity, MailAppAnalytics analytics, String key,
            Preference preference, Object newValue) {
        analytics.clickSettingsItemAction(false, key);
        return true;
    }

    /**
     * Opens the system settings of the app's notifications.
     */
    static boolean onFirstPushPreferenceClick(PushSettingsActivity activity, String key, MailAppAnalytics analytics,
            Preference preference) {
        analytics.clickSettingsItemAction(false, key);
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(android.net.Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * Opens the notification sounds.
     */
    static boolean onSecondPushPreferenceClick(PushSettingsActivity activity, String key, MailAppAnalytics analytics,
            Preference preference) {
        analytics.clickSettingsItemAction(false, key);
        activity.startActivity(new Intent(activity, SoundSettingsActivity.class));
        return true;
    }

    /**
     * Opens the mail filters, which decide the letters that notify.
     */
    static boolean onThirdPushPreferenceClick(PushSettingsActivity activity, String key, MailAppAnalytics analytics,
            Preference preference) {
        analytics.clickSettingsItemAction(false, key);
        activity.startActivity(new Intent(activity, FiltersSettingsActivity.class));
        return true;
    }

    /**
     * The notifications of the portal apps are stored as changed; the change is reported.
     */
    static boolean onPortalNotificationsChange(PortalNotificationsSettings settings, String key,
            MailAppAnalytics analytics, Preference preference, Object newValue) {
        analytics.clickSettingsItemAction(false, key);
        return true;
    }

    /**
     * The checkbox has already changed on the click; the click is reported.
     */
    static boolean onCheckboxPreferenceClick(MailCheckboxPreference preference, String key,
            PortalNotificationsSettings settings, MailAppAnalytics analytics, Preference clickedPreference) {
        analytics.clickSettingsItemAction(false, key);
        return true;
    }
}
