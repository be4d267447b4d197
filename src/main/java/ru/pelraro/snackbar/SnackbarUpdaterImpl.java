/*
 * Only the snackbar held in current moves the queue: its dismissal callback clears the state and
 * shows the next queued params. Because show always overwrites current, a snackbar pushed out by
 * show no longer matches, and its dismissal leaves the queue alone.
 */
package ru.pelraro.snackbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Shows snackbars in a container, one at a time: a new one replaces the one shown, an enqueued one
 * waits until the shown one is dismissed. With an anchor view id the snackbar sits above that
 * view.
 */
public class SnackbarUpdaterImpl implements SnackbarUpdater {

    private final ViewGroup container;
    private final LayoutInflater inflater;
    private final Context context;
    @Nullable
    private final Integer anchorViewId;
    /**
     * Params waiting for the shown snackbar to go. Only enqueueSnackbar fills it, and it is
     * drained one entry per dismissal.
     */
    private final Queue<SnackbarParams> queue = new ArrayDeque<>();
    @Nullable
    private Snackbar current;
    @Nullable
    private SnackbarParams currentParams;

    public SnackbarUpdaterImpl(ViewGroup container, LayoutInflater inflater, Context context, @Nullable Integer anchorViewId) {
        this.container = container;
        this.inflater = inflater;
        this.context = context;
        this.anchorViewId = anchorViewId;
    }

    /**
     * The snackbar shown is replaced through the snackbar manager (dismissed as consecutive).
     */
    public void show(@NonNull SnackbarParams params) {
        // Once current is overwritten, the replaced snackbar's later dismissal no longer matches
        // it and so does not start the next queued one.
        currentParams = params;
        current = make(params);
        current.show();
    }

    public void display(@NonNull SnackbarParams params) {
        show(params);
    }

    @Override
    public boolean showSnackbar(@NonNull SnackbarParams params) {
        show(params);
        // Always true, since show never refuses.
        return true;
    }

    public void enqueueSnackbar(@NonNull SnackbarParams params) {
        // Shows at once when nothing was shown yet, or when the last snackbar is neither on screen
        // nor waiting in the snackbar manager.
        if (current == null || !current.isShownOrQueued()) {
            show(params);
        } else {
            queue.add(params);
        }
    }

    @Override
    public void hideSnackbar(@NonNull SnackbarParams params) {
        // Compared by reference, so only the exact params object passed to show dismisses the
        // snackbar; that dismissal then shows the next queued one.
        if (current != null && params == currentParams) {
            current.dismiss();
        }
        // Also drops the params if they are still waiting; Queue.remove takes out only the first
        // equal entry.
        queue.remove(params);
    }

    private Snackbar make(SnackbarParams params) {
        Snackbar snackbar = Snackbar.make(container, params.getMessage(), params.getDuration());
        if (params.getActionText() != null) {
            snackbar.setAction(params.getActionText(), params.getActionListener());
        }
        if (anchorViewId != null) {
            // Looked up from the root view; if no view has that id, the snackbar keeps its default
            // place.
            View anchor = container.getRootView().findViewById(anchorViewId);
            if (anchor != null) {
                snackbar.setAnchorView(anchor);
            }
        }
        TextView text = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (text != null && params.getIcon() != 0) {
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(params.getIcon(), 0, 0, 0);
        }
        if (text != null && params.getTextAlignment() == SnackbarParams.TextAlignment.CENTER) {
            text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        if (params.getOffset() != 0) {
            snackbar.getView().setTranslationY(-params.getOffset());
        }
        if (params.getCallback() != null) {
            snackbar.addCallback(params.getCallback());
        }
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar dismissed, int event) {
                // Ignores snackbars already replaced by show, so only the current one's dismissal
                // clears the state and advances the queue.
                if (dismissed == current) {
                    current = null;
                    currentParams = null;
                    SnackbarParams next = queue.poll();
                    if (next != null) {
                        show(next);
                    }
                }
            }
        });
        return snackbar;
    }
}
