package ru.pelraro.util.pin

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import ru.pelraro.pin.background.BackgroundSetter
import ru.pelraro.utils.resolveColor

/**
 * Fills the pin screen's background with the theme's background color.
 */
class PinBackgroundSetter : BackgroundSetter {

    override fun applyBackground(context: Context, backgroundView: ImageView) {
        backgroundView.setImageDrawable(ColorDrawable(resolveColor(context, android.R.attr.colorBackground)))
    }
}
