package ru.pelraro.portal.app.adapter.notifications.settings

/**
 * The notification settings of the portal apps.
 */
interface PortalNotificationsSettings
