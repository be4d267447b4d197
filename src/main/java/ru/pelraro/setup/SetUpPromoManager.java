package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Promos follow the configuration's rules when the screens ask; nothing at start.
 */
class SetUpPromoManager implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
