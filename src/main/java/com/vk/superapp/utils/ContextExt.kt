package com.vk.superapp.utils

import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper
import com.vk.superapp.browser.R

/**
 * This context with the kit's theme (the vk_* colours of its screens) applied.
 */
fun Context.styledSak(): Context = ContextThemeWrapper(this, R.style.AppTheme)
