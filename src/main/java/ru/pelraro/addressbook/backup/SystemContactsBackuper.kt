package ru.pelraro.addressbook.backup

import android.content.Context
import android.preference.PreferenceManager

/**
 * Backup of the device's contacts to the address book: enableUpload turns it on, which is the
 * same setting as the "contact export" checkbox of the application settings.
 */
@Suppress("DEPRECATION")
class SystemContactsBackuper(private val context: Context) {

    fun enableUpload() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_UPLOAD, true).apply()
    }

    fun isUploadEnabled(): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_UPLOAD, false)

    companion object {
        private const val KEY_UPLOAD = "key_pref_contact_export"
    }
}
