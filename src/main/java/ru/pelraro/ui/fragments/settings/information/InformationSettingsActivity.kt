/*
 * Hosts the information screen, whose rows each pair a title string with a navigation. The
 * feedback row starts FeedbackActivity directly, and every other row takes its navigation from
 * SettingsNavigator.
 */
package ru.pelraro.ui.fragments.settings.information

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.settings.NavigationSettingsFragment
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.fragments.settings.navigation.StartActivityNavigator
import ru.pelraro.ui.writemail.FeedbackActivity

/**
 * Information about the app, opened from the settings menu: about, help, writing to support,
 * questions and answers, rating the app and the consent to the use of data.
 */
class InformationSettingsActivity : BaseSettingsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, so adding another one here would stack a duplicate.
        if (savedInstanceState == null) {
            showFragment(R.id.fragment_container, InformationSettingsFragment())
        }
    }

    class InformationSettingsFragment : NavigationSettingsFragment() {
        /**
         * Every navigation is built with requireActivity(), so rows can only be made while the
         * fragment is attached.
         */
        override fun createRows(): List<Pair<Int, Navigation>> = listOf(
            R.string.mapp_set_other_about to SettingsNavigator.openAbout(requireActivity()),
            R.string.settings_item_help to SettingsNavigator.openHelp(requireActivity()),
            R.string.settings_item_feedback to StartActivityNavigator(requireActivity(), FeedbackActivity::class.java),
            R.string.settings_item_faq to SettingsNavigator.openFAQ(requireActivity()),
            R.string.settings_item_rate_app to SettingsNavigator.openRateApp(requireActivity()),
            R.string.settings_item_consent to SettingsNavigator.openConsentManager(requireActivity())
        )
    }
}
