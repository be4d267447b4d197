package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewImpl;

/**
 * A reply menu that also holds the fast reply (smart reply suggestions) at its own index.
 */
public abstract class FastReplyMenuFragment extends BaseReplyMenuFragment {

    public abstract FastReplyViewImpl.FastReplyStateListener getStateListener();

    public abstract boolean allowsFastReply();

    /**
     * The position of the fast reply among the menu's items.
     */
    public abstract int getFastReplyIndex();

    public void onFastReplyHidden() {
        // nothing to do
    }
}
