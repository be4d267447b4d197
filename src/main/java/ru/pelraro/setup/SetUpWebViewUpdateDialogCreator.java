package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The WebView update dialog is created by the screen whose web view failed.
 */
class SetUpWebViewUpdateDialogCreator implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
