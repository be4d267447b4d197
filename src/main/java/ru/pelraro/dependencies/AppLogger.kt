package ru.pelraro.dependencies

import javax.inject.Qualifier

/**
 * Marks the app-wide Logger (tag "MailApp") of BaseModule.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AppLogger
