/*
 * Listens for changes to the per-account threads switches and hands the subclass the login of the
 * account whose switch changed.
 */
package ru.pelraro.ui.fragments.settings

import android.content.SharedPreferences
import androidx.fragment.app.Fragment

/**
 * Hears a change of an account's threads setting and names the account.
 */
abstract class ThreadPreferenceChangeListener<T : Fragment>(frag: T?) : FragmentPrefChangeListener<T>(frag) {

    abstract fun onThreadPreferenceChanged(account: String)

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        if (key != null && key.startsWith(ThreadPreferenceActivity.KEY_THREADS)) {
            // A key of prefs_key_threads_ followed by the login reaches the subclass as that login
            // alone; a null key or any other key is ignored.
            onThreadPreferenceChanged(key.removePrefix(ThreadPreferenceActivity.KEY_THREADS))
        }
    }
}
