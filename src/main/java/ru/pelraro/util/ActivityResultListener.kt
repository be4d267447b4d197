package ru.pelraro.util

import android.content.Intent
import ru.pelraro.ui.RequestCode

/**
 * Takes the result of an activity started for a result.
 */
interface ActivityResultListener {

    fun onActivityResult(requestCode: RequestCode, resultCode: Int, data: Intent?)
}
