package ru.pelraro.ui.quickactions

import androidx.annotation.ColorRes
import com.my.mail.R

/**
 * Colours of one quick action: the icon tint, the title colour and the background. Without
 * arguments an action uses the neutral set of the settings action.
 */
data class QuickActionColor(
    @ColorRes val tint: Int = R.color.quick_action_settings_tint,
    @ColorRes val foreground: Int = R.color.quick_action_settings_tint,
    @ColorRes val background: Int = R.color.colorBackgroundAccent20
)
