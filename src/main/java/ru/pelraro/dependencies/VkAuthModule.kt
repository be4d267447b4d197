package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.auth.webview.VKConnectSignInDelegate
import javax.inject.Singleton

/**
 * One VKConnectSignInDelegate for the life of the app, shared by the sign-in activities.
 */
@Module
@InstallIn(SingletonComponent::class)
object VkAuthModule {

    @Provides
    @Singleton
    fun provideVkSignInDelegate(): VKConnectSignInDelegate = VKConnectSignInDelegate()
}
