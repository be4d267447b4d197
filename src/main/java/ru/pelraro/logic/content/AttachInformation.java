package ru.pelraro.logic.content;

import java.io.Serializable;

import ru.pelraro.ui.fragments.adapter.AttachableEntity;

/**
 * An attachment of a letter as the screens show it: its file name, MIME type and size.
 */
public interface AttachInformation extends Serializable, AttachableEntity {

    String getFullName();

    String getContentType();

    long getFileSizeInBytes();

    /**
     * True when there is no file behind it (nothing to open or save).
     */
    boolean isEmpty();
}
