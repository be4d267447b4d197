package ru.pelraro.logic.pushfilters;

/**
 * A push filter: whether new mail of a folder (or of a group of senders) is pushed.
 */
public interface PushFilter {

    long getId();

    boolean isEnabled();

    enum Type {
        FOLDER,
        GROUP
    }
}
