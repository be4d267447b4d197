package com.vk.auth.main

import android.graphics.drawable.Drawable

/** The client's icon and name shown on the library's screens. */
class VkClientUiInfo(
    val icon48: Drawable?,
    val appName: String
)
