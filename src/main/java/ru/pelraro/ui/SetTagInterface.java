package ru.pelraro.ui;

/**
 * A screen whose toolbar carries a tag set by the shown fragment (two names of one call; a screen
 * implements one).
 */
public interface SetTagInterface {

    default void setToolbarTag(String tag) {
        setTag(tag);
    }

    default void setTag(String tag) {
        setToolbarTag(tag);
    }
}
