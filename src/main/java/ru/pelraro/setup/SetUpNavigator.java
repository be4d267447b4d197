/*
 * Provides the Navigator service as a MailAppNavigator built from the application and the
 * RequestArbiter located through it, and each createService call builds a new navigator.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.navigation.MailAppNavigator;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.utils.Locator;

public class SetUpNavigator extends SetUpService<Navigator> {

    public SetUpNavigator() {
        super(Navigator.class);
    }

    @Override
    public Navigator createService(MailApplication application) {
        return new MailAppNavigator(
            application,
            Locator.locate(application, RequestArbiter.class)
        );
    }
}
