package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Decides when the folder list of the account is loaded from the server again: when none is
 * stored yet, and not while the account is locked by its password.
 */
public class ReloadFoldersStrategy {

    public boolean shouldReload(List<MailBoxFolder> cachedFolders, boolean passwordLocked) {
        return !passwordLocked && (cachedFolders == null || cachedFolders.isEmpty());
    }
}
