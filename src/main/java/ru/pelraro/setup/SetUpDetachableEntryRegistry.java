/*
 * A setup step whose service is a registry of detachable entries.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.DetachableRegistryImpl;

/**
 * Provides the registry of detachable entries.
 */
class SetUpDetachableEntryRegistry extends SetUpService<DetachableRegistryImpl> {

    SetUpDetachableEntryRegistry() {
        super(DetachableRegistryImpl.class);
    }

    @Override
    public DetachableRegistryImpl createService(MailApplication app) {
        // It is built with no arguments, not even the application.
        return new DetachableRegistryImpl();
    }
}
