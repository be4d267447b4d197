package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;

/**
 * The delegates of the switch to IMAP.
 */
public final class ResolveDelegates {

    static final String KEY_IMAP_HOST = "imap_host";
    static final String KEY_IMAP_PORT = "imap_port";
    static final String KEY_SMTP_HOST = "smtp_host";
    static final String KEY_SMTP_PORT = "smtp_port";
    static final String KEY_SSL = "imap_ssl";

    private ResolveDelegates() {
    }

    /**
     * Stores the provider's IMAP and SMTP servers in the account's data, where the IMAP
     * transport reads them; the account's password stays the one it has.
     */
    public static CredentialsResolveDelegate credentialsDelegate(Context context) {
        final AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        return (Account account, SerializableProviderInfo info) -> {
            if (info == null) {
                return;
            }
            accountManager.setUserData(account, KEY_IMAP_HOST, info.getImapHost());
            accountManager.setUserData(account, KEY_IMAP_PORT, String.valueOf(info.getImapPort()));
            accountManager.setUserData(account, KEY_SMTP_HOST, info.getSmtpHost());
            accountManager.setUserData(account, KEY_SMTP_PORT, String.valueOf(info.getSmtpPort()));
            accountManager.setUserData(account, KEY_SSL, String.valueOf(info.isSsl()));
        };
    }
}
