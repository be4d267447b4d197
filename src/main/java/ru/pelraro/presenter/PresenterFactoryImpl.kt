/*
 * Implements PresenterFactory by constructing each presenter's Impl class with the caller's view
 * and arguments plus the shared interactor factory. The activity supplies what some presenters
 * need from Android: an IntentProcessor, string resources, and the analytics looked up through
 * MailAppDependencies. The portal presenter receives the router from Portal instead. Each call
 * builds a new presenter, and the factory keeps no state beyond its two constructor arguments.
 */
package ru.pelraro.presenter

import androidx.fragment.app.FragmentActivity
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.attachments.AddAttachmentsPresenter
import ru.pelraro.attachments.AddAttachmentsPresenterImpl
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.logic.share.IntentProcessor
import ru.pelraro.marusia.MarusiaPresenter
import ru.pelraro.marusia.MarusiaPresenterImpl
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenter
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenterImpl
import ru.pelraro.ui.attachmentsgallery.AttachHolder
import ru.pelraro.ui.attachmentsgallery.AttachPresenter
import ru.pelraro.ui.attachmentsgallery.AttachPresenterImpl
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenter
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenterImpl
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsPresenter
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsPresenterImpl
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailPresenter
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailPresenterImpl
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.SendingMessageStrategy
import ru.pelraro.ui.fragments.settings.UserProfilePresenter
import ru.pelraro.ui.fragments.settings.UserProfilePresenterImpl
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.ui.portal.presenter.MailPortalPresenter
import ru.pelraro.ui.portal.presenter.MailPortalPresenterImpl
import ru.pelraro.ui.portal.promo.CalendarPortalOptionPresenter
import ru.pelraro.ui.portal.promo.CalendarPortalOptionPresenterImpl
import ru.pelraro.ui.portal.promo.PortalPromoData
import ru.pelraro.ui.presentation.OperationConfirmPresenter
import ru.pelraro.ui.presentation.OperationConfirmPresenterImpl

/**
 * Every presenter gets the view, the arguments of its screen and the screen's interactor factory;
 * the ones that send analytics also get the application's analytics.
 */
class PresenterFactoryImpl(
    private val activity: FragmentActivity,
    private val interactorFactory: InteractorFactory
) : PresenterFactory {

    /**
     * This is a getter rather than a stored value, so analytics is looked up from the activity
     * each time a presenter that needs it is built, not when the factory is created.
     */
    private val analytics
        get() = MailAppDependencies.analytics(activity)

    /**
     * The contact is handed over as given; the view comes first and the interactor factory last,
     * as in most presenters here.
     */
    override fun createPresenter(view: ContactCardPresenter.View, contact: ContactInfo): ContactCardPresenter =
        ContactCardPresenterImpl(view, contact, interactorFactory)

    override fun createAttachPresenter(
        view: AttachPresenter.View,
        mailId: String?,
        mailAccount: String?,
        from: String?,
        mailContainsEmptyAttach: Boolean,
        holder: AttachHolder?
    ): AttachPresenter =
        AttachPresenterImpl(view, mailId, mailAccount, from, mailContainsEmptyAttach, holder, interactorFactory)

    override fun createOperationConfirmPresenter(
        view: OperationConfirmPresenter.View,
        editOperation: EditOperation,
        newslettersOnly: Boolean
    ): OperationConfirmPresenter =
        OperationConfirmPresenterImpl(view, editOperation, newslettersOnly, interactorFactory)

    /**
     * A new IntentProcessor over the activity is built for each presenter.
     */
    override fun createAddAttachmentsPresenter(view: AddAttachmentsPresenter.View): AddAttachmentsPresenter =
        AddAttachmentsPresenterImpl(view, interactorFactory, IntentProcessor(activity))

    override fun createNewMailPresenter(view: NewMailPresenter.View, sendingStrategy: SendingMessageStrategy): NewMailPresenter =
        NewMailPresenterImpl(view, sendingStrategy, interactorFactory)

    /**
     * This presenter also receives the activity itself as its third argument.
     */
    override fun createNewActionsPresenter(view: NewActionsPresenter.View): NewActionsPresenter =
        NewActionsPresenterImpl(view, interactorFactory, activity)

    /**
     * The lambda formats its argument into the activity's filter_invalid_email string; the message
     * is built only when the presenter calls it.
     */
    override fun createNewFilterPresenter(view: NewFilterPresenter.View, account: String): NewFilterPresenter =
        NewFilterPresenterImpl(view, account, interactorFactory) { activity.getString(com.my.mail.R.string.filter_invalid_email, it) }

    override fun createUserProfilePresenter(view: UserProfilePresenter.View): UserProfilePresenter =
        UserProfilePresenterImpl(view, interactorFactory)

    /**
     * The argument order differs from most others here: interactor factory first, then view,
     * analytics and promo data.
     */
    override fun createCalendarPortalOptionPresenter(
        view: CalendarPortalOptionPresenter.View,
        promoData: PortalPromoData
    ): CalendarPortalOptionPresenter =
        CalendarPortalOptionPresenterImpl(interactorFactory, view, analytics, promoData)

    /**
     * analytics sits between the view and the interactor factory.
     */
    override fun createMarusiaPresenter(view: MarusiaPresenter.View): MarusiaPresenter =
        MarusiaPresenterImpl(view, analytics, interactorFactory)

    /**
     * No view is passed: the presenter gets the interactor factory, the error delegate and the
     * router from Portal, fetched at creation time.
     */
    override fun createMailPortalPresenter(errorDelegate: AccessibilityErrorDelegate): MailPortalPresenter =
        MailPortalPresenterImpl(interactorFactory, errorDelegate, Portal.getRouter())
}
