package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * WebView sets itself up when the first web view is created.
 */
class SetUpWebView implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
