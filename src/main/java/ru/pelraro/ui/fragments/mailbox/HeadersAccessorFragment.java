package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Base of the fragments that load mail headers into a list through a messages controller.
 */
public abstract class HeadersAccessorFragment extends AbstractUndoHandlerFragment {

    public DataManager getDataManager() {
        return CommonDataManager.getInstance(requireContext());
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
}
