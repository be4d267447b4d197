package ru.pelraro.snackbar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows a snackbar in a plain view, for screens that are no SnackbarUpdater themselves.
 */
public class SnackbarWrapper implements SnackbarUpdater {

    private final View view;
    @Nullable
    private final View anchor;

    private SnackbarWrapper(View view, @Nullable View anchor) {
        this.view = view;
        this.anchor = anchor;
    }

    /**
     * Shows in the fragment's view; the fragment must have one.
     */
    public static SnackbarWrapper from(Fragment fragment) {
        return new SnackbarWrapper(fragment.requireView(), null);
    }

    /**
     * Shows in the fragment's activity, above the view of the id when the activity has it.
     */
    public static SnackbarWrapper create(Fragment fragment, int anchorViewId) {
        View root = fragment.requireActivity().findViewById(android.R.id.content);
        return new SnackbarWrapper(root, root.findViewById(anchorViewId));
    }

    public static SnackbarWrapper in(View view) {
        return new SnackbarWrapper(view, null);
    }

    public void show(@NonNull SnackbarParams params) {
        Snackbar snackbar = Snackbar.make(view, params.getMessage(), params.getDuration());
        if (params.getActionText() != null) {
            snackbar.setAction(params.getActionText(), params.getActionListener());
        }
        if (anchor != null) {
            snackbar.setAnchorView(anchor);
        }
        if (params.getCallback() != null) {
            snackbar.addCallback(params.getCallback());
        }
        snackbar.show();
    }

    @Override
    public boolean showSnackbar(@NonNull SnackbarParams params) {
        show(params);
        return true;
    }
}
