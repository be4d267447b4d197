package ru.pelraro.logic.portal

/**
 * Services that the mail app shows itself only while the portal (which has its own) is off.
 */
enum class DualModeService {
    ADDRESS_BOOK,
    CALENDAR,
    MARUSIA,
    VIDEOCALLS,
    SUBSCRIPTIONS
}
