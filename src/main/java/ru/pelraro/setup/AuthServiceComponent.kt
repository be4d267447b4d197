/*
 * Publishes the auth operation executor provider so other components can resolve it.
 */
package ru.pelraro.setup

import ru.pelraro.logic.profile.AuthOperationExecutor
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component

interface AuthServiceComponent : Component {
    val operationExecutor: AppProvider<AuthOperationExecutor>
}
