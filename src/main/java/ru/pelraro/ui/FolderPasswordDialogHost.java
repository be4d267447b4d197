package ru.pelraro.ui;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * A screen that shows the password dialog of a protected folder and gets its outcome.
 */
public interface FolderPasswordDialogHost {

    void loginToFolder(MailBoxFolder folder);

    void onFolderLoginCancelled(@NonNull MailBoxFolder folder);

    void onFolderLoginCompleted(MailBoxFolder folder);

    void onFolderLoginDenied();
}
