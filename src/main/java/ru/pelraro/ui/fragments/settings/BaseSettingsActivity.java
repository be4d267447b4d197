/*
 * Static helpers read and write the default shared preferences of the given context, so any class
 * can check a setting without an instance. setDefaultValues stores defaults for the switches, and
 * each getter passes the same default (true, or false for copy-to-self), so a setting reads the
 * same before and after that call. Signatures and the developer child mode are kept per login by
 * adding the login to a key prefix. The activity itself only swaps fragments.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.ui.BaseMailActivity;

/**
 * Base of the settings screens. Its static members read and write the user's settings in the
 * default shared preferences, each with the default it has until the user changes it.
 */
public class BaseSettingsActivity extends BaseMailActivity {

    public static final String PREF_KEY_AVATARS = "prefs_key_appearance_avatar";
    public static final String PREF_KEY_SNIPPETS = "prefs_key_appearance_snippets";
    public static final String PREF_KEY_THREADS = "prefs_key_threads";
    public static final String PREF_KEY_TOOLBAR_ANIMATION = "prefs_key_toolbar_animation";
    public static final String PREF_KEY_COPY_TO_SELF = "prefs_key_copy_to_self";
    public static final String PREF_KEY_SENDER_CHECK = "prefs_key_sender_check";
    public static final String PREF_KEY_ADS = "prefs_key_ads";
    public static final String PREF_KEY_SETTINGS = "prefs_key_settings_enabled";
    /**
     * A prefix, not a full key: the login is appended, so login "kid" gives
     * "prefs_key_subscript_kid".
     */
    public static final String PREF_KEY_SUBSCRIPT = "prefs_key_subscript_";
    public static final String PREF_KEY_DEFAULT_SUBSCRIPT = "prefs_key_default_subscript";
    public static final String PREF_KEY_SETTINGS_PROMO_SHOWN = "prefs_key_settings_promo_shown";
    public static final String PREF_KEY_SETTINGS_PROMO_COUNT = "prefs_key_settings_promo_count";
    public static final String PREF_KEY_SETTINGS_BADGE = "prefs_key_settings_badge_visible";
    /**
     * Also a prefix: getDevPrefChildAccount and setDevPrefIsChildAccount add "_" and the login to
     * it.
     */
    public static final String PREF_KEY_DEV_CHILD_ACCOUNT = "dev_pref_child_account";

    /**
     * getSnackbarDuration returns this whatever context is passed, so the duration is four seconds
     * for any context.
     */
    private static final long SNACKBAR_DURATION_MS = 4000;

    /**
     * The developer setting that makes an account act as a child's or a parent's; DEFAULT leaves
     * the account's own mode.
     */
    public enum DevPrefChildAccount {
        DEFAULT,
        CHILD,
        PARENT;

        public static ParentalMode toParentalMode(DevPrefChildAccount account) {
            // DEFAULT reaches the default branch, so it maps to ParentalMode.OFF.
            switch (account) {
                case CHILD:
                    return ParentalMode.CHILD;
                case PARENT:
                    return ParentalMode.PARENT;
                default:
                    return ParentalMode.OFF;
            }
        }
    }

