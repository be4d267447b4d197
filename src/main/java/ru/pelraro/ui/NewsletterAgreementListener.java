package ru.pelraro.ui;

import ru.pelraro.logic.content.DataManager;

/**
 * On success it enables login auto-save using values from parent. Errors are ignored.
 */
class NewsletterAgreementListener implements DataManager.AgreeReceiveNewslettersListener {

    final SlideStackActivity$PrivacyAgreementEvent$1 parent;

    NewsletterAgreementListener(SlideStackActivity$PrivacyAgreementEvent$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        this.parent.val$a.setLoginAutoSave(this.parent.val$b, true);
    }

    @Override
    public void onError() {
    }
}
