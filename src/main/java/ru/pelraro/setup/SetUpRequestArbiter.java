package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;

/**
 * Provides the RequestArbiter that every command of the app runs on.
 */
class SetUpRequestArbiter extends SetUpService<RequestArbiter> {

    SetUpRequestArbiter() {
        super(RequestArbiter.class);
    }

    @Override
    public RequestArbiter createService(MailApplication app) {
        return new RequestArbiter();
    }
}
