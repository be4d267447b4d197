package ru.pelraro.filemanager;

/**
 * Analytics of the file browser, injected into FileBrowserActivity.
 */
public interface FileManagerAnalytic {
}
