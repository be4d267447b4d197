/*
 * Each folder-taking predicate runs the folder through idOf, which turns a null folder or a null
 * id into Long.MIN_VALUE, and then compares the result with an id. That id is one of the constants
 * below, the trash id from MailBoxFolder, VirtualFoldersContainer's virtual-id test or a
 * MetaThreadCategory's folder id. The long overloads let code that has only an id run the same
 * checks. Subclasses supply only the id and the display name.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * A mail folder as the app sees it (MailBoxFolder is one), and what kind of folder an id is: the
 * system folders of the mail API, the meta-thread folders (MetaThreadCategory) and the virtual
 * folders (VirtualFoldersContainer).
 */
public abstract class ContextualMailBoxFolder {

    /**
     * A system folder is recognised only when its id equals one of these constants exactly; the
     * values come from the mail API and are used as they stand.
     */
    public static final long INBOX = 0L;
    public static final long SPAM = 950L;
    public static final long SENT = 500000L;
    public static final long DRAFTS = 500001L;
    public static final long OUTBOX = 500006L;
    public static final long ARCHIVE = 500010L;
    public static final long ALL_MAIL = 500014L;

    /**
     * May be null, and idOf maps a null id to Long.MIN_VALUE, so such a folder matches none of the
     * constants of this class.
     */
    public abstract Long getId();

    public abstract String getName(Context context);

    /**
     * The sentinel lets the checks compare a primitive long with no null checks of their own; for
     * example, isIncoming(null) compares Long.MIN_VALUE with 0 and gives false.
     */
    private static long idOf(@Nullable ContextualMailBoxFolder folder) {
        return folder == null || folder.getId() == null ? Long.MIN_VALUE : folder.getId();
    }

    public static boolean isIncoming(@Nullable ContextualMailBoxFolder folder) {
        return idOf(folder) == INBOX;
    }

    public static boolean isSpam(@Nullable ContextualMailBoxFolder folder) {
        return idOf(folder) == SPAM;
    }

    public static boolean isSent(@Nullable ContextualMailBoxFolder folder) {
        return idOf(folder) == SENT;
    }

    public static boolean isDraft(@Nullable ContextualMailBoxFolder folder) {
        return idOf(folder) == DRAFTS;
    }

    public static boolean isTrash(@Nullable ContextualMailBoxFolder folder) {
        return isTrash(idOf(folder));
    }

    /**
     * The trash id is not a constant here; it is read from MailBoxFolder on each call.
     */
    public static boolean isTrash(long folderId) {
        return folderId == MailBoxFolder.trashFolderId();
    }

    public static boolean isOutbox(@Nullable ContextualMailBoxFolder folder) {
        return isOutbox(idOf(folder));
    }

    public static boolean isOutbox(long folderId) {
        return folderId == OUTBOX;
    }

    public static boolean isAllMail(@Nullable ContextualMailBoxFolder folder) {
        return idOf(folder) == ALL_MAIL;
    }

    /**
     * A folder counts as archive by the fixed id, or, with any other id, when it is a
     * MailBoxFolder whose isArchive is true.
     */
    public static boolean isArchiveFolder(@Nullable ContextualMailBoxFolder folder) {
        return idOf(folder) == ARCHIVE || (folder instanceof MailBoxFolder && ((MailBoxFolder) folder).isArchive());
    }

    public static boolean isVirtual(@Nullable ContextualMailBoxFolder folder) {
        return isVirtual(idOf(folder));
    }

    /**
     * Which ids are virtual is decided by VirtualFoldersContainer, not by this class.
     */
    public static boolean isVirtual(long folderId) {
        return VirtualFoldersContainer.isVirtualId(folderId);
    }

    public static boolean isVirtualFlagged(@Nullable ContextualMailBoxFolder folder) {
        return idOf(folder) == VirtualFoldersContainer.FLAGGED;
    }

    public static boolean isVirtualUnread(@Nullable ContextualMailBoxFolder folder) {
        return idOf(folder) == VirtualFoldersContainer.UNREAD;
    }

    public static boolean isVirtualWithAttachments(@Nullable ContextualMailBoxFolder folder) {
        return idOf(folder) == VirtualFoldersContainer.WITH_ATTACHMENTS;
    }

    /**
     * An id is a meta folder when MetaThreadCategory.from finds a category for it, that is, gives
     * non-null.
     */
    public static boolean isMetaFolder(long folderId) {
        return MetaThreadCategory.from(folderId) != null;
    }

    /**
     * Used by all the category checks below: the folder matches when its id equals the folder id
     * in the category's info.
     */
    private static boolean isCategory(@Nullable ContextualMailBoxFolder folder, MetaThreadCategory category) {
        return idOf(folder) == category.getCategoryInfo().getFolderId();
    }

    public static boolean isSocials(@Nullable ContextualMailBoxFolder folder) {
        return isCategory(folder, MetaThreadCategory.SOCIALS);
    }

    public static boolean isMailings(@Nullable ContextualMailBoxFolder folder) {
        return isCategory(folder, MetaThreadCategory.MAILINGS);
    }

    /**
     * Matched against the SALES category.
     */
    public static boolean isDiscounts(@Nullable ContextualMailBoxFolder folder) {
        return isCategory(folder, MetaThreadCategory.SALES);
    }

    public static boolean isNews(@Nullable ContextualMailBoxFolder folder) {
        return isCategory(folder, MetaThreadCategory.NEWS);
    }

    public static boolean isOfficialNews(@Nullable ContextualMailBoxFolder folder) {
        return isCategory(folder, MetaThreadCategory.OFFICIAL_NEWS);
    }

    public static boolean isToMyself(@Nullable ContextualMailBoxFolder folder) {
        return isToMyself(idOf(folder));
    }

    public static boolean isToMyself(long folderId) {
        return folderId == MetaThreadCategory.TO_MYSELF.getCategoryInfo().getFolderId();
    }

    /**
     * Whether the list of the folder can be filtered (unread, flagged...): real folders with
     * letters of their own, not the outbox, the virtual or the meta-thread folders.
     */
    public static boolean supportFilter(@Nullable ContextualMailBoxFolder folder) {
        // The explicit null check is needed because idOf(null) is Long.MIN_VALUE, which the
        // outbox, virtual and meta tests need not reject, so without it a null folder could pass.
        long id = idOf(folder);
        return folder != null && !isOutbox(id) && !isVirtual(id) && !isMetaFolder(id);
    }

    /**
     * Builds a new list and leaves the input untouched, keeping the order of what remains; an
     * empty input gives an empty list.
     */
    public static List<MailBoxFolder> foldersWithoutAllMail(List<MailBoxFolder> folders) {
        List<MailBoxFolder> result = new ArrayList<>();
        for (MailBoxFolder folder : folders) {
            if (!isAllMail(folder)) {
                result.add(folder);
            }
        }
        return result;
    }
}
