/*
 * Decides, from the configured show strategy, the build variant and the IAB values kept in default
 * shared preferences, whether the consent dialog is still due, whether consent counts as declined
 * and whether personalisation is required, and passes the outcome to the analytics and ad SDKs.
 * Stored answers are read under the IABTCF_TCString and IABConsent_CMPAcceptance keys, and purpose
 * consents come from the CMPConsentTool injected into the Application. isConsentSkipped is the
 * shared gate: session-restore and consent-free variants and the never_show strategy bypass the
 * stored answers. applyConsent computes one all-purposes flag for the AppsFlyer and myTarget
 * calls, while Flurry gets the raw TC string.
 */
package ru.pelraro.ui.auth

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager

import com.appsflyer.AppsFlyerLib
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryConsent
import com.my.target.common.MyTargetPrivacy

import net.consentmanager.sdk.CMPConsentTool
import net.consentmanager.sdk.model.CMPUtils

import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.setup.ConsentManager
import ru.pelraro.util.BuildVariantHelper

object ConsentManagerDependencies {

    /** The object itself, for callers that reach it through a context. */
    @JvmStatic
    fun from(context: Context): ConsentManagerDependencies = this

    /**
     * Whether the user still has to answer the consent dialog: consent is not skipped and no answer
     * (TC string) is stored yet.
     */
    fun needsAcceptance(context: Context): Boolean {
        val consentManager = ConfigurationRepository.from(context).configuration.adConfig.consentManager
        if (isConsentSkipped(consentManager)) return false
        // A missing key yields the empty default, so a never-stored TC string and an empty one
        // both count as unanswered.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", "").isNullOrEmpty()
    }

    @JvmStatic
    fun createConsentTool(context: Context): CMPConsentTool {
        // The application context must be an Application, since the tool is looked up through
        // injectProperty on it as the consentManager property of ConsentManager.
        val application = context.applicationContext as Application
        return application.injectProperty(
            ConsentManager::class,
            ConsentManager::consentManager
        )
    }

    @JvmStatic
    fun getIabConsentMap(context: Context): Map<String, String?> {
        val preferenceManager = PreferenceManager.getDefaultSharedPreferences(context)
        // Flurry receives this one-entry map; with no TC string stored the value is the empty
        // default.
        return mapOf(
            "IAB" to preferenceManager.getString("IABTCF_TCString", "")
        )
    }

    private fun isCmpAcceptanceDeclined(context: Context): Boolean {
        // Preferences are read on the calling thread, so disk reads are allowed temporarily
        val policy = CMPUtils.enableDiskReads()
        val preferenceManager = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing value defaults to 1, so only an explicitly stored 0 counts as declined.
        val cmpAcceptance = preferenceManager.getInt("IABConsent_CMPAcceptance", 1)
        CMPUtils.resetStrictMode(policy)
        return cmpAcceptance == 0
    }

    /**
     * A skipped consent gives true; an undefined strategy or a stored acceptance other than 0
     * gives false; only after a stored 0 does every configured purpose need consent. Example:
     * strategy neither undefined nor never_show, acceptance 0, two purposes with the second
     * refused gives false.
     */
    @JvmStatic
    fun isRequiredPersonalisation(context: Context): Boolean {
        val consentManager = ConfigurationRepository.from(context).configuration.adConfig.consentManager
        if (isConsentSkipped(consentManager)) return true

        if (consentManager.showStrategy == Configuration.AdConfig.ConsentManagerShowStrategy.undefined) return false

        if (!isCmpAcceptanceDeclined(context)) return false

        val application = context.applicationContext as Application
        val consentTool = application.injectProperty(
            ConsentManager::class,
            ConsentManager::consentManager
        )
        return hasAllPurposeConsents(context, consentManager, consentTool)
    }

    /**
     * Stops at the first purpose without consent; an empty purposes list yields true because
     * nothing is checked.
     */
    private fun hasAllPurposeConsents(
        context: Context,
        consentManagerConfig: Configuration.AdConfig.ConsentManager,
        consentTool: CMPConsentTool
    ): Boolean {
        val purposes = consentManagerConfig.purposes
        purposes.forEach { purpose ->
            if (consentTool.hasPurposeConsent(context, purpose, true).not()) {
                return false
            }
        }
        return true
    }

    private fun isConsentSkipped(consentManagerConfig: Configuration.AdConfig.ConsentManager): Boolean {
        return BuildVariantHelper.isSessionRestoreVariant()
                || BuildVariantHelper.isConsentFreeVariant()
                || consentManagerConfig.showStrategy == Configuration.AdConfig.ConsentManagerShowStrategy.never_show
    }

    /**
     * The order matters: a tracking-enabled variant returns true before the skip check, and only
     * when neither applies does the stored acceptance decide, with 0 giving true.
     */
    @JvmStatic
    fun isConsentDeclined(context: Context): Boolean {
        val consentManager = ConfigurationRepository.from(context).configuration.adConfig.consentManager

        val isTrackingEnabled = BuildVariantHelper.isTrackingEnabledVariant()
        if (isTrackingEnabled) return true

        if (isConsentSkipped(consentManager)) return true

        return isCmpAcceptanceDeclined(context)
    }

    @JvmStatic
    fun setAppsFlyerConsent(isAllPurposeConsentsGranted: Boolean) {
        if (isAllPurposeConsentsGranted) {
            AppsFlyerLib.getInstance().setSharingFilterForAllPartners()
        } else {
            // Without full consent, advertising identifiers are turned off and the user is
            // anonymised before the sharing filter is set.
            AppsFlyerLib.getInstance().setDisableAdvertisingIdentifiers(true)
            AppsFlyerLib.getInstance().anonymizeUser(true)
            AppsFlyerLib.getInstance().setSharingFilter("")
        }
    }


    @JvmStatic
    fun applyConsent(
        context: Context,
        config: Configuration.AdConfig.ConsentManager,
        consentTool: CMPConsentTool
    ) {
        val hasAllPurposeConsents =
            hasAllPurposeConsents(context, config, consentTool)

        // Flurry always gets a consent object built with true and the TC string map, not the
        // all-purposes flag the other two SDKs receive.
        FlurryAgent.updateFlurryConsent(FlurryConsent(true, getIabConsentMap(context)))
        setAppsFlyerConsent(hasAllPurposeConsents)
        setMyTargetConsent(hasAllPurposeConsents)
    }

    @JvmStatic
    fun setMyTargetConsent(isAllPurposeConsentsGranted: Boolean) {
        // One flag drives the general, CCPA and IAB consent settings alike.
        MyTargetPrivacy.setUserConsent(isAllPurposeConsentsGranted)
        MyTargetPrivacy.setCcpaUserConsent(isAllPurposeConsentsGranted)
        MyTargetPrivacy.setIabUserConsent(isAllPurposeConsentsGranted)
    }
}
