package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader;

/**
 * Loads the letters the read screen pages through, page by page.
 */
public interface ReadMailsAccessorController extends EndlessAdapterLoader.AdapterListener {

    void startLoading(ItemsListParams<?> params);

    void stopLoading();
}
