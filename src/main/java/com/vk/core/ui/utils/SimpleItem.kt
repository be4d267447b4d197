/*
 * Describes one row for SimpleAdapter: a title from a string resource or text, an optional icon as
 * a drawable or resource, and flags that pick the title layout, destructive colors, a start margin
 * and a forced icon color.
 */
package com.vk.core.ui.utils

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

class SimpleItem(
        val id: Int,
        @DrawableRes val icon: Int = 0,
        val iconDrawable: Drawable? = null,
        @StringRes val title: Int = 0,
        val titleStr: CharSequence = "",
        val titleStartMargin: Int? = null,
        val isDestructive: Boolean = false,
        val isTitle: Boolean = false,
        @IdRes val rootViewId: Int = View.NO_ID,
        @ColorInt val forceIconColor: Int? = null,
        @ColorRes val forceIconColorRes: Int? = null,
        val isDestructiveTitle: Boolean = false
)
