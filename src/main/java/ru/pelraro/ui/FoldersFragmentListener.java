package ru.pelraro.ui;

/**
 * Told when a folder is chosen in the folders list (two names of one event; a screen implements
 * one).
 */
public interface FoldersFragmentListener {

    default void onFolderSelected(long folderId) {
        onFolderOpened(folderId);
    }

    default void onFolderOpened(long folderId) {
        onFolderSelected(folderId);
    }
}
