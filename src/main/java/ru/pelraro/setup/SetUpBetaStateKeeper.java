package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * This build is no beta build, so there is no beta state to keep.
 */
class SetUpBetaStateKeeper implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
