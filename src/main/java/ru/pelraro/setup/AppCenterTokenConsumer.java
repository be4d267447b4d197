/*
 * Receives the asynchronous App Center result and passes it on, cast to a String, together with
 * the application to the set-up step's static result handler.
 */
package ru.pelraro.setup;

import com.microsoft.appcenter.utils.async.AppCenterConsumer;

import ru.pelraro.MailApplication;

public final class AppCenterTokenConsumer implements AppCenterConsumer {

    public final MailApplication app;

    public AppCenterTokenConsumer(MailApplication mailApplication) {
        this.app = mailApplication;
    }

    @Override
    public final void accept(Object obj) {
        SetUpAppCenter.onAppCenterResult(this.app, (String) obj);
    }
}
