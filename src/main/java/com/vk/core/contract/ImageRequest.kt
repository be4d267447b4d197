package com.vk.core.contract

import com.vk.core.ui.image.VKImageController

/** An image to load from [url] through [controller], which also gives the view that shows it. */
class ImageRequest(
    val controller: VKImageController<*>,
    val url: String?
)
