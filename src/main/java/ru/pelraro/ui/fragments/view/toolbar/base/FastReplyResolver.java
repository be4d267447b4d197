package ru.pelraro.ui.fragments.view.toolbar.base;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewProxy;

/**
 * Gives the fast reply panel of the screen that shows letters.
 */
public interface FastReplyResolver {

    FastReplyViewProxy getFastReplyViewProxy();

    /**
     * The deep fast reply of the screen, or null when it has none.
     */
    @Nullable
    DeepFastReply getDeepFastReply();
}
