package ru.pelraro.settings

import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.SettingsItems

/**
 * Rows of the mail app's settings stored in the default shared preferences: a list setting chosen
 * in a dialog, and a switch.
 */
@Suppress("DEPRECATION")
object MailAppSettingsItems {

    /**
     * Shows the label of the stored value (of [defaultValue] until one is chosen); a click opens
     * the choice dialog and stores the chosen value under [key].
     */
    @JvmStatic
    fun createListItem(
        dialogProvider: DialogProvider,
        fragment: Fragment,
        @StringRes titleRes: Int,
        @ArrayRes valuesRes: Int,
        @ArrayRes labelsRes: Int,
        key: String,
        defaultValue: String
    ): View {
        val context = fragment.requireContext()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val values = context.resources.getStringArray(valuesRes)
        val labels = context.resources.getStringArray(labelsRes)
        val summary = TextView(context)
        fun showValue() {
            val index = values.indexOf(prefs.getString(key, defaultValue))
            summary.text = labels.getOrNull(index) ?: ""
        }
        showValue()
        return SettingsItems.row(fragment, titleRes, null).apply {
            tag = key
            addView(summary)
            setOnClickListener {
                val checked = values.indexOf(prefs.getString(key, defaultValue))
                dialogProvider.showChoiceDialog(titleRes, labels, checked) { chosen ->
                    values.getOrNull(chosen)?.let {
                        prefs.edit().putString(key, it).apply()
                        showValue()
                    }
                }
            }
        }
    }

    @JvmStatic
    fun createSwitchItem(fragment: Fragment, key: String, @StringRes titleRes: Int, defaultValue: Boolean): View {
        val context = fragment.requireContext()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return SwitchCompat(context).apply {
            setText(titleRes)
            tag = key
            isChecked = prefs.getBoolean(key, defaultValue)
            setOnCheckedChangeListener { _, checked -> prefs.edit().putBoolean(key, checked).apply() }
        }
    }
}
