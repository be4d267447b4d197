/*
 * Header for identity screens that stacks an app avatar, a title naming the app and a message
 * vertically and centered. All three child views are built and added in init. bindApp then fills
 * the avatar and title from a WebApiApplication, and setMessage fills the message from a string
 * resource. The two calls are independent and may come in either order; until they run, the texts
 * stay empty.
 */
package com.vk.superapp.browser.internal.ui.identity.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.FontUtils
import com.vk.core.util.Screen
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.getSuperappImage
import com.vk.superapp.browser.R

internal class IdentityHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The avatar is a fixed 72dp square, computed once and shared by every instance.
         */
        private val avatarSize = Screen.dp(72)
    }

    /**
     * The controller comes from the superapp image bridge; its view becomes the avatar, the first
     * child added in init.
     */
    private val imageController = getSuperappImage().factory.create(context)

    private val titleView = TextView(context)
    private val messageView = TextView(context)

    init {
        val imageView = imageController.view

        setPadding(Screen.dp(18), Screen.dp(28), Screen.dp(18), Screen.dp(18))
        orientation = VERTICAL

        // Children are added in the order avatar, title, message, and the top paddings of the
        // title and message give gaps of 16dp and 8dp between them.
        addView(imageView, LayoutParams(avatarSize, avatarSize).apply {
            gravity = Gravity.CENTER
        })

        with(titleView) {
            textSize = 20f
            VkThemeHelperBase.setDynamicTextColor(this, R.attr.vk_text_muted)
            gravity = Gravity.CENTER_HORIZONTAL
            typeface = FontUtils.robotoMedium(context)
            setPadding(0, Screen.dp(16), 0, 0)
        }
        addView(
            titleView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        )

        with(messageView) {
            gravity = Gravity.CENTER_HORIZONTAL
            textSize = 14f
            typeface = ResourcesCompat.getFont(context, R.font.vk_roboto_regular)
            VkThemeHelperBase.setDynamicTextColor(this, R.attr.vk_text_subhead)
            setPadding(0, Screen.dp(8), 0, 0)
        }
        addView(
            messageView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        )
    }

    fun bindApp(app: WebApiApplication) {
        // Requests the image variant for a width of 150 and shows the default placeholder while it
        // loads.
        imageController.load(
            app.getImageUrlByWidth(150),
            VKImageController.ImageParams(14f, placeholder = R.drawable.vk_default_placeholder_12)
        )

        // The app title is inserted into the access-request title string, so calling bindApp again
        // replaces both the image and the title.
        titleView.text = context.getString(R.string.vk_apps_request_access_title, app.title)
    }

    /**
     * resId must name a string resource; each call replaces the previous message.
     */
    fun setMessage(@StringRes resId: Int) {
        messageView.text = context.getString(resId)
    }
}
