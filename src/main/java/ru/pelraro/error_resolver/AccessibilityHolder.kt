package ru.pelraro.error_resolver

/**
 * What an action gets when access to the data is granted; it tells about the access errors
 * met while the action runs.
 */
interface AccessibilityHolder
