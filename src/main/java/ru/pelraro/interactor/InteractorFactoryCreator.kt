/*
 * Builds the InteractorFactory an activity uses by gathering all of its collaborators and passing
 * them to InteractorFactoryImpl. Shared services come from the application context through static
 * from/getInstance helpers, the Locator, and property injection from BaseComponent and
 * AuthServiceComponent. Several helpers are constructed fresh on every call. Some objects are
 * wired into each other before the final call: the same configuration reaches smart sort, unpaid
 * bills and the items-list creator. The activity itself is used only to reach its application and
 * application context.
 */
package ru.pelraro.interactor

import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.deeplink.DeeplinkStore
import ru.pelraro.dynamicfeature.DynamicFeatureRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl
import ru.pelraro.logic.paymentcenter.PaymentCenterManager
import ru.pelraro.logic.profile.AvatarApiImpl
import ru.pelraro.logic.profile.AvatarStorageImpl
import ru.pelraro.logic.profile.UserProfileManagerImpl
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.logic.unpaidbills.UnpaidBillsStorage
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.portal.PortalManager
import ru.pelraro.setup.AuthServiceComponent
import ru.pelraro.setup.BaseComponent
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProviderImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManagerImpl
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.FolderMatcherImpl
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.push.NotificationHandler
import ru.pelraro.utils.Locator

object InteractorFactoryCreator {

    @JvmStatic
    fun createInteractorFactory(activity: FragmentActivity, interactorObtainer: InteractorObtainer, interactorAccessor: InteractorAccessor): InteractorFactory {
        // Dependencies are built from the application context rather than the activity, so any of
        // them that keep a context keep the application one.
        val context = activity.applicationContext
        val locator = Locator.from(context)
        val dataManager = CommonDataManager.getInstance(context)
        val analytics = MailAppDependencies.analytics(context)
        val configuration = ConfigurationRepository.from(context).configuration
        val paymentCenterManager = PaymentCenterManager.from(context)
        val dynamicFeatureRepository = DynamicFeatureRepository.from(context)
        val installManager = SplitInstallManagerFactory.create(dataManager.applicationContext)
        // The cast requires the application class to be MailApplication; any other Application
        // fails here with ClassCastException before the factory is built.
        val accountManagerWrapper = (context as MailApplication).accountManagerWrapper
        val featureSupportProvider = FeatureSupportProviderImpl(dataManager, context)
        // The permission interactor is created from the same interactorObtainer that
        // InteractorFactoryImpl receives later.
        val permissionInteractor = PermissionInteractorFactory(context, interactorObtainer).create()

        val portalManager = Locator.from(context).locate<PortalManager>(PortalManager::class.java)
        val lastSeenManager = Locator.from(context).locate<LastSeenManager>(LastSeenManager::class.java)
        val smartSortLocalStorage = SmartSortLocalStorageImpl(context)
        // FolderMatcherImpl reaches the factory only through smartSortManager.
        // smartSortLocalStorage is passed both here and directly to the factory, so the two share
        // one storage instance.
        val smartSortManager = SmartSortManagerImpl.from(context, FolderMatcherImpl(context), configuration, smartSortLocalStorage)
        val deeplinkStore = locator.locate(DeeplinkStore::class.java)
        val requestArbiter =locator.locate(RequestArbiter::class.java)
        // The auth operation executor is injected through the application and is used only to
        // build AvatarApiImpl for the profile manager.
        val authOperationExecutor =  AuthServiceComponent::operationExecutor.injectProperty(activity.application)
        // Combines avatar network access with avatar storage. Storage goes through requestArbiter
        // and a Locator-resolved ImageLoaderRepository, which is looked up separately from the
        // BaseComponent one injected below.
        val userProfileManager = UserProfileManagerImpl(
            AvatarApiImpl(context, dataManager.mailboxContext, authOperationExecutor),
            AvatarStorageImpl(context, requestArbiter, locator.locate(
                ImageLoaderRepository::class.java))
        )
        val licenseAgreementManager = locator.locate(LicenseAgreementManager::class.java)
        val mailboxFolderNameProvider = MailboxFolderNameProviderImpl(context)
        val logger = BaseComponent::logger.injectProperty(activity.application)
        val baseImageLoaderRepository = BaseComponent::imageLoaderRepository.injectProperty(activity.application)
        val handler = NotificationHandler.from(context)
        // The items-list creator shares configuration, dataManager and interactorAccessor with the
        // factory. It also takes the notification handler, which the factory does not receive on
        // its own.
        val itemsListInteractorCreator = ItemsListInteractorCreator(context, dataManager, configuration, interactorAccessor, handler)
        val unpaidBillsStorage = UnpaidBillsStorage(context)
        // Only the provider reaches the factory; the storage it wraps is not passed separately.
        val unpaidBillsInfoProvider = UnpaidBillsInfoProvider(unpaidBillsStorage, configuration)
        val contentResolver = activity.applicationContext.contentResolver
        val myTargetAdsManager = MyTargetAdsManagerImpl.from(context)

        val directoryRepository = DirectoryRepository.from(context)

        // Arguments are positional, so their order must follow the InteractorFactoryImpl
        // constructor. Swapping two arguments of the same type would still compile but wire the
        // wrong object.
        return InteractorFactoryImpl(interactorObtainer, interactorAccessor, dataManager, configuration,
                featureSupportProvider, analytics, unpaidBillsInfoProvider, dynamicFeatureRepository,
                installManager, paymentCenterManager, contentResolver, accountManagerWrapper,
                myTargetAdsManager, directoryRepository, permissionInteractor, portalManager,
                lastSeenManager, smartSortLocalStorage, smartSortManager, deeplinkStore, userProfileManager,
                licenseAgreementManager, mailboxFolderNameProvider, logger, baseImageLoaderRepository, itemsListInteractorCreator)
    }
}
