/*
 * Builds the application's dependency graph by declaring one component provider per feature area:
 * calls, caller identification, statistics sending, PIN, authenticator, mini apps, ads, auth
 * service, web and consent. Most feature modules receive their collaborators through
 * singletonWithComponent(baseProvider) blocks. Those blocks call base-component members such as
 * dataManager, logger() or configurationRepository() without a qualifier, and take the injection
 * context as it. The statistics sender draws on the caller identification component rather than
 * the base one. initialize builds an injection context from the Application and requests three
 * providers so that those components exist at start-up.
 */
package ru.pelraro.setup

import android.app.Application
import ru.pelraro.analytics.AuthenticatorAnalyticsImpl
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.analytics.MiniappAnalyticsImpl
import ru.pelraro.analytics.PinAnalyticsImpl
import ru.pelraro.auth.Analytics
import ru.pelraro.auth.AuthenticatorComponent
import ru.pelraro.auth.AuthenticatorModule
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.calleridentification.setup.CallerIdentComponent
import ru.pelraro.calleridentification.setup.CallerIdentModule
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.setup.CallsComponent
import ru.pelraro.calls.setup.CallsModule
import ru.pelraro.data.cmd.server.calls.CallsAuthProviderImpl
import ru.pelraro.logic.content.impl.CallsAvatarLoader
import ru.pelraro.logic.content.impl.CallsDataRepositoryImpl
import ru.pelraro.march.pechkin.AppInjectionContext
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.ComponentProvider
import ru.pelraro.march.pechkin.Graph
import ru.pelraro.miniapp.MiniappAnalytics
import ru.pelraro.miniapp.MiniappComponent
import ru.pelraro.miniapp.MiniappModule
import ru.pelraro.pin.setup.PinComponent
import ru.pelraro.pin.setup.PinModule
import ru.pelraro.timespent.timer.TimeSpentTimerImpl
import ru.pelraro.timespent.tracker.PageTimeSpentSessionTracker
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender
import ru.pelraro.ui.fragments.adapter.ad.AdComponent
import ru.pelraro.ui.fragments.adapter.mytarget.MyTargetBannerCache
import ru.pelraro.util.pin.PinBackgroundSetter
import ru.pelraro.util.pin.PinDataRepositoryImpl
import ru.pelraro.util.pin.PinResolverImpl

class AppGraph : Graph() {
    /**
     * Public, and the source for nearly every other provider here. Each feature reaches base
     * services such as accounts, data, configuration, logging and analytics through this component
     * rather than creating them.
     */
    val baseProvider: ComponentProvider<BaseComponent> = component { BaseComponentImpl() }

    private val callsProvider: ComponentProvider<CallsComponent> = component {
        // Shared by the data repository and the calls module itself
        val callsAuthProvider: AppProvider<CallsAuthProvider> = singletonWithComponent(baseProvider) {
            // Built from the account manager, the data manager and a logger tagged "AuthProvider",
            // all resolved from the base component.
            CallsAuthProviderImpl(
                accountManager().get(it),
                dataManager.get(it),
                logger().get(it).createLogger("AuthProvider"),
            )
        }
        // Arguments are positional. Their order must match CallsModule's parameters: URL provider,
        // data repository, avatar loader, auth-error notifier, logger, auth provider, settings.
        CallsModule(
            singletonWithComponent(baseProvider) {
                // Reads the shared auth provider through callsAuthProvider.get(it), the same
                // holder later passed to the module itself.
                CallsUrlProviderImpl(callsAuthProvider.get(it))
            },
            singletonWithComponent(baseProvider) {
                CallsDataRepositoryImpl(
                    dataManager.get(it),
                    configurationRepository().get(it).config().callsConfig,
                    callsAuthProvider.get(it),
                )
            },
            singletonWithComponent(baseProvider) {
                // Needs both the base image loader repository and the Android context carried by
                // the injection context.
                CallsAvatarLoader(imageLoaderRepository().get(it), it.context)
            },
            singletonWithComponent(baseProvider) {
                CallsAuthErrorsNotifier(dataManager.get(it))
            },
            singletonWithComponent(baseProvider) {
                logger().get(it).createLogger("Calls")
            },
            callsAuthProvider,
            singleton { ctx ->
                CallsSettingsImpl(ctx.context)
            },
        )
    }

