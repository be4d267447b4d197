/*
 * Answers whether a profile exists for a login, which may be null.
 */
package ru.pelraro.auth

interface ActiveProfileManager {
    fun hasProfile(login: String?): Boolean
}
