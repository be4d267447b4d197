/*
 * Builds the undo messages for an operation on a fixed number of letters, choosing each message's
 * plural form by that number.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import com.my.mail.R;

/**
 * The undo texts of operations on a number of letters, in the plural form for that number.
 */
public class MailsUndoStringProvider implements UndoStringProvider {

    /**
     * Fixed version id for Java serialization of the provider.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Set once and used by every message, so one provider serves a single batch size.
     */
    private final int count;

    public MailsUndoStringProvider(int count) {
        this.count = count;
    }

    private String plural(Context context, int resId) {
        // The count is passed twice: once to choose the plural form and once as the format
        // argument. A count of 3 picks the form for 3 and puts 3 into the text.
        return context.getResources().getQuantityString(resId, count, count);
    }

    @Override
    public String getFlagMessage(Context context) {
        return plural(context, R.plurals.undo_flag);
    }

    @Override
    public String getUnflagMessage(Context context) {
        return plural(context, R.plurals.undo_unflag);
    }

    @Override
    public String getReadMessage(Context context) {
        return plural(context, R.plurals.undo_read);
    }

    @Override
    public String getUnreadMessage(Context context) {
        return plural(context, R.plurals.undo_unread);
    }

    @Override
    public String getArchiveMessage(Context context) {
        return plural(context, R.plurals.undo_archive);
    }

    @Override
    public String getMoveToFolderMessage(Context context, String folderName) {
        // Here the folder name follows the count as a second format argument, so the text can name
        // the target folder.
        return context.getResources().getQuantityString(R.plurals.undo_move_to_folder, count, count, folderName);
    }

    @Override
    public String getMoveToTrashMessage(Context context) {
        return plural(context, R.plurals.undo_move_to_trash);
    }

    @Override
    public String getDeletedMessages(Context context) {
        return plural(context, R.plurals.undo_deleted);
    }

    @Override
    public String getSpamMessage(Context context) {
        return plural(context, R.plurals.undo_spam);
    }

    @Override
    public String getUnspamMessage(Context context) {
        return plural(context, R.plurals.undo_unspam);
    }
}