    val callerIdentProvider: ComponentProvider<CallerIdentComponent> = component {
        CallerIdentModule(
            singletonWithComponent(baseProvider) {
                // Hands the base component's work scheduler straight through.
                workScheduler().get(it)
            },
            singletonWithComponent(baseProvider) {
                CallerIdentStatisticDataRepositoryImpl(dataManager.get(it))
            },
            singleton { ctx ->
                CallerIdentSettingsRepositoryImpl(ctx.context)
            },
            singleton { ctx ->
                GetCallComponentSettingsImpl(ctx.context)
            },
            singletonWithComponent(baseProvider) {
                // Takes only the caller identification section of the configuration and returns it
                // under its explicit type.
                val config: CallerIdentificationConfig =
                    configurationRepository().get(it).config().callerIdentificationConfig
                config
            },
            singletonWithComponent(baseProvider) {
                requestArbiter().get(it)
            },
        )
    }

    /**
     * Depends on callerIdentProvider, not on baseProvider. Building this component therefore also
     * involves the caller identification component, whose callerIdentification() supplies the
     * module's only argument.
     */
    private val appStatisticSenderProvider: ComponentProvider<AppStatisticSenderComponent> = component {
        AppStatisticSenderModule(
            singletonWithComponent(callerIdentProvider) {
                callerIdentification().get(it)
            },
        )
    }

    private val pinProvider: ComponentProvider<PinComponent> = component {
        PinModule(
            singletonWithComponent(baseProvider) {
                // Wraps the base analytics so PIN events go through the shared analytics instance.
                PinAnalyticsImpl(analytics.get(it))
            },
            singleton { ctx ->
                PinDataRepositoryImpl(ctx.context)
            },
            singletonWithComponent(baseProvider) {
                PinResolverImpl(dataManager.get(it))
            },
            singleton { ctx ->
                PinBackgroundSetter()
            },
        )
    }

    /**
     * The local variable with an explicit Analytics type makes the block return the interface
     * rather than the implementation.
     */
    private val authenticatorProvider: ComponentProvider<AuthenticatorComponent> = component {
        AuthenticatorModule(
            singletonWithComponent(baseProvider) {
                val authenticatorAnalytics: Analytics = AuthenticatorAnalyticsImpl(analytics.get(it))
                authenticatorAnalytics
            },
        )
    }

    private val miniappProvider: ComponentProvider<MiniappComponent> = component {
        MiniappModule(
            singletonWithComponent(baseProvider) {
                val miniappAnalytics: MiniappAnalytics = MiniappAnalyticsImpl(analytics.get(it))
                miniappAnalytics
            },
            singletonWithComponent(baseProvider) {
                // Each run of this block creates a new TimeSpentTimerImpl. Time is recorded under
                // the fixed page name "MiniAppsCatalog" in the base time-spent storage.
                val tracker: TimeSpentSessionTracker = PageTimeSpentSessionTracker(
                    timeSpentTrackerStorage().get(it),
                    TimeSpentTimerImpl(),
                    "MiniAppsCatalog",
                )
                tracker
            },
        )
    }

    private val adProvider: ComponentProvider<AdComponent> = component {
        // Unlike the others, the ad component uses no base services. Its analytics come from
        // MailAppDependencies using the context of the injection context.
        AdComponent(
            singleton {
                MyTargetBannerCache()
            },
            singleton {
                val context = it.context
                AdAnalyticSender(context, MailAppDependencies.analytics(context))
            },
        )
    }

    private val authServiceProvider: ComponentProvider<AuthServiceComponent> = component {
        // Receives five base services, each wrapped in its own block, so each one is resolved
        // separately from baseProvider.
        AuthServiceComponentImpl(
            singletonWithComponent(baseProvider) {
                accountManager().get(it)
            },
            singletonWithComponent(baseProvider) {
                dataManager.get(it)
            },
            singletonWithComponent(baseProvider) {
                configurationRepository().get(it)
            },
            singletonWithComponent(baseProvider) {
                requestArbiter().get(it)
            },
            singletonWithComponent(baseProvider) {
                activityLifecycleHandler().get(it)
            },
        )
    }

    private val webProvider: ComponentProvider<WebComponent> = component {
        WebComponentImpl(
            singletonWithComponent(baseProvider) {
                configurationRepository().get(it)
            },
            singletonWithComponent(baseProvider) {
                logger().get(it)
            },
        )
    }

    /**
     * The provider is typed as ConsentManager directly and is backed only by the configuration
     * repository.
     */
    private val consentManagerProvider: ComponentProvider<ConsentManager> = component {
        ConsentManagerImpl(
            singletonWithComponent(baseProvider) {
                configurationRepository().get(it)
            },
        )
    }

    // Creates the components that have to start together with the application
    fun initialize(app: Application) {
        // A single context serves all three calls below, so every component built here sees the
        // same Application.
        val ctx = AppInjectionContext(app, false)
        // The returned components are discarded, so these calls matter only for getting the
        // components built. The statistics sender comes first and also depends on the caller
        // identification provider requested next.
        appStatisticSenderProvider.get(ctx)
        callerIdentProvider.get(ctx)
        consentManagerProvider.get(ctx)
    }
}
