/*
 * Base for set-up steps that each build one service and register it in the application's locator
 * under the class given to the constructor. Subclasses supply createService. If creation or
 * registration fails, setUp logs a warning naming that class and rethrows, so the caller still
 * sees the failure.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "SetUpService", logLevel = Level.D)
abstract class SetUpService<T> implements SetUp {

    private static final Log log = Log.getLog(Locator.class);

    private final Class<T> serviceClass;

    protected SetUpService(Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public abstract T createService(@NonNull MailApplication context);

    @Override
    public void setUp(MailApplication app) {
        try {
            T service = createService(app);
            app.getLocator().register(serviceClass, service);
        } catch (Exception e) {
            log.w("Failed to setup " + getServiceClass().getSimpleName(), e);
            // Rethrowing a caught Exception compiles without a throws clause because the try block
            // can only throw unchecked exceptions.
            throw e;
        }
    }

    protected Class<T> getServiceClass() {
        return serviceClass;
    }
}
