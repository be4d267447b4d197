package ru.pelraro.settings.sharetofriends

/**
 * A move to another screen that needs an id, e.g. the app to share with.
 */
interface NavigationWithId {
    fun navigate(id: String)
}
