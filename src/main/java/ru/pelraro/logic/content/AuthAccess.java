package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Checks that the context's account is signed in: it has a profile and the account manager holds
 * its password or access token.
 */
public class AuthAccess extends ContextualAccess {

    private final Context context;

    public AuthAccess(Context context, MailboxContext mailboxContext) {
        super(mailboxContext);
        this.context = context;
    }

    public void check() throws AuthAccessException {
        MailboxProfile profile = getMailboxContext() == null ? null : getMailboxContext().getProfile();
        if (profile == null || profile.getLogin() == null
                || MailboxProfile.isUnauthorized(profile.getLogin(), Authenticator.getAccountManagerWrapper(context))) {
            throw new AuthAccessException(profile);
        }
    }

    /**
     * The account that must sign in again; null when there is no account at all.
     */
    public static class AuthAccessException extends AccessibilityException {
        private static final long serialVersionUID = -1780346373532713352L;

        @Nullable
        private final transient MailboxProfile profile;

        public AuthAccessException(@Nullable MailboxProfile profile) {
            super("auth required for " + (profile == null ? null : profile.getLogin()));
            this.profile = profile;
        }

        @Nullable
        public MailboxProfile getProfile() {
            return profile;
        }
    }
}
