/*
 * Wraps one mailbox context, an Android context and a data manager, and offers each access rule as
 * a method. Each method builds the matching access object on the spot and runs it. A failing rule
 * throws its own exception type, so a chain such as checkDataManagerReady().checkPin().checkAuth()
 * stops at the first failure. Subclasses reach the fields through the protected accessors and may
 * swap the mailbox context; of the checks, only checkAuth and checkFolder read it.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.PinAccess;

/**
 * Runs the access checks for a mailbox context at once; each check throws its access exception
 * and returns the checker, so checks chain.
 */
public class MailboxAccessChecker {

    private final Context context;
    /**
     * Not final: setMailboxContext replaces it, and later auth and folder checks use the new
     * value.
     */
    private MailboxContext mailboxContext;
    private final CommonDataManager dataManager;

    public MailboxAccessChecker(Context context, MailboxContext mailboxContext, CommonDataManager dataManager) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.dataManager = dataManager;
    }

    protected Context getContext() {
        return context;
    }

    protected MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    protected void setMailboxContext(MailboxContext mailboxContext) {
        this.mailboxContext = mailboxContext;
    }

    protected CommonDataManager getDataManager() {
        return dataManager;
    }

    public MailboxAccessChecker checkDataManagerReady() throws DataManagerAccess.DataManagerNotReadyException {
        new DataManagerAccess(dataManager).check();
        return this;
    }

    public MailboxAccessChecker checkPin() throws PinAccess.PinAccessException {
        new PinAccess(context).verifyPin();
        return this;
    }

    public MailboxAccessChecker checkAuth() throws AuthAccess.AuthAccessException {
        new AuthAccess(context, mailboxContext).check();
        return this;
    }

    public MailboxAccessChecker checkFolder(@Nullable MailBoxFolder folder) throws FolderAccess.FolderAccessException {
        new FolderAccess(mailboxContext).check(folder);
        return this;
    }

    /**
     * All permissions are passed to one PermissionAccess call, not one call per permission.
     */
    public MailboxAccessChecker checkPermissions(Permission... permissions) throws PermissionAccess.PermissionException {
        new PermissionAccess(context).check(permissions);
        return this;
    }
}
