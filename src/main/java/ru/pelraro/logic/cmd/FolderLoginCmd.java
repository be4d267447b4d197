/*
 * Sends a folder's id and password to the server to unlock that protected folder for the account
 * of the mailbox context. The constructor packs account info and folder state from the context
 * together with the FolderLogin. The body carries only the id and the password, and an OK answer
 * gives no data.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Opens a protected folder with its password (method folders/login). A wrong password answers
 * FOLDER_ACCESS_DENIED.
 */
public class FolderLoginCmd extends NetworkCommand<FolderLoginCmd.Params, Void> {

    public FolderLoginCmd(Context context, MailboxContext mailboxContext, FolderLogin folderLogin) {
        super(context, new Params(new AccountInfo(MailboxContextUtil.getLogin(mailboxContext), CommonDataManager.getInstance(context)),
                MailboxContextUtil.getFolderState(mailboxContext), folderLogin));
    }

    @Override
    protected String getMethod() {
        return "folders/login";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        FolderLogin login = getParams().folderLogin;
        // A FolderLogin whose getFolder returns null throws a NullPointerException here.
        return new JSONObject().put("id", login.getFolder().getId()).put("password", login.getPassword());
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        // Only success matters: the data is null, and callers check the status.
        return null;
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * Read only to build the request body.
         */
        private final FolderLogin folderLogin;

        Params(AccountInfo accountInfo, String requestFolderState, FolderLogin folderLogin) {
            super(accountInfo, requestFolderState);
            this.folderLogin = folderLogin;
        }
    }
}
