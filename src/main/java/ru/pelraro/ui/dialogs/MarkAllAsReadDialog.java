/*
 * Confirms marking a folder read, with the unread count shown in the plural text of the question.
 * "Yes" hands a MarkFolderReadEvent to the access processor, which reads the folder id from the
 * dialog's arguments and calls markFolderRead. Success then sends RESULT_OK and failure sends the
 * cancel result, while "no" sends the cancel result at once.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.ui.presentation.Plate;

/**
 * Asks whether to mark all unread letters of a folder read (the count is shown), as a plate's
 * button offers; "yes" marks the folder read and returns RESULT_OK.
 */
public class MarkAllAsReadDialog extends AbstractAccessDialogFragment {

    private static final String ARG_FOLDER_ID = "folder_id";
    private static final String ARG_PLATE_ID = "plate_id";
    private static final String ARG_UNREAD_COUNT = "unread_count";

    /**
     * The arguments hold only a long, a string and an int, so recreation restores them directly.
     */
    public static MarkAllAsReadDialog newInstance(long folderId, Plate plate, int unreadCount) {
        Bundle args = new Bundle();
        args.putLong(ARG_FOLDER_ID, folderId);
        args.putString(ARG_PLATE_ID, plate.getId());
        args.putInt(ARG_UNREAD_COUNT, unreadCount);
        MarkAllAsReadDialog dialog = new MarkAllAsReadDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // count is passed twice: once to choose the plural form and once as the format argument.
        // With English rules, 1 picks the "one" form and 3 picks "other".
        int count = requireArguments().getInt(ARG_UNREAD_COUNT);
        // AlertDialog closes itself after a button tap, and the result for "yes" is sent only when
        // markFolderRead reports back.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getResources().getQuantityString(R.plurals.mark_all_as_read_question, count, count))
                .setPositiveButton(R.string.yes, (d, w) -> getAccessProcessor().process(new MarkFolderReadEvent(this)))
                .setNegativeButton(R.string.no, (d, w) -> sendCancelResult())
                .create();
    }

    private static class MarkFolderReadEvent extends FragmentAccessEvent<MarkAllAsReadDialog, DataManager.OnCompleteStatusListener> {

        private static final long serialVersionUID = 2471187390450219313L;

        MarkFolderReadEvent(MarkAllAsReadDialog dialog) {
            super(dialog);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // The folder id is read from the owner's arguments when access runs.
            long folderId = getOwnerOrThrow().requireArguments().getLong(ARG_FOLDER_ID);
            getDataManagerOrThrow().markFolderRead(holder, folderId, this);
        }

        @NonNull
        @Override
        protected DataManager.OnCompleteStatusListener getCallHandler(@NonNull final MarkAllAsReadDialog owner) {
            return new DataManager.OnCompleteStatusListener() {
                @Override
                public void onError() {
                    // An error reports through the same cancel path as "no", so a caller sees a
                    // failure and a refusal alike.
                    owner.sendCancelResult();
                }

                @Override
                public void onSuccess() {
                    owner.sendResult(Activity.RESULT_OK);
                }
            };
        }
    }
}
