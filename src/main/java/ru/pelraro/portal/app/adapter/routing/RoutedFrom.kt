package ru.pelraro.portal.app.adapter.routing

/**
 * Where a routed link came from: the source name and whether it is internal to the apps.
 */
data class RoutedFrom(val source: String, val internal: Boolean)
