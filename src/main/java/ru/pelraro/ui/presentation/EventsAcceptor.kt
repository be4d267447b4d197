package ru.pelraro.ui.presentation

/**
 * Takes the events of a shown plate (its impressions and closings) that its show rules count.
 */
interface EventsAcceptor {

    fun recordImpression(event: Event)

    enum class Event {
        IMPRESSION, CLOSE
    }
}
