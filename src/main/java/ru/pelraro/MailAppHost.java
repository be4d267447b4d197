package ru.pelraro;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.march.pechkin.Pechkin;
import ru.pelraro.utils.Locator;

/**
 * What the application object gives to the code that only holds a Context: the service locator,
 * the injection root, the account manager and the analytics logger.
 */
public interface MailAppHost {

    Locator getLocator();

    Pechkin getPechkin();

    AccountManagerWrapper getAccountManagerWrapper();

    EventLogger getAnalyticsLogger();
}
