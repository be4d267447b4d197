/*
 * Each method returns a click listener bound to one letter's id, for the quick actions on a list
 * item. Archive, move and trash also take the id of the folder the list shows, and the read and
 * flag marks take the operation to apply.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

import ru.pelraro.logic.cmd.MarkOperation;

/**
 * Makes the click actions of the quick actions of a letter in the list.
 */
public interface MailsActionsFactory {

    View.OnClickListener createDisableAction(String mailId);

    View.OnClickListener createArchiveAction(String mailId, long currentFolderId);

    View.OnClickListener createMarkReadAction(MarkOperation operation, String mailId);

    View.OnClickListener createMoveAction(String mailId, long currentFolderId);

    View.OnClickListener createNoSpamAction(String mailId);

    View.OnClickListener createOptionAction(String mailId);

    View.OnClickListener createMarkFlagAction(MarkOperation operation, String mailId);

    View.OnClickListener createSpamAction(String mailId);

    View.OnClickListener createTrashAction(String mailId, long currentFolderId);
}
