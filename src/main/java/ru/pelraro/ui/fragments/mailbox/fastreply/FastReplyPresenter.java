package ru.pelraro.ui.fragments.mailbox.fastreply;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.SmartReplyInfo;

/**
 * Presenter of the fast reply of a letter: loads the smart replies of the letter.
 */
public interface FastReplyPresenter {

    /**
     * Hears the smart replies loaded for a letter.
     */
    interface SmartReplyLoadedListener {
        void onSmartRepliesLoaded(@NonNull String msgId, @NonNull SmartReplyInfo smartReplyInfo, @NonNull String from);
    }
}
