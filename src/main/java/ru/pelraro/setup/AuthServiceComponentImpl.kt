/*
 * Wires the authentication services from providers of account manager, data manager,
 * configuration, request arbiter and activity lifecycle. Each service is built inside a singleton
 * block that receives the injection context and resolves its own dependencies from it. Resolving
 * operationExecutor pulls in the whole chain. The API result processor needs the no-auth handler,
 * which in turn needs the manual auth resolver, the command auth manager and server analytics.
 */
package ru.pelraro.setup

import androidx.fragment.app.FragmentActivity
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.AccountManagerSettingsImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.processors.auth.AuthApiResultProcessorImpl
import ru.pelraro.logic.processors.auth.AuthDialogImpl
import ru.pelraro.logic.processors.auth.ManualAuthResolver
import ru.pelraro.logic.processors.auth.ManualAuthResolverImpl
import ru.pelraro.logic.processors.auth.NoAuthHandler
import ru.pelraro.logic.processors.auth.NoAuthHandlerImpl
import ru.pelraro.logic.processors.auth.SerialNoAuthHandler
import ru.pelraro.logic.processors.auth.TokenRefresher
import ru.pelraro.logic.profile.AuthOperationExecutor
import ru.pelraro.logic.profile.AuthOperationExecutorImpl
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.serverapi.Analytics
import ru.pelraro.serverapi.CommandAuthManager
import ru.pelraro.utils.Locator
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler

class AuthServiceComponentImpl(
    private val accountManager: AppProvider<AccountManagerWrapper>,
    private val dataManager: AppProvider<DataManager>,
    private val configRepo: AppProvider<ConfigurationRepository>,
    private val requestArbiter: AppProvider<RequestArbiter>,
    private val activityLifecycle: AppProvider<ActivityLifecycleHandler>
): AuthServiceComponent {
    /**
     * The resolver wraps an auth dialog built on the account manager; activities reach it only
     * through the lifecycle listener registered in this block.
     */
    private val manualAuthResolverProvider: AppProvider<ManualAuthResolver> = singleton {
        val dialog = AuthDialogImpl(accountManager.resolve(it))
        val manualAuth = ManualAuthResolverImpl(dialog)
        // Every FragmentActivity reported by the lifecycle handler is handed to the resolver
        activityLifecycle.resolve(it).addListener { activity ->
            if (activity is FragmentActivity) manualAuth.attachToActivity(activity)
        }
        return@singleton manualAuth
    }
    val manualAuthResolver: AppProvider<ManualAuthResolver> get() =  manualAuthResolverProvider

    /**
     * Builds the real handler from nine dependencies but returns it wrapped in
     * SerialNoAuthHandler, so callers of this provider never get NoAuthHandlerImpl directly.
     */
    private val noAuthHandlerProvider: AppProvider<NoAuthHandler> = singleton {
        // Client analytics from MailAppDependencies, separate from the server Analytics that
        // serverAnalyticsProvider locates.
        val analytics = MailAppDependencies.analytics(it.application)
        val application = it.application
        val arbiter = requestArbiter.resolve(it)
        // This TokenRefresher uses the same request arbiter provider that the operation executor
        // resolves.
        val authRefresher = TokenRefresher(application, arbiter)
        // authManagerProvider and serverAnalyticsProvider are declared further down. This works
        // only because the block reads them when resolved; Kotlin initializes properties in order,
        // so resolving during construction would see them still null.
        val noAuthHandlerImpl = NoAuthHandlerImpl(
            it.application,
            dataManager.resolve(it),
            accountManager.resolve(it),
            configRepo.resolve(it),
            manualAuthResolver.resolve(it),
            serverAnalyticsProvider.resolve(it),
            analytics,
            authManagerProvider.resolve(it),
            authRefresher
        )
        return@singleton SerialNoAuthHandler(noAuthHandlerImpl)
    }

    val noAuthHandler: AppProvider<NoAuthHandler> get() = noAuthHandlerProvider

    /**
     * Command auth manager with a fresh AccountManagerSettingsImpl, shared through this provider
     * by the no-auth handler and the API result processor.
     */
    private val authManagerProvider = singleton {
        val accountManagerSettings = AccountManagerSettingsImpl()
        CommandAuthManager(it.application, accountManagerSettings, "")
    }

    /**
     * The server Analytics service is looked up through the application's Locator rather than
     * constructed here.
     */
    private val serverAnalyticsProvider = singleton {
        val analyticsRepo = Locator.from(it.application)
        return@singleton analyticsRepo.locate(Analytics::class.java)
    }

    /**
     * Top of the dependency chain: resolving this builds the result processor, which resolves the
     * no-auth handler and everything it depends on.
     */
    private val operationExecutorProvider: AppProvider<AuthOperationExecutor> = singleton {
        val authApiProcessor  = AuthApiResultProcessorImpl(
            authManagerProvider.resolve(it),
            serverAnalyticsProvider.resolve(it),
            true,
            noAuthHandler.resolve(it)
        )
        AuthOperationExecutorImpl(authApiProcessor, requestArbiter.resolve(it))
    }
    override val operationExecutor: AppProvider<AuthOperationExecutor> get() = operationExecutorProvider
}
