/*
 * Creator handed to obtainEvent for folder events: it keeps the requested folder owner, and when
 * invoked it casts the owner object to a dialog fragment and builds a LoadRealFoldersEvent.
 */
package ru.pelraro.logic.event;

import java.io.Serializable;

import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

public final class FolderEventCreator implements EventCreator {
    public final String folderOwner;

    public FolderEventCreator(String folderOwner) {
        this.folderOwner = folderOwner;
    }

    @Override
    public final Object create(Object owner, Object params) {
        return EventFactoryImpl.createRealFoldersEvent(
                folderOwner,
                (AbstractAccessDialogFragment) owner,
                (Serializable) params);
    }
}
