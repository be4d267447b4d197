package ru.pelraro.snackbar;

import com.google.android.material.snackbar.Snackbar;

/**
 * Told when its snackbar is shown and when it is dismissed, for whatever reason.
 */
public abstract class SnackbarAdapterCallback extends Snackbar.Callback {

    public abstract void onSnackbarShown();

    public abstract void onSnackbarDismissed();

    @Override
    public void onShown(Snackbar snackbar) {
        onSnackbarShown();
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        onSnackbarDismissed();
    }
}
