package ru.pelraro.ui;

import android.view.ViewGroup;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * The screen that hosts a mail list fragment: the list reports its state and opens letters
 * through it.
 */
public interface MailsFragmentListener {

    boolean isReady();

    void onHomePressed();

    void onMailsLoaded();

    void onContentReady();

    void onFolderChanged(MailBoxFolder folder);

    void onMailSelected(MailViewFragment.GetMessageEvent event);

    void refreshEditMode();

    int getTopOffset(boolean actionMode);

    /**
     * The top offset of the list outside action mode.
     */
    default int getTopOffset() {
        return getTopOffset(false);
    }

    /**
     * Opens the letter of the event; the same as selecting it.
     */
    default void openMessage(MailViewFragment.GetMessageEvent event) {
        onMailSelected(event);
    }

    /**
     * Width of the custom view the list puts in the toolbar; the whole toolbar by default.
     */
    default int getToolbarCustomViewWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    default void onMailsFragmentResumed() {
    }

    default void onContentReset() {
    }

    /**
     * Whether screens opened from the list show a back arrow instead of the drawer icon.
     */
    default boolean useArrowAsNavIcon() {
        return false;
    }
}
