package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl;
import ru.pelraro.settings.items.SettingsItems;

/**
 * The threads settings of each account: letters grouped into threads, meta threads (letters
 * grouped by kind) and the "to myself" meta thread. Each is stored per login in the default
 * preferences. The screen shows the threads switch of each account; the mails list hears a change
 * through ThreadPreferenceChangeListener.
 */
public class ThreadPreferenceActivity extends BaseSettingsActivity {

    public static final String KEY_THREADS = "prefs_key_threads_";
    public static final String KEY_META_THREADS = "prefs_key_meta_threads_";
    private static final String KEY_META_THREADS_ALL = "prefs_key_meta_threads_enabled";
    private static final String KEY_TO_MYSELF = "prefs_key_to_myself_meta_thread_";
    private static final String KEY_TO_MYSELF_ALL = "prefs_key_to_myself_meta_thread_enabled";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        if (savedInstanceState == null) {
            showFragment(R.id.fragment_container, new ThreadPreferenceFragment());
        }
    }

    /**
     * One checkbox per account, kept under KEY_THREADS and the login.
     */
    public static class ThreadPreferenceFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return createAccountCheckboxes(this, KEY_THREADS, new ItemsInteractorFactoryImpl(this), R.string.settings_item_threads);
        }
    }

    /**
     * One checkbox per account, titled by its login, kept under the key prefix and the login.
     */
    public static View createAccountCheckboxes(Fragment fragment, String keyPrefix,
                                               ItemsInteractorFactoryImpl interactorFactory, @StringRes int titleRes) {
        LinearLayout items = new LinearLayout(fragment.requireContext());
        items.setOrientation(LinearLayout.VERTICAL);
        for (MailboxProfile profile : CommonDataManager.getInstance(fragment.requireContext()).getMailboxProfiles()) {
            CheckBox item = (CheckBox) SettingsItems.createCheckboxItem(fragment, keyPrefix + profile.getLogin(),
                    interactorFactory, titleRes, true);
            item.setText(profile.getLogin());
            items.addView(item);
        }
        ScrollView root = new ScrollView(fragment.requireContext());
        root.addView(items);
        return root;
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Threads are on by default. A profile without a login has them off.
     */
    public static boolean isThreadsEnabled(Context context, @Nullable MailboxProfile profile) {
        return profile != null && isThreadsEnabled(context, profile.getLogin());
    }

    public static boolean isThreadsEnabled(Context context, @Nullable String login) {
        return login != null && prefs(context).getBoolean(KEY_THREADS + login, true);
    }

    /**
     * Meta threads need threads; they are on unless turned off for the account or for all.
     */
    public static boolean isMetaThreadsEnabled(Context context, @Nullable MailboxProfile profile) {
        if (profile == null || !isThreadsEnabled(context, profile)) {
            return false;
        }
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean(KEY_META_THREADS_ALL, true)
                && prefs.getBoolean(KEY_META_THREADS + profile.getLogin(), true);
    }

    public static void enableMetaThreads(Context context) {
        prefs(context).edit().putBoolean(KEY_META_THREADS_ALL, true).apply();
    }

    public static boolean isToMyselfMetaThreadEnabled(Context context, String login) {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean(KEY_TO_MYSELF_ALL, true) && prefs.getBoolean(KEY_TO_MYSELF + login, true);
    }

    public static void setToMyselfMetaThreadEnabled(Context context, String login, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_TO_MYSELF + login, enabled).apply();
    }

    public static void enableToMyselfMetaThread(Context context) {
        prefs(context).edit().putBoolean(KEY_TO_MYSELF_ALL, true).apply();
    }

    /**
     * Accounts read over the mail API sync as common mail; IMAP accounts sync over IMAP.
     */
    public static boolean isCommonMailSync(@Nullable MailboxProfile profile) {
        return profile == null || profile.getTransportType() != MailboxProfile.TransportType.IMAP;
    }
}
