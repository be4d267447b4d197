package com.vk.superapp.browser.internal.ui.shortcats

import android.graphics.Bitmap

/**
 * What a home-screen shortcut of a mini app shows and opens.
 */
data class ShortcutInfo(val appId: Long, val label: String, val icon: Bitmap, val url: String)
