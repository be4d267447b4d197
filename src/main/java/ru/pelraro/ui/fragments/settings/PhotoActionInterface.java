package ru.pelraro.ui.fragments.settings;

/**
 * A screen that takes photos: it keeps the path a camera photo is written to, and may crop a
 * picture from a file or a content URI. A screen that crops nothing keeps the default.
 */
public interface PhotoActionInterface {

    void onPhotoPathSelected(String path);

    default void cropFromFile(String path) {
    }

    default void cropFromUri(String uri, long fileSize) {
    }
}
