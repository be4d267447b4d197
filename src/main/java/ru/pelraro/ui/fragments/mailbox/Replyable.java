package ru.pelraro.ui.fragments.mailbox;

/**
 * A screen showing a letter that can be answered or passed on.
 */
public interface Replyable {

    void forward();

    void replyToMail();

    void replyAllToMail();
}
