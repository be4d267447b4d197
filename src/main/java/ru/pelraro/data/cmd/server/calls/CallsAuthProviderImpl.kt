package ru.pelraro.data.cmd.server.calls

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.log.Logger

/**
 * Signs the calls service in with the active mail account, from the account manager and the data
 * manager; logs under its own "AuthProvider" logger.
 */
class CallsAuthProviderImpl(
    private val accountManager: AccountManagerWrapper,
    private val dataManager: DataManager,
    private val logger: Logger,
) : CallsAuthProvider
