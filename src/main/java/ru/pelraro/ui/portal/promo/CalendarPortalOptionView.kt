/*
 * Shows the calendar portal option as a row in the account settings list. attachTo must run before
 * showSection, hideSection or a click, because section, sectionHolder and presenter are lateinit
 * and reading them earlier throws. attachTo sets the holder and section before it creates the
 * presenter, so any state the presenter pushes finds them ready. The promo data targets the
 * calendar dual-mode service and hides the calendar portal option feature.
 */
package ru.pelraro.ui.portal.promo

import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.promosheet.PortalPromoSheet

class CalendarPortalOptionView(
    private val activity: FragmentActivity,
    private val presenterFactory: PresenterFactory
) : CalendarPortalOptionPresenter.View {
    private lateinit var section: OptionSection<OptionsAdapter.OptionItemInfo>
    private lateinit var sectionHolder: SectionHolder
    private lateinit var presenter: CalendarPortalOptionPresenter
    private val promoData = DualModeService.CALENDAR.let {
        PortalPromoData(listOf(it), listOf(MailFeature.CALENDAR_PORTAL_OPTION), it.getPortalServiceId())
    }

    /**
     * Adds the sheet to the bottom sheet container and puts the transaction on the back stack, so
     * pressing back removes it.
     */
    override fun showPromo() {
        activity.supportFragmentManager.beginTransaction()
            .addToBackStack(null)
            .add(
                R.id.bottom_sheet_container,
                PortalPromoSheet(promoData.promoContent()),
                null
            )
            .commit()
    }

    fun attachTo(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        val optionItemInfo = OptionItemInfoFactoryCreator.create(activity)
            .createCalendarPortalOption { presenter.onClick() }
        section = AccountSettingsSection(activity, listOf(optionItemInfo))
        sectionHolder.addSection(section)
        presenter = presenterFactory.createCalendarPortalOptionPresenter(this, promoData)
    }

    override fun showSection() {
        sectionHolder.showSection(section)
    }

    override fun hideSection() {
        sectionHolder.hideSection(section)
    }

}
