package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * The virtual folders: unread, flagged and with attachments. They have no letters of their own;
 * a search fills them (MailboxSearch.createSearchForVirtualFolder). Their ids are negative, so no
 * server folder has them.
 */
public final class VirtualFoldersContainer {

    public static final long UNREAD = -1000001L;
    public static final long FLAGGED = -1000002L;
    public static final long WITH_ATTACHMENTS = -1000003L;

    private static final long[] IDS = {UNREAD, FLAGGED, WITH_ATTACHMENTS};

    private VirtualFoldersContainer() {
    }

    public static boolean isVirtualId(long folderId) {
        for (long id : IDS) {
            if (id == folderId) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVirtualFolder(long folderId) {
        return isVirtualId(folderId);
    }

    public static boolean isVirtualFolder(@Nullable MailBoxFolder folder) {
        return folder != null && folder.getId() != null && isVirtualId(folder.getId());
    }

    /**
     * The virtual folder of the id (nameless: MailBoxFolder.getName(Context) names it), or null for another id.
     */
    @Nullable
    public static MailBoxFolder getVirtualFolder(long folderId) {
        if (!isVirtualId(folderId)) {
            return null;
        }
        MailBoxFolder folder = new MailBoxFolder();
        folder.setId(folderId);
        return folder;
    }

    /**
     * The folders followed by the virtual folders, when the feature is on; otherwise the folders.
     */
    public static List<MailBoxFolder> withVirtualFolders(Context context, boolean enabled, List<MailBoxFolder> folders) {
        return addVirtualFolders(context, enabled, folders);
    }

    public static List<MailBoxFolder> addVirtualFolders(Context context, boolean enabled, List<MailBoxFolder> folders) {
        if (!enabled) {
            return folders;
        }
        List<MailBoxFolder> result = new ArrayList<>(folders);
        for (long id : IDS) {
            result.add(create(id, getName(context, id)));
        }
        return result;
    }

    /**
     * The name of the virtual folder of the id, or null for another id.
     */
    @Nullable
    public static String getName(Context context, long folderId) {
        if (folderId == UNREAD) {
            return context.getString(R.string.virtual_folder_unread);
        } else if (folderId == FLAGGED) {
            return context.getString(R.string.virtual_folder_flagged);
        } else if (folderId == WITH_ATTACHMENTS) {
            return context.getString(R.string.virtual_folder_with_attachments);
        }
        return null;
    }

    private static MailBoxFolder create(long id, String name) {
        MailBoxFolder folder = new MailBoxFolder();
        folder.setId(id);
        folder.setName(name);
        return folder;
    }
}
