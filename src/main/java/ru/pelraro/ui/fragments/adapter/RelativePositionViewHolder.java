/*
 * Callbacks that tell a view holder, with an int position, when its item is shown and when it is
 * hidden.
 */
package ru.pelraro.ui.fragments.adapter;

public interface RelativePositionViewHolder {
    void onItemShown(int position);
    void onItemHidden(int position);
}
