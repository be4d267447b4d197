package ru.pelraro.logic.content;

/**
 * What kind of folder an id is, for code that has only the id.
 */
public final class FolderMatcher {

    private FolderMatcher() {
    }

    public static boolean isTrash(long folderId) {
        return ContextualMailBoxFolder.isTrash(folderId);
    }

    public static boolean isVirtual(long folderId) {
        return ContextualMailBoxFolder.isVirtual(folderId);
    }

    /**
     * The folder of subscriptions (newsletters).
     */
    public static boolean isSubscription(long folderId) {
        return folderId == MetaThreadCategory.MAILINGS.getCategoryInfo().getFolderId();
    }
}
