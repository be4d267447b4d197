package ru.pelraro.ui.fragments.settings.appearance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.settings.NavigationSettingsFragment
import ru.pelraro.ui.fragments.settings.appearance.portal.PortalToggleInteractorFactory
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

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
            R.string.settings_item_dark_theme to SettingsNavigator.darkThemeApplyNew(requireActivity())
        )

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            super.onCreateView(inflater, container, savedInstanceState).also {
                ((it as ViewGroup).getChildAt(0) as ViewGroup).addView(SettingsItems.createCheckboxItem(
                    this, "portal_toggle", PortalToggleInteractorFactory(this), R.string.settings_item_portal))
            }
    }
}
