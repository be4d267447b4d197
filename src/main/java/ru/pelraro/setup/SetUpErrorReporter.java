package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;

/**
 * Provides the app's error reporter, the AppReporter, located as AbstractErrorReporter.
 */
class SetUpErrorReporter extends SetUpService<AbstractErrorReporter> {

    SetUpErrorReporter() {
        super(AbstractErrorReporter.class);
    }

    @Override
    public AbstractErrorReporter createService(MailApplication app) {
        return new AppReporter(app);
    }
}
