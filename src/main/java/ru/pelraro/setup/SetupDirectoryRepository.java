package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.DirectoryRepository;

/**
 * Provides the DirectoryRepository with the app's cache, log and account folders.
 */
class SetupDirectoryRepository extends SetUpService<DirectoryRepository> {

    SetupDirectoryRepository() {
        super(DirectoryRepository.class);
    }

    @Override
    public DirectoryRepository createService(MailApplication app) {
        return new DirectoryRepository(app);
    }
}
