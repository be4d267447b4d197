package ru.pelraro.filemanager.models

import android.content.Context

/**
 * Facts about files by their mime type.
 */
open class MimetypeFactory {

    companion object {

        /**
         * Document icons (application and text types) stand at the top of their box; media icons
         * are centred.
         */
        @JvmStatic
        fun isTopAlignedIcon(mimeType: String?, context: Context): Boolean {
            val type = mimeType?.substringBefore('/') ?: return false
            return type == "application" || type == "text"
        }
    }
}
