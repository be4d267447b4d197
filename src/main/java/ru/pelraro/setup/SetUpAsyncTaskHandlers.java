package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Commands run on the RequestArbiter; no extra task handlers are needed.
 */
class SetUpAsyncTaskHandlers implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
