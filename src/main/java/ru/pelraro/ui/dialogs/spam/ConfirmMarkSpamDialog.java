/*
 * Shows a confirmation naming the senders of the letters or threads held in the editor factory,
 * and on "yes" moves those items to the folder SPAM_FOLDER_ID. The arguments bundle is the shared
 * state: newInstance writes it, and both getSenders and MarkSpamEvent read the factory from it.
 * The positive button hands a MarkSpamEvent to the access processor. Its access method runs the
 * move through the data manager, returns the result through getCallHandler, and only then attaches
 * the optional undo listener to the returned Undoable. The negative button only sends the cancel
 * result.
 */
package ru.pelraro.ui.dialogs.spam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.my.mail.R;

import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks whether to mark the edited letters as spam, naming their senders; "yes" moves them to the
 * spam folder, offers the undo through the undo listener (when there is one) and returns RESULT_OK
 * with the editor factory in "editor_factory".
 */
@LogConfig(logTag = "ConfirmMarkSpamDialog")
public class ConfirmMarkSpamDialog extends AbstractAccessDialogFragment {

    private static final Log log = Log.getLog(ConfirmMarkSpamDialog.class);

    /**
     * Folder id handed to moveToFolder for the edited items; visible to the rest of the package.
     */
    static final long SPAM_FOLDER_ID = 950L;

    /**
     * This key also names the result extra, so the caller reads the factory back under the same
     * key it used for the argument.
     */
    private static final String ARG_EDITOR_FACTORY = "editor_factory";
    private static final String ARG_FLAG = "config_flag";
    private static final String ARG_UNDO_STRINGS = "undo_strings";
    private static final String ARG_UNDO_LISTENER = "undo_listener";

    public static ConfirmMarkSpamDialog newInstance(EditorFactory editorFactory, boolean configFlag,
                                                    UndoStringProvider undoStringProvider,
                                                    @Nullable UndoPreparedListener undoPreparedListener) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_EDITOR_FACTORY, editorFactory);
        args.putBoolean(ARG_FLAG, configFlag);
        args.putSerializable(ARG_UNDO_STRINGS, undoStringProvider);
        // A null listener is stored as null and read back as null in access, where it is skipped.
        args.putSerializable(ARG_UNDO_LISTENER, undoPreparedListener);
        ConfirmMarkSpamDialog dialog = new ConfirmMarkSpamDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The sender list is built once, when the dialog is created, so the message reflects the
        // cache at that moment.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.messages_will_move_to_spam, getSenders()))
                .setPositiveButton(R.string.yes, (d, w) -> getAccessProcessor().process(new MarkSpamEvent(this)))
                .setNegativeButton(R.string.no, (d, w) -> sendCancelResult())
                .create();
    }

    /**
     * The senders of the edited letters (or threads) that the cache holds, comma separated.
     */
    private String getSenders() {
        EditorFactory factory = (EditorFactory) requireArguments().getSerializable(ARG_EDITOR_FACTORY);
        // For a thread factory the ids are thread ids, so every cached letter of each thread
        // matches; otherwise each id matches at most the letter with that _id.
        String column = factory.getEntity() == EntityAction.Entity.THREAD ? "mail_thread_id" : "_id";
        // The linked set drops repeated senders and keeps first-seen order: letters from a, b and
        // a again give "a, b".
        Set<String> senders = new LinkedHashSet<>();
        try {
            Dao<MailMessage, String> dao = OrmContentProvider.getDataBaseHelper(requireContext(), MailUriMapper.AUTHORITY)
                    .getDao(MailMessage.class);
            for (String id : factory.getMailsIds()) {
                // The id is bound as a query argument rather than pasted into the SQL; an id with
                // no cached letter adds nothing.
                for (MailMessage letter : dao.queryForEq(column, new SelectArg(id))) {
                    senders.add(letter.getFrom());
                }
            }
        } catch (SQLException e) {
            // A failed query keeps the senders gathered before it, so the message may name only
            // some of them.
            log.w("The senders are not known", e);
        }
        return TextUtils.join(", ", senders);
    }

    /**
     * Serializable event that keeps the dialog as its owner and reaches it through getOwnerOrThrow
     * and the call handler.
     */
    private static class MarkSpamEvent extends FragmentAccessEvent<ConfirmMarkSpamDialog, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = 5302514760417093155L;

        MarkSpamEvent(ConfirmMarkSpamDialog dialog) {
            super(dialog);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            Bundle args = getOwnerOrThrow().requireArguments();
            EditorFactory factory = (EditorFactory) args.getSerializable(ARG_EDITOR_FACTORY);
            // The editor is built over the data manager with the callback holder; moveToFolder
            // returns the Undoable used below.
            Undoable undoable = factory.edit(getDataManagerOrThrow())
                    .withAccessCallBack(holder)
                    .moveToFolder(SPAM_FOLDER_ID);
            // The result goes back as soon as the move is made, as the other edits' do: the server
            // gets it only once its undo is no longer offered.
            handle(DataManager.OnCompleteListener::onCompleted);
            UndoPreparedListener listener = (UndoPreparedListener) args.getSerializable(ARG_UNDO_LISTENER);
            // The listener is attached after the move and after the result is sent; without one no
            // undo hook is set.
            if (listener != null) {
                undoable.setUndoPreparedListener(listener);
            }
        }

        @NonNull
        @Override
        protected DataManager.OnCompleteListener getCallHandler(@NonNull final ConfirmMarkSpamDialog owner) {
            // The result carries the same editor factory back, so the receiver knows which items
            // were moved.
            return () -> owner.sendResultData(Activity.RESULT_OK,
                    new Intent().putExtra(ARG_EDITOR_FACTORY, owner.requireArguments().getSerializable(ARG_EDITOR_FACTORY)));
        }
    }
}
