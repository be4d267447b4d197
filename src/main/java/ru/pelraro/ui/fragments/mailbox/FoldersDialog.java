/*
 * Builds a single-choice list of one account's folders and sends the tapped folder back to the
 * receiver. onCreateDialog loads the folders once, synchronously, dropping the excluded ids and
 * the folders of other accounts. It keeps that list beside the matching names, so a tap's position
 * maps to both the id and the shown name. Load failures are logged and leave the list short or
 * empty rather than failing the dialog.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Picks one folder of the account; the excluded folders are not offered. The chosen folder goes
 * back as "folder_id" and "folder_name" with RESULT_OK.
 */
@LogConfig(logLevel = Level.D, logTag = "FoldersDialog")
public class FoldersDialog extends ResultReceiverDialog {

    private static final Log LOG = Log.getLog(FoldersDialog.class);

    private static final String ARG_ACCOUNT = "account";
    private static final String ARG_TITLE = "title";
    private static final String ARG_EXCLUDED = "excluded_folders";

    /**
     * The excluded ids are stored as given; with none passed the varargs array is empty, so
     * nothing is excluded.
     */
    public static FoldersDialog newInstance(String account, int titleResId, long... excludedFolderIds) {
        Bundle args = new Bundle();
        args.putString(ARG_ACCOUNT, account);
        args.putInt(ARG_TITLE, titleResId);
        args.putLongArray(ARG_EXCLUDED, excludedFolderIds);
        FoldersDialog dialog = new FoldersDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = requireActivity();
        final List<MailBoxFolder> folders = loadFolders(activity);
        // Names are resolved once with the activity, so the list and the result carry the same
        // text.
        String[] names = new String[folders.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = folders.get(i).getName(activity);
        }
        return new AlertDialog.Builder(activity)
                .setTitle(requireArguments().getInt(ARG_TITLE))
                .setItems(names, (dialog, which) -> {
                    MailBoxFolder folder = folders.get(which);
                    // getId is a Long and longValue would throw on null, but isExcluded has
                    // already dropped every folder without an id.
                    Intent data = new Intent()
                            .putExtra("folder_id", folder.getId().longValue())
                            .putExtra("folder_name", names[which]);
                    // Sent as RESULT_OK through ResultReceiverDialog; dismissing the dialog
                    // without a choice sends nothing from here.
                    sendResultData(Activity.RESULT_OK, data);
                })
                .create();
    }

    private List<MailBoxFolder> loadFolders(Activity activity) {
        List<MailBoxFolder> result = new ArrayList<>();
        long[] excluded = requireArguments().getLongArray(ARG_EXCLUDED);
        try {
            // The account's own folders are those of no owner (the owners are of shared folders).
            String account = requireArguments().getString(ARG_ACCOUNT);
            List<MailBoxFolder> folders = CommonDataManager.getInstance(activity)
                    .getFoldersForOwner(new AccessCallBackHolder(null, null), null, false, false);
            for (MailBoxFolder folder : folders) {
                // With no account in the arguments every folder that is not excluded is kept;
                // otherwise only folders whose account name equals it.
                if (!isExcluded(folder.getId(), excluded) && (account == null || account.equals(folder.getAccountName()))) {
                    result.add(folder);
                }
            }
        } catch (Exception e) {
            LOG.w("Unable to load folders", e);
        }
        return result;
    }

    private static boolean isExcluded(Long id, long[] excluded) {
        // A folder without an id is always excluded, and a null exclusion array excludes nothing
        // else. For example id 5 with excluded [3, 5] is excluded, and with a null array it is
        // kept.
        if (id == null || excluded == null) {
            return id == null;
        }
        for (long excludedId : excluded) {
            // The Long id is unboxed to long for this comparison.
            if (excludedId == id) {
                return true;
            }
        }
        return false;
    }
}
