/*
 * Keeps the meta-thread settings in the default SharedPreferences, keyed by login. store writes
 * the overall switch and each given category's flag, and isCategoryEnabled reads one category
 * back. The command form runs store with its Params, while the server commands call store directly
 * from their success handlers. A TO_MYSELF category is also passed to ThreadPreferenceActivity.
 */
package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * Stores the account's meta-thread settings, as the server has them, in the local settings that
 * the thread settings screen reads.
 */
public class SyncLocalMetaThreadOptionCommand extends Command<SyncLocalMetaThreadOptionCommand.Params, Void> {

    /**
     * Keys end with the login so each account has its own values; login "u" gives
     * "prefs_key_meta_threads_u".
     */
    private static final String KEY_META_THREADS = "prefs_key_meta_threads_";
    /**
     * Category keys put the category between this prefix and the login: KEY_CATEGORY + category +
     * "_" + login.
     */
    private static final String KEY_CATEGORY = "prefs_key_meta_thread_category_";

    private final Context context;

    public SyncLocalMetaThreadOptionCommand(Context context, Params params) {
        super(params);
        // The application context is kept, so the command does not hold on to a short-lived
        // context.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        store(context, getParams().login, getParams().enabled, getParams().states);
        return null;
    }

    /**
     * Writes the settings: meta threads on or off for the login, each category given, and the
     * to-myself category.
     */
    public static void store(Context context, String login, boolean enabled, List<MetaThreadEnableState> states) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_META_THREADS + login, enabled);
        for (MetaThreadEnableState state : states) {
            editor.putBoolean(KEY_CATEGORY + state.getCategory() + "_" + login, state.isEnabled());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // values are readable right after.
        editor.apply();
        for (MetaThreadEnableState state : states) {
            // Only the TO_MYSELF category is forwarded, after apply, so its category key is
            // already set by then.
            if (state.getCategory() == MetaThreadCategory.TO_MYSELF) {
                ThreadPreferenceActivity.setToMyselfMetaThreadEnabled(context, login, state.isEnabled());
            }
        }
    }

    /**
     * A category is grouped unless the server turned it off for the login.
     */
    public static boolean isCategoryEnabled(Context context, String login, MetaThreadCategory category) {
        // The default is true: a category with no stored value, such as before any sync, counts as
        // enabled. This key must be built exactly as in store.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_CATEGORY + category + "_" + login, true);
    }

    public static class Params {
        private final String login;
        private final boolean enabled;
        private final List<MetaThreadEnableState> states;

        public Params(String login, boolean enabled, List<MetaThreadEnableState> states) {
            this.login = login;
            this.enabled = enabled;
            this.states = new ArrayList<>(states);
        }
    }
}
