package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.logic.content.DataManager

/**
 * What the calls screens read: the mail accounts they run for, the calls section of the remote
 * configuration and the calls sign-in of the mail account.
 */
class CallsDataRepositoryImpl(
    val dataManager: DataManager,
    val config: CallsConfig,
    val authProvider: CallsAuthProvider,
)
