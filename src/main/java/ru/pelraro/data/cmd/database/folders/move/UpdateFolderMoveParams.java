/*
 * Holds the ids of the folders to move and the id of the destination folder. create collects each
 * folder's id in list order: folders with ids 4 and 9 give [4, 9], and an empty list gives [].
 */
package ru.pelraro.data.cmd.database.folders.move;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Params of moving folders (with their letters) into a destination folder; -1 as destination
 * moves them to the top level.
 */
public class UpdateFolderMoveParams implements Serializable {

    private final ArrayList<Long> folderIds;
    private final long destinationFolderId;

    private UpdateFolderMoveParams(List<Long> folderIds, long destinationFolderId) {
        // The ids are copied into an ArrayList so the stored list is Serializable and kept apart
        // from the caller's list.
        this.folderIds = new ArrayList<>(folderIds);
        this.destinationFolderId = destinationFolderId;
    }

    public static UpdateFolderMoveParams create(List<MailBoxFolder> folders, long destinationFolderId) {
        List<Long> ids = new ArrayList<>();
        for (MailBoxFolder folder : folders) {
            ids.add(folder.getId());
        }
        return new UpdateFolderMoveParams(ids, destinationFolderId);
    }

    public List<Long> getFolderIds() {
        return folderIds;
    }

    public long getDestinationFolderId() {
        return destinationFolderId;
    }
}
