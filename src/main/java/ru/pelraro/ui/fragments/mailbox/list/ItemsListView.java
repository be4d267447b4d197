package ru.pelraro.ui.fragments.mailbox.list;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailThreadRepresentation;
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
     * Opens the thread the user picked in the list, at its position.
     */
    void onThreadSelected(@NonNull MailThreadRepresentation thread, int position);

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
