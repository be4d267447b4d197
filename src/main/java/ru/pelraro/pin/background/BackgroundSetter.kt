package ru.pelraro.pin.background

import android.content.Context
import android.widget.ImageView

/**
 * Класс для установки заднего фона для экрана пина
 */
interface BackgroundSetter {

    /**
     * Устанавливаем фон в [backgroundView]
     */
    fun applyBackground(context: Context, backgroundView: ImageView)
}
