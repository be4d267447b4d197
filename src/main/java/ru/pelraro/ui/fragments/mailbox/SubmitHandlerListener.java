package ru.pelraro.ui.fragments.mailbox;

/**
 * Hears the submit of a form inside a letter's body.
 */
public interface SubmitHandlerListener {
    void onSubmitClick();
}
