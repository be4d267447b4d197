/*
 * Implements InteractorFactory by passing every request except createPermissionInteractor to
 * InteractorObtainer.obtain. Each call gives a class as the key and a lambda that builds the
 * interactor from the constructor's dependencies. The lambda runs only when the screen holds
 * nothing under that key, so per-call arguments such as the checkbox key, contact, account or
 * promo data shape only the first instance. The four item-list interactors are built by
 * ItemsListInteractorCreator, and the permission interactor arrives ready-made. Callers receive
 * the interface type, while the key is the concrete class.
 */
package ru.pelraro.interactor

import android.content.ContentResolver
import android.preference.PreferenceManager
import com.google.android.play.core.splitinstall.SplitInstallManager
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.attachments.AddAttachmentsInteractor
import ru.pelraro.attachments.AddAttachmentsInteractorImpl
import ru.pelraro.attachments.CloudAttachmentsInteractor
import ru.pelraro.attachments.CloudAttachmentsInteractorImpl
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.deeplink.DeeplinkStore
import ru.pelraro.dynamicfeature.DynamicFeatureRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.folders.interactor.FolderItemsInteractor
import ru.pelraro.logic.folders.interactor.FolderItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.LoadItemsInteractor
import ru.pelraro.logic.folders.interactor.LoadItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.MailItemActionsInteractor
import ru.pelraro.logic.folders.interactor.MailItemActionsInteractorImpl
import ru.pelraro.logic.folders.interactor.SearchItemsInteractor
import ru.pelraro.logic.folders.interactor.SearchItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractor
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractorImpl
import ru.pelraro.logic.mytarget.MyTargetAdsManager
import ru.pelraro.logic.paymentcenter.PaymentCenterManager
import ru.pelraro.logic.profile.UserProfileManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.marusia.MarusiaInteractor
import ru.pelraro.marusia.MarusiaInteractorImpl
import ru.pelraro.permissions.PermissionInteractor
import ru.pelraro.portal.PortalManager
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractor
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractorImpl
import ru.pelraro.ui.addressbook.interactor.PopularContactsInteractor
import ru.pelraro.ui.addressbook.interactor.PopularContactsInteractorImpl
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractor
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractorImpl
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProviderImpl
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractorImpl
import ru.pelraro.ui.fragments.settings.UserProfileInteractor
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.portal.interactor.MailPortalInteractor
import ru.pelraro.ui.portal.interactor.MailPortalInteractorImpl
import ru.pelraro.ui.portal.promo.PortalPromoData
import ru.pelraro.ui.portal.promo.PortalSectionInteractor
import ru.pelraro.ui.portal.promo.PortalSectionInteractorImpl
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.log.Logger

/**
 * Every interactor is obtained through the screen's InteractorObtainer under the class of its
 * implementation, so one screen holds at most one of each.
 */
