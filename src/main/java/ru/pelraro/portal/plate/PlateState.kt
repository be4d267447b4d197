package ru.pelraro.portal.plate

/**
 * A plate to show over the empty mail list, with how its loading ended.
 */
class PlateState(val type: Type)
