package ru.pelraro.ui.fragments.settings.mailbox

import android.view.View
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.ui.fragments.settings.NavigationSettingsFragment
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

/**
 * The rows of the mailbox settings.
 */
class MailSettingsFragment : NavigationSettingsFragment() {

    /**
     * Smart sort shows only where the configuration offers it.
     */
    override fun createRows(): List<Pair<Int, Navigation>> = listOfNotNull(
        R.string.settings_item_signature to SettingsNavigator.openSubscriptPreference(requireContext()),
        R.string.settings_item_folders to SettingsNavigator.openFoldersSettings(requireActivity()),
        R.string.push_settings_filters to SettingsNavigator.openFiltersSettings(requireActivity()),
        (R.string.settings_item_smart_sort to SettingsNavigator.openSmartSort(requireActivity()))
            .takeIf { ConfigurationRepository.from(requireContext()).configuration.isSmartSortEnabled }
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
