package ru.pelraro.portal.app.adapter.notifications.tags

/**
 * Notification tags of portal apps, matched by name from the configuration. No tag is known to
 * this build, so configured names map to none.
 */
enum class Tag
