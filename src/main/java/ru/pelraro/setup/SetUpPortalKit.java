package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The portal kit is set up by the portal screens when portal mode is on.
 */
class SetUpPortalKit implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
