/*
 * Opens a mail list item in one fixed sequence. Header info is built from the item and its list
 * params. Only when that succeeds is the opening recorded in analytics and the header info handed
 * to the caller's OpenItemAction.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.folders.OpenItemAction
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailItemActionsInteractorImpl")
class MailItemActionsInteractorImpl(analytics: MailAppAnalytics) : Interactor(), MailItemActionsInteractor {

    companion object {
        private val log = Log.getLog(MailItemActionsInteractorImpl::class.java)
    }

    /**
     * In this initializer the name refers to the constructor parameter; inside openItem it refers
     * to this wrapper instead.
     */
    private val analytics = MailItemsAnalytics(analytics)
    private val headerInfoBuilder = ItemHeaderInfoBuilder()

    override fun openItem(item: MailListItem<*>, position: Int,
                          itemsListParams: ItemsListParams<*>, openItemAction: OpenItemAction) {
        log.d("Open mail list item ${item.id}")
        val headerInfo = headerInfoBuilder.build(item, itemsListParams)
        // A null header means the item cannot be opened. Returning here also skips analytics, so
        // no open is recorded for that item.
        if(headerInfo == null) {
            log.w("Unable to open item ${item.id}: header info is null")
            return
        }
        analytics.logItemOpened(item, itemsListParams, position)
        openItemAction.open(headerInfo)
    }
}
