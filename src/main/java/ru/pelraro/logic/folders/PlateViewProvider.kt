package ru.pelraro.logic.folders

import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.plate.PlateScrollTracker
import ru.pelraro.portal.plate.PlateState

/**
 * What an empty state needs to show a plate: its state, the scroll listener and tracker of the
 * list, and the top margin of the plate.
 */
class PlateViewProvider(
    val state: PlateState,
    val scrollListener: RecyclerView.OnScrollListener,
    val scrollTracker: PlateScrollTracker,
    val marginTop: Int
)
