package ru.pelraro.logic.content;

/**
 * What kind of folder an id is, for code that has only the id.
 */
public interface FolderMatcher {

    static boolean isTrash(long folderId) {
        return ContextualMailBoxFolder.isTrash(folderId);
    }

    static boolean isVirtual(long folderId) {
        return ContextualMailBoxFolder.isVirtual(folderId);
    }

    /**
     * The folder of subscriptions (newsletters).
     */
    static boolean isSubscription(long folderId) {
        return folderId == MetaThreadCategory.MAILINGS.getCategoryInfo().getFolderId();
    }
}
