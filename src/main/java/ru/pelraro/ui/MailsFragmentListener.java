package ru.pelraro.ui;

import android.view.ViewGroup;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * The screen that hosts a mail list fragment: the list reports its state and opens letters
 * through it. The paired methods are two names of one call; a screen implements one of each
 * pair. The other calls do nothing on a screen that has no use for them.
 */
public interface MailsFragmentListener {

    default boolean isReady() {
        return isListenerReady();
    }

    /**
     * Ready unless the screen says otherwise.
     */
    default boolean isListenerReady() {
        return true;
    }

    default void onMailSelected(MailViewFragment.GetMessageEvent event) {
        onGetMessage(event);
    }

    default void onGetMessage(MailViewFragment.GetMessageEvent event) {
        onMailSelected(event);
    }

    /**
     * Opens the letter of the event; the same as selecting it.
     */
    default void openMessage(MailViewFragment.GetMessageEvent event) {
        onMailSelected(event);
    }

    default void onHomePressed() {
    }

    default void onMailsLoaded() {
    }

    default void onContentReady() {
    }

    default void onFolderChanged(MailBoxFolder folder) {
    }

    default void refreshEditMode() {
    }

    default void onMailsAction() {
    }

    default void onMailsRefresh() {
    }

    default void onMailsReload() {
    }

    default boolean isMailsBusy() {
        return false;
    }

    default int getMailsCounter() {
        return 0;
    }

    default int getMailsPosition() {
        return 0;
    }

    int getTopOffset(boolean actionMode);

    /**
     * The top offset of the list outside action mode.
     */
    default int getTopOffset() {
        return getTopOffset(false);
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

    /**
     * The screen's fragments are created and attached.
     */
    default void onFragmentsReady() {
    }

    default void onMailChecked(String mailId) {
    }

    default void onMailUnchecked(String mailId) {
    }

    /**
     * Whether the letter is open beside the list.
     */
    default boolean isMailOpened(String messageId) {
        return false;
    }

    default void closeMailView() {
    }

    /**
     * The width of the list beside the letter panel; -1 without a panel.
     */
    default int getSlideStackWidth() {
        return -1;
    }

    /**
     * The list's screen is laid out and can be used.
     */
    default void onUiReady() {
    }

    /**
     * Whether the letter panel is beside the list.
     */
    default boolean isTwoPanelMode() {
        return false;
    }

    /**
     * Whether the list shows a meta-thread folder.
     */
    default boolean isMetaThreadMode() {
        return false;
    }
}
