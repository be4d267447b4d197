/*
 * Declares one factory method per presenter. Each method takes that presenter's view, where it has
 * one, and the screen arguments that presenter needs, and it returns the presenter's interface.
 * PresenterFactoryImpl builds each presenter with the screen's interactor factory, and callers
 * obtain an instance through PresenterFactoryCreator.
 */
package ru.pelraro.presenter

import ru.pelraro.attachments.AddAttachmentsPresenter
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.marusia.MarusiaPresenter
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenter
import ru.pelraro.ui.attachmentsgallery.AttachHolder
import ru.pelraro.ui.attachmentsgallery.AttachPresenter
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenter
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsPresenter
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailPresenter
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.SendingMessageStrategy
import ru.pelraro.ui.fragments.settings.UserProfilePresenter
import ru.pelraro.ui.portal.presenter.MailPortalPresenter
import ru.pelraro.ui.portal.promo.CalendarPortalOptionPresenter
import ru.pelraro.ui.portal.promo.PortalPromoData
import ru.pelraro.ui.presentation.OperationConfirmPresenter

/**
 * Creates the presenters of a screen, each with the interactors of the screen's interactor
 * factory.
 */
interface PresenterFactory {

    /**
     * Builds the contact card presenter for one given contact; unlike the other methods, its name
     * does not carry the presenter's type.
     */
    fun createPresenter(view: ContactCardPresenter.View, contact: ContactInfo): ContactCardPresenter

    /**
     * mailId, mailAccount, from and holder may be null, and all of them are handed to the
     * presenter as they are, together with the empty-attachment flag.
     */
    fun createAttachPresenter(
        view: AttachPresenter.View,
        mailId: String?,
        mailAccount: String?,
        from: String?,
        mailContainsEmptyAttach: Boolean,
        holder: AttachHolder?
    ): AttachPresenter

    /**
     * The edit operation to confirm and the newslettersOnly flag are passed through unchanged.
     */
    fun createOperationConfirmPresenter(
        view: OperationConfirmPresenter.View,
        editOperation: EditOperation,
        newslettersOnly: Boolean
    ): OperationConfirmPresenter

    fun createAddAttachmentsPresenter(view: AddAttachmentsPresenter.View): AddAttachmentsPresenter

    fun createNewMailPresenter(view: NewMailPresenter.View, sendingStrategy: SendingMessageStrategy): NewMailPresenter

    fun createNewActionsPresenter(view: NewActionsPresenter.View): NewActionsPresenter

    /**
     * The account string is passed to the new filter presenter unchanged.
     */
    fun createNewFilterPresenter(view: NewFilterPresenter.View, account: String): NewFilterPresenter

    fun createUserProfilePresenter(view: UserProfilePresenter.View): UserProfilePresenter

    fun createCalendarPortalOptionPresenter(
        view: CalendarPortalOptionPresenter.View,
        promoData: PortalPromoData
    ): CalendarPortalOptionPresenter

    fun createMarusiaPresenter(view: MarusiaPresenter.View): MarusiaPresenter

    /**
     * This is the only method without a view; the portal presenter gets an error delegate instead.
     */
    fun createMailPortalPresenter(errorDelegate: AccessibilityErrorDelegate): MailPortalPresenter
}
