package ru.pelraro.logic.personaldata;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;

/**
 * The user's agreements on the processing of personal data, per account.
 */
public interface PersonalDataProcessingManager {

    /**
     * Tells the listener when the account has not agreed to receive newsletters yet. The check
     * waits for the account's folders to be loaded.
     */
    void checkNewslettersAgreement(AccessCallBackHolder holder, String login, boolean foldersLoaded,
                                   NewslettersAgreementListener listener) throws AccessibilityException;

    interface NewslettersAgreementListener {
        void onAgreementRequired(String login);
    }
}
