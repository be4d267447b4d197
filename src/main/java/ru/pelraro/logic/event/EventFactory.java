/*
 * Declares how fragments obtain load events: one that loads a dialog's folder list, with an
 * optional folder owner, and one that loads a thread's representation within a folder.
 */
package ru.pelraro.logic.event;

import androidx.annotation.Nullable;

import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;

public interface EventFactory {
    <T extends AbstractAccessDialogFragment & LoadRealFoldersEvent.Receiver> LoadRealFoldersEvent<T> loadRealFolders(T fragment, @Nullable String folderOwner);

    <T extends AbstractAccessFragmentCore & LoadRepresentationEvent.Receiver> LoadRepresentationEvent<T> loadRepresentation(T fragment, long folderId, String threadId);
}
