package com.vk.registration.funnels

/**
 * Records which sign-up fields the user touched; each element is reported once until [reset].
 */
object RegistrationElementsTracker {

    private val touched = HashSet<TrackingElement.Registration>()

    fun trackInteraction(element: TrackingElement.Registration) {
        val first = synchronized(touched) { touched.add(element) }
        if (first) RegistrationFunnelsTracker.onElementInteraction(element)
    }

    fun reset() = synchronized(touched) { touched.clear() }
}
