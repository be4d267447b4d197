package ru.pelraro.calls

/**
 * Signs the calls service in with the mail account.
 */
interface CallsAuthProvider
