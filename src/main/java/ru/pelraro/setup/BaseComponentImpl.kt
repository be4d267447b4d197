package ru.pelraro.setup

/**
 * The app's base component is BaseModule; AppGraph creates it under this name.
 */
typealias BaseComponentImpl = BaseModule
