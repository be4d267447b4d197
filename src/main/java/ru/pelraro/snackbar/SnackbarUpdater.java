package ru.pelraro.snackbar;

import androidx.annotation.NonNull;

/**
 * A screen that shows snackbars. By default an update shows the new state, and a replaced or
 * changed state is shown as an update.
 */
public interface SnackbarUpdater {

    /**
     * Returns whether the snackbar was shown.
     */
    boolean showSnackbar(@NonNull SnackbarParams params);

    /**
     * Shows the snackbar where this updater can; returns whether it was shown.
     */
    default boolean tryShowSnackbar(@NonNull SnackbarParams params) {
        return showSnackbar(params);
    }

    default void show(@NonNull SnackbarParams params) {
        showSnackbar(params);
    }

    default void updateSnackbar(@NonNull SnackbarParams params) {
        showSnackbar(params);
    }

    /**
     * The snackbar of the old state shows the new one.
     */
    default void updateSnackbar(@NonNull SnackbarParams oldParams, @NonNull SnackbarParams newParams) {
        onSnackbarStateChanged(oldParams, newParams);
    }

    default void onSnackbarStateChanged(@NonNull SnackbarParams oldParams, @NonNull SnackbarParams newParams) {
        updateSnackbar(newParams);
    }

    default void replaceSnackbar(@NonNull SnackbarParams oldParams, @NonNull SnackbarParams newParams) {
        onSnackbarStateChanged(oldParams, newParams);
    }

    default void onSnackbarUpdated(@NonNull SnackbarParams oldParams, @NonNull SnackbarParams newParams) {
        onSnackbarStateChanged(oldParams, newParams);
    }

    default void hideSnackbar(@NonNull SnackbarParams params) {
    }
}
