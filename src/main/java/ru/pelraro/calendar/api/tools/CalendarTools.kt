package ru.pelraro.calendar.api.tools

/**
 * Calendar tools the portal kit is configured with.
 */
interface CalendarTools
