package ru.pelraro.ui;

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

/**
 * A screen that hosts the edit mode tutorial of its mail list.
 */
public interface EditModeTutorialResolver {

    EditModeTutorialListener getEditModeTutorialListener();

    EditModeTutorialProvider getEditModeTutorialProvider();
}
