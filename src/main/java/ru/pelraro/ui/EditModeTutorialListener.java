package ru.pelraro.ui;

/**
 * Receives the edit mode tutorial of the mail list; the activity's tutorial delegate is one.
 */
public interface EditModeTutorialListener {
}
