package ru.pelraro.data.cmd.imap;

import android.accounts.Account;

import androidx.annotation.Nullable;

/**
 * Gives an account what it needs to be read over IMAP with the provider's servers.
 */
public interface CredentialsResolveDelegate {

    void resolveCredentials(Account account, @Nullable SerializableProviderInfo providerInfo);
}
