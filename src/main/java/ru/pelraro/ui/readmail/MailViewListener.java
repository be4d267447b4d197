package ru.pelraro.ui.readmail;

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

    default void onMessageContentLoaded(String mailId) {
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
}
