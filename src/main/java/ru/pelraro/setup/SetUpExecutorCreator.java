package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Executors come from the RequestArbiter; nothing more to create.
 */
class SetUpExecutorCreator implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
