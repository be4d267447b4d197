/*
 * Asks a yes/no question passed as ready text. On "yes" it applies a stored MarkOperation through
 * the editor that a stored EditorFactory creates. MarkEvent runs through the access processor, and
 * when the edit completes its callback sends RESULT_OK with the same factory placed in an Intent
 * extra under editor_factory. "No" returns the cancel result, and the edit's listener has only a
 * completion callback.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;

/**
 * Asks whether a mark (read, unread, flag) of the selection is also to be set on the letters of
 * the selected meta threads. "Yes" sets the mark and returns RESULT_OK with the editor factory in
 * "editor_factory"; "no" returns RESULT_CANCELED.
 */
public class MarkWithMetaThreadsDialog extends AbstractAccessDialogFragment {

    /**
     * The title holds ready text rather than a resource id, and it is shown as the message.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_EDITOR_FACTORY = "editor_factory";
    private static final String ARG_MARK_OPERATION = "mark_operation";

    /**
     * The factory and the operation are both stored as Serializable, so they are restored with the
     * arguments.
     */
    public static MarkWithMetaThreadsDialog newInstance(String title, EditorFactory editorFactory, MarkOperation markOperation) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putSerializable(ARG_EDITOR_FACTORY, editorFactory);
        args.putSerializable(ARG_MARK_OPERATION, markOperation);
        MarkWithMetaThreadsDialog dialog = new MarkWithMetaThreadsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(requireArguments().getString(ARG_TITLE))
                .setPositiveButton(R.string.yes, (d, w) -> getAccessProcessor().process(new MarkEvent(this)))
                .setNegativeButton(R.string.no, (d, w) -> sendCancelResult())
                .create();
    }

    private static class MarkEvent extends FragmentAccessEvent<MarkWithMetaThreadsDialog, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = -3308141178826460315L;

        MarkEvent(MarkWithMetaThreadsDialog dialog) {
            super(dialog);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            Bundle args = getOwnerOrThrow().requireArguments();
            EditorFactory factory = (EditorFactory) args.getSerializable(ARG_EDITOR_FACTORY);
            // Builds the editor on the data manager and attaches the access holder before the mark
            // runs. Completion calls handle with onCompleted, which the listener from
            // getCallHandler answers.
            factory.edit(getDataManagerOrThrow())
                    .withCompleteListener(() -> handle(DataManager.OnCompleteListener::onCompleted))
                    .withAccessCallBack(holder)
                    .mark((MarkOperation) args.getSerializable(ARG_MARK_OPERATION));
        }

        @NonNull
        @Override
        protected DataManager.OnCompleteListener getCallHandler(@NonNull final MarkWithMetaThreadsDialog owner) {
            // Reads the factory from the owner's arguments again, which is the same value the edit
            // used.
            return () -> owner.sendResultData(Activity.RESULT_OK,
                    new Intent().putExtra(ARG_EDITOR_FACTORY, owner.requireArguments().getSerializable(ARG_EDITOR_FACTORY)));
        }
    }
}
