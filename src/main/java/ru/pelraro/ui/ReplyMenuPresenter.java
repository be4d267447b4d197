package ru.pelraro.ui;

/**
 * Drives the reply menu (reply, reply all, forward) of the letter on screen.
 */
public interface ReplyMenuPresenter {

    void onCreate();

    void onHeaderChanged();

    /**
     * Shows the menu for the letter's state: whether a letter view exists, its content is loaded,
     * the view is empty, the letter is in the outbox, and whether forward and reply are allowed.
     */
    void updateButtons(boolean hasMailView, boolean isLoaded, boolean isEmpty, boolean isOutbox,
                       boolean forwardEnabled, boolean replyEnabled);

    void updateState(boolean hasMailView, boolean isLoaded, boolean isEmpty, boolean isOutbox,
                     boolean forwardEnabled, boolean replyEnabled);

    void setEditMode(boolean isEditMode, boolean isOutbox);

    void onActionModeStarted();

    void onActionModeFinished();

    void hide();

    void close();

    void reset();
}
