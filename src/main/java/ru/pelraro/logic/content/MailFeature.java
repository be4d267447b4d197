/*
 * Defines account features as shared constants, each checked through isEnabled with an optional
 * account profile and extra parameters of type P. isEnabled rejects a missing profile first, then
 * rejects a feature marked mail API only when the account's transport is IMAP, and only then asks
 * isEnabledFor, which returns true by default. PIN, REMOVE_AFTER_SPAM and the
 * ConfiguredPageFeature constants override that last step, and each of them returns false when no
 * parameter is passed.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;

/**
 * A feature of a mail account. A feature needs an account; the features of the mail API are off
 * for IMAP accounts. P is the type of the extra parameters a check may take.
 */
public class MailFeature<P> {

    /**
     * The constructor flag is mailApiOnly: false, as here, keeps the feature open to IMAP
     * accounts, and true turns it off for them.
     */
    public static final MailFeature<Context> ADD_ACCOUNT = new MailFeature<>(false);
    public static final MailFeature<Context> ADD_PHONE = new MailFeature<>(true);
    public static final MailFeature<Context> ADDRESS_BOOK = new MailFeature<>(true);
    public static final MailFeature<Context> ALTERNATIVE_LOADING = new MailFeature<>(true);
    public static final MailFeature<Context> AUTH_TYPE_CHANGE = new MailFeature<>(true);
    public static final MailFeature<Context> CALENDAR_PORTAL_OPTION = new MailFeature<>(true);
    /**
     * Takes ChangeCategoryParams instead of a Context, but the base isEnabledFor does not read
     * them, so only the account and its transport decide.
     */
    public static final MailFeature<ChangeCategoryParams> CHANGE_CATEGORY = new MailFeature<>(true);
    public static final MailFeature<Context> CHANGE_PASSWORD = new MailFeature<>(true);
    /**
     * Enabled only while the configuration gives a non-empty clean master address; see
     * ConfiguredPageFeature.
     */
    public static final MailFeature<Context> CLEAN_MASTER = new ConfiguredPageFeature(Configuration::getCleanMasterUrl);
    public static final MailFeature<Context> CLICKER_TOKEN = new MailFeature<>(true);
    public static final MailFeature<Context> CLOUD_ATTACHES = new MailFeature<>(true);
    public static final MailFeature<Context> COVID = new ConfiguredPageFeature(Configuration::getCovidUrl);
    public static final MailFeature<Context> DEVELOPER_SETTINGS = new MailFeature<>(false);
    public static final MailFeature<Context> FAST_REPLY = new MailFeature<>(true);
    public static final MailFeature<Context> FAST_REPLY_CAROUSEL = new MailFeature<>(true);
    public static final MailFeature<Context> FOLDER_REFRESH = new MailFeature<>(false);
    public static final MailFeature<Context> GARAGE = new MailFeature<>(true);
    public static final MailFeature<Context> MAIL_VIEW_FEATURE = new MailFeature<>(false);
    public static final MailFeature<Context> MARUSIA = new MailFeature<>(true);
    public static final MailFeature<Context> NULL_WEBVIEW_BASE_HOST = new MailFeature<>(false);
    public static final MailFeature<Context> OAUTH = new MailFeature<>(false);
    public static final MailFeature<Context> ONLINE_BONUS = new ConfiguredPageFeature(Configuration::getOnlineBonusUrl);
    public static final MailFeature<Context> PERSONAL_DATA = new MailFeature<>(true);
    /**
     * Not mail API only, so IMAP accounts also pass the transport check and reach the PIN check
     * below.
     */
    public static final MailFeature<Context> PIN = new MailFeature<Context>(false) {
        /**
         * On only while a PIN is set (PIN protection turned on in the security settings).
         */
        @Override
        protected boolean isEnabledFor(MailboxProfile profile, Context[] params) {
            // Called with no Context, the feature is off: PIN.isEnabled(profile) returns false
            // even when a PIN is set.
            return params.length > 0 && ProtectionSettingsActivity.isPinEnabled(params[0]);
        }
    };
    public static final MailFeature<Context> PORTAL = new MailFeature<>(true);
    public static final MailFeature<Context> PORTAL_OPTION = new MailFeature<>(true);
    public static final MailFeature<Context> PROFILE_AVAILABLE = new MailFeature<>(true);
    public static final MailFeature<Context> PROFILE_ENABLED = new MailFeature<>(true);
    public static final MailFeature<Context> PULL_FOR_ACTION = new MailFeature<>(false);
    public static final MailFeature<Context> PULSE_ON_EMPTY_STATE = new MailFeature<>(true);
    public static final MailFeature<Context> RECOVERY = new MailFeature<>(true);
    public static final MailFeature<Context> REFRESH_USER_DATA = new MailFeature<>(true);
    public static final MailFeature<RemoveAfterSpamParams> REMOVE_AFTER_SPAM = new MailFeature<RemoveAfterSpamParams>(true) {
        /**
         * Offered only when the spam marked contains newsletters.
         */
        @Override
        protected boolean isEnabledFor(MailboxProfile profile, RemoveAfterSpamParams[] params) {
            // Without a parameter the feature is off; any parameters after the first are ignored.
            return params.length > 0 && params[0].hasNewsletters();
        }
    };
    public static final MailFeature<Context> SAVE_TO_CLOUD = new MailFeature<>(true);
    public static final MailFeature<Context> SCHEDULE_SEND = new MailFeature<>(true);
    public static final MailFeature<Context> SETTINGS = new MailFeature<>(false);
    public static final MailFeature<Context> SMART_REPLY = new MailFeature<>(true);
    public static final MailFeature<Context> SUBSCRIPTIONS = new MailFeature<>(true);
    public static final MailFeature<Context> THEMES = new MailFeature<>(true);
    public static final MailFeature<Context> TRANSACTION_DETECTION = new MailFeature<>(true);
    public static final MailFeature<Context> TRANSACTION_FOLDER = new MailFeature<>(true);
    public static final MailFeature<Context> VIDEOCALLS = new MailFeature<>(true);
    /**
     * Typed Void, so callers pass no parameters, and the base check needs none.
     */
    public static final MailFeature<Void> VIRTUAL_FOLDERS = new MailFeature<>(true);
    public static final MailFeature<Context> WIDE_CONTENT_WRAPPING = new MailFeature<>(false);

