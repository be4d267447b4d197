/*
 * Replaces the parent's ProgressDialog with a plain Dialog in the style from the arguments,
 * holding only a ProgressBar. isDialogShowing checks the plain dialog directly, because the
 * parent's version casts getDialog to ProgressDialog, which this dialog is not.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

/**
 * A spinner alone, in a dialog of the given style, while something loads.
 */
public class SimpleProgressDialog extends ProgressDialogFragment {

    private static final String ARG_STYLE = "style";

    public static SimpleProgressDialog newInstance(@StyleRes int style) {
        SimpleProgressDialog dialog = new SimpleProgressDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_STYLE, style);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The style id comes from newInstance. If it is missing, getInt returns 0 and the Dialog
        // constructor uses the context's default dialog theme.
        Dialog dialog = new Dialog(requireActivity(), requireArguments().getInt(ARG_STYLE));
        dialog.setContentView(new ProgressBar(requireActivity()));
        return dialog;
    }

    @Override
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }
}
