/*
 * Provides the app-wide BaseComponent bindings. Each property wraps a creator in singleton and
 * exposes the result as an AppProvider, which callers resolve with get(...). Most bindings pass a
 * creator value defined outside this class. The integrator binding is written inline and resolves
 * navigator through this module's own provider, so it depends on that binding being available.
 */
package ru.pelraro.setup

import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.ui.fragments.settings.KasperskyIntegrator
import ru.pelraro.ui.fragments.settings.KasperskyIntegratorImpl
import ru.pelraro.util.StringResolverImpl
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler

class BaseModule : BaseComponent {
    override val dataManager: AppProvider<DataManager> = singleton(dataManagerCreator)

    override val accountManager: AppProvider<AccountManagerWrapper> = singleton(accountManagerCreator)

    override val logger: AppProvider<Logger> = singleton(loggerCreator)

    override val configurationRepository: AppProvider<ConfigurationRepository> = singleton(configRepositoryCreator)

    override val imageLoaderRepository: AppProvider<ImageLoaderRepository> = singleton(imageLoaderRepositoryCreator)

    override val analytics: AppProvider<MailAnalytics> = singleton(analyticsCreator)

    override val workScheduler: AppProvider<WorkScheduler> = singleton(workSchedulerCreator)

    override val navigator: AppProvider<Navigator> = singleton(navigatorCreator)

    override val requestArbiter: AppProvider<RequestArbiter> = singleton(requestArbiterCreator)

    override val activityLifecycleHandler: AppProvider<ActivityLifecycleHandler> = singleton(activityLifecycleCreator)

    override val timeSpentTrackerStorage: AppProvider<TimeSpentTrackerStorage> =
            singleton(timeSpentTrackerStorageCreator)

    /**
     * The argument passed to this lambda does double duty: it supplies the app for the string
     * resolver, the executor and analytics, and it is forwarded to navigator.get. Analytics here
     * comes from MailAppDependencies rather than from the analytics provider above.
     */
    override val kasperskyIntegrator: AppProvider<KasperskyIntegrator> = singleton {
        KasperskyIntegratorImpl(
                StringResolverImpl(it.app()),
                navigator.get(it),
                AppContextExecutor(it.app()),
                MailAppDependencies.analytics(it.app())
        )
    }
}
