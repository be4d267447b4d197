package ru.pelraro.ui.fragments.settings.mailbox

import android.view.View
import com.my.mail.R
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.ui.fragments.settings.NavigationSettingsFragment
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

/**
 * The rows of the mailbox settings.
 */
class MailSettingsFragment : NavigationSettingsFragment() {

    override fun createRows(): List<Pair<Int, Navigation>> = listOf(
        R.string.settings_item_signature to SettingsNavigator.openSubscriptPreference(requireContext()),
        R.string.settings_item_folders to SettingsNavigator.openFoldersSettings(requireActivity()),
        R.string.push_settings_filters to SettingsNavigator.openFiltersSettings(requireActivity())
    )

    companion object {

        /**
         * Run when the view is posted: the rows are laid out again, as the list may have changed
         * while the screen was away.
         */
        @JvmStatic
        fun runOnView(view: View) {
            view.requestLayout()
        }
    }
}
