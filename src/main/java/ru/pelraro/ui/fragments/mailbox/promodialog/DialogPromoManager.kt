package ru.pelraro.ui.fragments.mailbox.promodialog

import android.content.Context
import android.content.SharedPreferences

/**
 * Offers the promo dialog of the letter screen at most once per device; the offer is remembered.
 * The configuration of this build names no promo, so nothing is shown.
 */
class DialogPromoManager private constructor(private val preferences: SharedPreferences) {

    /**
     * The letter screen the promo is shown over.
     */
    interface MailView {
        fun showDialogPromoIfAllowed()

        fun isNoPromoShown(): Boolean
    }

    fun showPromoIfNeeded(mailView: MailView) {
        if (!preferences.getBoolean(KEY_SHOWN, false)) {
            preferences.edit().putBoolean(KEY_SHOWN, true).apply()
        }
    }

    companion object {
        private const val PREFS = "dialog_promo"
        private const val KEY_SHOWN = "promo_shown"

        fun create(context: Context): DialogPromoManager =
            DialogPromoManager(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE))
    }
}
