package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * A dialog that tells of an operation in progress that runs once when the dialog is first created (not again
 * after a recreation). The subclasses run the operation and send the result.
 */
public abstract class BaseCommandCompleteDialog extends AbstractAccessDialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_MESSAGE_TEXT = "message_text";

    public static Bundle buildArguments(@StringRes int titleId, @StringRes int messageId) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, titleId);
        args.putInt(ARG_MESSAGE, messageId);
        return args;
    }

    public static Bundle buildArgumentsWithMessageText(@StringRes int titleId, String message) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, titleId);
        args.putString(ARG_MESSAGE_TEXT, message);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        if (savedInstanceState == null) {
            executeOperation();
        }
    }

    /**
     * The operation of the dialog; nothing by default, for dialogs whose view model runs it.
     */
    protected void executeOperation() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        Bundle args = requireArguments();
        if (args.getInt(ARG_TITLE) != 0) {
            builder.setTitle(args.getInt(ARG_TITLE));
        }
        String text = args.getString(ARG_MESSAGE_TEXT);
        builder.setMessage(text != null ? text : args.getInt(ARG_MESSAGE) != 0 ? getString(args.getInt(ARG_MESSAGE)) : null);
        return builder.create();
    }
}
