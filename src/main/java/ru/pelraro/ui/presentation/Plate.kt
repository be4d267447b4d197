package ru.pelraro.ui.presentation

import android.content.Context
import ru.pelraro.ui.fragments.adapter.PlatePendingAction
import java.io.Serializable

/**
 * A promo plate of the configuration: shown above the mail list (header) or in a bottom sheet,
 * while its show rules allow it.
 */
interface Plate : Serializable {

    val id: String

    /** Whether the plate goes to the bottom sheet instead of the list header. */
    val isBottom: Boolean

    fun canShow(context: Context): Boolean

    /** Told that the plate was shown or closed. */
    fun recordEvent(event: EventsAcceptor.Event)

    fun createViewModel(context: Context): PlatePresenter.PlateViewModel

    /**
     * Runs the action of a plate button with the screen's activity.
     */
    fun interface PlateActionExecutor {
        fun execute(plate: Plate, platePendingAction: PlatePendingAction)
    }
}
