package ru.pelraro.ui;

import ru.pelraro.snackbar.SnackbarUpdater;

/**
 * A screen that shows the snackbars of its fragments.
 */
public interface SnackBarUpdaterHolder {

    SnackbarUpdater getSnackBarUpdater();
}
