/*
 * Implements AuthenticatorComponent by returning the Analytics provider passed into its
 * constructor.
 */
package ru.pelraro.auth

import ru.pelraro.march.pechkin.AppProvider

class AuthenticatorModule(private val analytics: AppProvider<Analytics>) : AuthenticatorComponent {
    override fun getAnalytics(): AppProvider<Analytics> {
        return analytics
    }
}
