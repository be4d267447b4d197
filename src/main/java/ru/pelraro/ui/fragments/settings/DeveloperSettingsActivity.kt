/*
 * Shows the developer preference screen built from dev_prefs and ties its child-account list to
 * the active login. The list starts with the choice stored for that login, and each new choice
 * relabels the summary and is saved for that login.
 */
package ru.pelraro.ui.fragments.settings

import android.os.Bundle
import android.preference.Preference
import com.my.mail.R
import java.util.Locale
import ru.pelraro.logic.content.impl.CommonDataManager

class DeveloperSettingsActivity : SettingsActivity() {

    override fun getPreferencesResId(): Int {
        return R.xml.dev_prefs
    }

    override fun onSetupViews() {
    }

    override fun onSetupContent() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initChildAccountPreference()
    }

    private fun initChildAccountPreference() {
        // If the key is absent or of another type, the as? cast gives null and setup stops.
        val preference = findPreference("dev_pref_child_account") as? ListPreferenceWithValueSummary
                ?: return
        // Without an active login nothing is bound.
        CommonDataManager.getInstance(this).activeLogin?.let { login ->
            bindStoredAccount(preference, login)
            bindChangeListener(preference, login)
        }
    }

    private fun bindStoredAccount(preference: ListPreferenceWithValueSummary, login: String) {
        val storedAccount = getDevPrefChildAccount(this, login)
        preference.summary = getAccountSummary(storedAccount.name)
        preference.value = storedAccount.name
    }

    private fun bindChangeListener(preference: ListPreferenceWithValueSummary, login: String) {
        preference.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            val stringValue = newValue as String
            preference.summary = getAccountSummary(stringValue)
            setDevPrefIsChildAccount(this, login, stringValue)
            true
        }
    }

    private fun getAccountSummary(accountName: String): String {
        return getString(
                when(accountName.toUpperCase(Locale.ENGLISH)) {
                    "CHILD" -> R.string.prefs_develop_child_account_child
                    "PARENT" -> R.string.prefs_develop_child_account_parent
                    else -> R.string.prefs_develop_child_account_default
                })
    }

    companion object {

        /**
         * The account type chosen in the list is shown and stored for the login; the list keeps
         * the new value.
         */
        @JvmStatic
        fun onListPreferenceChange(preference: ListPreferenceWithValueSummary, activity: DeveloperSettingsActivity,
                                   key: String, changedPreference: Preference, newValue: Any): Boolean {
            val stringValue = newValue as String
            preference.summary = activity.getAccountSummary(stringValue)
            // The key argument takes the place that the instance listener gives to the active
            // login.
            BaseSettingsActivity.setDevPrefIsChildAccount(activity, key, stringValue)
            return true
        }
    }
}
