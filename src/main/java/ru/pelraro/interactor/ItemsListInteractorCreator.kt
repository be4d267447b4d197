/*
 * Builds the four mail item list interactors directly, with no reuse store of its own;
 * InteractorFactoryImpl adds reuse by wrapping each call in obtain. Every builder starts from a
 * new FeatureFactory made of the data manager, the interactor accessor, an AccessCheckerFactory
 * and the notification handler.
 */
package ru.pelraro.interactor

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.folders.AccessCheckerFactory
import ru.pelraro.logic.folders.interactor.FolderItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.LoadItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.SearchItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.push.NotificationHandler

/**
 * Creates the interactors of the mail item lists, all with features built on the screen's
 * accessor and the app's notification handler.
 */
class ItemsListInteractorCreator(
    private val context: Context,
    private val dataManager: CommonDataManager,
    private val configuration: Configuration,
    private val interactorAccessor: InteractorAccessor,
    private val notificationHandler: NotificationHandler
) {

    /**
     * Called once per interactor, so each interactor gets its own FeatureFactory and
     * AccessCheckerFactory; none are shared between interactors.
     */
    private fun createFeatureFactory() = FeatureFactory(
        dataManager,
        interactorAccessor,
        AccessCheckerFactory(context, dataManager),
        notificationHandler
    )

    /**
     * Public, unlike the folder and load builders, which are internal to the module.
     */
    fun createThreadItemsInteractor(): ThreadItemsInteractorImpl = ThreadItemsInteractorImpl(createFeatureFactory())

    /**
     * With processContextChange the interactor follows the mailbox context (account and folder).
     */
    internal fun createFolderItemsInteractor(processContextChange: Boolean): FolderItemsInteractorImpl =
        FolderItemsInteractorImpl(processContextChange, createFeatureFactory(), dataManager, interactorAccessor, configuration)

    /**
     * Internal, so only code in the same module can call it; InteractorFactoryImpl reaches it from
     * there.
     */
    internal fun createLoadItemsInteractor(): LoadItemsInteractorImpl = LoadItemsInteractorImpl(createFeatureFactory())

    /**
     * Takes nothing beyond the feature factory, like the thread and load builders.
     */
    fun createSearchItemsInteractor(): SearchItemsInteractorImpl = SearchItemsInteractorImpl(createFeatureFactory())
}
