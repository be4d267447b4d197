package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Firebase is not part of this build; nothing to start.
 */
class SetUpFirebaseApp implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
