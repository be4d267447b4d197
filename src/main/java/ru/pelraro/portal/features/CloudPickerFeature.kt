package ru.pelraro.portal.features

import android.content.Intent

/**
 * Picks files from the cloud to attach.
 */
interface CloudPickerFeature {

    /**
     * The picked path from the picker's result, or null when nothing was picked.
     */
    fun extractResult(data: Intent?): String?
}
