package ru.pelraro.ui;

/**
 * Told when a folder is chosen in the folders list.
 */
public interface FoldersFragmentListener {

    void onFolderSelected(long folderId);
}
