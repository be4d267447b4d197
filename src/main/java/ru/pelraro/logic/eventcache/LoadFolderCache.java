/*
 * Remembers the folder list of the last load so that a listener attached later can receive it. The
 * wrapped listener stores the list before passing it on; flush replays it only when a list was
 * stored, and clear forgets it.
 */
package ru.pelraro.logic.eventcache;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.util.log.Log;

/**
 * Keeps the last folder list.
 */
public class LoadFolderCache extends EventDataCache<LoadFoldersUseCase.Listener> {

    private List<? extends MailBoxFolder> folders;

    @Override
    public LoadFoldersUseCase.Listener wrap(Log log, LoadFoldersUseCase.Listener listener) {
        return loaded -> {
            log.d("Folders loaded: " + loaded.size());
            folders = loaded;
            listener.onLoaded(loaded);
        };
    }

    @Override
    public void flush(Log log, LoadFoldersUseCase.Listener listener) {
        if (folders != null) {
            log.d("Flush cached folders");
            listener.onLoaded(folders);
        }
    }

    @Override
    public void clear(Log log) {
        folders = null;
    }
}
