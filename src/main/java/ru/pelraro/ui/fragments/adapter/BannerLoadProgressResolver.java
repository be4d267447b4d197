package ru.pelraro.ui.fragments.adapter;

/**
 * A banner row that shows a progress while its ad loads.
 */
public interface BannerLoadProgressResolver {

    void showProgress();

    void hideProgress();

    default void onLoadStart() {
        showProgress();
    }

    default void onLoadEnd() {
        hideProgress();
    }
}
