package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.SendMessageProgressReceiver;

/**
 * Provides the SendMessageProgressReceiver that hears the progress of mails being sent.
 */
class SetUpSendMessageStatusReceiver extends SetUpService<SendMessageProgressReceiver> {

    SetUpSendMessageStatusReceiver() {
        super(SendMessageProgressReceiver.class);
    }

    @Override
    public SendMessageProgressReceiver createService(MailApplication app) {
        return new SendMessageProgressReceiver(app);
    }
}