    /**
     * Shows the fragment in the container, replacing what it held.
     */
    protected void showFragment(@IdRes int containerId, @NonNull Fragment fragment) {
        // replace removes whatever fragments the container holds before adding this one; commit
        // only schedules the transaction, so the fragment is not yet attached when this returns.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Writes the default of each switch the user has not set yet; with readAgain false, only once.
     */
    public static void setDefaultValues(Context context, boolean readAgain) {
        SharedPreferences prefs = prefs(context);
        // With readAgain false, the flag written at the end of this method stops every later run.
        // With readAgain true the checks below run again, but they only fill missing keys, so the
        // user's choices stay.
        if (!readAgain && prefs.getBoolean(PreferenceManager.KEY_HAS_SET_DEFAULT_VALUES, false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : new String[]{PREF_KEY_AVATARS, PREF_KEY_SNIPPETS, PREF_KEY_THREADS,
                PREF_KEY_TOOLBAR_ANIMATION, PREF_KEY_SENDER_CHECK, PREF_KEY_ADS}) {
            // contains decides, not getBoolean: a switch the user turned off is stored as false
            // and must stay so.
            if (!prefs.contains(key)) {
                editor.putBoolean(key, true);
            }
        }
        if (!prefs.contains(PREF_KEY_COPY_TO_SELF)) {
            editor.putBoolean(PREF_KEY_COPY_TO_SELF, false);
        }
        // A single apply stores the defaults and the flag together, in memory at once and on disk
        // in the background.
        editor.putBoolean(PreferenceManager.KEY_HAS_SET_DEFAULT_VALUES, true).apply();
    }

    public static boolean isAvatarsEnabled(Context context) {
        return prefs(context).getBoolean(PREF_KEY_AVATARS, true);
    }

    public static boolean isSnippetsEnabled(Context context) {
        return prefs(context).getBoolean(PREF_KEY_SNIPPETS, true);
    }

    public static boolean isThreadModeEnabled(Context context) {
        return prefs(context).getBoolean(PREF_KEY_THREADS, true);
    }

    public static boolean isToolbarAnimationEnabled(Context context) {
        return prefs(context).getBoolean(PREF_KEY_TOOLBAR_ANIMATION, true);
    }

    public static boolean isCopyToSelfEnabled(Context context) {
        return prefs(context).getBoolean(PREF_KEY_COPY_TO_SELF, false);
    }

    public static boolean isSenderCheckEnabled(Context context) {
        return prefs(context).getBoolean(PREF_KEY_SENDER_CHECK, true);
    }

    public static boolean isAdsEnabled(Context context) {
        return prefs(context).getBoolean(PREF_KEY_ADS, true);
    }

    /**
     * The local switch for settings the configuration may also enable; off by default.
     */
    public static boolean isSettingEnabled(Context context) {
        return prefs(context).getBoolean(PREF_KEY_SETTINGS, false);
    }

    /**
     * The signature used when the account has none of its own; empty until the user sets one.
     */
    public static String getDefaultSignature(Context context) {
        // Unlike getAccountSignature, an unset default reads as an empty string rather than null.
        return prefs(context).getString(PREF_KEY_DEFAULT_SUBSCRIPT, "");
    }

    @Nullable
    public static String getAccountSignature(Context context, String login) {
        return prefs(context).getString(PREF_KEY_SUBSCRIPT + login, null);
    }

    public static void removeDefaultSubscript(Context context, String login) {
        // Removes the per-login key that getAccountSignature reads, so that read returns null
        // again; the default signature is left as it is.
        prefs(context).edit().remove(PREF_KEY_SUBSCRIPT + login).apply();
    }

    public static long getSnackbarDuration(Context context) {
        return SNACKBAR_DURATION_MS;
    }

    /**
     * Snackbars are lifted by the height of the action bar.
     */
    public static float getSnackbarOffset(Context context) {
        return getActionBarHeight(context);
    }

    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a reference is followed to the final dimension; if the theme
        // lacks the attribute this is false and the height is 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            // The packed dimension becomes whole pixels by the display density, for example 56dp
            // at density 2.0 gives 112.
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static void setSettingsPromoShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean(PREF_KEY_SETTINGS_PROMO_SHOWN, shown).apply();
    }

    public static void resetSettingsPromo(Context context) {
        // Only the count key is removed, so the flag written by setSettingsPromoShown stays as it
        // was.
        prefs(context).edit().remove(PREF_KEY_SETTINGS_PROMO_COUNT).apply();
    }

    public static void setSettingsBadgeVisible(Context context, boolean visible) {
        prefs(context).edit().putBoolean(PREF_KEY_SETTINGS_BADGE, visible).apply();
    }

    /**
     * The developer's choice is stored per login; an unknown value reads as DEFAULT.
     */
    public static DevPrefChildAccount getDevPrefChildAccount(Context context, String login) {
        // Example: login "kid" reads key "dev_pref_child_account_kid"; a missing key yields
        // "DEFAULT".
        String value = prefs(context).getString(PREF_KEY_DEV_CHILD_ACCOUNT + "_" + login, DevPrefChildAccount.DEFAULT.name());
        try {
            // valueOf needs the exact constant name, so a stored "child" throws and is read as
            // DEFAULT.
            return DevPrefChildAccount.valueOf(value);
        } catch (IllegalArgumentException e) {
            return DevPrefChildAccount.DEFAULT;
        }
    }

    public static void setDevPrefIsChildAccount(Context context, String login, String value) {
        // Any string is stored as given; only "CHILD" and "PARENT", spelt exactly, read back as
        // something other than DEFAULT.
        prefs(context).edit().putString(PREF_KEY_DEV_CHILD_ACCOUNT + "_" + login, value).apply();
    }
}
