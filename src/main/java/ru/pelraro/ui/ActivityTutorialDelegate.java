package ru.pelraro.ui;

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

/**
 * The edit mode tutorial of the mailbox screen.
 */
public class ActivityTutorialDelegate implements EditModeTutorialListener, EditModeTutorialProvider {

    private final SlideStackActivity activity;

    public ActivityTutorialDelegate(SlideStackActivity activity) {
        this.activity = activity;
    }
}
