package ru.pelraro.ui.dkim

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.config.Configuration

/**
 * The warning above a letter whose DKIM signature check did not pass: with FAIL_ONLY only a
 * failed check ("fail") is flagged, with NOT_PASS every result but "pass", with OFF none.
 */
class DkimDelegate(private val activity: Activity, private val configuration: Configuration) {

    fun shouldShowDkimWarning(dkim: String?): Boolean = when (configuration.dkimWarning) {
        Configuration.DKIMWarning.FAIL_ONLY -> dkim.equals(RESULT_FAIL, ignoreCase = true)
        Configuration.DKIMWarning.NOT_PASS -> !dkim.isNullOrEmpty() && !dkim.equals(RESULT_PASS, ignoreCase = true)
        else -> false
    }

    /**
     * Puts the warning first in the header container (once).
     */
    fun inflateDkimWarning(inflater: LayoutInflater, container: ViewGroup) {
        if (hasDkimBlock(container)) {
            return
        }
        val warning = TextView(inflater.context).apply {
            id = R.id.dkim_warning
            setText(R.string.dkim_warning)
        }
        container.addView(warning, 0)
    }

    fun hasDkimBlock(container: ViewGroup): Boolean = container.findViewById<View>(R.id.dkim_warning) != null

    private companion object {
        const val RESULT_PASS = "pass"
        const val RESULT_FAIL = "fail"
    }
}
