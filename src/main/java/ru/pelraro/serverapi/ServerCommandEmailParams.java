package ru.pelraro.serverapi;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AccountInfo;

/**
 * Params of a mail API request for an account: whose tokens authorize it, and the login of the
 * mailbox the request is about (the owner of a shared folder; null for the account's own).
 */
public class ServerCommandEmailParams {

    private final AccountInfo accountInfo;
    @Nullable
    private final String requestFolderState;

    public ServerCommandEmailParams(AccountInfo accountInfo, @Nullable String requestFolderState) {
        this.accountInfo = accountInfo;
        this.requestFolderState = requestFolderState;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public String getLogin() {
        return accountInfo.getLogin();
    }

    @Nullable
    public String getRequestFolderState() {
        return requestFolderState;
    }

    @Override
    public String toString() {
        return "ServerCommandEmailParams{login='" + getLogin() + "', folderState='" + requestFolderState + "'}";
    }
}
