package ru.pelraro.ui.snackbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;

/**
 * The snackbars of the mail screens, shown in the screen's container (above the view of the anchor
 * id when one is given). A queued updater lets a new snackbar wait until the shown one is gone
 * instead of replacing it.
 */
public class MailSnackbarUpdaterImpl extends SnackbarUpdaterImpl {

    private final boolean queued;

    public MailSnackbarUpdaterImpl(ViewGroup container, LayoutInflater inflater, Context context) {
        this(container, inflater, context, null, false);
    }

    public MailSnackbarUpdaterImpl(ViewGroup container, LayoutInflater inflater, Context context, @IdRes int anchorViewId) {
        this(container, inflater, context, anchorViewId, false);
    }

    public MailSnackbarUpdaterImpl(ViewGroup container, LayoutInflater inflater, Context context, boolean queued) {
        this(container, inflater, context, null, queued);
    }

    private MailSnackbarUpdaterImpl(ViewGroup container, LayoutInflater inflater, Context context, Integer anchorViewId, boolean queued) {
        super(container, inflater, context, anchorViewId);
        this.queued = queued;
    }

    @Override
    public boolean showSnackbar(@NonNull SnackbarParams params) {
        if (queued) {
            enqueueSnackbar(params);
            return true;
        }
        return super.showSnackbar(params);
    }
}
