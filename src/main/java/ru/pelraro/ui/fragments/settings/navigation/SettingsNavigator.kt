/*
 * Builds the Navigation objects that the settings screen runs when an item is tapped. Nothing
 * launches until navigate() is called, except the two application-settings methods, which start
 * the activity at once. URLs and extras Bundles are read when the factory method runs, not when
 * navigate() runs. Plain screens go through StartActivityNavigator, which starts the activity and
 * then runs the trailing lambda. Web pages go through the authorized web-view navigators with a
 * URL from resources or configuration. Items needing checks or branching build an anonymous
 * Navigation whose navigate() holds the logic. Most paths report the click through
 * logSettingsItemClick with a resource-string key.
 */
package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.my.mail.R

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.pin.PinChangeActivity
import ru.pelraro.settings.sharetofriends.NavigationWithId
import ru.pelraro.setup.ConsentManager
import ru.pelraro.setup.WebComponent
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.settings.AboutActivity
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameActivity
import ru.pelraro.ui.fragments.settings.AuthTypePreferenceActivity
import ru.pelraro.ui.fragments.settings.PushSettingsActivity
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity
import ru.pelraro.ui.fragments.settings.SentMsgImapSettingsActivity
import ru.pelraro.ui.fragments.settings.SoundSettingsActivity
import ru.pelraro.ui.fragments.settings.SubscriptPreferenceActivity
import ru.pelraro.ui.fragments.settings.SubscriptionsActivity
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.ui.fragments.settings.personaldata.processing.PersonalDataProcessingActivity
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortActivity
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity
import ru.pelraro.ui.settings.DeleteAccountActivity
import ru.pelraro.ui.settings.FiltersSettingsActivity
import ru.pelraro.ui.settings.FoldersSettingsActivity
import ru.pelraro.ui.settings.ProtectionSettingsActivity
import ru.pelraro.ui.theme.ThemePickerActivity
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.NetworkUtils

object SettingsNavigator {

    /**
     * Sends one settings-click event keyed by prefKey. Callers here pass a resource key string,
     * except openPinSettings, which passes the literal "unknown".
     */
    private fun logSettingsItemClick(context: Context, prefKey: String) {
        MailAppDependencies.analytics(context).clickSettingsItemAction(false, prefKey)
    }

