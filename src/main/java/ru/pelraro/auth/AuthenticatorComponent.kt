/*
 * Dependency component that exposes the Analytics provider to authenticator code.
 */
package ru.pelraro.auth

import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component

interface AuthenticatorComponent : Component {
    fun getAnalytics(): AppProvider<Analytics>
}
