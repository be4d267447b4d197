package ru.pelraro.ui.quickactions

import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory

/**
 * The right swipe of the search results: the search screen offers no settings action, so with no
 * option chosen a right swipe shows nothing.
 */
class QaSwipeToRightUseCaseExternalSearch(
    dataManager: CommonDataManager,
    infoProvider: QuickActionInfoProvider,
    actionsFactory: MailsActionsFactory
) : QuickActionsSwipeToRightUseCase(dataManager, infoProvider, actionsFactory) {

    override fun getNoOptionActions(mailId: String): List<QuickActionsAdapter.ActionHolder> = emptyList()
}
