/*
 * Show rule for custom plates that hides plates offering mark-all-as-read unless the current
 * mailbox profile uses HTTP transport.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.presentation.EventsAcceptor

class TransportRule(private val mCustomPlateInfo: CustomPlateInfo) : ShowRule {

    private fun resolveTransportType(context: Context): MailboxProfile.TransportType? {
        return CommonDataManager.getInstance(context)
            .mailboxContext
            .profile
            ?.transportType
    }

    private fun isAllowed(context: Context, plateInfo: CustomPlateInfo): Boolean {
        return when {
            // A null profile or transport type never equals HTTP. Example: a non-HTTP or missing
            // profile with MARK_ALL_AS_READ on either button gives false, while an HTTP profile
            // gives true whatever the buttons hold.
            resolveTransportType(context) == MailboxProfile.TransportType.HTTP -> true
            plateInfo.primaryButton?.payload?.action ==
                    CustomPlateButtonAction.MARK_ALL_AS_READ -> false
            plateInfo.secondaryButton?.payload?.action ==
                    CustomPlateButtonAction.MARK_ALL_AS_READ -> false
            else -> true
        }
    }

    override fun canShow(context: Context): Boolean {
        return isAllowed(context, mCustomPlateInfo)
    }

    /**
     * Nothing is recorded, so the rule depends only on the transport and the buttons.
     */
    override fun recordImpression(event: EventsAcceptor.Event) {}
}
