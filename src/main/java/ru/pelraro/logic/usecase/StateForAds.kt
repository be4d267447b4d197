package ru.pelraro.logic.usecase

/**
 * The toolbar's orange counter for the list and the number of ad banners placed in it.
 */
data class StateForAds(val counter: Int, val bannersCount: Int)
