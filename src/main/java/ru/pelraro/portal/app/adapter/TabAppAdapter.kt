package ru.pelraro.portal.app.adapter

/**
 * An app that is shown as a tab of the portal.
 */
interface TabAppAdapter : AppAdapter
