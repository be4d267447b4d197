/*
 * Shows or hides the reply menu fragment from four flags kept here: loaded, outbox, edit mode and
 * action mode. Every change of a flag ends in apply, which computes one enabled value and pushes
 * it to the fragment. With a null fragment every call only updates the flags.
 */
package ru.pelraro.ui;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;

/**
 * Reply menu presenter over a reply menu fragment; does nothing while there is no fragment.
 * The menu is shown only for a loaded letter outside the outbox and outside edit and action modes.
 */
public class ReplyMenuPresenterImpl implements ReplyMenuPresenter {

    @Nullable
    private final BaseReplyMenuFragment fragment;
    private boolean editMode;
    private boolean actionMode;
    private boolean loaded;
    private boolean outbox;

    public ReplyMenuPresenterImpl(@Nullable BaseReplyMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreate() {
        apply();
    }

    @Override
    public void onHeaderChanged() {
        if (fragment != null) {
            fragment.updateButtons();
        }
    }

    @Override
    public void updateButtons(boolean hasMailView, boolean isLoaded, boolean isEmpty, boolean isOutbox,
                              boolean forwardEnabled, boolean replyEnabled) {
        // The letter counts as loaded only with a view that is loaded and not empty; for example,
        // hasMailView true, isLoaded true, isEmpty true gives false, so the menu is disabled.
        loaded = hasMailView && isLoaded && !isEmpty;
        outbox = isOutbox;
        if (fragment != null) {
            fragment.onReplyEnableChanged(forwardEnabled, replyEnabled);
        }
        apply();
    }

    @Override
    public void updateState(boolean hasMailView, boolean isLoaded, boolean isEmpty, boolean isOutbox,
                            boolean forwardEnabled, boolean replyEnabled) {
        updateButtons(hasMailView, isLoaded, isEmpty, isOutbox, forwardEnabled, replyEnabled);
    }

    @Override
    public void setEditMode(boolean isEditMode, boolean isOutbox) {
        editMode = isEditMode;
        outbox = isOutbox;
        apply();
    }

    @Override
    public void onActionModeStarted() {
        actionMode = true;
        apply();
    }

    @Override
    public void onActionModeFinished() {
        actionMode = false;
        apply();
    }

    @Override
    public void hide() {
        // Only withdraws the show request and leaves the flags alone, so the next call that ends
        // in apply shows the menu again if the flags allow it.
        if (fragment != null) {
            fragment.setShowRequested(false);
        }
    }

    @Override
    public void close() {
        hide();
    }

    @Override
    public void reset() {
        // Clears every flag, so apply disables the menu until updateButtons reports a loaded
        // letter again.
        loaded = false;
        outbox = false;
        editMode = false;
        actionMode = false;
        apply();
    }

    private void apply() {
        if (fragment == null) {
            return;
        }
        // All four conditions must hold; the same value drives both enabled and the show request,
        // so a disabled menu is never requested to show.
        boolean enabled = loaded && !outbox && !editMode && !actionMode;
        fragment.setEnabled(enabled);
        fragment.setShowRequested(enabled);
        fragment.updateButtons();
    }
}
