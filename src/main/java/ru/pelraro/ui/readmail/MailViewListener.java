package ru.pelraro.ui.readmail;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * The screen of a letter fragment: the fragment reports loading, showing and failures of its
 * letter (by message id) through it.
 */
public interface MailViewListener {

    int getTopOffset(boolean isActionMode);

    /**
     * Whether the letter is the one in front; a screen with one letter view shows only that one.
     */
    default boolean isCurrentMail(String mailId) {
        return true;
    }

    default void onMailLoadFailed(String mailId) {
    }

    default void onMessageInProtectedFolder(String mailId) {
    }

    /**
     * The letter's content is loaded: the screen brings what depends on it (the reply menu) up to
     * date, as for an updated letter, and takes the letter as loaded.
     */
    default void onMessageContentLoaded(String mailId) {
        onMailIdUpdated(mailId);
        onMailLoaded(mailId);
    }

    default void onMailViewResumed() {
    }

    default void onMenuPrepare() {
    }

    /**
     * Whether the notification of the shown letter is removed; true by default.
     */
    default boolean shouldClearNotification(String mailId) {
        return true;
    }

    /**
     * The letter with the id finished loading: when it is the one in front, it is selected (a new
     * letter is marked read) and the screen is told.
     */
    default void onMailLoaded(String mailId) {
        MailViewFragment fragment = getCurrentMailFragment();
        if (fragment != null && isCurrentMail(mailId)) {
            fragment.onSelected();
            onMailIdSelected(mailId);
        }
    }

    /**
     * The letter with the id is selected on the screen; nothing by default.
     */
    default void onMailIdSelected(String mailId) {
    }

    default void onMailIdUpdated(String mailId) {
    }

    default void onMailIdShown(String mailId) {
    }

    /**
     * Whether the letter in front can be seen; true by default.
     */
    default boolean isCurrentMailVisible() {
        return true;
    }

    default boolean isAmpMode() {
        return false;
    }

    /**
     * The letter fragment in front, or null when the screen does not say.
     */
    @Nullable
    default MailViewFragment getCurrentMailFragment() {
        return null;
    }

    /**
     * The letter asks the screen to close; nothing by default.
     */
    default void onFinishRequested() {
    }

    /**
     * The letter asks to be forwarded; nothing by default.
     */
    default void onForwardRequested() {
    }
}
