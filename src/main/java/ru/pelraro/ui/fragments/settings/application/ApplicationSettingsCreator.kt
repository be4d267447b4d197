/*
 * Supplies the application settings screen with its interactor and with one view per
 * ApplicationSettingsItems entry. The interactor is obtained by class through the obtainer and
 * receives the SSL certificates manager injected from the application's WebComponent. Views are
 * built on demand for each item. Navigation rows hand a SettingsNavigator target to SettingsItems.
 * List, switch and checkbox rows are tied to a string key and a default value.
 */
package ru.pelraro.ui.fragments.settings.application

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.settings.MailAppSettingsItems
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.setup.WebComponent
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsItems.*
import ru.pelraro.ui.fragments.settings.application.callerident.CallerIdentSettingsInteractorFactory
import ru.pelraro.ui.fragments.settings.application.contact_export.ContactExportInteractorFactory
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.fragments.settings.pin.PinProtectionPreference
import ru.pelraro.ui.quickactions.QuickActionOptionProvider

/**
 * [fragment] will be used to create different elements.
 */
class ApplicationSettingsCreator(
    val fragment: Fragment,
    private val dialogProvider: DialogProvider
) : SettingsScreen.Creator<ApplicationSettingsItems> {

    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<ApplicationSettingsItems> {
        // Keyed by class only; the lambda takes the certificates manager from the WebComponent on
        // the activity's application.
        return interactorObtainer.obtain(ApplicationSettingsInteractor::class.java) {
            ApplicationSettingsInteractor(
                fragment.requireContext(),
                fragment.requireActivity().application.injectProperty(
                    WebComponent::class,
                    WebComponent::sslCertificatesManager
                )
            )
        }
    }

    /**
     * Called once per item; the when is an expression with no else branch, so it must cover every
     * ApplicationSettingsItems entry.
     */
    override fun createView(item: ApplicationSettingsItems): View {
        val inflater = fragment.layoutInflater
        val activity = fragment.requireActivity()
        val context = fragment.requireContext()
        val quickActionOptionProvider = QuickActionOptionProvider(context)
        return when (item) {
            // "push" is the key passed to the keyed navigation item; the other navigation rows use
            // createNavigationItem, which takes no key.
            NOTIFICATIONS -> SettingsItems.createKeyedNavigationItem(
                inflater,
                SettingsNavigator.openNotifications(activity),
                fragment,
                R.string.mapp_set_notif,
                "push"
            )

            // Takes a values array and a parallel labels array plus the key and default; PRECACHE
            // and SHOW_IMAGES both default to "WIFI".
            PRECACHE -> MailAppSettingsItems.createListItem(
                dialogProvider,
                fragment,
                R.string.prefs_precache_attach,
                R.array.prefs_precache_attach_values,
                R.array.prefs_precache_attach_labels,
                "prefs_key_prefetch_attach",
                "WIFI"
            )

            SHOW_IMAGES -> MailAppSettingsItems.createListItem(
                dialogProvider,
                fragment,
                R.string.show_images_settings,
                R.array.prefs_show_image_values,
                R.array.prefs_show_image_labels,
                "show_images_settings_pref",
                "WIFI"
            )

            // The default comes from a boolean resource, so it can differ by resource qualifier.
            OPEN_LINKS_IN_BROWSER -> MailAppSettingsItems.createSwitchItem(
                fragment,
                "open_in_browser",
                R.string.prefs_open_links_in_browser,
                defaultValue = fragment.getResources().getBoolean(R.bool.open_links_in_browser)
            )

            SCREEN_ROTATION -> MailAppSettingsItems.createSwitchItem(
                fragment,
                "screen_rotation",
                R.string.mapp_set_other_screen_rotation,
                defaultValue = true
            )

            // The title is resolved once, when the view is built, from PinProtectionPreference and
            // the fragment's context.
            PIN -> SettingsItems.createNavigationItem(
                fragment,
                SettingsNavigator.openPinSettings(activity),
                inflater,
                PinProtectionPreference.getTitleRes(fragment.getContext())
            )

            SOUND -> SettingsItems.createNavigationItem(
                fragment,
                SettingsNavigator.openSoundSettings(activity),
                inflater,
                R.string.mapp_set_sound
            )

            // No defaultValue is passed, so this row uses createCheckboxItem's own default; caller
            // identification sets false explicitly.
            CONTACT_BACKUP -> SettingsItems.createCheckboxItem(
                fragment,
                "key_pref_contact_export",
                ContactExportInteractorFactory(fragment),
                R.string.prefs_contact_export
            )

            CALLER_IDENTIFICATION -> SettingsItems.createCheckboxItem(
                fragment,
                "caller_identification",
                CallerIdentSettingsInteractorFactory(fragment),
                R.string.mapp_set_caller_ident,
                defaultValue = false
            )

            QUICK_ACTION -> {
                val configuration = ConfigurationRepository
                    .from(fragment.requireContext()).getConfiguration()
                // Values and labels are swapped together so they stay aligned; for example, a
                // configuration without archive gets the _without_archive pair.
                var values = R.array.prefs_quick_action_values
                var labels = R.array.prefs_quick_action_labels
                if (!configuration.isArchiveAvailable()) {
                    values = R.array.prefs_quick_action_values_without_archive
                    labels = R.array.prefs_quick_action_labels_without_archive
                }
                MailAppSettingsItems.createListItem(
                    dialogProvider,
                    fragment,
                    R.string.quick_action_settings_drawer,
                    values,
                    labels,
                    "quick_action_settings",
                    quickActionOptionProvider.getDefaultOption()
                )
            }

            // The described variant shows a second string resource under the title.
            INSTALL_SSL_CERTIFICATE -> SettingsItems.createDescribedNavigationItem(
                fragment,
                SettingsNavigator.openInstallCertificatesDialog(activity),
                inflater,
                R.string.prefs_install_certificates,
                R.string.prefs_install_certificates_description
            )
        }
    }
}
