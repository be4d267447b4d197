/*
 * Holds an SDK MediaView. getEntity and getView return the same instance, so either one reaches
 * the view.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.MediaView

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbMediaViewHolder

class MediaViewHolder(private val view: MediaView) : FbMediaViewHolder, FbEntityWrapper<MediaView> {

    override fun getEntity(): MediaView {
        return getView()
    }

    override fun getView(): MediaView {
        return view
    }
}
