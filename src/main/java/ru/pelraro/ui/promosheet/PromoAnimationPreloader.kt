package ru.pelraro.ui.promosheet

import android.content.Context
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory

/**
 * Parses the portal promo animations (light and dark) ahead of time, so the promo sheet can show
 * them at once. A composition that failed to load stays not ready.
 */
class PromoAnimationPreloader(context: Context) {

    @Volatile
    private var darkComposition: LottieComposition? = null
    @Volatile
    private var lightComposition: LottieComposition? = null

    init {
        LottieCompositionFactory.fromAsset(context, DARK_ANIMATION)
            .addListener { darkComposition = it }
            .addFailureListener { }
        LottieCompositionFactory.fromAsset(context, LIGHT_ANIMATION)
            .addListener { lightComposition = it }
            .addFailureListener { }
    }

    fun isDarkCompositionReady(): Boolean = darkComposition != null

    fun isLightCompositionReady(): Boolean = lightComposition != null

    fun getDarkComposition(): LottieComposition? = darkComposition

    fun getLightComposition(): LottieComposition? = lightComposition

    private companion object {
        const val DARK_ANIMATION = "portal_entry_anim_dark.json"
        const val LIGHT_ANIMATION = "portal_entry_anim_light.json"
    }
}
