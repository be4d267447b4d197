package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.PositionableView;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;

/**
 * Base of the fragments that load mail headers into a list through a messages controller.
 */
public abstract class HeadersAccessorFragment extends AbstractUndoHandlerFragment {

    public DataManager getDataManager() {
        return CommonDataManager.getInstance(requireContext());
    }

    /**
     * The folder the data manager has open, or null.
     */
    @Nullable
    public MailBoxFolder getCurrentFolder() {
        return CommonDataManager.getInstance(requireContext()).getCurrentFolder();
    }

    protected abstract BaseMailMessagesAdapter<?> getMessagesAdapter();

    /**
     * The adapter of the letters of the list.
     */
    public BaseMailMessagesAdapter<?> getMailsAdapter() {
        return getMessagesAdapter();
    }

    /**
     * Closes the host screen.
     */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Rebuilds the options menu, only while the fragment is on screen.
     */
    public void invalidateMenuIfActive() {
        Activity activity = getActivity();
        if (isResumed() && activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Whether the list shows a folder (a thread or a search does not).
     */
    public boolean isFolderScreen() {
        return true;
    }

    /**
     * Redraws the letters of the list; the list redraws itself by default.
     */
    public void refreshMessages() {
        // nothing beyond the adapter's own updates
    }

    /**
     * Brings the selection of the list back to its start; none by default.
     */
    public void resetSelection() {
        // nothing selected by default
    }

    /**
     * The view of the screen that moves with the list (a toolbar hidden on scroll), or null.
     */
    @Nullable
    public PositionableView findPositionableView(View parentView, int resId) {
        return null;
    }
}
