/*
 * Exposes app-wide services to Hilt as singletons. Most of them are not constructed here but
 * looked up from Locator by class, then cached by the singleton scope after the first request. The
 * rest are built directly or obtained another way: the logger, StringResolver and
 * ConfigurationRepository, AccountManagerWrapper from Authenticator, and NetworkManager taken from
 * the DataManager.
 */
package ru.pelraro.dependencies

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import ru.pelraro.analytics.MailAnalyticInitializer
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.util.LoggerImpl
import ru.pelraro.util.StringResolver
import ru.pelraro.util.StringResolverImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.Locator
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

@Module
@InstallIn(SingletonComponent::class)
object BaseModule {

    @Provides
    @Singleton
    fun provideMailAnalytics(
        @ApplicationContext context: Context
    ): MailAnalytics = Locator.from(context)
        .locate(MailAnalyticInitializer::class.java)
        .mailAnalytic

    @Provides
    @Singleton
    @AppLogger
    fun provideAppLogger(): Logger = LoggerImpl(
        tag = "MailApp",
        log = Log.getLog("MailApp")
    )

    @Provides
    @Singleton
    fun provideRequestArbiter(
        @ApplicationContext context: Context
    ): RequestArbiter = Locator.from(context)
        .locate(RequestArbiter::class.java)

    @Provides
    @Singleton
    fun provideAccountManager(@ApplicationContext context: Context): AccountManagerWrapper {
        return Authenticator.getAccountManagerWrapper(context)
    }

    @Provides
    @Singleton
    fun provideNavigator(
        @ApplicationContext context: Context
    ): Navigator = Locator.from(context)
        .locate(Navigator::class.java)

    @Provides
    @Singleton
    fun provideImageLoaderRepository(
        @ApplicationContext context: Context
    ): ImageLoaderRepository = Locator.from(context)
        .locate(ImageLoaderRepository::class.java)

    @Provides
    @Singleton
    fun provideTimeSpentTrackerStorage(
        @ApplicationContext context: Context
    ): TimeSpentTrackerStorage = Locator.from(context)
        .locate(TimeSpentTrackerStorage::class.java)

    @Provides
    @Singleton
    fun provideSSLCertificatesManager(
        @ApplicationContext context: Context
    ): SSLCertificatesManager = Locator.locate(context, SSLCertificatesManager::class.java)

    @Provides
    @Singleton
    fun provideActivityLifecycleHandler(
        @ApplicationContext context: Context
    ): ActivityLifecycleHandler = Locator.from(context)
        .locate(ActivityLifecycleHandler::class.java)

    @Provides
    @Singleton
    fun provideStringResolver(
        @ApplicationContext context: Context
    ): StringResolver = StringResolverImpl(context)

    @Provides
    @Singleton
    fun provideDataManager(
        @ApplicationContext context: Context
    ): DataManager = Locator.from(context)
        .locate(CommonDataManager::class.java)

    @Provides
    @Singleton
    fun provideNetworkManager(
        dataManager: DataManager
    ): NetworkManager = dataManager.networkManager

    @Provides
    @Singleton
    fun provideWorkScheduler(
        @ApplicationContext context: Context
    ): WorkScheduler = Locator.from(context).locate(WorkScheduler::class.java)

    @Provides
    @Singleton
    fun provideConfigurationRepository(
        @ApplicationContext context: Context
    ): ConfigurationRepository = ConfigurationRepository.from(context)
}
