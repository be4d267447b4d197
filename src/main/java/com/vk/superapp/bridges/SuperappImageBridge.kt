package com.vk.superapp.bridges

import android.graphics.Bitmap
import android.view.View
import com.vk.core.ui.image.VKImageController
import io.reactivex.rxjava3.core.Single

/**
 * Images of the kit: views that load an url, and plain bitmap loading.
 */
interface SuperappImageBridge {
    val factory: VKImageController.Factory<out View>

    val loader: Loader

    interface Loader {
        fun loadBitmap(url: String): Single<Bitmap>
    }
}
