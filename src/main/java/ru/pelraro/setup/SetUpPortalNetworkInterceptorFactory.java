package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The portal's network interceptors are created by the portal kit.
 */
class SetUpPortalNetworkInterceptorFactory implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
