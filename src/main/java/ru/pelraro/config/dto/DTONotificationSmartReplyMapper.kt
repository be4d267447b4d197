package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.NotificationSmartReplies
import ru.pelraro.mailapp.DTOConfiguration

/**
 * A selected reply is sent only when the action is "send", ignoring case; otherwise it is edited.
 */
internal class DTONotificationSmartReplyMapper : DTOMapper<DTOConfiguration.Config.NotificationSmartReplies, NotificationSmartReplies> {

    override fun map(from: DTOConfiguration.Config.NotificationSmartReplies): NotificationSmartReplies =
        NotificationSmartReplies(
            if (from.actionOnSelect.equals("send", ignoreCase = true)) NotificationSmartReplies.ActionType.SEND else NotificationSmartReplies.ActionType.EDIT,
            from.isEnabled, from.isMarkReadEnabled, from.retryDelay, from.retriesAmountLimit, from.sendDelay)
}
