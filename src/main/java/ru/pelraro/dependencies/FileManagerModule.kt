package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.filemanager.FileManagerAnalytic
import javax.inject.Singleton

/**
 * The file manager's analytics. FileManagerAnalytic declares no events yet, so nothing is sent.
 */
@Module
@InstallIn(SingletonComponent::class)
class FileManagerModule {

    @Provides
    @Singleton
    fun provideFileManagerAnalytic(mailAnalytics: MailAnalytics): FileManagerAnalytic = object : FileManagerAnalytic {}
}
