package ru.pelraro.portal.features

import android.content.Context
import android.content.Intent

/**
 * Lets the user choose a cloud folder to save attachments to.
 */
interface CloudFolderChooserFeature {

    fun createIntent(context: Context): Intent

    fun getChooserIntent(context: Context): Intent

    /**
     * The chosen folder from the chooser's result, or null.
     */
    fun getFolderPath(data: Intent?): String?
}
