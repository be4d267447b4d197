package ru.pelraro.ui.fragments.view

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.Property
import android.view.View

/**
 * The brightness of a view, 1 as drawn and less for darker, applied through a hardware layer paint.
 * At 1 the layer is dropped again. One property serves one view.
 */
class DarkenLayerTypeProperty : Property<View, Float>(Float::class.java, "darken") {

    private var darken = 1F

    override fun get(view: View): Float = darken

    override fun set(view: View, value: Float) {
        darken = value
        if (value >= 1F) {
            view.setLayerType(View.LAYER_TYPE_NONE, null)
            return
        }
        val matrix = ColorMatrix().apply { setScale(value, value, value, 1F) }
        val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) }
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }
}
