package com.vk.superapp.browser.internal.utils

import com.vk.superapp.browser.internal.delegates.VkUiView
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Disposes this when [view] is destroyed; at once when there is no view to show the result.
 */
fun Disposable.disposeOnDestroyOf(view: VkUiView?): Disposable {
    if (view == null) dispose() else view.disposables.add(this)
    return this
}
