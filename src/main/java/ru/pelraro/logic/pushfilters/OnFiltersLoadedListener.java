package ru.pelraro.logic.pushfilters;

/**
 * Loading of the push filters.
 */
public interface OnFiltersLoadedListener {

    interface Subscriber {
        void onFiltersLoaded(FilterAccessor filterAccessor);

        void onFiltersLoadingFailed();
    }
}
