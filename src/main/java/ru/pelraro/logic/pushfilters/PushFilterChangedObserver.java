/*
 * Watches the content types of folder and group push filters and calls the loader's load on each
 * change. Instances come only from the static factory.
 */
package ru.pelraro.logic.pushfilters;

import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.ui.fragments.settings.PushFiltersLoader;

/**
 * Reloads the push filters whenever a stored filter changes.
 */
public class PushFilterChangedObserver extends ResourceObserver {

    private final PushFiltersLoader loader;

    private PushFilterChangedObserver(PushFiltersLoader loader) {
        super(PushFilterEntity.CONTENT_TYPE, PushGroupFilterEntity.CONTENT_TYPE);
        this.loader = loader;
    }

    public static PushFilterChangedObserver createFiltersChangeObserver(PushFiltersLoader loader) {
        return new PushFilterChangedObserver(loader);
    }

    @Override
    public void onChanged() {
        loader.load();
    }
}
