package ru.pelraro.ui.auth.universal.logscollector

/**
 * Collects the logs of a failed sign-in for a report to support.
 */
interface LoginLogsInteractor
