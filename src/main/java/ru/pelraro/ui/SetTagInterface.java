package ru.pelraro.ui;

/**
 * A screen whose toolbar carries a tag set by the shown fragment.
 */
public interface SetTagInterface {

    void setToolbarTag(String tag);
}
