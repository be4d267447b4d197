package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.karma.KarmaManager
import ru.pelraro.ui.presentation.EventsAcceptor

/**
 * This rule hides plates with an UNSUBSCRIBE_WORST or KEEP_NEWS_LETTER_SENDER button while karma
 * knows no sender of the account whose letters the user deletes most.
 */
class KarmaRule(private val mCustomPlateInfo: CustomPlateInfo) : ShowRule {

    override fun canShow(context: Context): Boolean =
        !isKarmaPlate(mCustomPlateInfo) || worstSender(context) != null

    /**
     * Impressions are ignored because canShow depends only on what karma found.
     */
    override fun recordImpression(event: EventsAcceptor.Event) {}

    companion object {

        private fun isKarmaPlate(info: CustomPlateInfo): Boolean =
            listOf(info.primaryButton, info.secondaryButton).any {
                it?.payload?.action == CustomPlateButtonAction.UNSUBSCRIBE_WORST ||
                        it?.payload?.action == CustomPlateButtonAction.KEEP_NEWS_LETTER_SENDER
            }

        /**
         * The sender a karma plate offers to unsubscribe from; null for another plate or when karma
         * found none for the active account.
         */
        fun senderOf(context: Context, info: CustomPlateInfo): String? =
            if (isKarmaPlate(info)) worstSender(context) else null

        private fun worstSender(context: Context): String? {
            val login = CommonDataManager.getInstance(context).authToken ?: return null
            return KarmaManager.getInstance(context).karmaStates[login]?.sender
        }
    }
}
