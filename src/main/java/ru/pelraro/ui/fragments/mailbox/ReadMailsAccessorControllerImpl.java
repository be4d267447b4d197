package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

import kotlin.Unit;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.folders.interactor.LoadItemsInteractor;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads the letters of the read screen for its fragment (the letters of the folder or the thread
 * of its parameters) and hands each state of the list to it; a new start replaces the parameters,
 * a stop drops them, and further pages are asked for with the current ones. A cancelled load ends
 * the loading.
 */
@LogConfig(logLevel = Level.D, logTag = "ReadMailsAccessorControllerImpl")
public class ReadMailsAccessorControllerImpl implements ReadMailsAccessorController {

    private static final Log LOG = Log.getLog(ReadMailsAccessorControllerImpl.class);

    private final ReadMailsAccessorFragment fragment;
    private final DataManager dataManager;
    private final LoadItemsInteractor interactor;
    @Nullable
    private ItemsListParams<?> params;

    public ReadMailsAccessorControllerImpl(ReadMailsAccessorFragment fragment, DataManager dataManager) {
        this.fragment = fragment;
        this.dataManager = dataManager;
        interactor = fragment.getInteractorFactory().createLoadItemsInteractor();
        interactor.getAdapterStateChannel().observe(state -> {
            if (params != null) {
                fragment.onItemsLoaded(state);
            }
            return Unit.INSTANCE;
        });
        interactor.getClearChannel().observe(cancelled -> {
            fragment.onLoadingFinished();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void startLoading(ItemsListParams<?> params) {
        this.params = params;
        LOG.d("Start loading for " + params);
        interactor.startLoading(params);
    }

    @Override
    public void stopLoading() {
        params = null;
    }

    @Override
    public void loadMoreItems() {
        if (params != null) {
            interactor.loadMore(fragment.getMessagesAdapter().getItemCount());
        }
    }

    @Override
    public void loadMoreFromStart() {
        if (params != null) {
            startLoading(params);
        }
    }
}
