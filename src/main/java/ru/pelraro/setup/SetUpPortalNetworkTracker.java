package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The portal's network tracking is created by the portal kit.
 */
class SetUpPortalNetworkTracker implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
