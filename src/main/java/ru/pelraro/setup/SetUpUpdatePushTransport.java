/*
 * Calls the application's push-transport update from this set-up step's asynchronous run.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;

public class SetUpUpdatePushTransport extends SetUpAsync {

    @Override
    public void runAsync(MailApplication app) {
        app.updatePushTransport();
    }
}
