package ru.pelraro.logic.content.impl

import android.content.Context
import ru.pelraro.imageloader.ImageLoaderRepository

/**
 * Loads the avatars the calls screens show, through the app's image loaders.
 */
class CallsAvatarLoader(
    val imageLoaderRepository: ImageLoaderRepository,
    val context: Context,
)
