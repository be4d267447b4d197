package ru.pelraro.pin

import android.view.View

/**
 * The dots over the num pad, one per entered digit: a filled dot is a selected view. Adding a dot
 * when all are filled starts again from the first.
 */
class PinDots(view: View, dotIds: IntArray) {

    private val dots: List<View> = dotIds.map { view.findViewById(it) }
    private var filled = 0

    fun addDot() {
        if (filled >= dots.size) {
            clear()
        }
        dots[filled].isSelected = true
        filled++
    }

    fun fillDots(count: Int) {
        clear()
        repeat(count.coerceAtMost(dots.size)) { addDot() }
    }

    fun clear() {
        dots.forEach { it.isSelected = false }
        filled = 0
    }
}
