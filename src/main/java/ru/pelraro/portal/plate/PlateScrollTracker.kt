package ru.pelraro.portal.plate

import android.view.View

/**
 * Knows which plates are attached to the list, each with its view.
 */
class PlateScrollTracker {

    private val attached = HashMap<PlateState, View>()

    fun attachPlate(view: View, state: PlateState) {
        attached[state] = view
    }

    fun detachPlate(view: View, state: PlateState) {
        if (attached[state] === view) {
            attached.remove(state)
        }
    }
}
