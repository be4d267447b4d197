/*
 * Routes uncaught exceptions reported by the verification library, with the failing thread and
 * throwable, to the libverify set-up step's static handler.
 */
package ru.pelraro.setup;

import ru.pelraro.verify.core.api.UncaughtExceptionListener;

public final class LibverifyUncaughtExceptionListener implements UncaughtExceptionListener {

    public final SetUpLibverify setUpLibverify;

    public LibverifyUncaughtExceptionListener(SetUpLibverify setUpLibverify) {
        this.setUpLibverify = setUpLibverify;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        SetUpLibverify.handleUncaughtException(this.setUpLibverify, thread, th);
    }
}
