package ru.pelraro.ui.fragments.settings.appearance

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.settings.NavigationSettingsFragment
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

/**
 * The look of the app, opened from the settings menu: the theme and the grouping of letters in
 * threads.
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
            R.string.settings_item_threads to SettingsNavigator.openThreadPreference(requireActivity())
        )
    }
}
