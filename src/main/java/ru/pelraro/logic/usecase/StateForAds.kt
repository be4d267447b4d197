package ru.pelraro.logic.usecase

/**
 * Unread counter of the list and the number of ad banners placed in it.
 */
data class StateForAds(val counter: Int, val bannersCount: Int)
