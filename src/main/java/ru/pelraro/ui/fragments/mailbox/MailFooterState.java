package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.MetaContact;

/**
 * What the footer under a letter offers: unsubscribing from a newsletter, adding the sender to the
 * contacts, or nothing.
 */
public enum MailFooterState {
    UNSUBSCRIBE,
    ADD_CONTACT,
    DISABLED;

    /**
     * The letter screen, which makes the footer and hears its changes.
     */
    public interface FooterBroker {
        MailFooter createFooter(ru.pelraro.logic.content.MailInfo info, View.OnClickListener listener);

        void onFooterChanged();

        void onUnsubscribeClicked();

        void onContactInfoRequested();

        /**
         * Whether the footer may show the smart replies of the letter.
         */
        boolean isSmartReplyAvailable();
    }

    /**
     * Tells the screen that its footer now shows this state; a disabled footer stays as it is.
     */
    public void apply(@Nullable Context context, @Nullable String from, @Nullable MetaContact contact,
                      FooterBroker broker, MailFooterConfiguration<?> configuration) {
        if (this != DISABLED && context != null) {
            broker.onFooterChanged();
        }
    }
}
