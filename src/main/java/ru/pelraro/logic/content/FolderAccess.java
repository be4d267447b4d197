package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Checks that a folder may be read: a password protected folder stays restricted until the user
 * has logged in to it.
 */
public class FolderAccess extends ContextualAccess {

    public FolderAccess(MailboxContext mailboxContext) {
        super(mailboxContext);
    }

    public void check(@Nullable MailBoxFolder folder) throws FolderAccessException {
        if (folder != null && folder.isAccessRestricted()) {
            throw new FolderAccessException(folder);
        }
    }

    public static class FolderAccessException extends AccessibilityException {
        private static final long serialVersionUID = 6180238866934460431L;

        private final transient MailBoxFolder inaccessibleFolder;

        public FolderAccessException(MailBoxFolder inaccessibleFolder) {
            super("folder access denied " + inaccessibleFolder.getId());
            this.inaccessibleFolder = inaccessibleFolder;
        }

        public MailBoxFolder getInaccessibleFolder() {
            return inaccessibleFolder;
        }
    }
}
