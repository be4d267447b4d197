package ru.pelraro.ui.fragments.adapter;

/**
 * Told when a row's holder is clicked.
 */
public interface ItemClickListener<H> {
    void onItemClick(H holder);
}
