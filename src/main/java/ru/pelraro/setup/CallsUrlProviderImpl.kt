package ru.pelraro.setup

import ru.pelraro.calls.CallsAuthProvider

/**
 * Gives the calls component the addresses of the calls service, signed in through the auth
 * provider shared with the calls module.
 */
class CallsUrlProviderImpl(private val authProvider: CallsAuthProvider)
