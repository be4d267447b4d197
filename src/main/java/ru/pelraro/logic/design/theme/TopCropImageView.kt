/*
 * Scales its drawable by the larger of the width and height fit ratios, so the image covers the
 * whole padded content area while staying anchored to the top. The image matrix is recomputed
 * before each frame change and again after each layout.
 */
package ru.pelraro.logic.design.theme

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class TopCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ScaleType.MATRIX
    }

    private fun computeHorizontalOffset(viewWidth: Int, postDrawableWidth: Float, verticalImageMode: Boolean): Float{
        // When width governs, the scaled width equals the view width exactly, so no horizontal
        // shift is needed.
        if(verticalImageMode) return 0f
        // Example: a 100x200 view and a 100x100 drawable give scale 2 and a width of 200, so the
        // offset is (100 - 200) / 2 = -50.
        return (viewWidth - postDrawableWidth) / 2f
    }

    // Scales the drawable to fill the view, keeping it aligned to the top and centred horizontally
    private fun applyTopCrop(){
        drawable?.let { dr ->
            val matrix = imageMatrix
            val viewWidth = width - paddingLeft - paddingRight
            val viewHeight = height - paddingTop - paddingBottom
            val drawableWidth = dr.intrinsicWidth
            val drawableHeight = dr.intrinsicHeight
            val widthScale = viewWidth / drawableWidth.toFloat()
            val heightScale = viewHeight / drawableHeight.toFloat()
            var scale = heightScale
            if (widthScale > heightScale) {
                scale = widthScale
            }
            matrix.setScale(scale, scale)
            val postDrawableWidth = drawableWidth * scale
            matrix.postTranslate(computeHorizontalOffset(viewWidth, postDrawableWidth, widthScale > heightScale), 0f)
            imageMatrix = matrix
        }
    }
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyTopCrop()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        // Runs before super.setFrame, so it still sees the old size; onLayout applies the crop
        // again with the new size.
        applyTopCrop()
        return super.setFrame(l, t, r, b)
    }

}
