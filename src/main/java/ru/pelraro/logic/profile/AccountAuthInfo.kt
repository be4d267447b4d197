package ru.pelraro.logic.profile

/**
 * One of the accounts that answer the same credentials.
 */
data class AccountAuthInfo(val login: String)
