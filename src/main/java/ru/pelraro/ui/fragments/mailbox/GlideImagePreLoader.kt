/*
 * Warms Glide's cache with images before they are shown. preload starts one request and reports
 * nothing. preloadImages gives each request a listener that shares a countdown and a failure flag,
 * so the registered listener hears once, when the last request of that call ends.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Loads images into Glide's cache before they are shown. The listener hears once all images of
 * one preloadImages call have finished: complete when all loaded, error when any failed.
 */
class GlideImagePreLoader(context: Context) {

    interface GlidePreloadListener {
        fun onPreloadComplete()

        fun onPreloadError()
    }

    private val appContext = context.applicationContext
    private var listener: GlidePreloadListener? = null

    fun setPreloadListener(listener: GlidePreloadListener?) {
        this.listener = listener
    }

    fun preload(url: String?) {
        Glide.with(appContext).load(url).preload()
    }

    fun preloadImages(vararg urls: String?) {
        if (urls.isEmpty()) {
            // There are no requests to count down, so completion is reported at once.
            listener?.onPreloadComplete()
            return
        }
        var left = urls.size
        var failed = false
        val onDone = {
            left--
            if (left == 0) {
                // For example, take three URLs where the second fails: left goes 3, 2, 1, 0 and
                // failed is true, so onPreloadError fires once. The listener is read at this
                // moment, not when the call began, and nothing is reported if none is set.
                if (failed) listener?.onPreloadError() else listener?.onPreloadComplete()
            }
        }
        urls.forEach { url ->
            Glide.with(appContext).load(url).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    failed = true
                    onDone()
                    // Returning false lets Glide go on with its own handling of the failure.
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?,
                                             dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    onDone()
                    // Returning false leaves the resource to Glide's normal handling.
                    return false
                }
            }).preload()
        }
    }
}
