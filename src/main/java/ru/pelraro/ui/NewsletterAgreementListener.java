/*
 * Completes a newsletter agreement: on success, the request's own data manager turns on auto save
 * for the request's login. onError leaves everything as it was.
 */
package ru.pelraro.ui;

import ru.pelraro.logic.content.DataManager;

class NewsletterAgreementListener implements DataManager.AgreeReceiveNewslettersListener {

    final SlideStackActivity.NewslettersAgreementRequest parent;

    NewsletterAgreementListener(SlideStackActivity.NewslettersAgreementRequest parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        this.parent.dataManager.setLoginAutoSave(this.parent.login, true);
    }

    @Override
    public void onError() {
    }
}