    /**
     * When true, IMAP accounts are turned away before isEnabledFor runs.
     */
    private final boolean mailApiOnly;

    /**
     * Package-private, so only code in this package can create features.
     */
    MailFeature(boolean mailApiOnly) {
        this.mailApiOnly = mailApiOnly;
    }

    /**
     * False without an account, and for a mail API feature on an IMAP account.
     */
    @SafeVarargs
    public final boolean isEnabled(@Nullable MailboxProfile profile, P... params) {
        // This check comes first, so the transport is read only from a profile that is present.
        if (profile == null) {
            return false;
        }
        // Example: ADD_PHONE on an IMAP account stops here with false, while SETTINGS on the same
        // account goes on to isEnabledFor.
        if (mailApiOnly && profile.getTransportType() == MailboxProfile.TransportType.IMAP) {
            return false;
        }
        // A varargs call with no arguments passes an empty array, which is why the overrides check
        // the length before reading params[0].
        return isEnabledFor(profile, params);
    }

    /**
     * The default enables every feature that got past the account and transport checks.
     */
    protected boolean isEnabledFor(MailboxProfile profile, P[] params) {
        return true;
    }

    /**
     * On only while the configuration gives the feature's page (an empty address gives none).
     */
    private static class ConfiguredPageFeature extends MailFeature<Context> {
        /**
         * Selects one address from the Configuration, such as the covid or online bonus url.
         */
        private final Function<Configuration, String> page;

        ConfiguredPageFeature(Function<Configuration, String> page) {
            // Always mail API only, so IMAP accounts never get these pages.
            super(true);
            this.page = page;
        }

        @Override
        protected boolean isEnabledFor(MailboxProfile profile, Context[] params) {
            // The Context serves only to reach the configuration, and TextUtils.isEmpty treats
            // null and an empty string alike, so both turn the feature off.
            return params.length > 0 && !TextUtils.isEmpty(page.apply(ConfigurationRepository.from(params[0]).getConfiguration()));
        }
    }

    /**
     * Parameters for CHANGE_CATEGORY; its check does not read them.
     */
    public static class ChangeCategoryParams {
        private final Context context;
        private final long folderId;

        public ChangeCategoryParams(Context context, long folderId) {
            this.context = context;
            this.folderId = folderId;
        }

        public Context getContext() {
            return context;
        }

        public long getFolderId() {
            return folderId;
        }
    }

    /**
     * Parameters for REMOVE_AFTER_SPAM; its check reads only hasNewsletters.
     */
    public static class RemoveAfterSpamParams {
        private final Context context;
        private final boolean hasNewsletters;

        public RemoveAfterSpamParams(Context context, boolean hasNewsletters) {
            this.context = context;
            this.hasNewsletters = hasNewsletters;
        }

        public Context getContext() {
            return context;
        }

        public boolean hasNewsletters() {
            return hasNewsletters;
        }
    }
}
