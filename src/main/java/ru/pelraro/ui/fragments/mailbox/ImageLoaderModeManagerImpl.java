/*
 * Answers whether letter images may load by themselves. It reads the stored policy on each call,
 * so a changed setting applies from the next call on. ALWAYS gives yes, NEVER gives no, and WIFI
 * depends on whether Wi-Fi is connected at that moment.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import ru.pelraro.utils.NetworkUtils;

/**
 * Loads the images of letters by the "show images" setting: always, on Wi-Fi only, or never.
 */
public class ImageLoaderModeManagerImpl implements ImageLoaderModeManager {

    static final String PREF_SHOW_IMAGES = "show_images_settings_pref";

    private final SharedPreferences preferences;
    private final Context context;

    public ImageLoaderModeManagerImpl(SharedPreferences preferences, Context context) {
        this.preferences = preferences;
        // Only the application context is kept, so the manager holds no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isAutoLoadingAllowed() {
        switch (LoadingPolicyFactory.from(preferences).getPolicy()) {
            case ALWAYS:
                return true;
            case WIFI:
                return NetworkUtils.isWifiConnected(context);
            // NEVER ends up here.
            default:
                return false;
        }
    }

    /**
     * The setting's policy; Wi-Fi only unless set. Its name goes to analytics.
     */
    public static class LoadingPolicyFactory {

        public enum Policy {
            WIFI, ALWAYS, NEVER
        }

        /**
         * Fixed at construction; from builds a fresh one on each read.
         */
        private final Policy policy;

        private LoadingPolicyFactory(Policy policy) {
            this.policy = policy;
        }

        public static LoadingPolicyFactory from(SharedPreferences preferences) {
            // An unset preference reads as WIFI.
            String value = preferences.getString(PREF_SHOW_IMAGES, Policy.WIFI.name());
            for (Policy policy : Policy.values()) {
                if (policy.name().equals(value)) {
                    return new LoadingPolicyFactory(policy);
                }
            }
            // A stored value that matches no name exactly, such as a lowercase "wifi", also falls
            // back to WIFI, since equals is case-sensitive.
            return new LoadingPolicyFactory(Policy.WIFI);
        }

        public Policy getPolicy() {
            return policy;
        }

        @NonNull
        @Override
        public String toString() {
            return policy.name();
        }
    }
}
