/*
 * Draws a bitmap stretched to the drawable's bounds and clipped to a rounded rectangle. A
 * BitmapShader on the paint supplies the pixels, and each draw rebuilds the shader's matrix from
 * the current bounds, so bounds changes need no new paint.
 */
package ru.pelraro.ui.fragments.view

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Draws a bitmap with round corners of the given radius (in bitmap pixels), scaled to the bounds.
 */
class ScalableRoundDrawable(private val bitmap: Bitmap, private val radius: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }
    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // A drawable with empty bounds, or a bitmap of zero width, draws nothing; the width is a
        // divisor just below.
        if (bounds.isEmpty || bitmap.width == 0) {
            return
        }
        val scale = bounds.width().toFloat() / bitmap.width
        paint.shader.setLocalMatrix(Matrix().apply {
            setScale(scale, bounds.height().toFloat() / bitmap.height)
            postTranslate(bounds.left.toFloat(), bounds.top.toFloat())
        })
        rect.set(bounds)
        // The radius is scaled by the horizontal factor only: a bitmap 100 pixels wide with radius
        // 10, drawn 200 wide, gets 20-pixel corners whatever the height scale.
        canvas.drawRoundRect(rect, radius * scale, radius * scale, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
