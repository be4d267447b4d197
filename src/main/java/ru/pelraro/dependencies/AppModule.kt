/*
 * Supplies app-wide singletons to Hilt: analytics, a coroutine executor, the smart sort manager
 * and an error reporter. Each @Singleton provider runs at most once per SingletonComponent, so
 * every consumer shares its result. provideAccessCoroutineExecutor takes the MailAppAnalytics
 * built by provideMailAppAnalytics and the DataManager bound in BaseModule.
 */
package ru.pelraro.dependencies

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.interactor.AccessCoroutineExecutor
import ru.pelraro.interactor.AccessCoroutineExecutorImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManagerImpl
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.util.FolderMatcherImpl
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.utils.Locator

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideMailAppAnalytics(
        @ApplicationContext context: Context
    ): MailAppAnalytics = MailAppDependencies.analytics(context)

    @Provides
    @Singleton
    fun provideAccessCoroutineExecutor(
        dataManager: DataManager,
        analytics: MailAppAnalytics
    ): AccessCoroutineExecutor {
        return AccessCoroutineExecutorImpl(
            dataManager = dataManager,
            dispatcher = Dispatchers.IO,
            analytics = analytics
        )
    }

    @Provides
    @Singleton
    fun provideSmartSortManager(
        @ApplicationContext context: Context,
        configRepo: ConfigurationRepository
    ): SmartSortManager = with(context) {
        SmartSortManagerImpl(
            context = this,
            folderMatcher = FolderMatcherImpl(this),
            config = configRepo.configuration,
            smartSortLocalStorage = SmartSortLocalStorageImpl(this)
        )
    }

    @Provides
    @Singleton
    fun provideErrorReporter(
        @ApplicationContext context: Context
    ): ErrorReporter = Locator.from(context)
        .locate(AbstractErrorReporter::class.java)
}
