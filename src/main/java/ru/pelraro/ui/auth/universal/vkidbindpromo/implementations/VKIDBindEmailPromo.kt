package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo

/**
 * The promo of the mailbox screen that binds the mail address to the VK ID signed in on the
 * device: a logo, what the bind gives, and the button that binds.
 */
class VKIDBindEmailPromo : VKIDBindPromo() {

    override fun setupContent() {
        val context = requireContext()
        val logoSize = resources.getDimensionPixelSize(R.dimen.vkid_bind_promo_logo_size)
        logoContainer.addView(ImageView(context).apply {
            setImageDrawable(ShapeDrawable(OvalShape()).apply { paint.color = Color.rgb(0x00, 0x77, 0xff) })
        }, FrameLayout.LayoutParams(logoSize, logoSize, Gravity.CENTER))
        views[R.id.description_view_promo] = TextView(context).apply {
            setText(R.string.vkid_bind_promo_description)
            gravity = Gravity.CENTER
            descriptionContainer.addView(this)
        }
        views[R.id.button_view_promo] = Button(context).apply {
            setText(R.string.vkid_bind_promo_button)
            setOnClickListener { emailBinder?.bindEmailToVkidFromPromo() }
            buttonContainer.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    /**
     * The bind is told in the description; once bound the button goes.
     */
    fun showBindResult(success: Boolean) {
        (views[R.id.description_view_promo] as? TextView)?.setText(
                if (success) R.string.vkid_bind_promo_bound else R.string.vk_bind_error)
        if (success) {
            views[R.id.button_view_promo]?.visibility = android.view.View.GONE
        }
    }
}
