package ru.pelraro.ui.fragments.adapter

/**
 * How Google ad requests are loaded; [AdsLoaderStrategyResolver] picks the one to use.
 */
abstract class AdsLoaderStrategy
