/*
 * Holds the current profile, folder id and theme of a mailbox, plus a needsReset flag that
 * setProfile raises on a real profile change and reset lowers. Whoever acts on the change reads
 * needsReset and then calls reset. Every feature check passes the current profile to the feature.
 * getCommandFactory returns a factory whose profile, account info and background commands are each
 * a GetUserDataCommand.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.data.cmd.server.GetUserDataCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Mutable mailbox context: the current profile, the current folder and a theme. Changing the
 * profile marks the context for a reset, after which the data manager runs the background
 * command of the new account.
 */
public class BaseMailboxContext implements MailboxContext {

    private MailboxProfile profile;
    private long folderId;
    private String theme;
    /**
     * Stays true through any later profile changes until reset is called, even if the original
     * profile is set again.
     */
    private boolean needsReset;

    public BaseMailboxContext(@Nullable MailboxProfile profile) {
        this.profile = profile;
    }

    public static BaseMailboxContext from(Account account, Context context) {
        // The account's name is used as the login, and whatever findProfileByLogin returns becomes
        // the profile as it is.
        return new BaseMailboxContext(CommonDataManager.getInstance(context).findProfileByLogin(account.name));
    }

    /**
     * True when the login is the account of the data manager's current context.
     */
    public static boolean isActiveAccount(Context context, String login) {
        MailboxProfile current = CommonDataManager.getInstance(context).getMailboxContext().getProfile();
        // A missing current profile or login never matches, and a null login also gives false,
        // because equals(null) is false.
        return current != null && current.getLogin() != null && current.getLogin().equals(login);
    }

    @Nullable
    @Override
    public MailboxProfile getProfile() {
        return profile;
    }

    @Override
    public void setProfile(@Nullable MailboxProfile profile) {
        // Compares with equals, treating null safely. Null to a profile, a profile to null, or two
        // unequal profiles raise the flag; an equal profile, or null over null, does not.
        if (this.profile == null ? profile != null : !this.profile.equals(profile)) {
            needsReset = true;
        }
        this.profile = profile;
    }

    @Override
    public long getFolderId() {
        return folderId;
    }

    @Override
    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public boolean needsReset() {
        return needsReset;
    }

    public void reset() {
        needsReset = false;
    }

    /**
     * A copy of this context that later changes of this one do not reach.
     */
    public MailboxContext toMailboxContext() {
        // The copy's needsReset starts false whatever this context's flag is, and the profile
        // object is shared rather than copied.
        BaseMailboxContext copy = new BaseMailboxContext(profile);
        copy.folderId = folderId;
        copy.theme = theme;
        return copy;
    }

    @SafeVarargs
    @Override
    public final <P> boolean isFeatureSupported(MailFeature<P> feature, P... params) {
        // isFeatureSupported, isFeatureEnabled and isEnabled give the same answer for the same
        // feature and params.
        return feature.isEnabled(profile, params);
    }

    @SafeVarargs
    @Override
    public final <P> boolean isFeatureEnabled(MailFeature<P> feature, P... params) {
        return feature.isEnabled(profile, params);
    }

    @SafeVarargs
    @Override
    public final <P> boolean isEnabled(MailFeature<P> feature, P... params) {
        return feature.isEnabled(profile, params);
    }

    @Override
    public CommandFactory getCommandFactory() {
        // Returns a new factory on each call; it holds no state.
        return new UserDataCommandFactory();
    }

    @Override
    public String toString() {
        return "BaseMailboxContext{profile=" + profile + ", folderId=" + folderId + "}";
    }

    /**
     * Every account command of the mail API account is its user data request.
     */
    private static class UserDataCommandFactory implements CommandFactory {

        @Override
        public Command<?, ?> createProfileCommand(Context context, MailboxProfile profile) {
            // Wraps the profile in a fresh context whose folder id is 0 and theme null, so the
            // request carries only the profile.
            return createAccountInfoCommand(context, new BaseMailboxContext(profile));
        }

        @Override
        public Command<?, ?> createAccountInfoCommand(Context context, MailboxContext mailboxContext) {
            return new GetUserDataCommand(context,
                    new GetUserDataCommand.Params(mailboxContext, CommonDataManager.getInstance(context)));
        }

        @Override
        public Command<?, ?> createBackgroundCommand(Context context, MailboxContext mailboxContext) {
            // The background command is the same user data request as the account info command.
            return createAccountInfoCommand(context, mailboxContext);
        }
    }
}
