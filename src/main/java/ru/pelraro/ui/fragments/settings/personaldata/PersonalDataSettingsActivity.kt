package ru.pelraro.ui.fragments.settings.personaldata

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.settings.NavigationSettingsFragment
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

/**
 * The personal data of the account, opened from the settings menu: the name and avatar, the
 * phone, the processing of the data and the deletion of the account.
 */
class PersonalDataSettingsActivity : BaseSettingsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        if (savedInstanceState == null) {
            showFragment(R.id.fragment_container, PersonalDataSettingsFragment())
        }
    }

    class PersonalDataSettingsFragment : NavigationSettingsFragment() {
        override fun createRows(): List<Pair<Int, Navigation>> = listOf(
            R.string.settings_item_account to SettingsNavigator.openAccountAvatarAndNameActivity(requireContext()),
            R.string.phone_number to SettingsNavigator.openPhoneSettings(requireContext()),
            R.string.settings_item_privacy to SettingsNavigator.openPrivacySettings(requireActivity()),
            R.string.delete_account to SettingsNavigator.openDeleteAccount(requireActivity())
        )
    }
}
