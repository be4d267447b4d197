package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.CurrentMailViewFragmentInterface;

/**
 * The reply menu under an open letter (forward, reply, reply all). Its buttons act on the letter
 * the host activity currently shows.
 */
public abstract class BaseReplyMenuFragment extends Fragment {

    /**
     * How the menu is shown: a bar along the bottom or a floating action button.
     */
    public enum Mode {
        BOTTOM_LINE,
        FLOATING_ACTION_BUTTON
    }

    /**
     * A host activity of the reply menu.
     */
    public interface ReplyMenuInterface {
        void hideReplyMenu();

        /**
         * The open letter's view changed; the letter fragment is told.
         */
        void notifyMailViewChanged();

        void onMailViewUpdated();

        /**
         * The letter view left the screen; nothing by default.
         */
        default void onMailViewDetached() {
        }
    }

    /**
     * What the menu's buttons do.
     */
    public interface ReplyMenuListener {
        void onForwardClick();

        void onReplyClick();

        void onReplyAllClick();
    }

    private boolean enabled;

    public abstract Mode getMode();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    protected void onViewCreated(View view) {
        // nothing to do
    }

    /**
     * The buttons act on the letter the host shows now; with none shown they do nothing.
     */
    public ReplyMenuListener getReplyMenuListener() {
        return new ReplyMenuListener() {
            @Override
            public void onForwardClick() {
                Replyable replyable = findReplyable();
                if (replyable != null) {
                    replyable.forward();
                }
            }

            @Override
            public void onReplyClick() {
                Replyable replyable = findReplyable();
                if (replyable != null) {
                    replyable.replyToMail();
                }
            }

            @Override
            public void onReplyAllClick() {
                Replyable replyable = findReplyable();
                if (replyable != null) {
                    replyable.replyAllToMail();
                }
            }
        };
    }

    @Nullable
    private Replyable findReplyable() {
        FragmentActivity activity = getActivity();
        return activity instanceof CurrentMailViewFragmentInterface
                ? ((CurrentMailViewFragmentInterface) activity).getCurrentMailViewFragment() : null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setShowRequested(boolean show) {
        // nothing to do
    }

    public void updateButtons() {
        // nothing to do
    }

    public void showToolbarAnimation() {
        // nothing to do
    }

    public void onReplyEnableChanged(boolean forwardEnable, boolean replyEnable) {
        // nothing to do
    }
}
