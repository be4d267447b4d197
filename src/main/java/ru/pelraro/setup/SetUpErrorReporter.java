package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;

/**
 * Provides the app's error reporter, the AppReporter, located as AbstractErrorReporter and as the
 * ErrorReporter that the PIN screens ask for.
 */
class SetUpErrorReporter extends SetUpService<AbstractErrorReporter> {

    SetUpErrorReporter() {
        super(AbstractErrorReporter.class);
    }

    @Override
    public AbstractErrorReporter createService(MailApplication app) {
        AppReporter reporter = new AppReporter(app);
        app.getLocator().register(ErrorReporter.class, reporter);
        return reporter;
    }
}
