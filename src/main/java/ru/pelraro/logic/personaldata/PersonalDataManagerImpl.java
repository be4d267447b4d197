/*
 * Keeps each account's newsletter answer as a boolean in a private preferences file, keyed by the
 * login itself. The check calls the listener only after the folders are loaded and only while the
 * stored answer is not yes. An account that was never saved counts as not agreed, and
 * setNewslettersAgreed stores the answer that the next check reads.
 */
package ru.pelraro.logic.personaldata;

import android.app.Application;
import android.content.SharedPreferences;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;

/**
 * Keeps the newsletter agreements of the accounts in preferences. An account that has not agreed
 * is asked each time the check runs; nothing agrees on the user's behalf.
 */
public class PersonalDataManagerImpl implements PersonalDataProcessingManager {

    private static final String PREFERENCES = "personal_data_agreements";

    private final SharedPreferences preferences;
    private final DataManager dataManager;
    private final RequestArbiter requestArbiter;

    public PersonalDataManagerImpl(Application application, DataManager dataManager, RequestArbiter requestArbiter,
                                   DataManager accessDataManager) {
        this.preferences = application.getSharedPreferences(PREFERENCES, Application.MODE_PRIVATE);
        this.dataManager = dataManager;
        this.requestArbiter = requestArbiter;
    }

    @Override
    public void checkNewslettersAgreement(AccessCallBackHolder holder, String login, boolean foldersLoaded,
                                          NewslettersAgreementListener listener) {
        // Before the folders load, the call returns without calling the listener, so the caller
        // must check again once they are loaded.
        if (foldersLoaded && !isNewslettersAgreed(login)) {
            listener.onAgreementRequired(login);
        }
    }

    @Override
    public boolean isNewslettersAgreed(String login) {
        return preferences.getBoolean(login, false);
    }

    @Override
    public void setNewslettersAgreed(String login, boolean agreed) {
        // Storing false makes the next check ask again.
        preferences.edit().putBoolean(login, agreed).apply();
    }
}
