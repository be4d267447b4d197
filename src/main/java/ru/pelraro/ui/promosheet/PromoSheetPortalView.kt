/*
 * Compound LinearLayout that inflates portal_promo_logo_view into itself and configures its Lottie
 * animation for the current theme. The one- and two-argument constructors chain to the
 * three-argument one, which inflates the layout and then calls setupAnimation. setupAnimation
 * picks the dark or light image-assets folder, then uses the matching composition from the
 * PromoAnimationPreloader found through Locator when it is ready; otherwise it loads the matching
 * JSON asset by name.
 */
package ru.pelraro.ui.promosheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.my.mail.R
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.Locator

class PromoSheetPortalView : LinearLayout {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // With this as the parent, the inflated children are attached here, and the returned root
        // is this view.
        val root = inflate(context, R.layout.portal_promo_logo_view, this)
        setupAnimation(root)
    }

    private fun setupAnimation(root: View) {
        val animationView = root.findViewById<LottieAnimationView>(R.id.animation_view)

        val isDarkTheme = DarkThemeUtils.isDarkThemeEnabled(context)
        animationView.apply {
            setRenderMode(RenderMode.HARDWARE)
            val imageAssetsFolder = if (isDarkTheme) "portalAnimDark" else "portalAnimLight"
            setImageAssetsFolder(imageAssetsFolder)
        }
        val promoAnimationPreloader = Locator.from(context).locate(PromoAnimationPreloader::class.java)
        // The two branches cover both theme values. The !! relies on the isReady check meaning the
        // composition is non-null.
        when {
            isDarkTheme -> if (promoAnimationPreloader.isDarkCompositionReady()) {
                animationView.setComposition(promoAnimationPreloader.getDarkComposition()!!)
            } else {
                animationView.setAnimation("portal_entry_anim_dark.json")
            }

            !isDarkTheme -> if (promoAnimationPreloader.isLightCompositionReady()) {
                animationView.setComposition(promoAnimationPreloader.getLightComposition()!!)
            } else {
                animationView.setAnimation("portal_entry_anim_light.json")
            }
        }
    }

    companion object
}
