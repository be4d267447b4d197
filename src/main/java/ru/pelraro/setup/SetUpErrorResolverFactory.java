package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Errors are resolved by the screens that show them; nothing at start.
 */
class SetUpErrorResolverFactory implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