class InteractorFactoryImpl(
    private val interactorObtainer: InteractorObtainer,
    private val interactorAccessor: InteractorAccessor,
    private val dataManager: CommonDataManager,
    private val configuration: Configuration,
    private val featureSupportProvider: FeatureSupportProvider,
    private val analytics: MailAppAnalytics,
    private val unpaidBillsInfoProvider: UnpaidBillsInfoProvider,
    private val dynamicFeatureRepository: DynamicFeatureRepository,
    private val installManager: SplitInstallManager,
    private val paymentCenterManager: PaymentCenterManager,
    private val contentResolver: ContentResolver,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val myTargetAdsManager: MyTargetAdsManager,
    private val directoryRepository: DirectoryRepository,
    private val permissionInteractor: PermissionInteractor,
    private val portalManager: PortalManager,
    private val lastSeenManager: LastSeenManager,
    private val smartSortLocalStorage: SmartSortLocalStorageImpl,
    private val smartSortManager: SmartSortManager,
    private val deeplinkStore: DeeplinkStore,
    private val userProfileManager: UserProfileManager,
    private val licenseAgreementManager: LicenseAgreementManager,
    private val mailboxFolderNameProvider: MailboxFolderNameProviderImpl,
    private val logger: Logger,
    private val imageLoaderRepository: ImageLoaderRepository,
    private val itemsListInteractorCreator: ItemsListInteractorCreator
) : InteractorFactory {

    // A getter, so the application is read from the data manager on every use. It serves the
    // checkbox preferences and the portal section interactor.
    private val context get() = dataManager.application

    // Keyed by the implementation class, so a second call on the same screen returns the instance
    // already built.
    override fun createAddAttachmentsInteractor(): AddAttachmentsInteractor =
        interactorObtainer.obtain(AddAttachmentsInteractorImpl::class.java) {
            AddAttachmentsInteractorImpl(dataManager, contentResolver)
        }

    /**
     * Without a cloud file feature, the cloud attachments carry no extra file info.
     */
    override fun createCloudAttachmentsInteractor(): CloudAttachmentsInteractor =
        interactorObtainer.obtain(CloudAttachmentsInteractorImpl::class.java) {
            // The null is the only constructor argument, so none of this factory's dependencies
            // reach this interactor.
            CloudAttachmentsInteractorImpl(null)
        }

    /**
     * The value is kept in the default preferences under the key.
     */
    override fun createCheckboxInteractor(key: String, defaultValue: Boolean): CheckboxInteractor =
        interactorObtainer.obtain(CheckboxInteractorImpl::class.java) {
            // The framework's android.preference PreferenceManager reads the application's default
            // preferences. The key is not part of the obtain key, so a screen holds one checkbox
            // interactor whatever key it asks for.
            CheckboxInteractorImpl(PreferenceManager.getDefaultSharedPreferences(context), key, defaultValue)
        }

    override fun createCloudSectionInteractor(): CloudSectionInteractor =
        interactorObtainer.obtain(CloudSectionInteractorImpl::class.java) {
            CloudSectionInteractorImpl(dataManager)
        }

    override fun createContactInfoInteractor(contact: ContactInfo): ContactInfoInteractor =
        interactorObtainer.obtain(ContactInfoInteractorImpl::class.java) {
            // The contact, the last-seen manager and analytics are captured by the lambda and used
            // only if nothing is stored under ContactInfoInteractorImpl yet.
            ContactInfoInteractorImpl(contact, dataManager, lastSeenManager, analytics)
        }

    // The key must match the concrete type that the creator returns, FolderItemsInteractorImpl, so
    // that the stored instance is found again.
    override fun createFolderInteractor(processContextChange: Boolean): FolderItemsInteractor =
        interactorObtainer.obtain(FolderItemsInteractorImpl::class.java) {
            // The flag reaches the creator only on first creation; a later call with a different
            // flag gets the existing interactor.
            itemsListInteractorCreator.createFolderItemsInteractor(processContextChange)
        }

    override fun createLoadItemsInteractor(): LoadItemsInteractor =
        interactorObtainer.obtain(LoadItemsInteractorImpl::class.java) {
            // The creator builds it with a fresh FeatureFactory, as it does for every list
            // interactor.
            itemsListInteractorCreator.createLoadItemsInteractor()
        }

    override fun createMailItemActionsInteractor(): MailItemActionsInteractor =
        interactorObtainer.obtain(MailItemActionsInteractorImpl::class.java) {
            // Needs only analytics; the data manager is not passed in.
            MailItemActionsInteractorImpl(analytics)
        }

    override fun createMailPortalInteractor(): MailPortalInteractor =
        interactorObtainer.obtain(MailPortalInteractorImpl::class.java) {
            // The deeplink store goes to the portal interactor alongside the data manager.
            MailPortalInteractorImpl(dataManager, deeplinkStore)
        }

    override fun createMarusiaInteractor(): MarusiaInteractor =
        interactorObtainer.obtain(MarusiaInteractorImpl::class.java) {
            // Built from the data manager and the portal manager, the same pair that the portal
            // section interactor receives.
            MarusiaInteractorImpl(dataManager, portalManager)
        }

    override fun createNewFilterInteractor(account: String): NewFilterInteractor =
        interactorObtainer.obtain(NewFilterInteractorImpl::class.java) {
            // The account string and the logger are captured here. They matter only when the
            // screen has no NewFilterInteractorImpl yet.
            NewFilterInteractorImpl(analytics, account, dataManager, logger)
        }

    /**
     * The screen's own, through which its PermissionHost asks.
     */
    override fun createPermissionInteractor(): PermissionInteractor = permissionInteractor

    override fun createPopularContactsInteractor(): PopularContactsInteractor =
        interactorObtainer.obtain(PopularContactsInteractorImpl::class.java) {
            // Two obtain calls are nested: the most-priority contacts interactor is stored under
            // its own class. It is reused if the screen already holds one, and then wrapped by the
            // popular contacts interactor.
            PopularContactsInteractorImpl(
                interactorObtainer.obtain(MostPriorityContactsInteractorImpl::class.java) {
                    // Created only from the data manager, and only when the inner obtain finds
                    // nothing stored.
                    MostPriorityContactsInteractorImpl(dataManager)
                },
                configuration.getPopularContactSectionConfig(), analytics
            )
        }

    override fun createPortalSectionInteractor(promoData: PortalPromoData, sectionName: String): PortalSectionInteractor =
        interactorObtainer.obtain(PortalSectionInteractorImpl::class.java) {
            // Uses the application context from the getter above, together with the promo data and
            // section name of the first call.
            PortalSectionInteractorImpl(context, dataManager, portalManager, promoData, sectionName)
        }

    override fun createSearchInteractor(): SearchItemsInteractor =
        interactorObtainer.obtain(SearchItemsInteractorImpl::class.java) {
            // Key and built type are both SearchItemsInteractorImpl, as the creator's return type
            // shows.
            itemsListInteractorCreator.createSearchItemsInteractor()
        }

    override fun createThreadItemsInteractor(): ThreadItemsInteractor =
        interactorObtainer.obtain(ThreadItemsInteractorImpl::class.java) {
            // Same pattern as the search interactor: the creator builds it, and obtain stores it
            // under ThreadItemsInteractorImpl.
            itemsListInteractorCreator.createThreadItemsInteractor()
        }

    override fun createUserProfileInteractor(): UserProfileInteractor =
        interactorObtainer.obtain(UserProfileInteractor::class.java) {
            // Here the key is UserProfileInteractor itself, the same class that is both
            // constructed and returned, since no separate implementation class is used.
            UserProfileInteractor(userProfileManager)
        }
}
