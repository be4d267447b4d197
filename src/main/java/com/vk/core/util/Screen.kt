package com.vk.core.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import kotlin.math.roundToInt

/** Sizes of the device screen. */
object Screen {

    private val density: Float get() = Resources.getSystem().displayMetrics.density

    /** [dp] density-independent pixels in pixels. */
    @JvmStatic
    fun dp(dp: Int): Int = (dp * density).roundToInt()

    @JvmStatic
    fun dp(dp: Float): Int = (dp * density).roundToInt()

    @JvmStatic
    fun dpFloat(dp: Float): Float = dp * density

    /** The full display in pixels, system bars included. */
    @JvmStatic
    fun getPhysicalDisplaySize(context: Context): Point {
        val point = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (windowManager != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRealSize(point)
        } else if (windowManager != null) {
            val bounds = windowManager.maximumWindowMetrics.bounds
            point.set(bounds.width(), bounds.height())
        } else {
            val metrics = context.resources.displayMetrics
            point.set(metrics.widthPixels, metrics.heightPixels)
        }
        return point
    }
}
