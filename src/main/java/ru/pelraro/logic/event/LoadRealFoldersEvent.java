/*
 * Loads the mail folder list for a dialog fragment through LoadFoldersUseCase, optionally for a
 * given folder owner, keeping results in a LoadFolderCache. Results reach the fragment through
 * FoldersListener, which calls dispatchFolders. The all-mail folder is removed from the list
 * before the fragment's Receiver callback runs.
 */
package ru.pelraro.logic.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.eventcache.LoadFolderCache;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

public class LoadRealFoldersEvent<T extends AbstractAccessDialogFragment & LoadRealFoldersEvent.Receiver>
        extends FragmentUseCaseEvent<T, LoadFoldersUseCase.Listener, LoadFoldersUseCase> {

    private static final long serialVersionUID = 4919152619948761596L;
    /**
     * May be null; it is passed unchanged to the folders manager when the use case is created.
     */
    private final String mFolderOwner;

    public LoadRealFoldersEvent(T fragment, @Nullable String folderOwner) {
        super(fragment, new LoadFolderCache());
        mFolderOwner = folderOwner;
    }

    public static void dispatchFolders(AbstractAccessDialogFragment fragment, List folders) {
        deliverFolders(fragment, folders);
    }

    private static void deliverFolders(AbstractAccessDialogFragment fragment, List folders) {
        // The fragment gets the list as filtered by ContextualMailBoxFolder, and the cast below
        // requires the fragment to implement Receiver.
        List<MailBoxFolder> withoutAllMail = ContextualMailBoxFolder.foldersWithoutAllMail(folders);
        ((Receiver) fragment).onFoldersLoaded(withoutAllMail);
    }

    @NonNull
    @Override
    protected LoadFoldersUseCase.Listener createListener(@NonNull T fragment) {
        return new FoldersListener(fragment);
    }

    @Override
    protected LoadFoldersUseCase createUseCase(AccessCallBackHolder holder, DataManager manager) {
        // The owner stored at construction is only read here, on each access that creates a new
        // use case.
        return manager.getFoldersManager().createLoadFoldersUseCase(holder, true, mFolderOwner);
    }

    @Override
    public void handle(final DataManager.Call<LoadFoldersUseCase.Listener> call) {
        // Behaves like the base version: when no owner is attached, the call is skipped.
        if (getOwner() != null) {
            call.call(getCallHandler((T) getOwner()));
        }
    }

    public interface Receiver {
        void onFoldersLoaded(List<MailBoxFolder> folderList);
    }

}
