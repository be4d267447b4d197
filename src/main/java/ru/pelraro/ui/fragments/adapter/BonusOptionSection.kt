/*
 * Shows a single settings option whose title gets a promo badge, a coloured circle with a star
 * icon, at its end while the bonus is enabled. Setting bonusEnabled swaps the title's right-hand
 * compound drawable at once when a title view is known. getView refreshes that title reference for
 * each row it returns, reapplies the drawable so recycled rows match the flag, and logs a sidebar
 * view event with the bonus state while the section is visible.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies

open class BonusOptionSection(context: Context, optionItemInfo: OptionsAdapter.OptionItemInfo) : AccountSettingsSection(context, listOf(optionItemInfo), true, false) {
    private var titleView: TextView? = null
    /**
     * Set before any getView, this has no visible effect until the next getView, since no title
     * view is known yet.
     */
    var bonusEnabled = false
        set(value) {
            field = value
            updateCompoundDrawables()
        }

    /**
     * paddingRight shifts the badge centre left of the bounds centre by that many pixels.
     */
    private fun createPromoDrawable(paddingRight: Int): Drawable {
        return object : Drawable() {
            private val circleRadius: Int
            private val starRadius: Int
            override fun draw(canvas: Canvas) {
                // A new paint and a new star drawable are created on every draw.
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.color = ContextCompat.getColor(context, R.color.promo_view)
                val centerX = bounds.exactCenterX() - paddingRight
                canvas.drawCircle(centerX, bounds.exactCenterY(), circleRadius.toFloat(), paint)
                val drawable: Drawable = context.resources.getDrawable(R.drawable.ic_star_promo_small, null)
                // The star gets a square of side twice starRadius around the circle centre, e.g.
                // centre (50, 20) with radius 8 gives (42, 12, 58, 28).
                drawable.setBounds((centerX.toInt() - starRadius), (bounds.exactCenterY().toInt() - starRadius), (centerX.toInt() + starRadius), bounds.centerY() + starRadius)
                drawable.draw(canvas)
            }

            /**
             * Alpha and colour filter are ignored, so the badge always draws with its resource
             * colour.
             */
            override fun setAlpha(alpha: Int) {}
            override fun setColorFilter(colorFilter: ColorFilter?) {}
            override fun getOpacity(): Int {
                return PixelFormat.TRANSLUCENT
            }

            init {
                // Radii are read once, when the drawable is created.
                circleRadius = context.resources.getDimensionPixelSize(R.dimen.bonus_offline_sidebar_promo_circle_radius)
                starRadius = context.resources.getDimensionPixelSize(R.dimen.bonus_offline_sidebar_promo_star_radius)
            }
        }
    }

    private fun updateCompoundDrawables() {
        if (bonusEnabled) {
            titleView?.let {
                // Slots 0, 1 and 3 are kept as they are; only slot 2 is replaced.
                val paddingLeft = it.compoundDrawables[0]
                val paddingTop = it.compoundDrawables[1]
                val drawableEnd = createPromoDrawable(context.resources.getDimensionPixelSize(R.dimen.bonus_offline_sidebar_promo_padding_right))
                it.setCompoundDrawablesWithIntrinsicBounds(paddingLeft, paddingTop, drawableEnd, it.compoundDrawables[3])
            }
        } else {
            titleView?.let {
                val paddingLeft = it.compoundDrawables[0]
                val paddingTop = it.compoundDrawables[1]
                it.setCompoundDrawablesWithIntrinsicBounds(paddingLeft, paddingTop, null, it.compoundDrawables[3])
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = super.getView(position, convertView, parent)
        // Looked up again on every call, so the reference always points at the row most recently
        // returned.
        titleView = view.findViewById(com.vk.qr.R.id.text)
        updateCompoundDrawables()
        if (isVisible) {
            // Fires on every getView while visible, so once per time the row is bound, not once
            // per section.
            MailAppDependencies.analytics(context).bonusOfflineSidebarView(bonusEnabled)
        }
        return view
    }
}
