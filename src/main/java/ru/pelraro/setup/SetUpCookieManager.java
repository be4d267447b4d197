package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * WebView cookies are set by the signed-in web views when they open; nothing at start.
 */
class SetUpCookieManager implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
