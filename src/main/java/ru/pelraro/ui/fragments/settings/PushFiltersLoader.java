/*
 * Turns DataManager.loadFilters into a single call, passing the manager's listener results on to
 * the subscriber. Each call to load starts one request; both fields are set once in the
 * constructor.
 */
package ru.pelraro.ui.fragments.settings;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;

/**
 * Loads the push filters through the data manager and hands them to the subscriber; each load
 * answers once, with the filters or with the failure.
 */
public class PushFiltersLoader {

    private final OnFiltersLoadedListener.Subscriber subscriber;
    private final DataManager dataManager;

    public PushFiltersLoader(@NonNull OnFiltersLoadedListener.Subscriber subscriber, @NonNull DataManager dataManager) {
        this.subscriber = subscriber;
        this.dataManager = dataManager;
    }

    public void load() {
        dataManager.loadFilters(new DataManager.Callback<DataManager.LoadFiltersListener>() {
            @Override
            public void handle(DataManager.Call<DataManager.LoadFiltersListener> call) {
                // The data manager supplies the call and decides when, and on which thread, the
                // listener runs; this code only passes results on.
                call.call(new DataManager.LoadFiltersListener() {
                    @Override
                    public void onError() {
                        // The failure carries no detail, so the subscriber only learns that
                        // loading failed.
                        subscriber.onFiltersLoadingFailed();
                    }

                    @Override
                    public void onSuccess(FilterAccessor filterAccessor) {
                        subscriber.onFiltersLoaded(filterAccessor);
                    }
                });
            }
        });
    }
}
