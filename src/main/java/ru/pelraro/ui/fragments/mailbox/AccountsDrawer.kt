/*
 * Bottom sheet fragment that lists the accounts and then the options menu. onViewCreated fills the
 * account list first, then builds the options: LeelooOptionsView gets this drawer as its section
 * holder, and sections are added to the one lazily made optionsAdapter before that adapter is set
 * on the list. Other views, such as MarusiaView and CalendarPortalOptionView, add and show their
 * sections through the addSection and showSection overrides. Tapping an account switches to it and
 * collapses the sheet. Tapping an option collapses the sheet only if the option put nothing on the
 * back stack.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.marusia.MarusiaView
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.dual.ServiceModeResolver
import ru.pelraro.presenter.PresenterFactoryCreator
import ru.pelraro.ui.account.AccountChooserView
import ru.pelraro.ui.bonus.BonusActivity
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.fragments.adapter.BonusOptionSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.options.LeelooOptionsView
import ru.pelraro.ui.portal.promo.CalendarPortalOptionView
import ru.pelraro.utils.Locator

/**
 * Bottom drawer with the accounts of the app (a tap switches the mailbox to that account) and,
 * below them, the options menu: its sections are added by [LeelooOptionsView] and the section
 * views, which show and hide them through this holder.
 */
class AccountsDrawer : BottomDrawerFragment(), SectionHolder {

    /**
     * Made lazily, so requireActivity runs only once the fragment is attached; addOptions and
     * addSection both use this one instance, so sections added by other views land in the same
     * list.
     */
    private val optionsAdapter by lazy { OptionsAdapter(requireActivity()) }

    override fun getLayoutResId(): Int = R.layout.accounts_drawer

    /** Drawn up to its full height, the sheet shows every account and option. */
    override fun isDraggableEnabled(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Accounts are bound before options, and both need the view created just above.
        refreshAccountChooser()
        addOptions(view)
    }

    /**
     * Shows the accounts as they stand now.
     */
    fun refreshAccountChooser() {
        // Without a view, as before onViewCreated or after the view is destroyed, this does
        // nothing.
        val list = view?.findViewById<ListView>(R.id.accounts_list) ?: return
        val dataManager = CommonDataManager.getInstance(requireContext())
        // The click handler indexes this same snapshot, so a tapped position matches the login
        // shown there until the list is refreshed again.
        val logins = dataManager.getMailboxProfiles().map { it.getLogin() }
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, logins)
        list.setOnItemClickListener { _, _, position, _ ->
            dataManager.switchAccount(logins[position])
            // The sheet closes once the switch has been requested.
            collapse()
        }
    }

    private fun addOptions(view: View) {
        val activity = requireActivity()
        val dataManager = CommonDataManager.getInstance(activity)
        val dualMode = Locator.locate(activity, PortalManager::class.java).getDualModeManager()
        // Adapts the portal's dual-mode manager to the resolver interface that LeelooOptionsView
        // takes.
        val serviceModeResolver = object : ServiceModeResolver {
            override fun isEnabled(service: DualModeService) = dualMode.isServiceEnabled(service)
        }
        val options = LeelooOptionsView(activity, activity, dataManager, this, serviceModeResolver)
        val adapter = optionsAdapter
        // One presenter factory, built on the host's interactor accessor, serves both MarusiaView
        // and CalendarPortalOptionView below; the host activity must be an AccessorHolder or this
        // cast throws.
        val presenterFactory = PresenterFactoryCreator.create(activity, InteractorFactoryCreator.createInteractorFactory(
            activity, InteractorObtainers.from(this), (activity as AccessorHolder).getInteractorAccessor()))
        options.addHeaderSection(view, adapter)
        options.addSettingsSection(adapter)
        options.addMailboxSettingsSection(adapter)
        options.addLoginSecuritySection(adapter)
        options.addAppearanceSection(adapter)
        // Each lambda adds one services section, and all of them are handed to addDivider together
        // with the services title.
        options.addDivider(adapter, R.string.option_services,
            { options.addVideoCallsSection(adapter) },
            { options.addSubscriptionsSection(adapter) },
            { options.addOnlineBonusSection(adapter) },
            { options.addCovidSection(adapter) },
            { options.addPersonalDataSection(adapter) },
            {
                // The loyalty bonuses, while the configuration's bonus_offline section is on.
                val bonusOffline = ConfigurationRepository.from(activity).configuration.bonusOfflineSettings
                val bonus = BonusOptionSection(activity, OptionItemInfoFactoryCreator.create(activity).createBonusOfflineItem {
                    activity.startActivity(BonusActivity.makeIntent(activity, BonusActivity.Source.SIDEBAR))
                })
                // The promo flag is passed on to the section, which is always added but shown only
                // while bonusOffline.isEnabled is true.
                bonus.bonusEnabled = bonusOffline.isPromoEnabled
                addSection(bonus)
                if (bonusOffline.isEnabled) showSection(bonus)
            })
        options.addAddressBookSection(adapter)
        options.addMiniappSection(adapter)
        // These views reach the adapter only through this drawer's SectionHolder methods.
        MarusiaView(activity, presenterFactory).attachSection(this)
        CalendarPortalOptionView(activity, presenterFactory).attachTo(this)
        options.addHelpSection(adapter)
        options.addDeveloperSection(adapter)
        // The sign-out section gets this drawer as its holder and an account chooser view.
        options.addSignOutSection(this, AccountChooserView(activity))
        val list = view.findViewById<ListView>(R.id.options_list)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            (adapter.getItem(position) as? OptionsAdapter.OptionItemInfo)?.let {
                // The back stack size is taken before onClick runs, so it can be compared after
                // the option's own transactions.
                val entries = parentFragmentManager.backStackEntryCount
                it.onClick()
                // The drawer closes after its option, unless the option put a sheet of its own over
                // it (the calendar's promo, in a later message): closing pops the top entry.
                list.post {
                    // Posted and flushed with executePendingTransactions so that transactions the
                    // option queued are counted. For example, 1 entry before and 2 after means a
                    // new sheet is on top, so the drawer stays open. isAdded skips the check once
                    // the drawer has been removed.
                    if (isAdded && parentFragmentManager.run { executePendingTransactions(); backStackEntryCount == entries }) collapse()
                }
            }
        }
    }

    override fun addSection(section: OptionSection<*>) {
        // Each option section is wrapped as an adapter section and added to the shared adapter.
        optionsAdapter.addSection(SectionedListAdapter.Section(section))
    }

    override fun showSection(section: OptionSection<*>) {
        // Showing and hiding only flip the section's own visibility; the adapter is not touched
        // here.
        section.setVisible(true)
    }

    override fun hideSection(section: OptionSection<*>) {
        section.setVisible(false)
    }
}
