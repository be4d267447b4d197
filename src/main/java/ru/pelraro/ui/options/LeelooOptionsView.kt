/*
 * Builds the account options menu: each add method makes a menu item, wraps it in a section and
 * appends it to an OptionsAdapter. Sections that depend on a feature flag or a dual-mode service
 * are kept in nullable fields and shown or hidden through the shared SectionHolder, first right
 * after they are added and again on every mailbox context change. A tapped item goes through a
 * companion dispatch function to a handle function, which opens an activity, a portal service or a
 * navigator URL and reports the tap to the session tracker and analytics. The add methods must run
 * before visibility updates can affect their sections, since sections still null are skipped.
 */
package ru.pelraro.ui.options

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.navigation.executor.ContextExecutor
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.miniapp.miniappConfiguration
import ru.pelraro.miniapp.view.MiniAppsCatalogActivity
import ru.pelraro.miniapp.view.MiniappActivity
import ru.pelraro.portal.dual.ServiceModeResolver
import ru.pelraro.portal.kit.PortalKitHelper
import ru.pelraro.ui.account.AccountChooserView
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.EmptyOptionDivider
import ru.pelraro.ui.fragments.adapter.EmptyOptionDividerSection
import ru.pelraro.ui.fragments.adapter.FolderListSection
import ru.pelraro.ui.fragments.adapter.LeelooSignOutOptionSection
import ru.pelraro.ui.fragments.adapter.OptionDivider
import ru.pelraro.ui.fragments.adapter.OptionDividerSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.fragments.adapter.SecurityOptionSection
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.fragments.settings.DeveloperSettingsActivity
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity
import ru.pelraro.ui.fragments.settings.mailbox.MailSettingsActivity
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsActivity
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity
import ru.pelraro.utils.Locator
import ru.pelraro.utils.analytics.SessionTracker

/**
 * Needs the base OptionsView's context, activity, dataManager and settingsPresenter, and a
 * SectionHolder that controls which sections are displayed.
 */
