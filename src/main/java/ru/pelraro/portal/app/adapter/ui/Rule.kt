package ru.pelraro.portal.app.adapter.ui

/**
 * A condition the portal host asks, e.g. whether the toolbar may show.
 */
interface Rule {
    fun check(): Boolean
}
