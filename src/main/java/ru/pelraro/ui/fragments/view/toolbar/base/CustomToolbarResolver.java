package ru.pelraro.ui.fragments.view.toolbar.base;

import android.view.View;

/**
 * A screen whose fragments show a toolbar of the screen's own layout.
 */
public interface CustomToolbarResolver {

    CustomToolbar getCustomToolbar();

    /**
     * The screen's own toolbar, given as its layout.
     */
    interface CustomToolbar {
        View getLayout();
    }
}
