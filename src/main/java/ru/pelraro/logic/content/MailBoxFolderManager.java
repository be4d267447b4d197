/*
 * Opens an editor over a given list of folders, so that the folders and their letters can be
 * changed together.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Edits folders with their letters.
 */
public interface MailBoxFolderManager {

    @NonNull
    Editor<? extends Editor<?>> createEditor(@NonNull List<MailBoxFolder> mailBoxFolders);
}
