/*
 * Asks a yes/no question. Yes hands an UnsubscribeEvent to the access processor of
 * AbstractAccessDialogFragment. The event applies the editor factory from the arguments to the
 * data manager and moves the edited letters to folder SPAM_FOLDER_ID. When that edit completes,
 * the event's handler sends RESULT_OK with the same factory to the receiver. No only reports the
 * cancel.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;

/**
 * Asks whether to unsubscribe from a newsletter: "yes" moves its letters to the spam folder, so
 * that later ones go there too, and returns RESULT_OK with the editor factory in "editor_factory".
 */
public class UnsubscribeCompleteDialog extends AbstractAccessDialogFragment {

    private static final long SPAM_FOLDER_ID = 950L;
    private static final String ARG_EDITOR_FACTORY = "editor_factory";

    public static UnsubscribeCompleteDialog newInstance(EditorFactory editorFactory) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_EDITOR_FACTORY, editorFactory);
        UnsubscribeCompleteDialog dialog = new UnsubscribeCompleteDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.unsubscribe_question)
                .setPositiveButton(R.string.yes, (d, w) -> getAccessProcessor().process(new UnsubscribeEvent(this)))
                .setNegativeButton(R.string.no, (d, w) -> sendCancelResult())
                .create();
    }

    private static class UnsubscribeEvent extends FragmentAccessEvent<UnsubscribeCompleteDialog, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = -1290473160317731527L;

        UnsubscribeEvent(UnsubscribeCompleteDialog dialog) {
            super(dialog);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // The factory is read from the owner's arguments when access runs, so the event
            // carries only its owner.
            EditorFactory factory = (EditorFactory) getOwnerOrThrow().requireArguments().getSerializable(ARG_EDITOR_FACTORY);
            // The complete listener and the access callback are set before moveToFolder and flush.
            // On completion, handle runs onCompleted on the handler built by getCallHandler.
            factory.edit(getDataManagerOrThrow())
                    .withCompleteListener(() -> handle(DataManager.OnCompleteListener::onCompleted))
                    .withAccessCallBack(holder)
                    .moveToFolder(SPAM_FOLDER_ID)
                    .flush();
        }

        @NonNull
        @Override
        protected DataManager.OnCompleteListener getCallHandler(@NonNull final UnsubscribeCompleteDialog owner) {
            // The result carries the same Serializable factory, read again from the owner's
            // arguments, so the receiver gets the factory the edit used.
            return () -> owner.sendResultData(Activity.RESULT_OK,
                    new Intent().putExtra(ARG_EDITOR_FACTORY, owner.requireArguments().getSerializable(ARG_EDITOR_FACTORY)));
        }
    }
}
