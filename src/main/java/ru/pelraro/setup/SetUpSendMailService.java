package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Mails are sent by the send commands on the RequestArbiter; no service is started at start.
 */
class SetUpSendMailService implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
