package ru.pelraro.ui.fragments.adapter;

/**
 * Told when a banner row is clicked, with what the click means for tracking.
 */
public interface OnBannerItemClickListener<H, A> {
    void onItemClick(H holder, A action);
}
