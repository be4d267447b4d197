package ru.pelraro.calls.setup

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component
import ru.pelraro.util.log.Logger

/**
 * Providers of what the calls screens depend on: the service urls, their data, avatars, the
 * notifier of sign-in errors, the logger, the sign-in and the settings.
 */
interface CallsComponent : Component {

    val urlProvider: AppProvider<out Any>

    val dataRepository: AppProvider<out Any>

    val avatarLoader: AppProvider<out Any>

    val authErrorsNotifier: AppProvider<out Any>

    val logger: AppProvider<Logger>

    val authProvider: AppProvider<CallsAuthProvider>

    val settings: AppProvider<out Any>
}
