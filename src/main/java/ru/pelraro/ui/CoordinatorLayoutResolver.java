package ru.pelraro.ui;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A screen that gives its coordinator layout to the fragments (snackbars, bottom bars).
 */
public interface CoordinatorLayoutResolver {

    @Nullable
    CoordinatorLayout getCoordinatorLayout();
}
