package ru.pelraro.ui.fragments.adapter.style;

import ru.pelraro.ui.fragments.adapter.BannersAdapter;

/**
 * Styles a banner holder: backgrounds, paddings, labels.
 */
public interface BannerStylist<T extends BannersAdapter.BannerHolder> {
    void stylize(T holder);
}
