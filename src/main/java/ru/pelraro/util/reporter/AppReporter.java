/*
 * Shows each Builder either through its snackbar updater, with a duration in milliseconds chosen
 * by isLongDuration, or else as a toast. The last toast is kept so that hide can cancel it. report
 * shows the operation_unsuccess string as an error, so by isLongDuration it always uses the long
 * duration.
 */
package ru.pelraro.util.reporter;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import ru.pelraro.snackbar.SnackbarParams;

/**
 * Shows messages in the snackbar of the given updater, or else as a toast. report shows the
 * general error message.
 */
public class AppReporter extends AbstractErrorReporter {

    /**
     * Passed to SnackbarParams.setDuration in milliseconds.
     */
    private static final int LONG_SNACKBAR_DURATION = 3500;
    private static final int SHORT_SNACKBAR_DURATION = 2000;

    @Nullable
    private Toast shownToast;

    public AppReporter(Context context) {
        super(context);
    }

    public static AppReporter from(Context context) {
        // Throws ClassCastException when the registered reporter is a different subclass.
        return (AppReporter) AbstractErrorReporter.from(context);
    }

    public static AppReporter get(Context context) {
        return from(context);
    }

    public static AppReporter getInstance(Context context) {
        return from(context);
    }

    @Override
    protected void show(Builder report) {
        // The snackbar path returns early and leaves any toast already on screen as it is.
        if (report.getSnackbarUpdater() != null) {
            report.getSnackbarUpdater().showSnackbar(new SnackbarParams()
                    .setMessage(report.getMessage())
                    .setDuration(report.isLongDuration() ? LONG_SNACKBAR_DURATION : SHORT_SNACKBAR_DURATION));
            return;
        }
        // Cancels the previous toast first, so a new message replaces it instead of waiting behind
        // it.
        hide();
        shownToast = Toast.makeText(context, report.getMessage(),
                report.isLongDuration() ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        shownToast.show();
    }

    @Override
    public void report() {
        builder().message(com.my.mail.R.string.operation_unsuccess).asError().show();
    }

    @Override
    public void hide() {
        if (shownToast != null) {
            shownToast.cancel();
            shownToast = null;
        }
    }

    @Override
    public void hideError() {
        hide();
    }
}
