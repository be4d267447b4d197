package ru.pelraro.ui.fragments.adapter;

import androidx.annotation.NonNull;

/**
 * Fills a banner holder with the ad's content (texts, images, click targets). The four methods are
 * names of one call: implement one of them, and a call of any other ends in it.
 */
public interface BannerContentProvider<T extends BannersAdapter.BannerHolder> {

    default void bindHolder(@NonNull T holder) {
        bind(holder);
    }

    default void bind(@NonNull T holder) {
        bindContent(holder);
    }

    default void bindContent(@NonNull T holder) {
        provideContent(holder);
    }

    default void provideContent(@NonNull T holder) {
        bindHolder(holder);
    }
}
