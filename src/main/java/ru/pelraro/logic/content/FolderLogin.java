/*
 * An immutable pair of a protected folder and the password typed for it, passed to
 * FoldersManager.performFolderLogin; the non-null marks are not checked here.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * The password the user entered to open a protected folder.
 */
public class FolderLogin {

    private final MailBoxFolder folder;
    private final String password;

    public FolderLogin(@NonNull MailBoxFolder folder, @NonNull String password) {
        this.folder = folder;
        this.password = password;
    }

    public MailBoxFolder getFolder() {
        return folder;
    }

    public String getPassword() {
        return password;
    }
}
