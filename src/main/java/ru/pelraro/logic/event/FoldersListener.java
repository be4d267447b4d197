/*
 * Use-case listener bound to one dialog fragment; each folder list the use case reports is passed
 * to LoadRealFoldersEvent, which filters it and hands it to that fragment.
 */
package ru.pelraro.logic.event;

import java.util.List;

import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

public final class FoldersListener implements LoadFoldersUseCase.Listener {
    public final AbstractAccessDialogFragment owner;

    public FoldersListener(AbstractAccessDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoaded(List folders) {
        LoadRealFoldersEvent.dispatchFolders(this.owner, folders);
    }
}
