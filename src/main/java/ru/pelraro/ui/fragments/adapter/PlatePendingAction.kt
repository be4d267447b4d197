package ru.pelraro.ui.fragments.adapter

import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.presentation.Plate

/**
 * An action a plate's button asks for, run later by the screen's executor with its activity.
 */
fun interface PlatePendingAction {

    fun perform(activity: FragmentActivity, plate: Plate)
}
