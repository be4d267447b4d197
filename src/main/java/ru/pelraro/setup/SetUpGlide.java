package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Glide sets itself up on first use.
 */
class SetUpGlide implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
