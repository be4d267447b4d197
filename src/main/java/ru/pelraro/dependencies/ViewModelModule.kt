/*
 * Binds each view-model interactor interface to an implementation constructed directly in the
 * method body. Every method takes a DataManager; some also take analytics, network, SSL,
 * configuration, smart-sort or Context dependencies. CreateFolderProgressInteractorImpl receives
 * only the DataManager's foldersRepository, not the DataManager itself. PromoSheetInteractor
 * depends on PromoSheetProviderFactory, which this same module provides, so requesting the
 * interactor also runs providePromoSheetProviderFactory.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractor
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractorImpl
import ru.pelraro.ui.dialogs.CreateFolderProgressInteractor
import ru.pelraro.ui.dialogs.CreateFolderProgressInteractorImpl
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractorImpl
import ru.pelraro.ui.folder.chooser.FolderChooserInteractor
import ru.pelraro.ui.folder.chooser.FolderChooserInteractorImpl
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractor
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractorImpl
import ru.pelraro.ui.fragments.mailbox.PromoSheetInteractor
import ru.pelraro.ui.fragments.mailbox.PromoSheetInteractorImpl
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractorImpl
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractorImpl
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractorImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory
import ru.pelraro.ui.promosheet.PromoSheetProviderFactoryImpl
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractor
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

/**
 * The interactors of the Hilt view models. Installed in ViewModelComponent without a scope, so
 * every view model gets its own interactor.
 */
@Module
@InstallIn(ViewModelComponent::class)
object ViewModelModule {

    /**
     * Hands the full DataManager to ConfirmMarkSpamInteractorImpl.
     */
    @Provides
    fun provideConfirmMarSpamInteractor(dataManager: DataManager): ConfirmMarkSpamInteractor =
        ConfirmMarkSpamInteractorImpl(dataManager)

    /**
     * Reads dataManager.foldersRepository once, when the interactor is built. The implementation
     * therefore keeps that repository object rather than the DataManager.
     */
    @Provides
    fun provideCreateFolderProgressInteractor(dataManager: DataManager): CreateFolderProgressInteractor =
        CreateFolderProgressInteractorImpl(dataManager.foldersRepository)

    /**
     * This is the only method here that needs a NetworkManager. Its arguments go to
     * DeleteAccountInteractorImpl in the same order as this method's parameters.
     */
    @Provides
    fun provideDeleteAccountInteractor(
        dataManager: DataManager,
        networkManager: NetworkManager,
        analytics: MailAppAnalytics
    ): DeleteAccountInteractor = DeleteAccountInteractorImpl(dataManager, networkManager, analytics)

    /**
     * EditNewMailInteractorImpl gets the DataManager alone.
     */
    @Provides
    fun provideEditNewMailInteractor(dataManager: DataManager): EditNewMailInteractor =
        EditNewMailInteractorImpl(dataManager)

    /**
     * The configuration is read when the interactor is created.
     */
    @Provides
    fun provideFeedbackInteractor(
        dataManager: DataManager,
        sslCertificatesManager: SSLCertificatesManager,
        configRepo: ConfigurationRepository
    ): FeedbackInteractor = FeedbackInteractorImpl(dataManager, sslCertificatesManager, configRepo.configuration)

    /**
     * FilledMailInteractorImpl takes only the DataManager.
     */
    @Provides
    fun provideFilledMailInteractor(dataManager: DataManager): FilledMailInteractor =
        FilledMailInteractorImpl(dataManager)

    /**
     * MailAppAnalytics is passed alongside the DataManager; provideTranslateLetterInteractor
     * builds its interactor the same way.
     */
    @Provides
    fun provideFolderChooserInteractor(dataManager: DataManager, analytics: MailAppAnalytics): FolderChooserInteractor =
        FolderChooserInteractorImpl(dataManager, analytics)

    /**
     * FoldersWatcherInteractor is bound to itself: the concrete class is constructed here, with no
     * separate implementation type.
     */
    @Provides
    fun provideFoldersWatcherInteractor(dataManager: DataManager): FoldersWatcherInteractor =
        FoldersWatcherInteractor(dataManager)

    @Provides
    fun provideLoginLogsInteractor(@ApplicationContext context: Context, dataManager: DataManager): LoginLogsInteractor =
        LoginLogsInteractorImpl(context, dataManager)

    /**
     * MailViewInteractorImpl is built from the DataManager only.
     */
    @Provides
    fun provideMailViewInteractor(dataManager: DataManager): MailViewInteractor = MailViewInteractorImpl(dataManager)

    /**
     * MarkOperationsInteractorImpl is likewise built from the DataManager only, separately from
     * the mail view interactor.
     */
    @Provides
    fun provideMarkOperationsInteractor(dataManager: DataManager): MarkOperationsInteractor =
        MarkOperationsInteractorImpl(dataManager)

    /**
     * Hilt resolves providerFactory through providePromoSheetProviderFactory below. Each
     * interactor therefore receives a new factory built at the same moment.
     */
    @Provides
    fun providePromoSheetInteractor(providerFactory: PromoSheetProviderFactory, dataManager: DataManager): PromoSheetInteractor =
        PromoSheetInteractorImpl(providerFactory, dataManager)

    /**
     * The configuration is read when the factory is created.
     */
    @Provides
    fun providePromoSheetProviderFactory(
        dataManager: DataManager,
        configRepo: ConfigurationRepository,
        accountManagerWrapper: AccountManagerWrapper,
        @ApplicationContext context: Context,
        smartSortManager: SmartSortManager
    ): PromoSheetProviderFactory =
        PromoSheetProviderFactoryImpl(configRepo.configuration, dataManager, accountManagerWrapper, smartSortManager, context)

    /**
     * Same shape as provideFolderChooserInteractor: the DataManager and MailAppAnalytics, passed
     * in that order.
     */
    @Provides
    fun provideTranslateLetterInteractor(dataManager: DataManager, analytics: MailAppAnalytics): TranslateLetterInteractor =
        TranslateLetterInteractorImpl(dataManager, analytics)
}
