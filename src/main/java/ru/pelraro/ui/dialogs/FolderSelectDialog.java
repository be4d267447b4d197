/*
 * Lets the user pick a target folder and then starts the move there. onCreate asks the event
 * factory to load folders with this dialog as the receiver, and onCreateDialog builds an empty
 * list adapter. onFoldersLoaded fills the folders list and the adapter in the same order, so a
 * tapped row index picks the matching folder. The chosen folder becomes a MoveArchiveOperation
 * built from the serializable arguments plus this dialog's result receiver, target fragment and
 * request code.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MoveArchiveOperation;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.LoadRealFoldersEvent;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.utils.Locator;

/**
 * Asks for the folder to move the edited letters to. The folders are loaded when the dialog
 * starts; the letters' own folder and the excluded folder are not offered, and without the MOVE
 * grant on the letters' folder nothing is offered. The chosen folder starts the move, whose result
 * goes to the dialog's target fragment or receiver under the dialog's request code.
 */
public class FolderSelectDialog extends AbstractAccessDialogFragment implements LoadRealFoldersEvent.Receiver {

    /**
     * Argument keys. Apart from the title and the two ids, every value is a Serializable object
     * passed on to the move operation.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_EDITOR_FACTORY = "editor_factory";
    private static final String ARG_UNDO_FABRIC = "undo_fabric";
    private static final String ARG_UNDO_STRINGS = "undo_strings";
    private static final String ARG_MOVE_DIALOG_FACTORY = "move_dialog_factory";
    private static final String ARG_GRANTS = "grants";
    private static final String ARG_FOLDER_ID = "folder_id";
    private static final String ARG_EXCLUDED_FOLDER_ID = "excluded_folder_id";

    /**
     * Folders after filtering, kept index for index with the adapter rows. The click handler
     * indexes into this list.
     */
    private final List<MailBoxFolder> folders = new ArrayList<>();
    /**
     * Null until onCreateDialog runs, and onFoldersLoaded fills it only when it exists.
     */
    @Nullable
    private ArrayAdapter<String> adapter;

    public static FolderSelectDialog newInstance(@StringRes int title, EditorFactory editorFactory,
                                                 UndoListenerFabric undoListenerFabric,
                                                 UndoStringProvider undoStringProvider,
                                                 MoveCompleteDialogAbstractFactory moveDialogFactory,
                                                 Set<GrantsEnum> grants, long folderId, long excludedFolderId) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putSerializable(ARG_EDITOR_FACTORY, editorFactory);
        args.putSerializable(ARG_UNDO_FABRIC, undoListenerFabric);
        args.putSerializable(ARG_UNDO_STRINGS, undoStringProvider);
        args.putSerializable(ARG_MOVE_DIALOG_FACTORY, moveDialogFactory);
        // Cast to Serializable, so callers must pass a serializable Set implementation such as
        // HashSet or EnumSet.
        args.putSerializable(ARG_GRANTS, (Serializable) grants);
        args.putLong(ARG_FOLDER_ID, folderId);
        args.putLong(ARG_EXCLUDED_FOLDER_ID, excludedFolderId);
        FolderSelectDialog dialog = new FolderSelectDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept by the dialog's accessor component, which lets the event go when the dialog is gone.
        Locator.locate(requireContext(), EventFactory.class).loadRealFolders(this, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // simple_list_item_1 holds a single TextView, which ArrayAdapter fills with each folder
        // name.
        adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1);
        // Tapping a row starts the move for folders.get(which), and the negative button reports
        // through sendCancelResult.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getInt(ARG_TITLE))
                .setAdapter(adapter, (dialog, which) -> moveTo(folders.get(which)))
                .setNegativeButton(com.my.mail.R.string.cancel, (dialog, which) -> sendCancelResult())
                .create();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onFoldersLoaded(List<MailBoxFolder> folderList) {
        Bundle args = requireArguments();
        // A missing grants set counts as allowed. A set without MOVE leaves the list empty, so the
        // dialog shows only its title and the cancel button.
        Set<GrantsEnum> grants = (Set<GrantsEnum>) args.getSerializable(ARG_GRANTS);
        // Cleared first, so a second delivery replaces the list instead of appending to it.
        folders.clear();
        if (grants == null || grants.contains(GrantsEnum.MOVE)) {
            for (MailBoxFolder folder : folderList) {
                long id = folder.getId();
                // Drops the letters' own folder and the excluded one. For example, with folder id
                // 5 and excluded id 7, loaded folders 3, 5, 7 and 9 leave 3 and 9.
                if (id != args.getLong(ARG_FOLDER_ID) && id != args.getLong(ARG_EXCLUDED_FOLDER_ID)) {
                    folders.add(folder);
                }
            }
        }
        // Rebuilds the adapter rows from folders in the same order, which keeps each click index
        // aligned with its folder.
        if (adapter != null) {
            adapter.clear();
            for (MailBoxFolder folder : folders) {
                adapter.add(folder.getName(requireContext()));
            }
        }
    }

    private void moveTo(MailBoxFolder folder) {
        Bundle args = requireArguments();
        // newInstance must be given a non-null fabric, because getForFolder is called on it
        // directly.
        UndoListenerFabric undoFabric = (UndoListenerFabric) args.getSerializable(ARG_UNDO_FABRIC);
        // The move receives this dialog's receiver, target fragment and request code, so its
        // result is addressed as the dialog's own result would be.
        new MoveArchiveOperation.Builder()
                .setFolderId(folder.getId())
                .setEditorFactory((EditorFactory) args.getSerializable(ARG_EDITOR_FACTORY))
                .setUndoStringProvider((UndoStringProvider) args.getSerializable(ARG_UNDO_STRINGS))
                .setUndoPreparedListener(undoFabric.getForFolder(folder.getId()))
                .setMoveDialogFactory((MoveCompleteDialogAbstractFactory) args.getSerializable(ARG_MOVE_DIALOG_FACTORY))
                .setResultReceiver(getResultReceiver())
                .setTargetFragment(getTargetFragment(), getRequestCode())
                .setRequestCode(getRequestCode())
                .setFragmentManager(getParentFragmentManager())
                .build()
                .execute();
    }
}
