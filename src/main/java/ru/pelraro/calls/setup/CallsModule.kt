package ru.pelraro.calls.setup

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.util.log.Logger

/**
 * Holds the supplied providers as they are and exposes them as a CallsComponent.
 */
class CallsModule(
    override val urlProvider: AppProvider<out Any>,
    override val dataRepository: AppProvider<out Any>,
    override val avatarLoader: AppProvider<out Any>,
    override val authErrorsNotifier: AppProvider<out Any>,
    override val logger: AppProvider<Logger>,
    override val authProvider: AppProvider<CallsAuthProvider>,
    override val settings: AppProvider<out Any>,
) : CallsComponent
