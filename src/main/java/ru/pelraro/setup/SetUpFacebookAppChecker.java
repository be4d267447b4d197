/*
 * A setup step that builds one FacebookAppChecker from the application and leaves providing it to
 * its base class.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.FacebookAppChecker;

/**
 * Provides the FacebookAppChecker.
 */
class SetUpFacebookAppChecker extends SetUpService<FacebookAppChecker> {

    SetUpFacebookAppChecker() {
        super(FacebookAppChecker.class);
    }

    @Override
    public FacebookAppChecker createService(MailApplication app) {
        return new FacebookAppChecker(app);
    }
}