    /**
     * Starts the screen at once rather than returning a Navigation. FLAG_ACTIVITY_NEW_TASK is
     * added only for non-Activity contexts, because Android refuses to start an activity from such
     * a context without it.
     */
    fun openApplicationSettingsWithoutPin(context: Context) {
        val intent = Intent(context, ApplicationSettingsActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun openApplicationSettingsWithPin(context: Context) {
        val intent = Intent(context, ApplicationSettingsActivity::class.java)
        // This extra is the only thing that differs from openApplicationSettingsWithoutPin.
        intent.putExtra("deepling_settings_pin", "settings/pin")
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * StartActivityNavigator runs this lambda after startActivity, so the click is logged only
     * once the launch call has returned.
     */
    fun openSoundSettings(activity: Activity): Navigation = StartActivityNavigator(activity, SoundSettingsActivity::class.java) {
        logSettingsItemClick(activity, activity.getString(R.string.general_settings_item_sounds))
    }

    fun openThemePicker(context: Context): Navigation = StartActivityNavigator(context, ThemePickerActivity::class.java) {
        logSettingsItemClick(context, context.getString(R.string.general_settings_item_theme))
    }

    /**
     * There is no trailing lambda, so the navigator's default empty action applies and no click is
     * logged. The same holds for openThreadPreference, openSubscriptPreference and openAbout.
     */
    fun openSmartSort(activity: Activity): Navigation = StartActivityNavigator(activity, SmartSortActivity::class.java)

    fun openAccountAvatarAndNameActivity(context: Context): Navigation = StartActivityNavigator(context, AccountAvatarAndNameActivity::class.java) {
        logSettingsItemClick(context, context.getString(R.string.key_account))
    }

    fun openThreadPreference(activity: Activity): Navigation = StartActivityNavigator(activity, ThreadPreferenceActivity::class.java)

    fun openSubscriptPreference(context: Context): Navigation = StartActivityNavigator(context, SubscriptPreferenceActivity::class.java)

    fun openAuthType(activity: Activity): Navigation = StartActivityNavigator(activity, AuthTypePreferenceActivity::class.java) {
        logSettingsItemClick(activity, activity.getString(R.string.auth_type_preference_key))
    }

    /**
     * The URL is resolved from resources here, at factory time, and handed to the web-view
     * navigator together with the logging lambda.
     */
    fun openRecoverySettings(context: Context): Navigation = StartAuthorizedWevViewActivityNavigator(
            context,
            context.getString(R.string.recovery_url)
    ) {
        logSettingsItemClick(context, context.getString(R.string.key_restore))
    }

    /**
     * This is the only factory that chains forResult, applied with RequestCode.CHANGE_PASS_SUCCESS
     * after the navigator and its logging lambda are built.
     */
    fun openChangePassword(activity: Activity): Navigation = StartChangePassAuthorizedActivityNavigator(
            activity,
            activity.getString(R.string.change_password_url)
    ) {
        logSettingsItemClick(activity, activity.getString(R.string.key_change_password))
    }.forResult(RequestCode.CHANGE_PASS_SUCCESS)

    fun openSecuritySettings(activity: Activity): Navigation = StartActivityNavigator(activity, SecuritySettingsActivity::class.java) {
        logSettingsItemClick(activity, activity.getString(R.string.key_security))
    }

    fun openOauth(activity: Activity): Navigation = StartAuthorizedWevViewActivityNavigator(
            activity,
            activity.getString(R.string.oauth_url)
    ) {
        logSettingsItemClick(activity, activity.getString(R.string.key_oauth))
    }

    /**
     * These extras are copied into the intent before StartActivityNavigator adds account_login.
     * The default push value comes from a boolean resource, so it can differ between resource
     * configurations.
     */
    fun openNotifications(context: Context): Navigation = StartActivityNavigator(
            context,
            PushSettingsActivity::class.java,
            Bundle().apply {
                putString("extra_key", "push")
                putString("extra_title", context.getString(R.string.mapp_set_notif))
                putBoolean("extra_default_value", context.resources.getBoolean(R.bool.push_preference_default))
            }
    ) {
        logSettingsItemClick(context, context.getString(R.string.key_notifications))
    }

    fun openPhoneSettings(context: Context): Navigation = StartActivityNavigator(
            context,
            AccountPhoneSettingsActivity::class.java,
            Bundle().apply {
                // The extra's key is itself a resource string and its value is the literal "SMS".
                // openDeleteAccount uses the same pair.
                putString(context.resources.getString(R.string.extra_visibility_controller), "SMS")
            }
    ) {
        logSettingsItemClick(context, context.getString(R.string.key_phone))
    }

    fun openAbout(activity: Activity): Navigation = StartActivityNavigator(activity, AboutActivity::class.java)

    fun openPrivacySettings(activity: Activity): Navigation = StartActivityNavigator(activity, PersonalDataProcessingActivity::class.java) {
        logSettingsItemClick(activity, activity.getString(R.string.key_privacy))
    }

    fun openInstallCertificatesDialog(activity: Activity): Navigation = object : Navigation {
        override fun navigate() {
            // The analytics call comes first, so the click is recorded even if injecting the
            // certificates manager or showing the dialog fails. The manager is fetched from the
            // Application through injectProperty on every navigate().
            MailAppDependencies.analytics(activity).onInstallCertificateSettingsItemClick()
            (activity.applicationContext as Application)
                .injectProperty(WebComponent::class, WebComponent::sslCertificatesManager)
                .showInstallCertificatesDialog(activity)
        }
    }

    fun openPortalAppsChooser(context: Context): Navigation = object : Navigation {
        override fun navigate() {
            with(context) {
                // This walks appCheckers in order. For the first entry whose checker reports its
                // app installed, it starts the chooser with that entry's preference key and both
                // URLs. return@with then leaves the block, which stops the search. Other entries
                // return null, so the search continues. If none is installed, nothing is launched.
                SettingsAppsChooserActivity.appCheckers.firstNotNullOfOrNull {
                    if (it.first(this).isInstalled(this)) {
                        SettingsAppsChooserActivity.newIntent(
                                context,
                                getString(it.getPreferenceKey()),
                                context.getString(R.string.settings_apps_chooser_url_primary),
                                context.getString(R.string.settings_apps_chooser_url_fallback)
                        ).apply {
                            context.startActivity(this)
                            return@with
                        }
                    }
                    return@firstNotNullOfOrNull null
                }
            }
            // This runs whether or not a chooser was started, because return@with only leaves the
            // with block, not navigate().
            logSettingsItemClick(context, context.getString(R.string.key_portal_apps_chooser))
        }
    }

    fun shareToFriends(activity: Activity): NavigationWithId = object : NavigationWithId {
        // The id is supplied by the caller at navigate time rather than at construction. Unlike
        // most items, the click is logged before the share starts.
        override fun navigate(id: String) {
            logSettingsItemClick(activity, activity.getString(R.string.key_general_share_to_friends))
            ShareUtils.shareWithClassName(activity, id)
        }
    }

    fun openVKConnect(activity: Activity): Navigation = object : Navigation {
        override fun navigate() {
            with(activity) {
                // takeIf yields null when the VK app is missing. In that case the elvis operator
                // starts VKConnectInfoActivity instead. When the app is present, apply returns the
                // non-null intent, so the fallback does not also fire.
                VKConnectActivity.VK_CONNECT_INTENT
                        .takeIf { VKConnectActivity.isVkInstalled(it, packageManager) }
                        ?.apply { activity.startActivity(this) }
                        ?: startActivity(Intent(this, VKConnectInfoActivity::class.java))
            }

            // The click is logged after either branch has called startActivity.
            logSettingsItemClick(activity, activity.getString(R.string.vk_connect_key))
        }
    }

    fun darkThemeApplyNew(activity: Activity): Navigation = object : Navigation {
        override fun navigate() {
            val preferencesHolder = PreferencesHolder.get.outer
            val currentValue = preferencesHolder.uiMode.get()
            // If the mode is already DARK_MODE or BATTERY_SAVING, nothing is written and the
            // activity is not recreated, so repeated taps do nothing.
            when (currentValue) {
                UiModePrefItem.DARK_MODE, UiModePrefItem.BATTERY_SAVING -> return
                else -> Unit
            }

            // The preference is stored before recreate(), so the new activity instance reads
            // DARK_MODE when it starts.
            preferencesHolder.uiMode.set(UiModePrefItem.DARK_MODE)
            activity.recreate()
        }
    }

    fun openConsentManager(activity: Activity): Navigation = object : Navigation {
        override fun navigate() {
            val context = activity.applicationContext
            // Connectivity is checked first. With no network, the user gets an informative report
            // using the restore-internet message, and the consent tool is not opened.
            if (NetworkUtils.isNetworkAvailable(context)) {
                val consentTool = (activity.applicationContext as Application)
                    .injectProperty(ConsentManager::class, ConsentManager::consentManager)
                // The consent tool receives the application context, not the activity. No
                // settings-click event is sent on this path, only the consent-dialog-shown event
                // with the "InformationSettings" source.
                consentTool.openCmpConsentToolView(context)
                MailAppDependencies.analytics(context).onConsentDialogShown("InformationSettings")
            } else {
                AppReporter.from(context)
                    .informativeEvent()
                    .message(context.getString(R.string.mapp_restore_inet))
                    .build()
                    .report()
            }
        }
    }

    fun openFiltersSettings(activity: Activity): Navigation = StartActivityNavigator(activity, FiltersSettingsActivity::class.java) {
        logSettingsItemClick(activity, activity.getString(R.string.key_filtration))
    }

    fun openFoldersSettings(activity: Activity): Navigation = StartActivityNavigator(activity, FoldersSettingsActivity::class.java) {
        logSettingsItemClick(activity, activity.getString(R.string.key_folders))
    }

    fun openDeleteAccount(activity: Activity): Navigation = StartActivityNavigator(
            activity,
            DeleteAccountActivity::class.java,
            Bundle().apply {
                putString(activity.resources.getString(R.string.extra_visibility_controller), "SMS")
            }
    ) {
        logSettingsItemClick(activity, activity.getString(R.string.key_delete_account))
    }

    fun openImapSettings(activity: Activity): Navigation = StartActivityNavigator(activity, SentMsgImapSettingsActivity::class.java) {
        logSettingsItemClick(activity, activity.getString(R.string.key_imap_setting))
    }

    fun openPinSettings(activity: Activity): Navigation = object : Navigation {
        override fun navigate() {
            // With PIN protection enabled the PIN has to be validated before entering the settings
            if (ProtectionSettingsActivity.isPinProtectionEnabled(activity)) {
                // The outcome of PIN validation comes back to this activity under the
                // VALIDATE_PIN_BEFORE_ENTER_SETTINGS request id.
                activity.startActivityForResult(
                    Intent(activity, PinChangeActivity::class.java).setAction("action_validate_pin")
                        .putExtra("pin_change_extra_key_title", R.string.pin_protection), RequestCode.VALIDATE_PIN_BEFORE_ENTER_SETTINGS.id()
                )
            } else {
                // authToken!! requires a logged-in account and throws NullPointerException when
                // the token is null.
                activity.startActivity(
                    Intent(
                        activity,
                        ProtectionSettingsActivity::class.java
                    ).putExtra("account_login", CommonDataManager.getInstance(activity).authToken!!)
                )
            }
            // This runs on both branches and always uses the literal key "unknown".
            logSettingsItemClick(activity, "unknown")
        }
    }

    /**
     * The URL is read from the current configuration when the factory runs, so later configuration
     * changes do not reach an already built navigator.
     */
    fun openAddPhone(activity: Activity): Navigation = StartAuthorizedWevViewActivityNavigator(
            activity,
            ConfigurationRepository.from(activity).configuration.securitySettingsUrl
    ) {
        logSettingsItemClick(activity, activity.getString(R.string.key_add_phone))
    }

    fun openAdsSubscriptionsSettings(activity: Activity): Navigation = StartActivityNavigator(activity, SubscriptionsActivity::class.java) {
        logSettingsItemClick(activity, activity.getString(R.string.key_subscription))
    }

    fun openGarage(activity: Activity): Navigation = StartAuthorizedWevViewActivityNavigator(
            activity,
            activity.getString(R.string.garage_url)
    ) {
        logSettingsItemClick(activity, activity.getString(R.string.key_garage))
    }

    fun openHelp(activity: Activity): Navigation = StartAuthorizedWevViewActivityNavigator(
            activity,
            activity.getString(R.string.help_link)
    ) {
        logSettingsItemClick(activity, activity.getString(R.string.key_help))
    }

    fun openFAQ(activity: Activity): Navigation = StartAuthorizedWevViewActivityNavigator(
            activity,
            activity.getString(R.string.faq_link)
    ) {
        logSettingsItemClick(activity, activity.getString(R.string.key_faq))
    }

    fun openRateApp(activity: FragmentActivity): Navigation = object : Navigation {
        override fun navigate() {
            // Readiness is checked each time the item is tapped, because getNavigationIfReady is
            // called inside navigate(). The Navigation it returns is run immediately.
            SettingsActions.RateApp.getNavigationIfReady(activity, AnalyticsSource.SETTINGS).navigate()
        }
    }

}
