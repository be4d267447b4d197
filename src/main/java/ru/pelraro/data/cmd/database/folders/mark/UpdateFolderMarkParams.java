/*
 * Holds the ids of the folders to mark and the mark operation, built from folder objects by the
 * static factories; create and fromFolders give the same result.
 */
package ru.pelraro.data.cmd.database.folders.mark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.MarkOperation;

/**
 * Params of marking all letters of folders (read, unread, flagged, ...).
 */
public class UpdateFolderMarkParams implements Serializable {

    private final ArrayList<Long> folderIds;
    private final MarkOperation markOperation;

    private UpdateFolderMarkParams(List<Long> folderIds, MarkOperation markOperation) {
        // The ids are copied into an ArrayList, which is Serializable, so later changes to the
        // caller's list do not reach these params.
        this.folderIds = new ArrayList<>(folderIds);
        this.markOperation = markOperation;
    }

    public static UpdateFolderMarkParams create(List<MailBoxFolder> folders, MarkOperation markOperation) {
        List<Long> ids = new ArrayList<>();
        for (MailBoxFolder folder : folders) {
            ids.add(folder.getId());
        }
        return new UpdateFolderMarkParams(ids, markOperation);
    }

    public static UpdateFolderMarkParams fromFolders(List<MailBoxFolder> folders, MarkOperation markOperation) {
        return create(folders, markOperation);
    }

    /**
     * Returns the held list itself, so changes made through it alter these params.
     */
    public List<Long> getFolderIds() {
        return folderIds;
    }

    public MarkOperation getMarkOperation() {
        return markOperation;
    }
}
