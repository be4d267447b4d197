package ru.pelraro.ui.fragments.mailbox.list;

import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.mailbox.MailsDecoration;

/**
 * The screen of a mail list as its messages controller sees it. Fragments implement it; isAdded
 * and getMessagesAdapter are the fragment's own.
 */
public interface ItemsListView {

    boolean isAdded();

    BaseMailMessagesAdapter<?> getMessagesAdapter();

    void setMailsDecoration(MailsDecoration mailsDecoration);

    /**
     * The list is shown in an activity.
     */
    default boolean isAttached() {
        return isAdded();
    }

    default void selectAll() {
        enableEditMode();
    }

    default void unselectAll() {
        clearSelection();
    }

    /**
     * Selects every letter of the list, which puts the list in edit mode.
     */
    default void enableEditMode() {
        getMessagesAdapter().selectAll();
    }

    default void clearSelection() {
        getMessagesAdapter().clearSelection();
    }
}
