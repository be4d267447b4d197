package ru.pelraro.ui.backdrop;

import android.view.View;

/**
 * A scrolling view in front of the backdrop; the backdrop shows only while it is scrolled to its
 * top.
 */
public interface ScrollableView {

    View getView();

    boolean isScrolledToTop();
}
