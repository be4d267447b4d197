package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

/**
 * Checks the installed packages that the configuration lists, each time an actual configuration
 * has loaded. The check runs as a worker with network, under one unique id, so a new
 * configuration replaces a check still waiting.
 */
class SetUpInstalledPackagesChecker implements SetUp {

    static void checkInstalledPackages(MailApplication app) {
        WorkRequest request = new WorkRequest.Builder<>(CheckInstalledPackagesWorker.class, "CheckInstalledPackagesWorkerUniqueId")
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build();
        Locator.locate(app, WorkScheduler.class).schedule(request);
    }

    @Override
    public void setUp(MailApplication app) {
        Locator.from(app).locate(InitConfigurationRepoManager.class).addListener(new InstalledPackagesConfigListener(app));
    }
}
