/*
 * Cross-fades between two stacked, top-cropped image views whenever a new drawable is set.
 * setDrawable moves the drawable currently in the main view into the previous view and puts the
 * new one in the main view. When animated, the previous view's alpha goes from 1 to 0 over 700 ms
 * while the main view's alpha goes from 0 to 1 over 500 ms. Each animator's update listener writes
 * its value into one view's alpha, and any running fade is cancelled before a new drawable is
 * applied.
 */
package ru.pelraro.logic.design.theme

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import ru.pelraro.ui.R

class ThemeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mainFadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = AccelerateInterpolator()
        duration = 500
        addUpdateListener { animation ->
            onMainFadeUpdate(animation)
        }
    }

    private val previousFadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        interpolator = AccelerateInterpolator()
        duration = 700
        addUpdateListener { animation ->
            onPreviousFadeUpdate(animation)
        }
    }

    private var mainImageView: TopCropImageView = TopCropImageView(context, attrs, defStyleAttr).apply {
        id = R.id.C
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
    private var previousImageView: TopCropImageView = TopCropImageView(context, attrs, defStyleAttr).apply {
        id = R.id.I
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    init {
        addView(mainImageView)
        // Added after the main view so it draws on top, covering the incoming image until it has
        // faded out.
        addView(previousImageView)
    }

    private fun onMainFadeUpdate(animation: ValueAnimator) {
        val alpha = animation.getAnimatedValue() as Float
        mainImageView.alpha = alpha
    }

    private fun onPreviousFadeUpdate(animation: ValueAnimator) {
        val alpha = animation.getAnimatedValue() as Float
        previousImageView.alpha = alpha
    }

    // Shows the new drawable, optionally cross-fading from the one shown before
    fun setDrawable(drawable: Drawable?, needAnimation: Boolean) {
        // Stops a fade still running from an earlier call, whose update listener would otherwise
        // overwrite the alphas set below.
        cancelAnimations()
        previousImageView.setImageDrawable(mainImageView.drawable)
        // Without animation the old image is hidden at once and the new one is fully visible.
        previousImageView.alpha = if (needAnimation) 1f else 0f
        mainImageView.alpha = if (needAnimation) 0f else 1f
        mainImageView.setImageDrawable(drawable)
        if (needAnimation) {
            previousFadeOutAnimator.start()
            mainFadeInAnimator.start()
        }
    }

    fun cancelAnimations() {
        previousFadeOutAnimator.cancel()
        mainFadeInAnimator.cancel()
    }
}
