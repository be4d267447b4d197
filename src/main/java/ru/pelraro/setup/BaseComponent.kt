/*
 * Declares the core providers other components build on: account manager, navigation, time-spent
 * storage, integrator, analytics, data, request arbitration, logging, image loading, activity
 * lifecycle, configuration and work scheduling. Every member is an AppProvider, so consumers
 * resolve a value against an injection context instead of holding an instance.
 * AuthServiceComponentImpl takes providers of five of these same types as its constructor
 * arguments.
 */
package ru.pelraro.setup

import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.ui.fragments.settings.KasperskyIntegrator
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler

interface BaseComponent: Component {
    val accountManager: AppProvider<AccountManagerWrapper>
    val navigator: AppProvider<Navigator>
    val timeSpentTrackerStorage: AppProvider<TimeSpentTrackerStorage>
    val kasperskyIntegrator: AppProvider<KasperskyIntegrator>
    val analytics: AppProvider<MailAnalytics>
    val dataManager: AppProvider<DataManager>
    val requestArbiter: AppProvider<RequestArbiter>
    val logger: AppProvider<Logger>
    val imageLoaderRepository: AppProvider<ImageLoaderRepository>
    val activityLifecycleHandler: AppProvider<ActivityLifecycleHandler>
    val configurationRepository: AppProvider<ConfigurationRepository>
    val workScheduler: AppProvider<WorkScheduler>
}
