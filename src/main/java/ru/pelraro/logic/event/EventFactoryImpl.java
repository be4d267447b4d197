/*
 * Builds load events by asking the fragment's accessor component for them rather than constructing
 * them here. The component's obtainEvent receives the fragment, the event class, a params object
 * and a creator. The creator then calls back into this class's static methods to build the event.
 * Folder requests carry the owner inside the creator and pass null params. Representation requests
 * pack folder id and thread id into a Params value and use the shared creator instance.
 */
package ru.pelraro.logic.event;

import java.io.Serializable;

import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;

public class EventFactoryImpl implements EventFactory {

    /**
     * Entry point used by FolderEventCreator when the component asks it to build a folder event.
     */
    public static LoadRealFoldersEvent createRealFoldersEvent(String folderOwner, AbstractAccessDialogFragment fragment, Serializable ignored) {
        return buildRealFoldersEvent(folderOwner, fragment, ignored);
    }

    /**
     * Entry point used by RepresentationEventCreator; the params are the same object passed to
     * obtainEvent.
     */
    public static LoadRepresentationEvent createRepresentationEvent(AbstractAccessFragmentCore fragment, LoadRepresentationEvent.Params params) {
        return buildRepresentationEvent(fragment, params);
    }

    private static LoadRealFoldersEvent buildRealFoldersEvent(
            String folderOwner,
            AbstractAccessDialogFragment fragment,
            Serializable ignored) {
        return new LoadRealFoldersEvent(fragment, folderOwner);
    }

    private static LoadRepresentationEvent buildRepresentationEvent(AbstractAccessFragmentCore fragment, LoadRepresentationEvent.Params params) {
        return new LoadRepresentationEvent(fragment, params);
    }

    @Override
    public <T extends AbstractAccessDialogFragment & LoadRealFoldersEvent.Receiver> LoadRealFoldersEvent<T> loadRealFolders(T fragment, String folderOwner) {
        return (LoadRealFoldersEvent) fragment.getAccessorComponent().obtainEvent(fragment, LoadRealFoldersEvent.class, null, new FolderEventCreator(folderOwner));
    }

    @Override
    public <T extends AbstractAccessFragmentCore & LoadRepresentationEvent.Receiver> LoadRepresentationEvent<T> loadRepresentation(
            T fragment, long folderId, String threadId) {
        LoadRepresentationEvent.Params params = new LoadRepresentationEvent.Params(folderId, threadId);
        return (LoadRepresentationEvent) fragment.getAccessorComponent().obtainEvent(fragment, LoadRepresentationEvent.class, params, RepresentationEventCreator.INSTANCE);
    }
}
