package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import java.io.Serializable;

/**
 * The texts of the undo snackbars of the mail operations. It travels with the operation, so it is
 * Serializable.
 */
public interface UndoStringProvider extends Serializable {

    String getFlagMessage(Context context);

    String getUnflagMessage(Context context);

    String getReadMessage(Context context);

    String getUnreadMessage(Context context);

    String getArchiveMessage(Context context);

    String getMoveToFolderMessage(Context context, String folderName);

    String getMoveToTrashMessage(Context context);

    String getDeletedMessages(Context context);

    String getSpamMessage(Context context);

    String getUnspamMessage(Context context);
}
