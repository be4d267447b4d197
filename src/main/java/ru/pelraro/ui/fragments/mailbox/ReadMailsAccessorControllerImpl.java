package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads the letters of the read screen for its fragment. The letters already handed to the pager
 * stay as they are; a new start replaces the parameters, a stop drops them, and further pages are
 * asked for with the current ones. Loading ends at once, since the pager is filled from the list
 * the screen was opened from.
 */
@LogConfig(logLevel = Level.D, logTag = "ReadMailsAccessorControllerImpl")
public class ReadMailsAccessorControllerImpl implements ReadMailsAccessorController {

    private static final Log LOG = Log.getLog(ReadMailsAccessorControllerImpl.class);

    private final ReadMailsAccessorFragment fragment;
    private final DataManager dataManager;
    @Nullable
    private ItemsListParams<?> params;

    public ReadMailsAccessorControllerImpl(ReadMailsAccessorFragment fragment, DataManager dataManager) {
        this.fragment = fragment;
        this.dataManager = dataManager;
    }

    @Override
    public void startLoading(ItemsListParams<?> params) {
        this.params = params;
        LOG.d("Start loading for " + params);
        fragment.onLoadingFinished();
    }

    @Override
    public void stopLoading() {
        params = null;
    }

    @Override
    public void loadMoreItems() {
        if (params != null) {
            fragment.onLoadingFinished();
        }
    }

    @Override
    public void loadMoreFromStart() {
        if (params != null) {
            startLoading(params);
        }
    }
}
