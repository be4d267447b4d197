package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The plates' markdown parser is created by the plates when they render.
 */
class SetUpMarkdownParser implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
