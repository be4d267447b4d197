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

    /**
     * Whether the account's last answer on newsletters that the server took was yes.
     */
    boolean isNewslettersAgreed(String login);

    /**
     * Keeps the account's answer on newsletters once the server has taken it.
     */
    void setNewslettersAgreed(String login, boolean agreed);

    interface NewslettersAgreementListener {
        void onAgreementRequired(String login);
    }
}
