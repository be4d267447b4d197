/*
 * Provider lambdas for BaseModule, each run with an AppInjectionContext as receiver. Most call
 * located(), which looks up an instance in the Locator of app() by the class of its reified type;
 * where no type is written, that type is the lambda's declared return type. The account manager
 * instead comes from the Authenticator, the logger is built on each call, and analytics come from
 * a located initializer.
 */
package ru.pelraro.setup

import ru.pelraro.analytics.MailAnalyticInitializer
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.march.pechkin.AppInjectionContext
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.util.LoggerImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.Locator
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler

/*
 * The creators of BaseModule's providers. Each takes the service that a SetUp step registered in
 * the Locator, so the graph and the Locator share one instance; only the logger is made here.
 */

private inline fun <reified T> AppInjectionContext.located(): T = Locator.locate(app(), T::class.java)

/**
 * The lookup uses CommonDataManager's class, and the instance found is handed out as DataManager.
 */
internal val dataManagerCreator: AppInjectionContext.() -> DataManager = { located<CommonDataManager>() }

/**
 * This is not taken from the Locator. It is the Authenticator's wrapper for the application.
 */
internal val accountManagerCreator: AppInjectionContext.() -> AccountManagerWrapper = {
    Authenticator.getAccountManagerWrapper(app())
}

/**
 * Each run makes a new logger tagged "MailApp" rather than sharing one instance.
 */
internal val loggerCreator: AppInjectionContext.() -> Logger = { LoggerImpl("MailApp", Log.getLog("MailApp")) }

internal val configRepositoryCreator: AppInjectionContext.() -> ConfigurationRepository = { located() }

internal val imageLoaderRepositoryCreator: AppInjectionContext.() -> ImageLoaderRepository = { located() }

/**
 * The analytics object is not located itself. It is the mailAnalytic of the located
 * MailAnalyticInitializer.
 */
internal val analyticsCreator: AppInjectionContext.() -> MailAnalytics = {
    located<MailAnalyticInitializer>().mailAnalytic
}

internal val workSchedulerCreator: AppInjectionContext.() -> WorkScheduler = { located() }

internal val navigatorCreator: AppInjectionContext.() -> Navigator = { located() }

internal val requestArbiterCreator: AppInjectionContext.() -> RequestArbiter = { located() }

internal val activityLifecycleCreator: AppInjectionContext.() -> ActivityLifecycleHandler = { located() }

internal val timeSpentTrackerStorageCreator: AppInjectionContext.() -> TimeSpentTrackerStorage = { located() }