class LeelooOptionsView(
    context: Context,
    activity: Activity,
    dataManager: DataManager,
    private val sectionHolder: SectionHolder,
    private val serviceModeResolver: ServiceModeResolver
) : OptionsView(context, activity, dataManager) {

    /**
     * Each of these stays null until its add method runs. updateSection ignores a null section, so
     * a visibility update before then does nothing for it.
     */
    private var videoCallsSection: FolderListSection? = null
    private var settingsSection: FolderListSection? = null
    private var subscriptionsSection: FolderListSection? = null
    private var developerSection: FolderListSection? = null
    private var cleanMasterSection: FolderListSection? = null
    private var covidSection: FolderListSection? = null
    private var onlineBonusSection: FolderListSection? = null
    private var personalDataSection: FolderListSection? = null
    private var addressBookSection: FolderListSection? = null
    /**
     * These three are obtained once when the view is built. Only the companion click handlers read
     * them.
     */
    private val sessionTracker = SessionTracker.getInstance(context)
    private val configuration = ConfigurationRepository.from(context).configuration
    private val analytics = MailAppDependencies.analytics(context)

    /**
     * Adds nothing itself; it re-runs the visibility check for every tracked section so their
     * state matches the current feature flags and services.
     */
    private fun addAllSections() {
        updateVideoCallsSection()
        updateSubscriptionsSection()
        updateSettingsSection()
        updateDeveloperSection()
        updateCleanMasterSection()
        updateCovidSection()
        updatePersonalDataSection()
        updateOnlineBonusSection()
        updateAddressBookSection()
    }

    /**
     * Gated only by a feature flag, so the service check always passes.
     */
    private fun updateSettingsSection() {
        updateSection(settingsSection, MailFeature.SETTINGS)
    }

    /**
     * Shown only when both the feature flag and the dual-mode service for video calls are enabled.
     */
    private fun updateVideoCallsSection() {
        updateSection(videoCallsSection, MailFeature.VIDEOCALLS, DualModeService.VIDEOCALLS)
    }

    /**
     * Like video calls, this needs both the feature and its dual-mode service.
     */
    private fun updateSubscriptionsSection() {
        updateSection(subscriptionsSection, MailFeature.SUBSCRIPTIONS, DualModeService.SUBSCRIPTIONS)
    }

    private fun updateOnlineBonusSection() {
        updateSection(onlineBonusSection, MailFeature.ONLINE_BONUS)
    }

    private fun updateCovidSection() {
        updateSection(covidSection, MailFeature.COVID)
    }

    private fun updatePersonalDataSection() {
        updateSection(personalDataSection, MailFeature.PERSONAL_DATA)
    }

    private fun updateCleanMasterSection() {
        updateSection(cleanMasterSection, MailFeature.CLEAN_MASTER)
    }

    // Shows the section when its feature and service are enabled, hides it otherwise.
    private fun updateSection(section: FolderListSection?, feature: MailFeature<Context>? = null, service: DualModeService? = null) {
        // A section whose add method has not run yet is left alone rather than being passed to the
        // holder.
        if (section == null) {
            return
        }

        // Both arguments default to null, and a null argument counts as enabled. For example, a
        // call with only a feature that is on shows the section. The && also means the service
        // resolver is not queried when the feature is off.
        if (isFeatureEnabled(feature) && isServiceEnabled(service)) {
            sectionHolder.showSection(section)
        } else {
            sectionHolder.hideSection(section)
        }
    }

    /**
     * A feature flag alone decides whether developer settings are visible.
     */
    private fun updateDeveloperSection() {
        updateSection(developerSection, MailFeature.DEVELOPER_SETTINGS)
    }

    /**
     * Like video calls and subscriptions, the address book needs its feature flag and its
     * dual-mode service.
     */
    private fun updateAddressBookSection() {
        updateSection(addressBookSection, MailFeature.ADDRESS_BOOK, DualModeService.ADDRESS_BOOK)
    }

    /**
     * A null feature means no flag restricts the section.
     */
    private fun isFeatureEnabled(feature: MailFeature<Context>?) =
        feature == null || dataManager.featureManager.isEnabled(feature, context)

    /**
     * A null service means no dual-mode restriction applies.
     */
    private fun isServiceEnabled(service: DualModeService?) =
        service == null || serviceModeResolver.isEnabled(service)

    override fun onMailboxContextChanged(context: MailboxContext?) {
        // The base class handles the context first; the visibility checks then run against the
        // updated state.
        super.onMailboxContextChanged(context)
        addAllSections()
    }

    /**
     * This section is not kept in a field, so visibility updates never hide it and it stays
     * visible once added.
     */
    fun addLoginSecuritySection(optionsAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator
            .create(context)
            .createLoginAndSecurityItem { dispatchLoginAndSecurityClick(this) }
        optionsAdapter.addSection(SectionedListAdapter.Section(SecurityOptionSection(activity, info)))
    }

    fun addAddressBookSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator
            .create(context)
            .createAddressBookItem { dispatchAddressBookClick(this) }
        // Each tracked add method follows the same order: store the section, add it to the
        // adapter, then update it, so it starts with the right visibility and later updates can
        // reach it.
        val section = SecurityOptionSection(activity, info)
        addressBookSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        updateAddressBookSection()
    }

    fun addAppearanceSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator
            .create(context)
            .createAppearanceItem { dispatchAppearanceClick(this) }
        optionAdapter.addSection(SectionedListAdapter.Section(SecurityOptionSection(activity, info)))
    }

    /**
     * Built as an AccountSettingsSection, so it can be placed inside addDivider, which reads its
     * sections as that type.
     */
    fun addVideoCallsSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator
            .create(context)
            .createVideoCallsItem { dispatchCallsClick(this) }
        val section = AccountSettingsSection(activity, listOf(info))
        videoCallsSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        updateVideoCallsSection()
    }

    /**
     * The item's click goes to the add-documents handler, which opens the add_documents_url string
     * resource through openUrl.
     */
    fun addSubscriptionsSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator
            .create(context)
            .createSubscriptionsItem { dispatchAddDocumentsClick(this) }
        val section = AccountSettingsSection(activity, listOf(info))
        subscriptionsSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        updateSubscriptionsSection()
    }

    fun addOnlineBonusSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator
            .create(context)
            .createOnlineBonusItem { dispatchOnlineBonusClick(this) }
        val section = AccountSettingsSection(activity, listOf(info))
        onlineBonusSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        updateOnlineBonusSection()
    }

    fun addCovidSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator
            .create(context)
            .createCovidItem { dispatchCovidClick(this) }
        val section = AccountSettingsSection(activity, listOf(info))
        covidSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        updateCovidSection()
    }

    /**
     * Untracked, so always shown; a tap opens the information settings screen.
     */
    fun addHelpSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator
            .create(context)
            .createInformationItem { dispatchInformationClick(this) }
        optionAdapter.addSection(SectionedListAdapter.Section(AccountSettingsSection(activity, listOf(info))))
    }

    /**
     * A tap opens either the mini app or the catalog, depending on the mini app configuration (see
     * openMiniapp).
     */
    fun addMiniappSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator
            .create(context)
            .createMiniappItem { dispatchMiniappClick(this) }
        optionAdapter.addSection(SectionedListAdapter.Section(SecurityOptionSection(activity, info)))
    }

    fun addPersonalDataSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator
            .create(context)
            .createPersonalDataItem { dispatchPersonalDataClick(this) }
        val section = AccountSettingsSection(activity, listOf(info))
        personalDataSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        updatePersonalDataSection()
    }

    fun addSettingsSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator
            .create(context)
            .createSettingsItem { dispatchSettingsClick(this) }
        val section = AccountSettingsSection(activity, listOf(info))
        settingsSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        updateSettingsSection()
    }

    fun addMailboxSettingsSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator
            .create(context)
            .createMailboxSettingsItem { dispatchMailboxSettingsClick(this) }
        optionAdapter.addSection(SectionedListAdapter.Section(SecurityOptionSection(activity, info)))
    }

    fun addDeveloperSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator
            .create(context)
            .createDeveloperSettingsItem { dispatchDeveloperSettingsClick(this) }
        // Uses the security-style section type, unlike the AccountSettingsSection types that
        // addDivider can check.
        val section = SecurityOptionSection(activity, info)
        developerSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        updateDeveloperSection()
    }

    /**
     * The clean-master item is added as a security-style section here, tracked like the others.
     */
    override fun addHeaderSection(header: View, optionsAdapter: OptionsAdapter) {
        // The clean-master section is tracked in a field like the others, so its flag is checked
        // right away and again on each mailbox context change.
        val info = OptionItemInfoFactoryCreator
            .create(context)
            .createCleanMasterItem { dispatchCleanMasterClick(this) }
        val section = SecurityOptionSection(activity, info)
        cleanMasterSection = section
        optionsAdapter.addSection(SectionedListAdapter.Section(section))
        updateCleanMasterSection()
    }

    /**
     * The sectionHolder parameter shadows the field, so these sections go to the holder the caller
     * passes in.
     */
    fun addSignOutSection(sectionHolder: SectionHolder, accountChooserView: AccountChooserView) {
        val isFeatureOn = isFeatureEnabled(MailFeature.ADD_ACCOUNT)
        val list = mutableListOf<OptionsAdapter.OptionItemInfo>()
        // With the add-account feature on, a blank divider section comes first and the add-account
        // item is placed before sign-out, giving two items. Otherwise the list holds only the
        // sign-out item. The same flag is also passed to the section.
        if (isFeatureOn) {
            sectionHolder.addSection(EmptyOptionDividerSection(activity, EmptyOptionDivider()))
            list.add(accountChooserView.createAddAccountItem())
        }
        list.add(accountChooserView.createSignOutItem())
        sectionHolder.addSection(LeelooSignOutOptionSection(context, list, isFeatureOn))
    }

    // The divider is shown only if one of the sections added after it is visible.
    fun addDivider(optionAdapter: OptionsAdapter, title: Int, vararg addSections: () -> Unit) {
        val divider = OptionDividerSection(
            activity,
            OptionDivider(activity.getString(title))
        )
        // The divider is added before its sections, so it appears above them in the adapter.
        optionAdapter.addSection(SectionedListAdapter.Section(divider))
        // Each lambda is expected to add exactly one section; the index range below depends on
        // this.
        addSections.forEach { it() }
        var isEmptySection = true
        // The last addSections.size adapter positions are checked. For example, with 5 sections
        // before the call, the divider makes 6, and two lambdas bring the count to 8, so indexes 6
        // and 7 are checked. With no lambdas the range is empty and the divider is hidden.
        for (i in optionAdapter.count - addSections.size until optionAdapter.count) {
            // Each checked section is cast to AccountSettingsSection, so the lambdas must add
            // sections of that type; any other type throws ClassCastException here.
            if ((optionAdapter.getSectionAdapter(i) as AccountSettingsSection).isVisible) {
                isEmptySection = false
                break
            }
        }

        if (isEmptySection) {
            // Visibility goes through the field holder, the same one updateSection uses.
            sectionHolder.hideSection(divider)
        } else {
            sectionHolder.showSection(divider)
        }
    }

    /**
     * Opens the address book as a portal service named by the given string, not as an activity of
     * this app.
     */
    private fun openAddressBook() = PortalKitHelper.openService(activity, "AddressBook")

    private fun openSettings() {
        // The presenter is notified before the screen launches. handleSettingsClick reports the
        // settings state before calling this method.
        settingsPresenter.onSettingsOpened()
        val intent = Intent(activity, ApplicationSettingsActivity::class.java)
        activity.startActivity(intent)
    }

    private fun openAppearance() {
        val intent = Intent(activity, AppearanceSettingsActivity::class.java)
        activity.startActivity(intent)
    }

    private fun openUrl(url: String) {
        // The login is put into the executor's extras, so the action that comes back from
        // navigation runs with the account attached.
        val executor: ContextExecutor<Activity> = ActivityContextExecutor(activity)
        val arguments = executor.extras
        // Requires a signed-in account: with a null login, !! throws NullPointerException before
        // any navigation happens.
        val login = dataManager.login!!
        arguments.putString("account_login", login)
        // The navigator is found through the Locator. Its pending action is observed on the main
        // thread, where the activity-bound executor can act on it.
        Locator.from(context)
            .locate(Navigator::class.java)
            .navigate(url)
            .observe(Schedulers.mainThread(), PendingActionObserver(executor))
    }

    private fun openDeveloperSettings() {
        val intent = Intent(activity, DeveloperSettingsActivity::class.java)
        activity.startActivity(intent)
    }

    private fun openInformation() {
        val intent = Intent(activity, InformationSettingsActivity::class.java)
        activity.startActivity(intent)
    }

    private fun openMailboxSettings() {
        val intent = Intent(activity, MailSettingsActivity::class.java)
        activity.startActivity(intent)
    }

    private fun openMiniapp() {
        // Without a login nothing opens. The handler still records the tap and its analytics event
        // afterwards.
        dataManager.login?.let {
            // With no mini app in the configuration, the catalog of mini apps and games opens.
            if (miniappConfiguration().url.isEmpty()) {
                // The return leaves openMiniapp at once, so the MiniappActivity intent below is
                // built only when a mini app URL is configured.
                return MiniAppsCatalogActivity.start(activity, it)
            }
            val intent = Intent(activity, MiniappActivity::class.java)
            // The login is passed under the same "account_login" key that openUrl uses.
            intent.putExtra("account_login", it)
            activity.startActivity(intent)
        }
    }

    private fun openPersonalData() {
        val intent = Intent(activity, PersonalDataSettingsActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * Public, unlike the other open methods, so code outside this class can open security settings
     * directly.
     */
    fun openSecuritySettings() {
        val intent = Intent(activity, SecuritySettingsActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * Each item's click lambda passes the view to a dispatch function, which forwards to the
     * matching handle function. The handle functions reach the view's private members, since the
     * companion belongs to the class.
     */
    companion object {
        @JvmStatic
        private fun dispatchDeveloperSettingsClick(view: LeelooOptionsView) =
            handleDeveloperSettingsClick(view)

        @JvmStatic
        private fun dispatchAddDocumentsClick(view: LeelooOptionsView) =
            handleAddDocumentsClick(view)

        @JvmStatic
        private fun dispatchSettingsClick(view: LeelooOptionsView) =
            handleSettingsClick(view)

        @JvmStatic
        private fun dispatchInformationClick(view: LeelooOptionsView) =
            handleInformationClick(view)

        @JvmStatic
        private fun dispatchMiniappClick(view: LeelooOptionsView) =
            handleMiniappClick(view)

        @JvmStatic
        private fun dispatchCovidClick(view: LeelooOptionsView) =
            handleCovidClick(view)

        @JvmStatic
        private fun dispatchLoginAndSecurityClick(view: LeelooOptionsView) =
            handleLoginAndSecurityClick(view)

        @JvmStatic
        private fun dispatchMailboxSettingsClick(view: LeelooOptionsView) =
            handleMailboxSettingsClick(view)

        @JvmStatic
        private fun dispatchCleanMasterClick(view: LeelooOptionsView) =
            handleCleanMasterClick(view)

        @JvmStatic
        private fun dispatchOnlineBonusClick(view: LeelooOptionsView) =
            handleOnlineBonusClick(view)

        @JvmStatic
        private fun dispatchCallsClick(view: LeelooOptionsView) =
            handleCallsClick(view)

        @JvmStatic
        private fun dispatchAppearanceClick(view: LeelooOptionsView) =
            handleAppearanceClick(view)

        @JvmStatic
        private fun dispatchAddressBookClick(view: LeelooOptionsView) =
            handleAddressBookClick(view)

        @JvmStatic
        private fun dispatchPersonalDataClick(view: LeelooOptionsView) =
            handlePersonalDataClick(view)

        /**
         * Developer settings open with no session tracking and no analytics event.
         */
        @JvmStatic
        private fun handleDeveloperSettingsClick(view: LeelooOptionsView) =
            view.openDeveloperSettings()

        /**
         * The address book opens with no session tracking and no analytics event.
         */
        @JvmStatic
        private fun handleAddressBookClick(view: LeelooOptionsView) =
            view.openAddressBook()

        @JvmStatic
        private fun handleAppearanceClick(view: LeelooOptionsView) {
            view.openAppearance()
            view.sessionTracker.trackEvent("Appearance")
            view.analytics.onAppearanceClicked()
        }

        @JvmStatic
        private fun handleCallsClick(view: LeelooOptionsView) {
            // The analytics event is sent before CallsActivity starts, and the session event after
            // it.
            view.analytics.onVideocallsInMenuClicked()
            CallsActivity.start(view.context)
            view.sessionTracker.trackEvent("Calls")
        }

        @JvmStatic
        private fun handleCleanMasterClick(view: LeelooOptionsView) {
            // The URL comes from the configuration object obtained at construction; openUrl needs
            // a login.
            val url = view.configuration.cleanMasterUrl
            view.openUrl(url)
            view.sessionTracker.trackEvent("CleanMaster")
        }

        @JvmStatic
        private fun handleCovidClick(view: LeelooOptionsView) {
            // Analytics goes out before navigation, so the event is sent even if openUrl throws
            // for a missing login.
            view.analytics.sendCovidClickAnalytics()
            val url = view.configuration.covidUrl
            view.openUrl(url)
            view.sessionTracker.trackEvent("Covid")
        }

        @JvmStatic
        private fun handleAddDocumentsClick(view: LeelooOptionsView) {
            // This URL comes from a string resource, not from the configuration. The analytics
            // event is sent only after openUrl returns, and no session event is tracked.
            val url = view.context.getString(R.string.add_documents_url)
            view.openUrl(url)
            view.analytics.sendFinesClickAnalytics()
        }

        @JvmStatic
        private fun handleInformationClick(view: LeelooOptionsView) {
            // Same order as appearance, mailbox settings and login-and-security: open the screen,
            // track the session event, then send analytics.
            view.openInformation()
            view.sessionTracker.trackEvent("Information")
            view.analytics.onInformationClicked()
        }

        @JvmStatic
        private fun handleMailboxSettingsClick(view: LeelooOptionsView) {
            view.openMailboxSettings()
            view.sessionTracker.trackEvent("MailboxSettings")
            view.analytics.onMailboxSettingsClicked()
        }

        @JvmStatic
        private fun handleMiniappClick(view: LeelooOptionsView) {
            // The tap is tracked even when openMiniapp opens nothing because there is no login.
            view.openMiniapp()
            view.sessionTracker.trackEvent("MiniApp")
            view.analytics.onMiniappClicked()
        }

        @JvmStatic
        private fun handleOnlineBonusClick(view: LeelooOptionsView) {
            // Analytics first, then navigation. No session event is tracked for online bonus.
            view.analytics.sendOnlineBonusClickAnalytics()
            val url = view.configuration.onlineBonusUrl
            view.openUrl(url)
        }

        @JvmStatic
        private fun handlePersonalDataClick(view: LeelooOptionsView) {
            view.openPersonalData()
            // Gets the analytics instance from MailAppDependencies again instead of using the
            // view's analytics field.
            MailAppDependencies.analytics(view.context)
                .onPersonalDataClicked()
            view.sessionTracker.trackEvent("PersonalData")
        }

        @JvmStatic
        private fun handleLoginAndSecurityClick(view: LeelooOptionsView) {
            view.openSecuritySettings()
            view.sessionTracker.trackEvent("LoginAndSecurity")
            view.analytics.onLoginAndSecurityClicked()
        }

        @JvmStatic
        private fun handleSettingsClick(view: LeelooOptionsView) {
            // Tracking and analytics run before openSettings. The state reported here is therefore
            // read before the presenter's onSettingsOpened is called.
            view.sessionTracker.trackEvent("Settings")
            view.analytics.openSettingsAction(view.settingsPresenter.settingsState)
            view.openSettings()
        }
    }
}
