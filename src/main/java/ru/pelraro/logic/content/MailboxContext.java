package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;

/**
 * The account (profile) and the folder that data requests are made for, with the features that
 * account supports.
 */
public interface MailboxContext {

    @Nullable
    MailboxProfile getProfile();

    void setProfile(@Nullable MailboxProfile profile);

    /**
     * The account of the context: its profile.
     */
    @Nullable
    default MailboxProfile getAccount() {
        return getProfile();
    }

    /**
     * Leaves the context without an account, as after a failed authorization of its account.
     */
    default void clearProfile() {
        setProfile(null);
    }

    /**
     * Whether the context's background data must be loaded anew; reset() marks it loaded.
     */
    boolean needsReset();

    void reset();

    long getFolderId();

    void setFolderId(long folderId);

    /**
     * Whether the feature is supported by this account (transport and account type).
     */
    <P> boolean isFeatureSupported(MailFeature<P> feature, P... params);

    /**
     * Same check as {@link #isFeatureSupported}.
     */
    <P> boolean isFeatureEnabled(MailFeature<P> feature, P... params);

    /**
     * Same check as {@link #isFeatureSupported}.
     */
    <P> boolean isEnabled(MailFeature<P> feature, P... params);

    CommandFactory getCommandFactory();

    /**
     * Creates the account commands whose form depends on the account.
     */
    interface CommandFactory {
        Command<?, ?> createProfileCommand(Context context, MailboxProfile profile);

        Command<?, ?> createAccountInfoCommand(Context context, MailboxContext mailboxContext);

        Command<?, ?> createBackgroundCommand(Context context, MailboxContext mailboxContext);
    }
}
