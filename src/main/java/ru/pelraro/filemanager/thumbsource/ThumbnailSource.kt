package ru.pelraro.filemanager.thumbsource

import android.net.Uri

/**
 * Where the thumbnails of the recent pictures on the device come from.
 */
interface ThumbnailSource {

    /**
     * The latest [count] pictures, newest first.
     */
    fun getThumbnails(count: Int): List<Uri>
}
