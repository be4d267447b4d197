package ru.pelraro.ui.attachmentsgallery;

import ru.pelraro.logic.content.AttachInformation;

/**
 * The gallery screen that shows the attachment of the current page in its toolbar.
 */
public interface AttachToolbarConfigurator {

    void configureToolbar(AttachInformation attach);
}
