/*
 * Turns each SecuritySettingsItems value into a navigation row for the security screen and
 * supplies the interactor that chooses which values appear. createInteractor asks the obtainer for
 * a SecuritySettingsInteractor, passing a factory lambda that builds one from the fragment's
 * context. createView builds each row with SettingsItems.createNavigationItem from a
 * SettingsNavigator target and a title string. Both methods call requireContext or
 * requireActivity, so they must only run while the fragment is attached, or they throw
 * IllegalStateException.
 */
package ru.pelraro.ui.fragments.settings.security

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

class SecuritySettingsCreator(
        val fragment: Fragment
) : SettingsScreen.Creator<SecuritySettingsItems> {

    override fun createInteractor(obtainer: InteractorObtainer)
            : SettingsInteractor<SecuritySettingsItems> {
        // The class is the key and the lambda is the factory. Only the lambda reads the fragment's
        // context.
        return obtainer.obtain(SecuritySettingsInteractor::class.java) {
            SecuritySettingsInteractor(fragment.requireContext())
        }
    }

    override fun createView(item: SecuritySettingsItems): View {
        val inflater = fragment.layoutInflater
        val activity = fragment.requireActivity()

        // The when covers every enum constant without an else branch, so adding a constant to
        // SecuritySettingsItems fails compilation until it gets a row here.
        return when (item) {
            SecuritySettingsItems.RECOVERY -> SettingsItems.createNavigationItem(
                    fragment,
                    SettingsNavigator.openRecoverySettings(activity),
                    inflater,
                    R.string.recovery_preference_title
            )
            SecuritySettingsItems.GARAGE -> SettingsItems.createNavigationItem(
                    fragment,
                    SettingsNavigator.openGarage(activity),
                    inflater,
                    R.string.garage_preference_title
            )
            SecuritySettingsItems.OAUTH -> SettingsItems.createNavigationItem(
                    fragment,
                    SettingsNavigator.openOauth(activity),
                    inflater,
                    R.string.oauth_preference_title
            )
            SecuritySettingsItems.AUTH_TYPE -> SettingsItems.createNavigationItem(
                    fragment,
                    SettingsNavigator.openAuthType(activity),
                    inflater,
                    R.string.auth_type_preference_title
            )
            SecuritySettingsItems.ADD_PHONE -> SettingsItems.createNavigationItem(
                    fragment,
                    SettingsNavigator.openAddPhone(activity),
                    inflater,
                    R.string.security_phone_settings
            )
            SecuritySettingsItems.CHANGE_PASSWORD -> SettingsItems.createNavigationItem(
                    fragment,
                    SettingsNavigator.openChangePassword(activity),
                    inflater,
                    R.string.change_password
            )
        }
    }
}
