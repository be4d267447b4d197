package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;

/**
 * Collects the checks an action needs and runs them together in {@link #check()}: the data
 * manager, pin and auth checks unless skipped, the access of the folders added, and the
 * permissions added. Folders are resolved only when the checks run, through the resolver; a
 * pending check also requires the folder to be known, while a plain folder check passes for a
 * folder not (yet) known.
 */
public class PendingAccessChecker extends MailboxAccessChecker {

    /**
     * Finds a folder of the account by id, or throws when it is not known.
     */
    public interface FolderResolver {
        MailBoxFolder resolveFolder(long folderId) throws FolderResolveException;
    }

    private final FolderResolver folderResolver;
    private final Set<Long> folderChecks = new LinkedHashSet<>();
    private final Set<Long> pendingChecks = new LinkedHashSet<>();
    private final List<Permission> permissions = new ArrayList<>();
    private boolean dataManagerCheck = true;
    private boolean pinCheck = true;
    private boolean authCheck = true;

    public PendingAccessChecker(Context context, MailboxContext mailboxContext, CommonDataManager dataManager,
                                FolderResolver folderResolver) {
        super(context, mailboxContext, dataManager);
        this.folderResolver = folderResolver;
    }

    public void setMailboxContext(BaseMailboxContext mailboxContext) {
        super.setMailboxContext(mailboxContext);
    }

    public void addFolderAccessCheck(long folderId) {
        folderChecks.add(folderId);
    }

    public void addPendingAccessCheck(long folderId) {
        pendingChecks.add(folderId);
    }

    public void addPermissionCheck(Permission permission) {
        permissions.add(permission);
    }

    public void skipAccessCheck(long folderId) {
        folderChecks.remove(folderId);
        pendingChecks.remove(folderId);
    }

    public void skipAllFoldersAccessCheck() {
        folderChecks.clear();
        pendingChecks.clear();
    }

    public void skipAuthorizedAccessCheck() {
        authCheck = false;
    }

    public void skipDataManagerCheck() {
        dataManagerCheck = false;
    }

    public void skipPinAccessCheck() {
        pinCheck = false;
    }

    /**
     * Checks the access of one folder now.
     */
    public PendingAccessChecker checkFolder(long folderId) throws AccessibilityException {
        checkFolder(folderResolver.resolveFolder(folderId));
        return this;
    }

    /**
     * Runs the collected checks in order: data manager, pin, auth, pending folders, folders,
     * permissions.
     */
    public void check() throws AccessibilityException {
        if (dataManagerCheck) {
            checkDataManagerReady();
        }
        if (pinCheck) {
            checkPin();
        }
        if (authCheck) {
            checkAuth();
        }
        try {
            for (long folderId : pendingChecks) {
                checkFolder(folderId);
            }
        } finally {
            // pending checks are the ones of the call that configured them
            pendingChecks.clear();
        }
        for (long folderId : folderChecks) {
            try {
                checkFolder(folderResolver.resolveFolder(folderId));
            } catch (FolderResolveException unknownFolder) {
                // a folder not known yet has no restriction to check
            }
        }
        if (!permissions.isEmpty()) {
            checkPermissions(permissions.toArray(new Permission[0]));
        }
    }
}
