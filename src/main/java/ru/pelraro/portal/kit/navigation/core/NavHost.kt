package ru.pelraro.portal.kit.navigation.core

/**
 * Hosts screens of type T.
 */
interface NavHost<T>
