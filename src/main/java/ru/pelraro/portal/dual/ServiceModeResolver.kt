package ru.pelraro.portal.dual

import ru.pelraro.logic.portal.DualModeService

/**
 * Whether a service is on in the current (mail or portal) mode.
 */
interface ServiceModeResolver {
    fun isEnabled(service: DualModeService): Boolean
}
