package ru.pelraro.ui.fragments.settings.appearance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.settings.NavigationSettingsFragment
import ru.pelraro.ui.fragments.settings.appearance.portal.PortalToggleInteractorFactory
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.DarkThemeUtils.DarkThemeSetting

/**
 * The look of the app, opened from the settings menu: the theme, the grouping of letters in
 * threads, the dark theme and the portal mode switch.
 */
class AppearanceSettingsActivity : BaseSettingsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        if (savedInstanceState == null) {
            showFragment(R.id.fragment_container, AppearanceSettingsFragment())
        }
    }

    class AppearanceSettingsFragment : NavigationSettingsFragment() {
        override fun createRows(): List<Pair<Int, Navigation>> = listOf(
            R.string.general_settings_item_theme to SettingsNavigator.openThemePicker(requireActivity()),
            R.string.settings_item_threads to SettingsNavigator.openThreadPreference(requireActivity()),
            R.string.settings_item_dark_theme to chooseDarkTheme()
        )

        /**
         * The dark theme row asks, in the single-choice dialog of the list settings, for one of
         * the settings the configuration offers (as the system only where it allows it), the
         * current one checked. Another one is stored, applied at once and the screen made again;
         * the current one changes nothing.
         */
        private fun chooseDarkTheme() = object : Navigation {
            override fun navigate() {
                val darkTheme = DarkThemeUtils(requireContext())
                val current = darkTheme.darkThemeSetting
                val auto = ConfigurationRepository.from(requireContext()).configuration.darkThemeConfig.isAutoAvailable
                val settings = listOfNotNull(DarkThemeSetting.LIGHT, DarkThemeSetting.DARK, DarkThemeSetting.SYSTEM.takeIf { auto })
                val labels = settings.map { getString(LABELS.getValue(it)) }.toTypedArray()
                AlertDialog.Builder(requireContext()).setTitle(R.string.settings_item_dark_theme)
                    .setSingleChoiceItems(labels, settings.indexOf(current)) { dialog, which ->
                        dialog.dismiss()
                        if (settings[which] != current) {
                            darkTheme.darkThemeSetting = settings[which]
                            requireActivity().recreate()
                        }
                    }
                    .setNegativeButton(android.R.string.cancel, null).show()
            }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            super.onCreateView(inflater, container, savedInstanceState).also {
                ((it as ViewGroup).getChildAt(0) as ViewGroup).addView(SettingsItems.createCheckboxItem(
                    this, "portal_toggle", PortalToggleInteractorFactory(this), R.string.settings_item_portal))
            }

        private companion object {
            val LABELS = mapOf(DarkThemeSetting.LIGHT to R.string.dark_theme_light,
                DarkThemeSetting.DARK to R.string.dark_theme_dark, DarkThemeSetting.SYSTEM to R.string.dark_theme_system)
        }
    }
}
