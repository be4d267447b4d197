/*
 * A setup step that creates the factory of system contact backups from the application. The base
 * class, given the factory's type in the constructor, provides it.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory;

/**
 * Provides the SystemContactsBackuperFactory.
 */
class SetUpContactsBackup extends SetUpService<SystemContactsBackuperFactory> {

    SetUpContactsBackup() {
        super(SystemContactsBackuperFactory.class);
    }

    @Override
    public SystemContactsBackuperFactory createService(MailApplication app) {
        return new SystemContactsBackuperFactory(app);
    }
}
