package ru.pelraro.ui.fragments.mailbox.fastreply;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver;

/**
 * Opens the fast reply panel of a letter on the screen that hosts the letter.
 */
public class FastReplyManager {

    public Host forHost(@NonNull Fragment fragment) {
        return new Host(fragment);
    }

    public static class Host {

        private final Fragment fragment;

        Host(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Shows the panel answering the letter; a screen without a panel shows nothing. A reply
         * from a deep link (may be null) stays with the screen that resolves it.
         */
        public void show(@NonNull ReplyContainer replyContainer, @Nullable DeepFastReply deepFastReply) {
            if (fragment.getActivity() instanceof FastReplyResolver) {
                ((FastReplyResolver) fragment.getActivity()).getFastReplyViewProxy().showFastReply();
            }
        }
    }
}
