/*
 * Declares one factory method per interactor that screens ask for. A method's arguments are the
 * data that interactor needs when it is built.
 */
package ru.pelraro.interactor

import ru.pelraro.attachments.AddAttachmentsInteractor
import ru.pelraro.attachments.CloudAttachmentsInteractor
import ru.pelraro.logic.folders.interactor.FolderItemsInteractor
import ru.pelraro.logic.folders.interactor.LoadItemsInteractor
import ru.pelraro.logic.folders.interactor.MailItemActionsInteractor
import ru.pelraro.logic.folders.interactor.SearchItemsInteractor
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractor
import ru.pelraro.marusia.MarusiaInteractor
import ru.pelraro.permissions.PermissionInteractor
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractor
import ru.pelraro.ui.addressbook.interactor.PopularContactsInteractor
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractor
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor
import ru.pelraro.ui.fragments.settings.UserProfileInteractor
import ru.pelraro.ui.portal.interactor.MailPortalInteractor
import ru.pelraro.ui.portal.promo.PortalPromoData
import ru.pelraro.ui.portal.promo.PortalSectionInteractor

/**
 * Gives the presenters of one screen their interactors. An interactor is kept in the screen's
 * view model store, so a presenter re-created after a configuration change gets the same one.
 */
interface InteractorFactory {
    fun createAddAttachmentsInteractor(): AddAttachmentsInteractor
    fun createCloudAttachmentsInteractor(): CloudAttachmentsInteractor
    /**
     * In the implementation, the key and default go into the building lambda. They shape the
     * interactor only when the screen does not hold one yet.
     */
    fun createCheckboxInteractor(key: String, defaultValue: Boolean): CheckboxInteractor
    fun createCloudSectionInteractor(): CloudSectionInteractor
    /**
     * The contact is captured at creation, so a later call on the same screen returns the
     * interactor built for the first contact.
     */
    fun createContactInfoInteractor(contact: ContactInfo): ContactInfoInteractor
    /**
     * The flag is passed through unchanged to the folder items interactor that
     * ItemsListInteractorCreator builds.
     */
    fun createFolderInteractor(processContextChange: Boolean): FolderItemsInteractor
    fun createLoadItemsInteractor(): LoadItemsInteractor
    fun createMailItemActionsInteractor(): MailItemActionsInteractor
    fun createMailPortalInteractor(): MailPortalInteractor
    fun createMarusiaInteractor(): MarusiaInteractor
    /**
     * The account is captured at creation, in the same way as the contact.
     */
    fun createNewFilterInteractor(account: String): NewFilterInteractor
    /**
     * Not built per call: the implementation returns the instance it was given.
     */
    fun createPermissionInteractor(): PermissionInteractor
    fun createPopularContactsInteractor(): PopularContactsInteractor
    /**
     * Both arguments go into the portal section interactor only when it is first built for the
     * screen.
     */
    fun createPortalSectionInteractor(promoData: PortalPromoData, sectionName: String): PortalSectionInteractor
    fun createSearchInteractor(): SearchItemsInteractor
    fun createThreadItemsInteractor(): ThreadItemsInteractor
    fun createUserProfileInteractor(): UserProfileInteractor
}
